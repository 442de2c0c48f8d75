/*
 * Decides whether an ad may be shown at a location, loads and shows interstitial, native and
 * app-open ads, and counts their shows and clicks. The remote AppSetting from AppSettingUtil sets
 * global and per-location caps. checkAdConfigAndGetId compares those caps with local counters kept
 * in AdLocalConfig, which is stored as JSON in preferences and replaced after 24 hours. Callers
 * check first, then call a load method with the returned id, watch that location's load-status
 * LiveData, and call the matching show method once the status is SUCCESS. Each show or click adds
 * to the counters that the next check reads.
 */
package com.ixletra.ad

import android.app.Activity
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.ixletra.ad.impl.InterstitialAdImpl
import com.ixletra.ad.impl.NativeAdImpl
import com.ixletra.ad.impl.OpenAdImpl
import com.ixletra.bean.AdLocalConfig
import com.ixletra.bean.AdLocalSettingItem
import com.ixletra.bean.AdSettingItemId
import com.ixletra.bean.AppSetting
import com.ixletra.utils.AppRefer
import com.ixletra.utils.AppSettingUtil
import com.ixletra.utils.GoogleBillingHelper
import com.ixletra.utils.LogUtil
import com.ixletra.utils.PreferencesUtil

/**
 * 广告 管理
 *
 */
class AppAdManager {

    /**
     * These buffers and the counter record live in the companion object, so every AppAdManager
     * instance shares them, with one ad object per location string.
     */
    companion object {
        private val sInterstitialAdBuffer = ArrayMap<String, InterstitialAdImpl>()
        private val sNativeAdBuffer = ArrayMap<String, NativeAdImpl>()
        private val sOpenAdBuffer = ArrayMap<String, OpenAdImpl>()
        private const val BUFFER_KEY = "ad_buffer_config"
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms: counters older than a day from recordingTime are
         * replaced.
         */
        private const val EXPIRE_TIME = 24 * 60 * 60 * 1000L

        //本地缓存的广告展示与点击记录
        private var mLocalAdConfig: AdLocalConfig? = null

    }

    /**
     * Set by requestConfig so that only the next config delivery is reported to data-event
     * subscribers; other config updates change mAdConfig without telling them.
     */
    private var isNeedSendValue = false
    private val mDataChangeLiveData = MutableLiveData<Boolean>()
    /**
     * Belongs to each instance, unlike the ad buffers, so two managers keep separate status
     * streams for the same location.
     */
    private val mAdLoadStatusLiveDataBuffer = ArrayMap<String, MutableLiveData<AdLoadResult>>()
    private var mAdConfig: AppSetting? = null

    /**
     * The subscription is registered before requestConfig asks for a load, so the requested result
     * reaches the callback.
     */
    init {
        createLocalConfigBuffer()
        mAdConfig = AppSettingUtil.settingConfig
        AppSettingUtil.subscribeState {
            mAdConfig = it
            if (!isNeedSendValue) return@subscribeState
            isNeedSendValue = false
            // Posts true if a config arrived and false if it is null; LiveData accepts setValue
            // only on the main thread.
            mDataChangeLiveData.value = mAdConfig != null
        }

        requestConfig()

        AppRefer.setOnChangeListener(object : AppRefer.OnReferChangeListener {
            override fun onChange(refer: String?) {
                //来源变化时重新拉取配置
                AppSettingUtil.loadConfig()
            }
        })
    }

    fun hasAdConfig() = mAdConfig != null

    fun requestConfig() {
        //当下次数据请求有值时才通知
        isNeedSendValue = true
        AppSettingUtil.loadConfig()
    }

    /**
     * 加载 插页 广告
     *
     * @param adLocation
     * @param adId
     */
    fun loadInterstitialAd(adLocation: String, adId: String) {
        // The ad object is created once per location; on later calls the adId argument is ignored
        // and the cached object keeps the id it was built with.
        var interstitialAd = sInterstitialAdBuffer[adLocation]
        if (interstitialAd == null) {
            interstitialAd = InterstitialAdImpl(adId, adLocation)
            sInterstitialAdBuffer[adLocation] = interstitialAd
        }

        val adLoadStatusLiveData = getAdLoadStatusLiveData(adLocation)

        // Each call sets a new load listener on the object, so only the latest caller's LiveData
        // gets the status.
        interstitialAd.setAdLoadListener(object : OnAdLoadListener {
            override fun onAdLoading() {
                adLoadStatusLiveData.value = AdLoadResult(adLocation, AdLoadStatus.LOADING)
            }

            override fun onAdComplete(state: Boolean) {
                // The listener is removed when loading ends, so a later prepareLoad with no new
                // listener reports nothing.
                interstitialAd.removeAdLoadListener()
                if (state) {
                    adLoadStatusLiveData.value = AdLoadResult(adLocation, AdLoadStatus.SUCCESS)
                } else {
                    adLoadStatusLiveData.value = AdLoadResult(adLocation, AdLoadStatus.FAIL)
                }
            }
        })
        interstitialAd.prepareLoad()
    }

