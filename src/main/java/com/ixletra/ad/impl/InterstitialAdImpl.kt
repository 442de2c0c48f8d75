package com.ixletra.ad.impl

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.ixletra.App
import com.ixletra.ad.OnAdLoadListener
import com.ixletra.ad.OnAdShowListener
import com.ixletra.utils.AppUtil
import com.ixletra.utils.LogUtil
import com.ixletra.utils.PreferencesUtil
import com.ixletra.utils.ReportUtil
import com.xox.ad.AdType

/**
 * Loads and shows one full-screen interstitial for an ad unit and location, reporting each stage
 * through ReportUtil under a per-load adSeq. prepareLoad starts a load unless an ad is already
 * held or loading, and tells the load listener which state applies. show displays the held ad,
 * forwards its callbacks to the show listener and drops the held ad, so every show needs a new
 * load first. show returns silently when nothing is held. Clicks on a shown ad are capped;
 * reaching the cap records the user through PreferencesUtil and closes the app after one second.
 */
class InterstitialAdImpl(private val mAdId: String, private val mAdLocation: String) {
    /**
     * Loading uses this application context; only show needs an Activity.
     */
    private val mContext: App = App.mApp
    private var adSeq = ""
    private val adType = AdType.INTERSTITIAL
    private var adClickCount = 0
    /**
     * Non-null only between a successful load and the next show; isAdComplete reads it directly.
     */
    private var mAdManagerInterstitialAd: AdManagerInterstitialAd? = null
    private var mAdLoadListener: OnAdLoadListener? = null
    private var mAdShowListener: OnAdShowListener? = null
    /**
     * Set before the request is issued and cleared in both load callbacks. This stops a second
     * call from starting a parallel load.
     */
    private var isLoading = false
    /**
     * Main-thread handler, used only to delay closing the app after the click cap is reached.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    companion object {
        // Per-show cap on counted clicks. For clicks 1 to 9, each click is reported and forwarded.
        // Click 10 is reported, then the user is refused and the app closes. Click 11 and later
        // return at once.
        const val CLICK_MAX_COUNT = 10

        // Shared by every instance. It is set true by show and cleared on dismissal or show
        // failure.
        var isShowing = false
    }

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
     * A held ad is checked before an in-flight load, so callers get onAdComplete(true) rather than
     * onAdLoading. Each new load takes a fresh adSeq, which ties together every report for that
     * ad; show keeps it for the shown ad and restarts the click count.
     */
    @Synchronized
    fun prepareLoad() {
        val isAdComplete = isAdComplete()
        LogUtil.logD("interstitialAdPrepareLoad==>${mAdLocation} mAdManagerInterstitialAd != null=>${isAdComplete} mAdId=>$mAdId isLoading=>$isLoading")
        if (isAdComplete) {
            mAdLoadListener?.onAdComplete(true)
            return
        }
        if (isLoading) {
            mAdLoadListener?.onAdLoading()
            return
        }
        // Set before the asynchronous load, so calls made while waiting take the onAdLoading
        // branch above.
        isLoading = true
        adSeq = ReportUtil.generateUUID()
        ReportUtil.reportAdLoadBegin(mAdLocation, mAdId, adType, adSeq)
        // Captured per load, so each callback measures the duration of its own request.
        val beginTime = System.currentTimeMillis()
        val adRequest: AdManagerAdRequest = AdManagerAdRequest.Builder().build()
        AdManagerInterstitialAd.load(
            mContext,
            mAdId,
            adRequest,
            object : AdManagerInterstitialAdLoadCallback() {
                override fun onAdLoaded(adManagerInterstitialAd: AdManagerInterstitialAd) {
                    super.onAdLoaded(adManagerInterstitialAd)
                    LogUtil.logD("interstitialOnAdLoaded==>${mAdLocation}")
                    isLoading = false
                    // Stored before onAdComplete, so a listener that calls show right away finds
                    // the ad.
                    mAdManagerInterstitialAd = adManagerInterstitialAd
                    reportLoadFinish(true)
                    mAdLoadListener?.onAdComplete(true)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    // A failed load leaves nothing held, so the next prepareLoad starts a fresh
                    // request.
                    mAdManagerInterstitialAd = null
                    isLoading = false
                    val code = loadAdError.code
                    val message = loadAdError.message
                    reportLoadFinish(false, code, message)
                    LogUtil.logE("interstitialAdLoadFail==>${mAdLocation} code=>$code message=>$message")
                    mAdLoadListener?.onAdComplete(false)
                }

                private fun reportLoadFinish(
                    isOk: Boolean,
                    errCode: Int = -1,
                    errMsg: String = ""
                ) {
                    ReportUtil.reportAdLoadEnd(
                        mAdLocation,
                        mAdId,
                        adType,
                        System.currentTimeMillis() - beginTime,
                        isOk,
                        adSeq,
                        errCode,
                        errMsg
                    )
                }
            })
        // Sent after the request is issued, so callers hear onAdLoading both when joining a load
        // and when starting one.
        mAdLoadListener?.onAdLoading()
    }

