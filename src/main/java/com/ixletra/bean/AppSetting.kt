/*
 * Top-level Gson settings payload, where both the ad setting list and the global settings may be
 * null.
 */
package com.ixletra.bean

import com.google.gson.annotations.SerializedName

data class AppSetting(

    @SerializedName("ad_settings")
    val settings: List<AdSettingItem>?,

    @SerializedName("global_settings")
    val globalSetting: AdGlobalSetting?
)