    fun showInterstitialAd(
        adLocation: String,
        activity: Activity,
        onAdShowListener: OnAdShowListener?,
    ) {
        val interstitialAd = sInterstitialAdBuffer[adLocation]
        if (interstitialAd == null) {
            LogUtil.logE("interstitialAd is null，adLocation：$adLocation")
            return
        }
        // The show is counted before show() runs, so a show that then fails still uses up quota.
        addShowCount(adLocation)
        interstitialAd.setAdShowListener(object : OnAdShowListener {
            override fun onAdClicked() {
                addClickCount(adLocation)
                onAdShowListener?.onAdClicked()
            }

            override fun onAdDismissed() {
                interstitialAd.removeAdShowListener()
                onAdShowListener?.onAdDismissed()
            }

            override fun onAdShow() {
                onAdShowListener?.onAdShow()
            }

            override fun onAdShowFail(msg: String) {
                interstitialAd.removeAdShowListener()
                onAdShowListener?.onAdShowFail(msg)
            }

        })
        interstitialAd.show(activity)
    }

    /**
     * Same create-once, listen, then prepareLoad pattern as loadInterstitialAd, keyed by location
     * in the native buffer.
     */
    fun loadNativeAd(adLocation: String, adId: String) {
        var nativeAd = sNativeAdBuffer[adLocation]
        if (nativeAd == null) {
            nativeAd = NativeAdImpl(adId, adLocation)
            sNativeAdBuffer[adLocation] = nativeAd
        }
        val adLoadStatusLiveData = getAdLoadStatusLiveData(adLocation)
        nativeAd.setAdLoadListener(object : OnAdLoadListener {
            override fun onAdLoading() {
                adLoadStatusLiveData.value = AdLoadResult(adLocation, AdLoadStatus.LOADING)
            }

            override fun onAdComplete(state: Boolean) {
                nativeAd.removeAdLoadListener()
                if (state) {
                    adLoadStatusLiveData.value = AdLoadResult(adLocation, AdLoadStatus.SUCCESS)
                } else {
                    adLoadStatusLiveData.value = AdLoadResult(adLocation, AdLoadStatus.FAIL)
                }
            }
        })
        nativeAd.prepareLoad()
    }


    /**
     * 显示原生 广告
     */
    fun getNativeAdView(
        adLocation: String,
        onAdShowListener: OnAdShowListener?,
    ): View? {
        val nativeAd = sNativeAdBuffer[adLocation]
        if (nativeAd == null) {
            LogUtil.logE("nativeAd is null，adLocation：$adLocation")
            return null
        }
        // As with the other formats, getting the view counts as a show even if the view is never
        // attached.
        addShowCount(adLocation)
        nativeAd.setAdShowListener(object : OnAdShowListener {
            override fun onAdClicked() {
                addClickCount(adLocation)
                onAdShowListener?.onAdClicked()
            }

            override fun onAdDismissed() {
                nativeAd.removeAdShowListener()
                onAdShowListener?.onAdDismissed()
            }

            override fun onAdShow() {
                onAdShowListener?.onAdShow()
            }

            override fun onAdShowFail(msg: String) {
                nativeAd.removeAdShowListener()
                onAdShowListener?.onAdShowFail(msg)
            }

        })
        // Returns the small layout, which may still be null if the ad has not loaded.
        return nativeAd.getSmallAdView()
    }

    /**
     * Same pattern as loadInterstitialAd, using the app-open buffer.
     */
    fun loadOpenlAd(adLocation: String, adId: String) {
        var openAd = sOpenAdBuffer[adLocation]
        if (openAd == null) {
            openAd = OpenAdImpl(adId, adLocation)
            sOpenAdBuffer[adLocation] = openAd
        }
        val adLoadStatusLiveData = getAdLoadStatusLiveData(adLocation)
        openAd.setAdLoadListener(object : OnAdLoadListener {
            override fun onAdLoading() {
                adLoadStatusLiveData.value = AdLoadResult(adLocation, AdLoadStatus.LOADING)
            }

            override fun onAdComplete(state: Boolean) {
                openAd.removeAdLoadListener()
                if (state) {
                    adLoadStatusLiveData.value = AdLoadResult(adLocation, AdLoadStatus.SUCCESS)
                } else {
                    adLoadStatusLiveData.value = AdLoadResult(adLocation, AdLoadStatus.FAIL)
                }
            }
        })
        openAd.prepareLoad()
    }


