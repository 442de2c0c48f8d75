/*
 * Shows the splash layout as a frameless, non-cancelable full-width dialog on top of a running
 * activity, using hot- or cold-start ad slots as chosen in newInstance. It fetches the ad config
 * if needed (at most two requests), loads the first configured interstitial or open ad and shows
 * it. It dismisses itself when the ad closes or fails or no slot is configured. A 15-second bar
 * dismisses it if no ad arrives first; unlike SplashActivity there is no VIP check.
 */
package com.ixletra

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ixletra.ad.AdLoadStatus
import com.ixletra.ad.AppAdManager
import com.ixletra.ad.OnAdShowListener
import com.ixletra.databinding.ActivitySplashBinding

class SplashFragment : DialogFragment() {

    private val mAdManager = AppAdManager()
    private lateinit var mBinding: ActivitySplashBinding
    private var progressAnim: ValueAnimator? = null
    private var mRequestConfigNum = 0
    private var isHot = false
    private val mAnimDuration = 15000L

    companion object {
        private const val IS_HOT_KEY = "is_hot"

        /**
         * The flag travels in arguments rather than a field, so it survives the fragment being
         * recreated from saved state.
         */
        fun newInstance(isHotStart: Boolean): SplashFragment {
            return SplashFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean(IS_HOT_KEY, isHotStart)
                arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No frame plus the Holo light theme; onStart then widens the window to the display width.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = ActivitySplashBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments mean a cold start.
        isHot = arguments?.getBoolean(IS_HOT_KEY, false) ?: false
        // A config success goes straight to loadAd and a second failure dismisses, with no billing
        // step to wait for.
        if (!mAdManager.hasAdConfig()) {
            mAdManager.subscribeDataEvent(this) {
                if (!it) {
                    // Give up after the second failed config request
                    if (mRequestConfigNum >= 2) {
                        finish()
                    } else {
                        requestAdConfig()
                    }
                } else {
                    loadAd()
                }
            }
            requestAdConfig()
        } else {
            loadAd()
        }
        startProgressAnim()
    }

    private fun requestAdConfig() {
        mRequestConfigNum++
        mAdManager.requestConfig()
    }

    private fun loadAd() {
        // Example: a hot start whose two slot ids are both empty skips both, subscribes to nothing
        // and dismisses at once.
        val adList = if (isHot) {
            listOf("I_app_hot_start", "O_app_hot_start")
        } else {
            listOf("I_app_cold_start", "O_app_cold_start")
        }
        for (ad in adList) {
            val info = mAdManager.checkAdConfigAndGetId(ad)
            if (TextUtils.isEmpty(info.adid)) continue
            mAdManager.subscribeAdLoadStatusEvent(ad, this) {
                when (it.status) {
                    AdLoadStatus.SUCCESS -> {
                        // Stopping the bar keeps the timeout from dismissing the dialog under the
                        // ad.
                        progressAnim?.cancel()
                        showAd(it.adLocation)
                    }
                    AdLoadStatus.FAIL -> {
                        finish()
                    }
                    else -> {

                    }
                }
            }
            if (ad.startsWith("I")) {
                mAdManager.loadInterstitialAd(info.adLocation, info.adid)
            } else {
                mAdManager.loadOpenlAd(info.adLocation, info.adid)
            }
            return
        }
        finish()
    }

    private fun showAd(location: String) {
        progressAnim?.cancel()
        // Ads are shown on a live activity; when the host is finishing or destroyed, nothing is
        // shown.
        val activity = getCurrentActivity() ?: return
        if (location.startsWith("I")) {
            mAdManager.showInterstitialAd(location, activity, object : OnAdShowListener {
                override fun onAdShow() {

                }

                override fun onAdClicked() {

                }

                override fun onAdDismissed() {
                    finish()
                }

                override fun onAdShowFail(msg: String) {
                    // A failed show is handled like a dismissal.
                    onAdDismissed()
                }
            })
        } else {
            mAdManager.showOpenAd(location, activity, object : OnAdShowListener {
                override fun onAdShow() {

                }

                override fun onAdClicked() {

                }

                override fun onAdDismissed() {
                    finish()
                }

                override fun onAdShowFail(msg: String) {
                    onAdDismissed()
                }
            })
        }
    }

    private fun startProgressAnim() {
        progressAnim = ValueAnimator.ofInt(0, 100).apply {
            duration = mAnimDuration
            interpolator = LinearInterpolator()
            addUpdateListener {
                mBinding.progressBar.setProgress(it.animatedValue as Int)
            }
            addListener(object : AnimatorListenerAdapter() {
                // Set by onAnimationCancel, which runs before the onAnimationEnd a cancel also
                // triggers, so only a full run dismisses.
                private var mIsCancel = false
                override fun onAnimationEnd(animation: Animator) {
                    if (!mIsCancel) {
                        finish()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    mIsCancel = true
                }
            })
        }
        progressAnim?.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The bar stops with the view, so it no longer holds or updates a closed dialog.
        progressAnim?.cancel()
    }

    /**
     * Cancelling first stops the bar's own end from re-entering; the dismiss runs only while
     * attached and tolerates state already saved.
     */
    private fun finish() {
        progressAnim?.cancel()
        mBinding.progressBar.setProgress(100)
        if (isAdded && activity != null) {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Commits allowing state loss, so showing after the host has saved state does not throw.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    private fun getCurrentActivity(): Activity? {
        return activity?.let { activity ->
            if (activity.isFinishing || activity.isDestroyed) null else activity
        }
    }

    /**
     * Runs on each start: blocks back and outside-tap dismissal and sets the window width to the
     * display's pixel width, keeping its current height.
     */
    override fun onStart() {
        super.onStart()
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setLayout(metrics.widthPixels, dialog!!.window!!.attributes.height)
    }

}
