/*
 * Recognises web addresses and stores the raw content beside a normalised url, with JSON under the
 * url_url key and parcel support. fromContent reverses toFormatContent and returns null on any
 * parse failure.
 */
package com.ixletra.bean

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class UrlCodeInfo(content: String,val url:String): CodeInfo(BarcodeSchema.URL,content){
    companion object CREATOR : Parcelable.Creator<UrlCodeInfo> {

        fun toFormatContent(url: String): String {
            val jsonObject = JSONObject()
            jsonObject.put("url_url", url)
            return jsonObject.toString()
        }
        fun fromContent(content: String, formatContent: String): UrlCodeInfo? {
            return try {
                val jsonObject = JSONObject(formatContent)
                val url = jsonObject.getString("url_url")
                UrlCodeInfo(content, url)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        fun parser(value: String): UrlCodeInfo? {
            return when {
                value.startsWith("http://") || value.startsWith("https://") -> {
                    UrlCodeInfo(content = value, url = value)
                }
                value.startsWith("www.") -> {
                    UrlCodeInfo(content = value, url = "http://$value")
                }
                else -> null
            }
        }
        override fun createFromParcel(parcel: Parcel): UrlCodeInfo {
            return UrlCodeInfo(parcel)
        }

        override fun newArray(size: Int): Array<UrlCodeInfo?> {
            return arrayOfNulls(size)
        }
    }
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun toFormatContent(): String {
        return toFormatContent(url)
    }

    /**
     * The url goes after the superclass data, because it is the second string the parcel
     * constructor reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(url)
    }
}
