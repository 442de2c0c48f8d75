/*
 * Global ad settings mapped by Gson: show and click counts from show_lm and click_lm, plus
 * optional time tips and gray config name.
 */
package com.ixletra.bean

import com.google.gson.annotations.SerializedName

data class AdGlobalSetting(

    @SerializedName("show_lm")
    var showCount: Int,

    @SerializedName("click_lm")
    var clickCount: Int,

    @SerializedName("time_tips")
    var timeTips: TimeTips? = null,

    @SerializedName("gray_config_name")
    var grayConfigName: String? = null,
)
