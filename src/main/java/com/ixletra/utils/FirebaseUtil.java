/*
 * Sends Firebase Analytics events for the ad lifecycle, scanner and code-creation features, and ad
 * revenue. Each report method builds a new Bundle and logs one named event. The ad events share
 * the keys ad_location, ad_id, ad_type_code and ad_seq, and all of them except ad_load_begin add
 * the ADMOB platform code. A static instance is built when the class is initialized and reads
 * App.mApp, so App.mApp must already be set by then. onPaidEvent also adds each impression's
 * revenue to a running total in SharedPreferences and logs that total once it reaches 0.01.
 */
package com.ixletra.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.ads.AdValue;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixletra.App;
import com.ixletra.bean.BarcodeSchema;
import com.xox.ad.AdPlatform;
import com.xox.ad.AdType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class FirebaseUtil {

    /**
     * Taken from App.mApp in the constructor and used by every report method to log its event.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Created eagerly during class initialization, so the first call to getInstance runs the
     * constructor and its App.mApp lookups.
     */
    private static final FirebaseUtil INSTANCE = new FirebaseUtil();
    /**
     * Private preferences file named TaichiTroasCache; onPaidEvent keeps its unsent revenue total
     * there as a float under a key of the same name.
     */
    private SharedPreferences taichiPref;
    /**
     * One editor is created once and reused for every onPaidEvent write, and each of those writes
     * is committed immediately.
     */
    private SharedPreferences.Editor taichiSharedPreferencesEditor;

    public static FirebaseUtil getInstance() {
        return INSTANCE;
    }

    public FirebaseUtil() {
        taichiPref = App.mApp.getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE);
        taichiSharedPreferencesEditor = taichiPref.edit();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(App.mApp);
    }

    /**
     * Unlike the other ad events, this one carries no ad_platform_code, so ad_load_begin rows have
     * no platform field.
     */
    public void reportAdLoadBegin(String adLocId, String adId, AdType adType, String adReqId) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_id", adId);
        bundle.putString("ad_location", adLocId);
        bundle.putInt("ad_type_code", adType.getValue());
        bundle.putString("ad_seq", adReqId);
        mFirebaseAnalytics.logEvent("ad_load_begin", bundle);
    }

    /**
     * loadResult is unboxed for putBoolean, so a null Boolean throws instead of logging the event.
     */
    public void reportAdLoadEnd(String adLocId, String adId, AdType adType, long duration, Boolean loadResult, String adReqId,
                                int errCode, String errMsg) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_location", adLocId);
        bundle.putString("ad_id", adId);
        bundle.putInt("ad_type_code", adType.getValue());
        bundle.putInt("ad_platform_code", AdPlatform.ADMOB.getValue());
        bundle.putLong("load_duration", duration);
        bundle.putBoolean("load_result", loadResult);
        bundle.putString("ad_seq", adReqId);
        // The error code is sent as text, for example -1 becomes "-1", while the non-ad events
        // send error_code as an int.
        bundle.putString("error_code",errCode + "");
        bundle.putString("error_message",errMsg);
        mFirebaseAnalytics.logEvent("ad_load_end", bundle);
    }

    /**
     * Logged as ad_to_show, before ad_show, so the two events can be matched through the shared
     * ad_seq value.
     */
    public void reportAdPrepareShow(String adId, AdType adType, String adLocId, String adReqId) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_location", adLocId);
        bundle.putString("ad_id", adId);
        bundle.putInt("ad_type_code", adType.getValue());
        bundle.putInt("ad_platform_code", AdPlatform.ADMOB.getValue());
        bundle.putString("ad_seq", adReqId);
        mFirebaseAnalytics.logEvent("ad_to_show", bundle);
    }

    public void reportAdShow(String adId, AdType adType, String adLocId, String adReqId) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_location", adLocId);
        bundle.putString("ad_id", adId);
        bundle.putInt("ad_type_code", adType.getValue());
        bundle.putInt("ad_platform_code", AdPlatform.ADMOB.getValue());
        bundle.putString("ad_seq", adReqId);
        mFirebaseAnalytics.logEvent("ad_show", bundle);
    }

    public void reportAdClick(String adId, AdType adType, String adLocId, String adReqId) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_location", adLocId);
        bundle.putString("ad_id", adId);
        bundle.putInt("ad_type_code", adType.getValue());
        bundle.putInt("ad_platform_code", AdPlatform.ADMOB.getValue());
        bundle.putString("ad_seq", adReqId);
        mFirebaseAnalytics.logEvent("ad_click", bundle);
    }

    public void reportAdConversion(String adId, AdType adType, String adLocId, String adReqId) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_location", adLocId);
        bundle.putString("ad_id", adId);
        bundle.putInt("ad_type_code", adType.getValue());
        bundle.putInt("ad_platform_code", AdPlatform.ADMOB.getValue());
        bundle.putString("ad_seq", adReqId);
        mFirebaseAnalytics.logEvent("ad_conversion", bundle);
    }

    public void reportAdClose(String adId, AdType adType, String adLocId, String adReqId) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_location", adLocId);
        bundle.putString("ad_id", adId);
        bundle.putInt("ad_type_code", adType.getValue());
        bundle.putInt("ad_platform_code", AdPlatform.ADMOB.getValue());
        bundle.putString("ad_seq", adReqId);
        mFirebaseAnalytics.logEvent("ad_close", bundle);
    }

    /**
     * The extra map entries go into the same Bundle as the fixed fields.
     */
    public void reportShowFailed(String adId, AdType adType, String adLocId, String adReqId,
                                 int errCode, String errMsg, HashMap<String,Object> map) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_location", adLocId);
        bundle.putString("ad_id", adId);
        bundle.putInt("ad_type_code", adType.getValue());
        bundle.putInt("ad_platform_code", AdPlatform.ADMOB.getValue());
        bundle.putString("ad_seq", adReqId);
        bundle.putString("error_code",errCode + "");
        bundle.putString("error_message",errMsg);
        Set<String> keys = map.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            // Each map value is stored as its toString text. A map key such as "ad_id" replaces
            // the fixed field of that name because Bundle keeps only the last value put under a
            // key, and a null value throws here.
            bundle.putString(key,map.get(key).toString());
        }
        mFirebaseAnalytics.logEvent("ad_show_failed", bundle);
    }

    /**
     * Reports the raw micro-units value, currency and precision code as given by AdValue, without
     * the conversion that onPaidEvent applies.
     */
    public void reportAdPaid(String adId, AdType adType, AdValue adValue, String adLocId, String adReqId) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_location", adLocId);
        bundle.putString("ad_id", adId);
        bundle.putInt("ad_type_code", adType.getValue());
        bundle.putInt("ad_platform_code", AdPlatform.ADMOB.getValue());
        bundle.putString("ad_seq", adReqId);
        bundle.putLong("ad_value",adValue.getValueMicros());
        bundle.putString("ad_currency",adValue.getCurrencyCode());
        bundle.putInt("ad_precision",adValue.getPrecisionType());
        mFirebaseAnalytics.logEvent("ad_paid", bundle);
    }

    public void reportGetImageFail(int code, String errorMsg) {
        Bundle bundle = new Bundle();
        bundle.putInt("error_code", code);
        bundle.putString("error_msg", errorMsg);
        mFirebaseAnalytics.logEvent("getImageEvent", bundle);
    }

    public void reportCameraPermission(boolean isPermit) {
        // A granted permission gives code 0 with an empty message, and a refusal gives -1 with
        // "Refuse permission".
        int code = isPermit ? 0 : -1;
        String errMsg = isPermit ? "" : "Refuse permission";
        Bundle bundle = new Bundle();
        bundle.putInt("error_code", code);
        bundle.putString("error_msg", errMsg);
        mFirebaseAnalytics.logEvent("enable_camera", bundle);
    }

    /**
     * The schema name is sent as error_msg whether the scan succeeded or failed, so barcodeSchema
     * must be non-null in both cases.
     */
    public void reportScanResult(boolean isSuccess, BarcodeSchema barcodeSchema) {
        int code = isSuccess ? 0 : -1;
        Bundle bundle = new Bundle();
        bundle.putInt("error_code", code);
        bundle.putString("error_msg", barcodeSchema.name());
        mFirebaseAnalytics.logEvent("to_scan", bundle);
    }

    public void reportScanAlbumResult(boolean isSuccess, BarcodeSchema barcodeSchema) {
        int code = isSuccess ? 0 : -1;
        Bundle bundle = new Bundle();
        bundle.putInt("error_code", code);
        bundle.putString("error_msg", barcodeSchema.name());
        mFirebaseAnalytics.logEvent("to_album", bundle);
    }

    /**
     * Always sent as a success (code 0), with the schema name in error_msg.
     */
    public void reportCreateCodeResult(BarcodeSchema barcodeSchema) {
        Bundle bundle = new Bundle();
        bundle.putInt("error_code", 0);
        bundle.putString("error_msg", barcodeSchema.name());
        mFirebaseAnalytics.logEvent("to_create_code", bundle);
    }

    /**
     * Sends only the fixed success fields, code 0 and an empty message.
     */
    public void reportFilterFavorite() {
        Bundle bundle = new Bundle();
        bundle.putInt("error_code", 0);
        bundle.putString("error_msg", "");
        mFirebaseAnalytics.logEvent("filter_favorite", bundle);
    }

    public void reportFilterSearch(BarcodeSchema barcodeSchema) {
        Bundle bundle = new Bundle();
        bundle.putInt("error_code", 0);
        bundle.putString("error_msg", barcodeSchema.name());
        mFirebaseAnalytics.logEvent("filter_search", bundle);
    }

    public void reportToShare() {
        Bundle bundle = new Bundle();
        bundle.putInt("error_code", 0);
        bundle.putString("error_msg", "");
        mFirebaseAnalytics.logEvent("to_share", bundle);
    }

    /**
     * Only error_msg is set, so error_user events have no error_code field.
     */
    public void reportRefuseUser(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("error_msg", message);
        mFirebaseAnalytics.logEvent("error_user", bundle);
    }


    /**
     * Logs revenue for a single impression, then adds it to the running total in the preferences.
     */
    public void onPaidEvent(AdValue adValue) {
        Bundle bundle = new Bundle();
        // Converts micro-units to whole units, for example 2500 micros becomes 0.0025. The
        // currency is then always sent as "USD".
        double revenue = adValue.getValueMicros() / 1000000.0d;
        bundle.putDouble("value", revenue);
        bundle.putString("currency", "USD");

        // Precision codes 0 to 3 become their names, and any other value becomes "Invalid".
        int precision = adValue.getPrecisionType();
        String precisionType = "";
        switch (precision) {
            case 0:
                precisionType = "UNKNOWN";
                break;
            case 1:
                precisionType = "ESTIMATED";
                break;
            case 2:
                precisionType = "PUBLISHER_PROVIDED";
                break;
            case 3:
                precisionType = "PRECISE";
                break;
            default:
                precisionType = "Invalid";
        }
        bundle.putString("precisionType", precisionType);
        mFirebaseAnalytics.logEvent("Ad_Impression_Revenue", bundle);

        // accumulated revenue is kept at float precision, as stored in the preferences
        double sum = (float) (taichiPref.getFloat("TaichiTroasCache", 0.00f) + revenue);


        // Worked example: a stored 0.004 plus 0.003 gives 0.007, which is below the threshold and
        // is kept. A next impression of 0.005 brings the sum to about 0.012, so
        // Total_Ads_Revenue_001 is logged with that sum.
        if (sum >= 0.01) {
            Bundle bundle_troas = new Bundle();
            bundle_troas.putDouble("value", sum);
            bundle_troas.putString("currency", "USD");
            mFirebaseAnalytics.logEvent("Total_Ads_Revenue_001", bundle_troas);
            // Resetting to 0 after logging means each impression's revenue counts toward only one
            // total event.
            taichiSharedPreferencesEditor.putFloat("TaichiTroasCache", 0.00f);
        } else {
            // Below the threshold, the float-rounded sum is written back so the next impression
            // adds to it.
            taichiSharedPreferencesEditor.putFloat("TaichiTroasCache", (float) sum);
        }
        // commit writes synchronously on the calling thread, so the total read by the next call
        // already includes this impression.
        taichiSharedPreferencesEditor.commit();
    }
}
