/*
 * Decides once per init whether the install came from a matched ad source, using the Play install
 * referrer. init starts a five-second timer and connects to the referrer service. Whichever comes
 * first of the timeout, the setup result or a disconnect notifies the queued listeners with the
 * current value, and later notifications find the queue empty. A listener added after that first
 * notification is called at once with the stored value instead of being queued.
 */
package com.ixletra.utils

import android.content.Context
import android.os.CountDownTimer
import android.os.RemoteException

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

object AppRefer {

    /**
     * Starts as "unattr" and can only change to "attr"; nothing in this object resets it.
     */
    private var mReferValue: String = AppReferValue.APP_UNATTR

    private val mListeners = mutableListOf<OnReferChangeListener>()
    private var isGetAttr: Boolean = false

    private var countDownTimer: CountDownTimer? = null

    fun init(context: Context) {
        startCountDownTimer()
        val mReferrerClient = InstallReferrerClient.newBuilder(context).build()
        mReferrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                cancelTimer()
                // Any code other than OK leaves the value at "unattr".
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        val referUrl = mReferrerClient.installReferrer.installReferrer
                        updateRefer(referUrl)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
                mReferrerClient.endConnection()
                onFinish()
            }

            override fun onInstallReferrerServiceDisconnected() {
                onFinish()
            }

            private fun onFinish() {
                cancelTimer()
                notifyListener(mReferValue)
            }
        })
    }

    private fun startCountDownTimer() {
        // Fires once after 5000 ms and ignores the ticks every 1000 ms, so listeners are not left
        // waiting if the service never answers.
        countDownTimer = object : CountDownTimer(5000L, 1000) {
            override fun onFinish() {
                notifyListener(mReferValue)
            }

            override fun onTick(millisUntilFinished: Long) {

            }
        }
        countDownTimer!!.start()
    }

    private fun cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    val refer: String
        get() = mReferValue

    fun setOnChangeListener(listener: OnReferChangeListener) {
        if (isGetAttr) {
            listener.onChange(mReferValue)
        } else {
            mListeners.add(listener)
        }
    }

    private fun updateRefer(referUrl: String) {
        // These are plain substring checks on the raw referrer, and any single match sets "attr":
        // a referrer holding "gclid=abc" counts, while one with none of these pieces keeps the old
        // value.
        if (referUrl.contains("fb4a") || referUrl.contains("gclid=") || referUrl.contains("not%20set") || referUrl.contains("youtubeads") ||
            referUrl.contains("bytedance") || referUrl.contains("adjust") || referUrl.contains("ig4a")
        ) {
            mReferValue = AppReferValue.APP_ATTR
        }
    }

    private fun notifyListener(refer: String?) {
        synchronized(mListeners) {
            isGetAttr = true
            val size = mListeners.size
            // Removing from the front calls each listener once, in the order it was added, and
            // then drops it; a second notify finds size 0 and calls no one.
            for (i in 0 until size) {
                mListeners.removeAt(0).onChange(refer)
            }
        }
    }


    class AppReferValue {
        companion object {
            const val APP_UNATTR = "unattr"
            const val APP_ATTR = "attr"
        }
    }

    interface OnReferChangeListener {
        fun onChange(refer: String?)
    }
}
