/*
 * Shows a full-width loading dialog while an interstitial ad loads, then reports through a
 * callback whether the ad loaded. With ad info present, it starts a timed animator and subscribes
 * to load-status events for the ad's location. The first of two things ends the wait and runs
 * onCallback: a status other than LOADING, or the animator reaching its end. The ad info is kept
 * as JSON in the saved state across recreation, but the callback is not, so after recreation it
 * stays null unless setCallback is called again.
 */
package com.ixletra.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.ixletra.SplashActivity
import com.ixletra.ad.AdCheckInfo
import com.ixletra.ad.AdLoadStatus
import com.ixletra.ad.AppAdManager
import com.ixletra.databinding.DialogLoadingBinding

class AdLoadDialog : DialogFragment {
    /**
     * The framework recreates fragments through this no-argument constructor, so ad info from the
     * other constructor reaches the new instance only through the saved state.
     */
    constructor() {
    }

    private lateinit var mBinding: DialogLoadingBinding
    private var mCallback: ((isLoadSuccess: Boolean) -> Unit)? = null
    private val mAdManager = AppAdManager()
    private var progressAnim: ValueAnimator? = null
    private var adCheckInfo: AdCheckInfo? = null
    private var isLoadSuccess: Boolean = false
    private val AD_INFO_KEY = "ad_info"

    constructor(adCheckInfo: AdCheckInfo) : this() {
        this.adCheckInfo = adCheckInfo
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DialogLoadingBinding.inflate(inflater, container, false)
        // Restores the info written by onSaveInstanceState, replacing whatever the constructor
        // set.
        savedInstanceState?.let {
            val adInfoJson = it.getString(AD_INFO_KEY, "")
            adCheckInfo = Gson().fromJson(adInfoJson, AdCheckInfo::class.java)
        }
        return mBinding.root
    }

    //进度条动画
    private fun startProgressAnim() {
        // No update listener is attached, so the animator acts as a timeout: if it ends
        // uncancelled, the dialog closes with isLoadSuccess false unless an event already set it.
        val animator = ValueAnimator.ofInt(0, 100).apply {
            duration = SplashActivity.mAnimDuration
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                // Cancelling an animator also fires onAnimationEnd, so this flag keeps a cancel
                // from onCallback from calling back a second time.
                private var mIsCancel = false

                override fun onAnimationCancel(animation: Animator) {
                    mIsCancel = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!mIsCancel) {
                        onCallback()
                    }
                }
            })
        }
        animator.start()
        progressAnim = animator
    }

    override fun onStart() {
        super.onStart()
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        // Back presses and outside touches cannot close it, so only onCallback dismisses it.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        dialog?.window?.apply {
            setLayout(metrics.widthPixels, dialog!!.window!!.attributes.height)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without ad info there is nothing to wait for, so it closes at once and reports false.
        if (adCheckInfo == null) {
            onCallback()
        } else {
            startProgressAnim()

            mAdManager.subscribeAdLoadStatusEvent(
                adCheckInfo!!.adLocation,
                this@AdLoadDialog
            ) { event ->
                if (event.status == AdLoadStatus.LOADING) {
                    return@subscribeAdLoadStatusEvent
                }
                // LOADING was filtered out above, so any other status ends the wait, and only
                // SUCCESS counts as loaded.
                isLoadSuccess = event.status === AdLoadStatus.SUCCESS
                onCallback()
            }
            mAdManager.loadInterstitialAd(adCheckInfo!!.adLocation, adCheckInfo!!.adid)

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The bar stops with the view, so it no longer holds or calls back a closed dialog.
        progressAnim?.cancel()
    }

    /**
     * The bar is cancelled first so its end listener stays silent. Dismissing with state loss
     * allowed works even after the activity has saved its state.
     */
    private fun onCallback() {
        progressAnim?.cancel()
        dismissAllowingStateLoss()
        mCallback?.invoke(isLoadSuccess)
    }

    fun setCallback(callback: (isLoadSuccess: Boolean) -> Unit): AdLoadDialog {
        this.mCallback = callback
        return this
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        adCheckInfo?.let {
            outState.putString(AD_INFO_KEY, Gson().toJson(it))
        }
    }

    /**
     * commitAllowingStateLoss lets show run after onSaveInstanceState without throwing.
     */
    fun show(manager: FragmentManager) {
        manager.beginTransaction().apply {
            add(this@AdLoadDialog, "loading")
            commitAllowingStateLoss()
        }

    }

    companion object {
        const val LOADING_DURATION_DEFAULT = 20000L
    }
}
