/*
 * Fans each app and ad event out to two sinks: FirebaseUtil and the ST reporting library, with
 * STAdReport for the ad lifecycle and STAnalytics for app events. Ad methods pass their ids, type,
 * placement and seq unchanged to both, with the platform fixed to AdMob, so the same event appears
 * in each. App-event maps reuse the keys error_code and error_msg, with 0 for success and -1 for
 * failure, and the message slot carrying a schema name or a reason. Every map is built fresh per
 * call, so no state is shared between events.
 */
package com.ixletra.utils

import com.google.android.gms.ads.AdValue
import com.ixletra.bean.BarcodeSchema
import com.xox.ad.AdPlatform
import com.xox.ad.AdType
import com.xox.ad.STAdReport
import com.xox.analytics.STAnalytics

class ReportUtil {
    companion object {
        /**
         * Passing the same seq to reportAdLoadEnd lets the begin and end records of one load be
         * matched.
         */
        fun reportAdLoadBegin(adLocation: String, adId: String, adType: AdType, seq: String) {
            FirebaseUtil.getInstance().reportAdLoadBegin(adLocation, adId, adType, seq)
            STAdReport.reportLoadBegin(adLocation, adId, adType, AdPlatform.ADMOB, seq)
        }

        fun reportAdLoadEnd(
            adLocation: String,
            adId: String,
            adType: AdType,
            duration: Long,
            isOk: Boolean,
            seq: String,
            errCode: Int,
            errMsg: String
        ) {
            FirebaseUtil.getInstance()
                .reportAdLoadEnd(adLocation, adId, adType, duration, isOk, seq, errCode, errMsg)
            STAdReport.reportLoadEnd(
                adLocation,
                adId,
                adType,
                AdPlatform.ADMOB,
                duration,
                isOk,
                seq,
                errCode,
                errMsg
            )
        }

        fun reportAdPrepareShow(adId: String, adType: AdType, adLocation: String, seq: String) {
            FirebaseUtil.getInstance().reportAdPrepareShow(adId, adType, adLocation, seq)
            STAdReport.reportToShow(adId, adType, AdPlatform.ADMOB, adLocation, seq)
        }

        fun reportAdShow(adId: String, adType: AdType, adLocation: String, seq: String) {
            FirebaseUtil.getInstance().reportAdShow(adId, adType, adLocation, seq)
            STAdReport.reportShow(adId, adType, AdPlatform.ADMOB, adLocation, seq)
        }

        fun reportAdClick(adId: String, adType: AdType, adLocation: String, seq: String) {
            FirebaseUtil.getInstance().reportAdClick(adId, adType, adLocation, seq)
            STAdReport.reportClick(adId, adType, AdPlatform.ADMOB, adLocation, seq)
        }

        /**
         * The ST side records this as a conversion by click.
         */
        fun reportAdConversion(adId: String, adType: AdType, adLocation: String, seq: String) {
            FirebaseUtil.getInstance().reportAdConversion(adId, adType, adLocation, seq)
            STAdReport.reportConversionByClick(adId, adType, AdPlatform.ADMOB, adLocation, seq)
        }

        fun reportAdClose(adId: String, adType: AdType, adLocation: String, seq: String) {
            FirebaseUtil.getInstance().reportAdClose(adId, adType, adLocation, seq)
            STAdReport.reportClose(adId, adType, AdPlatform.ADMOB, adLocation, seq)
        }

        fun reportShowFailed(
            adId: String,
            adType: AdType,
            adLocation: String,
            seq: String,
            errCode: Int,
            errMsg: String
        ) {
            // A fresh map holding only gray_config_name; this one instance goes to both sinks.
            val hashMap = adCommonEvent
            FirebaseUtil.getInstance().reportShowFailed(adId, adType, adLocation, seq, errCode, errMsg, hashMap)
            STAdReport.reportShowFailed(adId, adType, AdPlatform.ADMOB, adLocation, seq, errCode, errMsg, hashMap)
        }

        fun reportAdPaid(adId: String, adType: AdType, adValue: AdValue, adLocation: String, seq: String) {
            FirebaseUtil.getInstance().reportAdPaid(adId, adType, adValue, adLocation, seq)
            // Firebase gets two calls here: the per-ad paid event, then onPaidEvent with only the
            // AdValue.
            FirebaseUtil.getInstance().onPaidEvent(adValue)
            // The ST sink takes the amount as strings: valueMicros counts millionths of the
            // currency unit, so 1.5 USD is sent as "1500000" with "USD", and precisionType goes as
            // its integer code.
            STAdReport.reportPaid(
                adId,
                adType,
                AdPlatform.ADMOB,
                adLocation,
                seq,
                adValue.valueMicros.toString(),
                adValue.currencyCode,
                adValue.precisionType.toString()
            )
        }

        /**
         * Firebase gets the raw arguments; the ST map puts type under error_code and message under
         * error_msg.
         */
        fun reportGetImageFail(type: Int, message: String) {
            FirebaseUtil.getInstance().reportGetImageFail(type, message)
            val hashMap = mutableMapOf<String, Any>()
            hashMap["error_code"] = type
            hashMap["error_msg"] = message
            STAnalytics.track("getImageEvent", hashMap)
        }

        fun reportCameraPermission(isSuccess: Boolean) {
            // A denial maps to code -1 with the fixed message Refuse permission; a grant sends 0
            // and an empty message.
            val code = if (isSuccess) 0 else -1
            val msg = if (isSuccess) "" else "Refuse permission"
            FirebaseUtil.getInstance().reportCameraPermission(isSuccess)
            val hashMap = mutableMapOf<String, Any>()
            hashMap["error_code"] = code
            hashMap["error_msg"] = msg
            STAnalytics.track("enable_camera", hashMap)
        }

        fun reportScanResult(isSuccess: Boolean, schema: BarcodeSchema) {
            FirebaseUtil.getInstance().reportScanResult(isSuccess, schema)
            val code = if (isSuccess) 0 else -1
            // The schema name fills error_msg whether the scan succeeded or not.
            val msg = schema.name
            val hashMap = mutableMapOf<String, Any>()
            hashMap["error_code"] = code
            hashMap["error_msg"] = msg
            STAnalytics.track("to_scan", hashMap)
        }

        /**
         * Same shape as reportScanResult, tracked under to_album.
         */
        fun reportScanAlbumResult(isSuccess: Boolean, schema: BarcodeSchema) {
            FirebaseUtil.getInstance().reportScanAlbumResult(isSuccess, schema)
            val code = if (isSuccess) 0 else -1
            val msg = schema.name
            val hashMap = mutableMapOf<String, Any>()
            hashMap["error_code"] = code
            hashMap["error_msg"] = msg
            STAnalytics.track("to_album", hashMap)
        }

        /**
         * No failure path exists here, so the code is always 0.
         */
        fun reportCreateCodeResult(schema: BarcodeSchema) {
            FirebaseUtil.getInstance().reportCreateCodeResult(schema)
            val hashMap = mutableMapOf<String, Any>()
            hashMap["error_code"] = 0
            hashMap["error_msg"] = schema.name
            STAnalytics.track("to_create_code", hashMap)
        }

        /**
         * Filtering by favorites carries no detail, so the message is empty.
         */
        fun reportFilterFavorite() {
            FirebaseUtil.getInstance().reportFilterFavorite()
            val hashMap = mutableMapOf<String, Any>()
            hashMap["error_code"] = 0
            hashMap["error_msg"] = ""
            STAnalytics.track("filter_favorite", hashMap)
        }

        /**
         * The searched schema's name goes into error_msg.
         */
        fun reportFilterSearch(schema: BarcodeSchema) {
            FirebaseUtil.getInstance().reportFilterSearch(schema)
            val hashMap = mutableMapOf<String, Any>()
            hashMap["error_code"] = 0
            hashMap["error_msg"] = schema.name
            STAnalytics.track("filter_search", hashMap)
        }

        fun reportToShare() {
            FirebaseUtil.getInstance().reportToShare()
            val hashMap = mutableMapOf<String, Any>()
            hashMap["error_code"] = 0
            hashMap["error_msg"] = ""
            STAnalytics.track("to_share", hashMap)
        }

        fun reportRefuseUser(message: String) {
            FirebaseUtil.getInstance().reportRefuseUser(message)
            // Starts from adCommonEvent so the refusal also carries the gray config name; the
            // getter builds a new map, so the added message stays local to this event.
            val hashMap = adCommonEvent
            hashMap["error_msg"] = message
            STAnalytics.track("error_user", hashMap)
        }

        /**
         * Recomputed on every access, reading AppSettingUtil.grayConfigName at call time, so a
         * changed config shows up in the next event.
         */
        private val adCommonEvent: HashMap<String, Any>
            get() {
                val hashMap = HashMap<String, Any>()
                hashMap["gray_config_name"] = AppSettingUtil.grayConfigName
                return hashMap
            }

        fun generateUUID(): String = STAdReport.generateUUID()
    }
}
