/*
 * Gives fragments one show/hide signal: onFragmentShow and onFragmentHide fire when the fragment
 * is hidden or unhidden and when its host resumes or pauses. isFragmentVisible stops the same edge
 * from firing twice. Subclasses also supply a title string resource and a back-press answer.
 */
package com.ixletra

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    /**
     * onResume reports a show only when none is active, and onPause reports a hide only after a
     * show, so a fragment hidden before pausing gets no second hide.
     */
    private var isFragmentVisible = false

    @StringRes
    abstract fun getTitle(): Int
    abstract fun onBackPressed(): Boolean

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            isFragmentVisible = true
            onFragmentShow()
        } else {
            isFragmentVisible = false
            onFragmentHide()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden && !isFragmentVisible) {
            isFragmentVisible = true
            onFragmentShow()
        }
    }

    override fun onPause() {
        super.onPause()
        if (isFragmentVisible) {
            isFragmentVisible = false
            onFragmentHide()
        }
    }

    open fun onFragmentShow() {

    }

    open fun onFragmentHide() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Null while the host is finishing or destroyed, or when it is not a MainActivity.
     */
    fun currentActivity(): MainActivity? {
        return getActivity()?.let { activity ->
            if (activity.isFinishing || activity.isDestroyed) null else activity as? MainActivity
        }
    }


}
