/*
 * Loads one banner into a caller-supplied AdView and reports its lifecycle: load start, load end
 * with elapsed time, show, click with conversion, and paid value. prepareLoad configures the view,
 * installs the listeners and then issues the request. The load callbacks report through the
 * private reportLoadFinish helper. All reports share this object's location, type and sequence id.
 */
package com.ixletra.ad.impl

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.ixletra.utils.LogUtil
import com.ixletra.utils.ReportUtil
import com.xox.ad.AdType

object HengFuAdImpl {

    /**
     * Set when a load starts; the listener reads it when that load finishes to compute the elapsed
     * time.
     */
    private var recordTime = 0L
    private const val adLocation = "main_ad"
    private val adType = AdType.BANNER
    /**
     * Generated once when the object is initialized, so every load and event reported through this
     * object shares one sequence id.
     */
    private val adSeq = ReportUtil.generateUUID()

    fun prepareLoad(adId: String, adView: AdView) {
        ReportUtil.reportAdLoadBegin(adLocation, adId, adType, adSeq)
        recordTime = System.currentTimeMillis()
        adView.adUnitId = adId
        // Full-width inline adaptive size with a maximum height of 60 dp; the view's height may be
        // smaller.
        val inlineAdaptiveSize = AdSize.getInlineAdaptiveBannerAdSize(AdSize.FULL_WIDTH, 60)
        adView.setAdSize(inlineAdaptiveSize)
        adView.setOnPaidEventListener { adValue ->
            ReportUtil.reportAdPaid(adId, adType, adValue, adLocation, adSeq)
        }

        // The listener is attached before loadAd so that the load result and any later click are
        // not missed.
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                reportLoadFinish(adLocation, adId, true, recordTime, adSeq)
                ReportUtil.reportAdShow(adId, adType, adLocation, adSeq)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                LogUtil.logE("banner onAdFailedToLoad=>${adError.message}")
                reportLoadFinish(
                    adLocation,
                    adId,
                    false,
                    recordTime,
                    adSeq,
                    adError.code,
                    adError.message
                )
            }

            override fun onAdClicked() {
                ReportUtil.reportAdClick(adId, adType, adLocation, adSeq)
                ReportUtil.reportAdConversion(adId, adType, adLocation, adSeq)
            }
        }

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    /**
     * Success calls pass only isOk, so errCode stays -1 and errMsg stays empty. Elapsed time is
     * now minus beginTime; for example, a load that began at 1000 ms and ends at 1350 ms reports
     * 350 ms.
     */
    private fun reportLoadFinish(
        adLocation: String,
        adId: String,
        isOk: Boolean,
        beginTime: Long,
        adSeq: String,
        errCode: Int = -1,
        errMsg: String = ""
    ) {
        ReportUtil.reportAdLoadEnd(
            adLocation,
            adId,
            adType,
            System.currentTimeMillis() - beginTime,
            isOk,
            adSeq,
            errCode,
            errMsg
        )
    }
}
