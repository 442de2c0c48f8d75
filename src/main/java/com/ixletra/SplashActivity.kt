/*
 * Runs the launch screen, where a 15-second progress bar plays while a billing check and an
 * ad-config fetch run side by side. checkVipFinish and loadDataFinish each set their own flag and
 * act only once the other has also reported, so either may arrive first. Non-VIP users then get
 * one cold-start ad. Ad events, check results and the bar's natural end lead to the overridden
 * finish(), which opens MainActivity.
 */
package com.ixletra

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatActivity
import com.ixletra.ad.AdLoadStatus
import com.ixletra.ad.AppAdManager
import com.ixletra.ad.OnAdShowListener
import com.ixletra.databinding.ActivitySplashBinding
import com.ixletra.utils.GoogleBillingHelper
import com.ixletra.utils.GoogleBillingHelper.OnBillingClientCallback
import com.ixletra.utils.GoogleBillingHelper.VipModel

class SplashActivity : AppCompatActivity(), OnBillingClientCallback {

    private val mAdManager = AppAdManager()
    private var mBinding: ActivitySplashBinding? = null
    private var progressAnim: ValueAnimator? = null
    /**
     * Incremented before each request: the first request makes it 1, a failure retries at 2, and a
     * second failure sees 2 and stops, so at most two requests are sent.
     */
    private var mRequestConfigNum = 0
    private var startTime = 0L

    private var isVipFinish = false
    private var isRequestData = false

    /**
     * Set by checkVipFinish, true for non-VIP users; until then it stays false, so loadDataFinish
     * cannot load an ad early.
     */
    private var isNeedLoadAd = false

    companion object {
        val mAnimDuration = 15000L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launch that isn't the task root closes at once without starting the bar, billing or ad
        // flow.
        if (!isTaskRoot) {
            // The overridden finish() only closes once the binding exists
            super.finish()
            return
        }
        mBinding = ActivitySplashBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
        startTime = System.currentTimeMillis()
        startProgressAnim()
        GoogleBillingHelper.setCallback(this)
        // A successful connect asks for VIP status, which arrives in onVip or onPayError; a failed
        // connect ends the check straight away.
        GoogleBillingHelper.connect {
            if (it) {
                GoogleBillingHelper.checkVip()
            } else {
                checkVipFinish(false)
            }
        }
        if (!mAdManager.hasAdConfig()) {
            mAdManager.subscribeDataEvent(this) {
                if (!it) {
                    // Give up after the second failed config request
                    if (mRequestConfigNum >= 2) {
                        loadDataFinish(false)
                    } else {
                        requestAdConfig()
                    }
                } else {
                    loadDataFinish(true)
                }
            }
            requestAdConfig()
        } else {
            loadDataFinish(true)
        }
    }

    private fun requestAdConfig() {
        mRequestConfigNum++
        mAdManager.requestConfig()
    }

    /**
     * Second half of the join with checkVipFinish. Example: config arrives first, so only
     * isRequestData is set and checkVipFinish acts later. If billing came first, a VIP user goes
     * to MainActivity here and a non-VIP user loads the ad; a failed config finishes only once
     * billing is done.
     */
    private fun loadDataFinish(isSuccess: Boolean) {
        isRequestData = true
        if (isSuccess) {
            if (isVipFinish && !isNeedLoadAd) {
                finish()
                return
            }
            if (isNeedLoadAd) {
                loadAd()
            }
        } else {
            if (isVipFinish) {
                finish()
            }
        }
    }


    /**
     * Takes the interstitial slot, then the open slot, and loads only the first whose configured
     * id is non-empty; its SUCCESS event shows the ad, FAIL closes the screen. With no id for
     * either slot it finishes at once.
     */
    private fun loadAd() {
        val adList = listOf("I_app_cold_start", "O_app_cold_start")
        for (ad in adList) {
            val info = mAdManager.checkAdConfigAndGetId(ad)
            if (TextUtils.isEmpty(info.adid)) continue
            mAdManager.subscribeAdLoadStatusEvent(ad, this) {
                when (it.status) {
                    AdLoadStatus.SUCCESS -> {
                        // Stopping the bar keeps the 15-second timeout from closing the screen
                        // under the ad.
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
        if (location.startsWith("I")) {
            mAdManager.showInterstitialAd(location, this, object : OnAdShowListener {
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
        } else {
            mAdManager.showOpenAd(location, this, object : OnAdShowListener {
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
                mBinding?.progressBar?.setProgress(it.animatedValue as Int)
            }
            addListener(object : AnimatorListenerAdapter() {
                // Cancelling a ValueAnimator also calls onAnimationEnd; this flag, set first in
                // onAnimationCancel, makes that call a no-op, so only a full 15-second run
                // triggers finish().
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

    /**
     * Fills the bar before leaving; MainActivity is started only when the binding exists, meaning
     * the flow actually began in onCreate.
     */
    override fun finish() {
        progressAnim?.cancel()
        mBinding?.progressBar?.setProgress(100)
        if (mBinding != null) {
            startActivity(Intent(this, MainActivity::class.java))
            super.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        GoogleBillingHelper.removeCallback(this)
        progressAnim?.cancel()
    }

    /**
     * Decides from isVip() whether an ad is needed and acts now only if the config side is done;
     * otherwise loadDataFinish acts later using isNeedLoadAd.
     */
    private fun checkVipFinish(isSuccess: Boolean) {
        isVipFinish = true
        if (GoogleBillingHelper.isVip()) {
            isNeedLoadAd = false
            if (isRequestData) {
                finish()
            }
        } else {
            isNeedLoadAd = true
            if (isRequestData) {
                loadAd()
            }
        }
    }

    override fun onVip(vipModel: VipModel) {
        checkVipFinish(true)
    }

    override fun onPayError(code: Int, message: String) {
        checkVipFinish(false)
    }

}