    fun showOpenAd(
        adLocation: String,
        activity: Activity,
        onAdShowListener: OnAdShowListener?,
    ) {
        val openAd = sOpenAdBuffer[adLocation]
        if (openAd == null) {
            LogUtil.logE("openAd is null，adLocation：$adLocation")
            return
        }
        addShowCount(adLocation)
        openAd.setAdShowListener(object : OnAdShowListener {

            override fun onAdClicked() {
                addClickCount(adLocation)
                onAdShowListener?.onAdClicked()
            }

            override fun onAdDismissed() {
                openAd.removeAdShowListener()
                onAdShowListener?.onAdDismissed()
            }

            override fun onAdShow() {
                onAdShowListener?.onAdShow()
            }

            override fun onAdShowFail(msg: String) {
                openAd.removeAdShowListener()
                onAdShowListener?.onAdShowFail(msg)
            }

        })
        openAd.show(activity)
    }

    /**
     * find returns the first entry for the location, while checkAdConfigAndGetId uses findLast, so
     * duplicate entries can resolve differently.
     */
    fun getIds(adLocation: String): List<AdSettingItemId>? {
        return mAdConfig?.settings?.find { it.adLocation == adLocation }?.adIds
    }

    /**
     * Checks run in order: VIP, config present, global caps, location entry, start delay, gap,
     * location caps. Each early return gives a blank id with isLimit false, except a reached cap,
     * which sets isLimit true.
     */
    fun checkAdConfigAndGetId(adLocation: String): AdCheckInfo {
        LogUtil.logE("checkAdConfigAndGetId=$adLocation")
        val adCheckInfo = AdCheckInfo(adLocation, "", false)

        //尝试获取广告位ID

        //已订阅，则直接返回
        if (GoogleBillingHelper.isVip()) {
            return adCheckInfo
        }
        val adConfig = mAdConfig
        if (adConfig == null) {
            LogUtil.logE("adConfig is null")
            return adCheckInfo
        }

        //创建本地缓存的配置
        createLocalConfigBuffer()

        //获取系统的全局配置
        val globalSetting = adConfig.globalSetting ?: return adCheckInfo

        //检查展示次数和点击次数是否达到上限
        val settingConfig = mLocalAdConfig!!.globalSetting
        // Example: global showCount cap 10 and 10 shows recorded gives 10 < 10, false, so the
        // result is limited.
        val isUnderGlobalCaps =
            settingConfig.showCount < globalSetting.showCount && settingConfig.clickCount < globalSetting.clickCount
        LogUtil.logE("isCheck1=$isUnderGlobalCaps")
        if (!isUnderGlobalCaps) {
            adCheckInfo.isLimit = true
            return adCheckInfo
        }

        //获取指定广告位的配置
        val settings = adConfig.settings ?: return adCheckInfo
        // If several entries share a location, the last one wins.
        val adSettingItem = settings.findLast { it.adLocation == adLocation }

        //没有指定广告配置，则直接返回
        if (adSettingItem == null) {
            return adCheckInfo
        }

        //获取当前广告位展示与点击数
        // The per-location record is created on first check; addShowCount and addClickCount skip
        // per-location counting for locations that were never checked.
        var item = mLocalAdConfig!!.localConfigList[adLocation] ?: run {
            AdLocalSettingItem(adLocation).apply {
                mLocalAdConfig!!.localConfigList[adLocation] = this
            }
        }

        //广告开始展示次数校验
        if (item.showStart < adSettingItem.showStart) {
            // Each check made before the start threshold is counted and refused. With showStart 2,
            // the first two checks return no id and the third goes on; addShowStart also adds to
            // the global show count.
            addShowStart(adLocation)
            return adCheckInfo
        }
        //展示间隔校验
        if (adSettingItem.showGap != 0 && item.showGap != -1 && item.showGap < adSettingItem.showGap) {
            // addShowCount resets item.showGap to 0 after every show. With a gap of 2, the next
            // two checks are refused and counted, and the third passes because 2 < 2 is false; a
            // stored -1 or a configured 0 turns this check off.
            addShowGap(adLocation)
            return adCheckInfo
        }
        //校验是否达到上限，若未达到获取当前广告位对应的广告 id
        val isUnderLocationCaps = item.showCount < adSettingItem.showCount
                && item.clickCount < adSettingItem.clickCount
        // Example: location caps showCount 3 and clickCount 5 with 3 shows recorded gives 3 < 3,
        // false, so it is limited whatever the click count.
        if (isUnderLocationCaps) {
            adCheckInfo.isLimit = false
            // Only the first id is used; an empty adIds list gives a blank id.
            adCheckInfo.adid = adSettingItem.adIds.firstOrNull()?.id1 ?: ""
        } else {
            adCheckInfo.isLimit = true
        }
        return adCheckInfo
    }

