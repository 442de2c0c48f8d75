/*
 * Local ad state: setting items keyed by string, global settings, and a millisecond timestamp
 * taken at construction.
 */
package com.ixletra.bean

data class AdLocalConfig(

    val localConfigList: HashMap<String, AdLocalSettingItem> = HashMap(),

    val globalSetting: AdGlobalSetting = AdGlobalSetting(0, 0, null, null),

    val recordingTime: Long = System.currentTimeMillis()

)
