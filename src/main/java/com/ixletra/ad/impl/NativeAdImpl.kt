/*
 * Loads one native ad through the Google Mobile Ads AdLoader for a fixed ad unit and placement,
 * holds it until a view is built, and reports each lifecycle step through ReportUtil under a
 * per-load sequence id. prepareLoad does one of three things: it reports an ad already held,
 * signals a load in progress, or starts a new load. The loader callbacks set mNativeAd and
 * isLoading and then notify the load listener. getSmallAdView inflates a layout chosen by
 * placement and binds the held ad's assets into it. A click clears the held ad, so the next
 * prepareLoad starts a fresh load.
 */
package com.ixletra.ad.impl

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.ixletra.App
import com.ixletra.R
import com.ixletra.ad.OnAdLoadListener
import com.ixletra.ad.OnAdShowListener
import com.ixletra.utils.LogUtil
import com.ixletra.utils.ReportUtil
import com.xox.ad.AdType

class NativeAdImpl(
    private val mAdId: String,
    private val mAdLocation: String
) {

    /**
     * The single held ad; non-null means an ad is ready, and it is cleared on load failure or on a
     * click.
     */
    private var mNativeAd: NativeAd? = null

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

    private val adType: AdType = AdType.NATIVE

    /**
     * Generated anew for each load so that begin, end, paid, show and click reports for one ad
     * share an id; empty until the first load.
     */
    private var adSeq: String = ""

    /**
     * Prevents a second load while one is in flight; both loader outcomes reset it.
     */
    private var isLoading = false

    fun prepareLoad() {
        LogUtil.logD(
            "nativeAdPrepareLoad==>" + mAdLocation +
                    " mNativeAd != null=>" + isAdComplete() +
                    " mAdId=>" + mAdId +
                    " isLoading=>" + isLoading
        )

        // A held ad gives immediate success. A load in flight only gets onAdLoading, and that
        // load's callback sends the final onAdComplete later.
        if (isAdComplete()) {
            mAdLoadListener?.onAdComplete(true)
        } else if (isLoading) {
            mAdLoadListener?.onAdLoading()
        } else {
            isLoading = true
            adSeq = ReportUtil.generateUUID()
            ReportUtil.reportAdLoadBegin(mAdLocation, mAdId, adType, adSeq)
            val beginTime = System.currentTimeMillis()

            val adLoader = AdLoader.Builder(App.mApp, mAdId)
                .forNativeAd { nativeAd ->
                    LogUtil.logE("onNativeAdLoaded=>" + mAdLocation)
                    nativeAd.setOnPaidEventListener { adValue ->
                        ReportUtil.reportAdPaid(mAdId, adType, adValue, mAdLocation, adSeq )
                    }

                    // mNativeAd is set before the listener runs, so a listener that calls
                    // prepareLoad again gets onAdComplete(true) instead of starting another load.
                    isLoading = false
                    mNativeAd = nativeAd
                    reportLoadFinish(true, beginTime)
                    mAdLoadListener?.onAdComplete(true)
                }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        mNativeAd = null
                        isLoading = false
                        val errCode = adError.code
                        val errMsg = adError.message
                        reportLoadFinish(false, beginTime, errCode, errMsg )
                        LogUtil.logE("nativeAdLoadFail==>" + mAdLocation + " code=>" + errCode + " message=>" + errMsg)
                        mAdLoadListener?.onAdComplete(false)
                    }

                    // Click, conversion and close are all reported at the click, and the held ad
                    // is dropped so isAdComplete turns false; a view already built keeps its own
                    // reference.
                    override fun onAdClicked() {
                        ReportUtil.reportAdClick(mAdId, adType, mAdLocation, adSeq )
                        ReportUtil.reportAdConversion(mAdId, adType, mAdLocation, adSeq )
                        ReportUtil.reportAdClose(mAdId, adType, mAdLocation, adSeq )

                        mNativeAd = null
                        mAdShowListener?.onAdClicked()
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                        ReportUtil.reportAdShow(mAdId, adType, mAdLocation, adSeq )
                    }
                })
                .withNativeAdOptions(NativeAdOptions.Builder().build())
                .build()

            adLoader.loadAd(AdRequest.Builder().build())
        }
    }

    /**
     * Duration is measured from the begin time captured in prepareLoad, for example begin 1000 and
     * now 1450 gives 450 ms; success uses the defaults -1 and "".
     */
    private fun reportLoadFinish(isOk: Boolean, beginTime: Long, errCode: Int = -1, errMsg: String = "") {
        ReportUtil.reportAdLoadEnd(
            mAdLocation, mAdId, adType, System.currentTimeMillis() - beginTime, isOk, adSeq, errCode, errMsg
        )
    }

    fun getSmallAdView(): View? {
        // With no held ad nothing is reported and null is returned, so callers must check before
        // adding the view.
        val nativeAd = mNativeAd ?: kotlin.run {
            LogUtil.logE("NativeAd is null")
            return null
        }
        ReportUtil.reportAdPrepareShow(mAdId, adType, mAdLocation, adSeq )
        // The cast requires the root of both layouts to be a NativeAdView, otherwise it throws
        // ClassCastException.
        val adView = when (mAdLocation) {
            "N_history" -> {
                LayoutInflater.from(App.mApp).inflate(R.layout.history_native_ad_small, null)
            }
            else -> {
                LayoutInflater.from(App.mApp).inflate(R.layout.native_ad_small, null)
            }
        } as NativeAdView

        val headlineView = adView.findViewById<TextView>(R.id.title)
        headlineView.text = nativeAd.headline
        adView.headlineView = headlineView

        val bodyView = adView.findViewById<TextView>(R.id.content)
        bodyView.text = nativeAd.body
        adView.bodyView = bodyView

        // The "N_history" layout gets no call-to-action binding; every other layout must contain
        // R.id.button or findViewById returns null here.
        if (mAdLocation != "N_history")
        {
            val callToActionView = adView.findViewById<TextView>(R.id.button)
            callToActionView.text = nativeAd.callToAction
            adView.callToActionView = callToActionView
        }

        // The icon is optional; without one the icon view keeps its inflated state and is not
        // registered as an asset view.
        nativeAd.icon?.drawable?.let {
            val imageView = adView.findViewById<ImageView>(R.id.icon)
            imageView.setImageDrawable(it)
            adView.iconView = imageView
        }
        // Asset views are registered before setNativeAd so the SDK can track them for impressions
        // and clicks.
        adView.setNativeAd(nativeAd)

        return adView
    }

    fun isAdComplete(): Boolean {
        return mNativeAd != null
    }

}
