/*
 * Fetches the app setting config from the network, caches its JSON in preferences, and falls back
 * to that cache when the fetch throws or returns no body. loadConfig runs on the main dispatcher
 * and makes the request on IO. The result, which may be null, is posted to a LiveData whose
 * subscribers observe forever.
 */
package com.ixletra.utils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.ixletra.bean.AppSetting
import com.ixletra.net.INetApi
import com.ixletra.net.RetrofitImpl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AppSettingUtil {

    private var mAppSettingConfig: AppSetting? = null
    private var isLoadAdSuccess = false
    private var isLoading = false
    private const val KEY = "app_config"

    internal val mApi: INetApi = RetrofitImpl.createApiService(INetApi::class.java)

    val settingConfig: AppSetting?
        get() = mAppSettingConfig

    fun loadConfig() {
        GlobalScope.launch(Dispatchers.Main) {
            realLoadConfig()
        }
    }

    private suspend fun realLoadConfig() {
        // realLoadConfig only runs from loadConfig on the main dispatcher, so an overlapping call
        // stops here instead of sending a second request.
        if (isLoading) {
            return
        }
        isLoading = true
        // After one success, later calls skip the network and just republish the config already
        // held.
        if (!isLoadAdSuccess) {
            val result = withContext(Dispatchers.IO) {
                try {
                    mApi.getAdConfig().execute().body()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            if (result != null) {
                isLoadAdSuccess = true
                mAppSettingConfig = result
                try {
                    PreferencesUtil.putValue(KEY, Gson().toJson(mAppSettingConfig))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        if (mAppSettingConfig == null) {
            val stringValue = PreferencesUtil.getStringValue(KEY, "")
            try {
                // A parse failure is logged and leaves the config null, and subscribers then
                // receive null.
                mAppSettingConfig = Gson().fromJson<AppSetting>(
                    stringValue, AppSetting::class.java
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        isLoading = false
        mStateLiveData.value = mAppSettingConfig
    }

    private val mStateLiveData = MutableLiveData<AppSetting?>()

    fun subscribeState(observer: Observer<AppSetting?>) {
        mStateLiveData.observeForever(observer)
    }

    /**
     * Returns an empty string when no config or no global setting has been loaded.
     */
    val grayConfigName: String
        get() = mAppSettingConfig?.globalSetting?.grayConfigName ?: ""
}
