/*
 * Loads and shows one app-open full-screen ad for a fixed ad unit and placement, reporting each
 * step through ReportUtil. prepareLoad starts an AppOpenAd load unless a fresh ad is held or a
 * load is in flight, and records the load time. isAdAvailable treats an ad older than four hours
 * as unavailable. show attaches a full-screen callback that reports show, click, dismiss and
 * failure under the sequence id captured at show time, and it sets and clears the shared
 * InterstitialAdImpl.isShowing flag. It also caps clicks: reaching
 * InterstitialAdImpl.CLICK_MAX_COUNT marks the user through PreferencesUtil and closes the app
 * after one second.
 */
package com.ixletra.ad.impl

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.ixletra.App
import com.ixletra.ad.OnAdLoadListener
import com.ixletra.ad.OnAdShowListener
import com.ixletra.utils.AppUtil
import com.ixletra.utils.LogUtil
import com.ixletra.utils.PreferencesUtil
import com.ixletra.utils.ReportUtil
import com.xox.ad.AdType
import java.util.Date

class OpenAdImpl(
    private val mAdId: String,
    private val mAdLocation: String
) {

    private var mAppOpenAd: AppOpenAd? = null

    private var mAdLoadListener: OnAdLoadListener? = null
    private var mAdShowListener: OnAdShowListener? = null

    fun setAdLoadListener(listener: OnAdLoadListener) {
        mAdLoadListener = listener
    }

    fun setAdShowListener(listener: OnAdShowListener) {
        mAdShowListener = listener
    }

    fun removeAdLoadListener() {
        mAdLoadListener = null
    }

    fun removeAdShowListener() {
        mAdShowListener = null
    }

    /**
     * Bound to the main looper so the delayed application close runs on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private val adType: AdType = AdType.APP_OPEN

    private var adSeq: String = ""

    /**
     * Counts clicks on the ad currently shown and is compared against
     * InterstitialAdImpl.CLICK_MAX_COUNT.
     */
    private var adClickCount = 0

    /**
     * Wall-clock milliseconds of the last successful load, read by the age check in
     * wasLoadTimeLessThanNHoursAgo.
     */
    private var loadTime = 0L

    private var isLoading = false
    fun prepareLoad() {

        LogUtil.logD(
            "interstitialAdPrepareLoad==>" + mAdLocation +
                    " mAdManagerInterstitialAd != null=>" + isAdAvailable() +
                    " mAdId=>" + mAdId +
                    " isLoading=>" + isLoading
        )

        // A stale ad fails this check, so a new load starts and onAdLoaded overwrites it; for
        // example, an ad loaded five hours ago triggers a reload.
        if (isAdAvailable()) {
            mAdLoadListener?.onAdComplete(true)
        } else if (isLoading) {
            mAdLoadListener?.onAdLoading()
        } else {
            isLoading = true
            adSeq = ReportUtil.generateUUID()
            ReportUtil.reportAdLoadBegin(mAdLocation, mAdId, adType, adSeq )
            val beginTime = System.currentTimeMillis()

            val adRequest = AdManagerAdRequest.Builder().build()
            AppOpenAd.load(App.mApp, mAdId, adRequest, object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    // Uses the same clock as wasLoadTimeLessThanNHoursAgo, so the age comparison
                    // is consistent.
                    loadTime = Date().time
                    LogUtil.logD("interstitialOnAdLoaded==>" + mAdLocation)
                    isLoading = false
                    mAppOpenAd = ad
                    reportLoadFinish(true)
                    mAdLoadListener?.onAdComplete(true)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mAppOpenAd = null
                    isLoading = false
                    val errCode = adError.code
                    val errMsg = adError.message
                    reportLoadFinish(false, errCode, errMsg )
                    LogUtil.logE("interstitialAdLoadFail==>" + mAdLocation + " code=>" + errCode + " message=>" + errMsg)
                    mAdLoadListener?.onAdComplete(false)
                }

                // Closes over beginTime from the enclosing prepareLoad call, so each load measures
                // its own duration.
                private fun reportLoadFinish(isOk: Boolean, errCode: Int = -1, errMsg: String = "") {
                    ReportUtil.reportAdLoadEnd(
                        mAdLocation, mAdId, adType, System.currentTimeMillis() - beginTime, isOk, adSeq, errCode, errMsg
                    )
                }
            })
        }
    }

    fun show(activity: Activity) {
        val appOpenAd = mAppOpenAd ?: kotlin.run {
            LogUtil.logE("InterstitialAd is null")
            return
        }
        val adLocation = mAdLocation
        // A load during the show replaces adSeq; this ad's reports keep its own. The click count
        // restarts with each shown ad.
        val adSeq = adSeq
        adClickCount = 0
        ReportUtil.reportAdPrepareShow(mAdId, adType, adLocation, adSeq)
        // The flag is shared with InterstitialAdImpl so other code can see that a full-screen ad
        // is up; dismissal or show failure clears it.
        InterstitialAdImpl.isShowing = true
        appOpenAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                ReportUtil.reportAdShow(mAdId, adType, adLocation, adSeq )
                mAdShowListener?.onAdShow()
            }

            override fun onAdClicked() {
                // Clicks past the cap are ignored entirely, with no reports. With a cap of 3, for
                // example, clicks 1 and 2 are reported and forwarded. Click 3 is reported, then
                // the user is flagged and the app closes after 1000 ms without forwarding
                // onAdClicked.
                if (adClickCount >= InterstitialAdImpl.CLICK_MAX_COUNT)
                {
                    return
                }
                adClickCount++

                ReportUtil.reportAdClick(mAdId, adType, adLocation, adSeq )
                ReportUtil.reportAdConversion(mAdId, adType, adLocation, adSeq )
                if (adClickCount >= InterstitialAdImpl.CLICK_MAX_COUNT) {
                    ReportUtil.reportRefuseUser("adLocation=$adLocation")
                    PreferencesUtil.setErrorUser()
                    mHandler.postDelayed({ AppUtil.closeApplication() }, 1000)
                } else {
                    mAdShowListener?.onAdClicked()
                }
            }

            override fun onAdDismissedFullScreenContent() {
                LogUtil.logE("onAdDismissedFullScreenContent==>")
                // A new ad stored while this one was showing is kept.
                if (mAppOpenAd === appOpenAd) mAppOpenAd = null
                InterstitialAdImpl.isShowing = false
                ReportUtil.reportAdClose(mAdId, adType, adLocation, adSeq )
                mAdShowListener?.onAdDismissed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                LogUtil.logE("onAdFailedToShowFullScreenContent==>" + adError.message)
                super.onAdFailedToShowFullScreenContent(adError)
                InterstitialAdImpl.isShowing = false
                ReportUtil.reportShowFailed(mAdId, adType, adLocation, adSeq, adError.code, adError.message)
                mAdShowListener?.onAdShowFail(adError.message)
            }
        }

        appOpenAd.setOnPaidEventListener { adValue ->
            ReportUtil.reportAdPaid(mAdId, adType, adValue, adLocation, adSeq )
        }

        // An exception from show is printed and swallowed, with no show-failure report or listener
        // call.
        try {
            appOpenAd.show(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }finally {
            // Runs as soon as show returns, before the content callbacks fire, so each loaded ad
            // can be shown once even if showing throws.
            mAppOpenAd = null
        }
    }

    /**
     * For numHours 4 the limit is 14,400,000 ms, so an ad loaded 3h59m ago counts as fresh and one
     * exactly 4h old does not, because the comparison is strict.
     */
    private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
        val dateDifference: Long = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    /**
     * Check if ad exists and can be shown.
     */
    fun isAdAvailable(): Boolean {
        return mAppOpenAd != null && wasLoadTimeLessThanNHoursAgo(4)
    }
}
