// Stand-in for the maker's SDK ad reporter (not served here): it logs each report it is given.
package com.xox.ad;

import android.util.Log;

import java.util.Map;
import java.util.UUID;

public final class STAdReport {
    private static final String TAG = "STAdReportStandIn";

    private STAdReport() {
    }

    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }

    public static void reportLoadBegin(String adLocation, String adId, AdType adType, AdPlatform platform, String seq) {
        log("load_begin", adId, adType, platform, adLocation, seq, "");
    }

    public static void reportLoadEnd(String adLocation, String adId, AdType adType, AdPlatform platform, long duration,
                                     boolean isOk, String seq, int errCode, String errMsg) {
        log("load_end", adId, adType, platform, adLocation, seq,
                "duration=" + duration + " ok=" + isOk + " code=" + errCode + " msg=" + errMsg);
    }

    public static void reportToShow(String adId, AdType adType, AdPlatform platform, String adLocation, String seq) {
        log("to_show", adId, adType, platform, adLocation, seq, "");
    }

    public static void reportShow(String adId, AdType adType, AdPlatform platform, String adLocation, String seq) {
        log("show", adId, adType, platform, adLocation, seq, "");
    }

    public static void reportClick(String adId, AdType adType, AdPlatform platform, String adLocation, String seq) {
        log("click", adId, adType, platform, adLocation, seq, "");
    }

    public static void reportConversionByClick(String adId, AdType adType, AdPlatform platform, String adLocation, String seq) {
        log("conversion", adId, adType, platform, adLocation, seq, "");
    }

    public static void reportClose(String adId, AdType adType, AdPlatform platform, String adLocation, String seq) {
        log("close", adId, adType, platform, adLocation, seq, "");
    }

    public static void reportShowFailed(String adId, AdType adType, AdPlatform platform, String adLocation, String seq,
                                        int errCode, String errMsg, Map<String, Object> properties) {
        log("show_failed", adId, adType, platform, adLocation, seq,
                "code=" + errCode + " msg=" + errMsg + " " + properties);
    }

    public static void reportPaid(String adId, AdType adType, AdPlatform platform, String adLocation, String seq,
                                  String valueMicros, String currency, String precision) {
        log("paid", adId, adType, platform, adLocation, seq,
                "value=" + valueMicros + " currency=" + currency + " precision=" + precision);
    }

    private static void log(String event, String adId, AdType adType, AdPlatform platform, String adLocation,
                            String seq, String extra) {
        Log.i(TAG, event + " id=" + adId + " type=" + adType + " platform=" + platform + " location=" + adLocation
                + " seq=" + seq + " " + extra);
    }
}
