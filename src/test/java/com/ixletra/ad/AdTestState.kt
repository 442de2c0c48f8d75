package com.ixletra.ad

import androidx.lifecycle.MutableLiveData
import com.ixletra.bean.AdLocalConfig
import com.ixletra.bean.AppSetting
import com.ixletra.utils.AppSettingUtil
import com.ixletra.utils.PreferencesUtil

/**
 * AppSettingUtil and AppAdManager's counters and ads are singletons that outlive a test and have no
 * reset API: this puts them back to a fresh start (with [config] already loaded, when given).
 */
internal object AdTestState {
    fun reset(config: AppSetting? = null) {
        for ((name, value) in listOf("mAppSettingConfig" to config, "isLoadAdSuccess" to (config != null), "isLoading" to false)) {
            AppSettingUtil::class.java.getDeclaredField(name).apply { isAccessible = true }.set(AppSettingUtil, value)
        }
        // The last published config would reach every new AppAdManager at once.
        @Suppress("UNCHECKED_CAST")
        (AppSettingUtil::class.java.getDeclaredField("mStateLiveData").apply { isAccessible = true }
            .get(AppSettingUtil) as MutableLiveData<AppSetting?>).value = config
        PreferencesUtil.putValue("app_config", "")
        PreferencesUtil.putValue("ad_buffer_config", "")
        counters = null
        // An ad whose answer was still on its way when a test ended stays "loading" for good.
        for (name in listOf("sInterstitialAdBuffer", "sNativeAdBuffer", "sOpenAdBuffer")) {
            (AppAdManager::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        }
    }

    private val countersField = AppAdManager::class.java.getDeclaredField("mLocalAdConfig").apply { isAccessible = true }

    /** AppAdManager's in-memory show/click record. */
    var counters: AdLocalConfig?
        get() = countersField.get(null) as AdLocalConfig?
        set(value) = countersField.set(null, value)
}
