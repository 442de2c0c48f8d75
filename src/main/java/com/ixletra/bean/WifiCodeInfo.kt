/*
 * Holds a WiFi code's network name, password and numeric security mode, and converts between three
 * forms: a JSON string with the keys wifi_name, wifi_pwd and wifi_model, WIFI:T:…;S:…;P:… text,
 * and a Parcel. parseToJson turns WIFI text into that JSON, fromContent rebuilds an instance from
 * the JSON, and toFormatContent produces the JSON again from an instance. Parcel data is read in
 * the order it is written: the base class's fields first, then name, password and model.
 */
package com.ixletra.bean

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

class WifiCodeInfo(content: String, val name: String, val password: String, val model: Int) : CodeInfo(BarcodeSchema.WIFI, content) {

    /**
     * Reads one string for content before name, password and model, so super.writeToParcel must
     * write exactly that string first; !! throws if any of them is null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun toFormatContent(): String {
        return toFormatContent(name, password, model)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(name)
        parcel.writeString(password)
        parcel.writeInt(model)
    }

    /**
     * Named CREATOR so the Parcelable machinery can find the factory on the class.
     */
    companion object CREATOR : Parcelable.Creator<WifiCodeInfo> {
        override fun createFromParcel(parcel: Parcel): WifiCodeInfo {
            return WifiCodeInfo(parcel)
        }

        override fun newArray(size: Int): Array<WifiCodeInfo?> {
            return arrayOfNulls(size)
        }

        fun toFormatContent(name: String, password: String, model: Int): String {
            return JSONObject().run {
                put("wifi_name", name)
                put("wifi_pwd", password)
                put("wifi_model", model)
                toString()
            }
        }

        /**
         * Returns null instead of throwing when formatContent is not JSON, lacks any of the three
         * keys, or has a wifi_model that is not an int; content is stored unchanged as the raw
         * text.
         */
        fun fromContent(content: String, formatContent: String): WifiCodeInfo? {
            return try {
                JSONObject(formatContent).run {
                    val name = getString("wifi_name")
                    val password = getString("wifi_pwd")
                    val model = getInt("wifi_model")
                    WifiCodeInfo(content, name, password, model)
                }
            } catch (e: Exception) {
                null
            }
        }

        /**
         * The mode string is inserted as given rather than mapped from the numeric model, and
         * H:false is always added; toText("Home", "abc", "WPA") gives
         * "WIFI:T:WPA;S:Home;P:abc;H:false;;".
         */
        fun toText(name: String, pwd: String, model: String): String {
            return "WIFI:T:${model};S:${name};P:${pwd};H:false;;"
        }

        @Throws(JSONException::class)
        fun parseToJson(wifiText: String): String {
            // Text not starting with WIFI: gives an empty string rather than JSON, and fromContent
            // returns null for that.
            if (!wifiText.startsWith("WIFI:")) return ""
            return JSONObject().apply {
                // Example: "WIFI:T:WPA;S:Home;P:abc;;" gives wifi_model 2 (WPA 2, WEP 3, else 1),
                // wifi_name "Home" and wifi_pwd "abc". Empty pieces from ";;" are dropped, unknown
                // fields such as "H:" are ignored, and a repeated field keeps its last value.
                wifiText.substringAfter("WIFI:")
                    .split(";")
                    .filter {
                        it.isNotEmpty()
                    }.forEach {
                        when {
                            it.startsWith("T:") -> {
                                put("wifi_model", when (it.substringAfter("T:")) { "WPA" -> 2; "WEP" -> 3; else -> 1 })
                            }
                            it.startsWith("S:") -> {
                                put("wifi_name", it.substringAfter("S:"))
                            }
                            it.startsWith("P:") -> {
                                put("wifi_pwd", it.substringAfter("P:"))
                            }
                        }
                    }
            }.toString()
        }
    }
}
