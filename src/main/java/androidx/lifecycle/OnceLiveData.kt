/*
 * Wraps each observer so that one registered after a value was set skips its first callback, which
 * replays that old value, while later values pass through.
 */
package androidx.lifecycle

open class OnceLiveData<T> : MutableLiveData<T> {

    constructor():super()
    constructor(value: T):super(value)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // version exceeds START_VERSION once any value has been set, including through the value
        // constructor.
        super.observe(owner, PictorialObserver(observer, version > START_VERSION))
    }

    class PictorialObserver<T>(
        private val realObserver: Observer<in T>,
        private var preventDispatch: Boolean = false) : Observer<T> {

        override fun onChanged(value: T) {
            if (preventDispatch) {
                preventDispatch = false
                return
            }
            realObserver.onChanged(value)
        }
    }
}