    @Synchronized
    fun show(activity: Activity) {
        // Local copy, so the callbacks below act on this ad even after the field is cleared or
        // replaced.
        val interstitialAd = mAdManagerInterstitialAd
        if (interstitialAd == null) {
            LogUtil.logE("InterstitialAd is null")
            return
        }
        val adLocation = mAdLocation
        // A load during the show replaces adSeq; this ad's reports keep its own.
        val adSeq = adSeq
        adClickCount = 0
        ReportUtil.reportAdPrepareShow(mAdId, adType, adLocation, adSeq)
        isShowing = true
        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                ReportUtil.reportAdShow(mAdId, adType, adLocation, adSeq)
                mAdShowListener?.onAdShow()
            }

            override fun onAdClicked() {
                if (adClickCount >= CLICK_MAX_COUNT) {
                    return
                }
                adClickCount++

                ReportUtil.reportAdClick(mAdId, adType, adLocation, adSeq)
                ReportUtil.reportAdConversion(mAdId, adType, adLocation, adSeq)
                // Checked after the increment, so the click that reaches the cap is still reported
                // but is not forwarded to the show listener.
                if (adClickCount >= CLICK_MAX_COUNT) {
                    ReportUtil.reportRefuseUser("adLocation=$adLocation")
                    PreferencesUtil.setErrorUser()
                    // The one-second delay lets the refusal report and the stored flag be issued
                    // before the app closes.
                    mHandler.postDelayed({
                        AppUtil.closeApplication()
                    }, 1000)
                } else {
                    mAdShowListener?.onAdClicked()
                }
            }

            override fun onAdDismissedFullScreenContent() {
                LogUtil.logE("onAdDismissedFullScreenContent==>")
                // A new ad stored while this one was showing is kept.
                if (mAdManagerInterstitialAd === interstitialAd) mAdManagerInterstitialAd = null
                isShowing = false
                ReportUtil.reportAdClose(mAdId, adType, adLocation, adSeq)
                mAdShowListener?.onAdDismissed()
            }

            // The held ad has already been cleared in show's finally block, so a new prepareLoad
            // is needed before retrying.
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                LogUtil.logE("onAdFailedToShowFullScreenContent==>${adError.message}")
                super.onAdFailedToShowFullScreenContent(adError)
                isShowing = false
                ReportUtil.reportShowFailed(
                    mAdId,
                    adType,
                    adLocation,
                    adSeq,
                    adError.code,
                    adError.message
                )
                mAdShowListener?.onAdShowFail(adError.message)
            }
        }
        // Each paid event is reported with the location and adSeq of the shown ad.
        interstitialAd.onPaidEventListener = OnPaidEventListener {
            ReportUtil.reportAdPaid(
                mAdId,
                adType,
                it,
                adLocation,
                adSeq
            )
        }
        try {
            interstitialAd.show(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs whether show returned or threw, so an ad is never shown twice. It also means
            // the dismissal check above usually finds the field null, unless a new load completed
            // in the meantime.
            mAdManagerInterstitialAd = null
        }
    }

    /**
     * False while a load is still in flight and after a show, until the next successful load.
     */
    fun isAdComplete(): Boolean {
        return mAdManagerInterstitialAd != null
    }
}
