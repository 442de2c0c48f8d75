/*
 * Per-location ad settings mapped by Gson from snake_case keys: id list, show and click counts,
 * gap and start values.
 */
package com.ixletra.bean

import com.google.gson.annotations.SerializedName

/**
 * Open so that local items can extend it with empty defaults.
 */
open class AdSettingItem(

    @SerializedName("ad_ids")
    val adIds: List<AdSettingItemId>,

    @SerializedName("show_lm")
    var showCount: Int,

    @SerializedName("click_lm")
    var clickCount: Int,

    @SerializedName("show_gap")
    var showGap: Int = 0,

    @SerializedName("show_start")
    var showStart: Int = 0,

    @SerializedName("ad_location")
    val adLocation: String
)