    /**
     * Keeps mLocalAdConfig non-null for the callers that dereference it with !! right after
     * calling this.
     */
    private fun createLocalConfigBuffer() {
        val isExpire = if (mLocalAdConfig == null) {
            false
        } else {
            // Example: recordingTime T and now T + 86,400,001 gives T + 86,400,000 < now, true, so
            // the counters are dropped.
            mLocalAdConfig!!.recordingTime + EXPIRE_TIME < System.currentTimeMillis()
        }


        //已有且未过期的配置直接使用
        if (mLocalAdConfig != null && !isExpire) {
            return
        }
        mLocalAdConfig = if (isExpire) {
            AdLocalConfig()
        } else {
            // The stored JSON is read only when the shared record is null. An empty value or JSON
            // that fails to parse starts a new record instead.
            val configBuffer = PreferencesUtil.getStringValue(BUFFER_KEY, "")
            LogUtil.logD("getconfigBuffer=>$configBuffer")
            if (TextUtils.isEmpty(configBuffer)) {
                AdLocalConfig()
            } else {
                try {
                    Gson().fromJson(configBuffer, AdLocalConfig::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    AdLocalConfig()
                }
            }
        }
        // Writes the new or loaded record back at once, so the replacement is what gets stored.
        saveLocalConfigBuffer()
    }

    private fun addShowStart(adLocation: String) {
        createLocalConfigBuffer()
        // A skipped check adds to the global show count, so start delays use up the global cap.
        mLocalAdConfig!!.globalSetting.showCount += 1

        val localItem = mLocalAdConfig!!.localConfigList[adLocation] ?: return
        localItem.showStart += 1
        saveLocalConfigBuffer()
    }

    private fun addShowGap(adLocation: String) {
        createLocalConfigBuffer()
        mLocalAdConfig!!.globalSetting.showCount += 1
        val localItem = mLocalAdConfig!!.localConfigList[adLocation] ?: return
        localItem.showGap += 1
        saveLocalConfigBuffer()
    }

    fun addShowCount(adLocation: String) {

        createLocalConfigBuffer()
        mLocalAdConfig!!.globalSetting.showCount += 1

        val localItem = mLocalAdConfig!!.localConfigList[adLocation] ?: return

        localItem.showCount += 1
        // Resetting the gap counter here starts the spacing count over after each real show.
        localItem.showGap = 0
        saveLocalConfigBuffer()
    }

    private fun addClickCount(adLocation: String) {

        createLocalConfigBuffer()
        mLocalAdConfig!!.globalSetting.clickCount += 1

        val localItem = mLocalAdConfig!!.localConfigList[adLocation]
        // The record is saved only when a per-location item exists; otherwise the global click
        // increment stays in memory until a later save.
        localItem?.let {
            localItem.clickCount += 1
            saveLocalConfigBuffer()
        }
    }

    private fun saveLocalConfigBuffer() {
        if (mLocalAdConfig == null) return
        // The whole record, global counters plus every location item, is written again as JSON
        // under one preferences key.
        PreferencesUtil.putValue(BUFFER_KEY, Gson().toJson(mLocalAdConfig))
    }

    /**
     * 订阅配置数据变化
     *
     * @param owner
     * @param observer
     */
    fun subscribeDataEvent(owner: LifecycleOwner, observer: Observer<Boolean>) {
        // Only receives the result of config loads started through requestConfig.
        mDataChangeLiveData.observe(owner, observer)
    }

    /**
     * 订阅广告加载事件
     *
     * @param owner
     * @param observer
     */
    fun subscribeAdLoadStatusEvent(
        adLocation: String,
        owner: LifecycleOwner,
        observer: Observer<AdLoadResult>,
    ) {
        // Can be called before any load because the LiveData is created on demand and later reused
        // by the load methods.
        getAdLoadStatusLiveData(adLocation).observe(owner, observer)
    }

    private fun getAdLoadStatusLiveData(adLocation: String): MutableLiveData<AdLoadResult> {
        // Lazily creates one LiveData per location, so a subscriber and a later load share the
        // same instance.
        var adLoadStatusLiveData = mAdLoadStatusLiveDataBuffer[adLocation]
        if (adLoadStatusLiveData == null) {
            adLoadStatusLiveData = MutableLiveData<AdLoadResult>()
            mAdLoadStatusLiveDataBuffer[adLocation] = adLoadStatusLiveData
        }
        return adLoadStatusLiveData
    }

}
