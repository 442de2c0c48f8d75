package com.ixletra.ad

class AdLocation {
    /**
     * As const vals in a companion, these are read as AdLocation.NAME without an instance.
     */
    companion object {
        const val O_APP_COLD_START = "O_app_cold_start" // APP冷启动
        const val O_APP_HOT_START = "O_app_hot_start" // APP热启动

        // 插屏广告位
        const val I_APP_COLD_START = "I_app_cold_start" // APP冷启动
        const val I_APP_HOT_START = "I_app_hot_start" // APP热启动
        const val I_APP_START_IAP_TIPS = "I_app_start_iap_tips" // APP启动内购提示
        const val I_CREATE_RESULT = "I_create_result" // 二维码生成结果插屏
        const val I_SCAN_RESULT = "I_scan_result" // 二维码扫描结果插屏

        // Native广告位
        const val N_SCAN_SUCCESS = "N_scan_success"
        const val N_CREATE = "N_create"
        const val N_HISTORY = "N_history" // 主页历史记录原生广告
    }
}
