/*
 * Holds a phone code's raw content and the number after a tel: prefix, with conversion to and from
 * JSON under the phone_phone key and parcel support. parser and parserToJson apply the same
 * case-insensitive prefix test. parser builds an object that keeps the whole text as content,
 * while parserToJson returns only the JSON, or an empty string when the prefix is absent.
 */
package com.ixletra.bean

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class PhoneCodeInfo(content: String, val phone: String) : CodeInfo(BarcodeSchema.PHONE, content) {
    companion object CREATOR : Parcelable.Creator<PhoneCodeInfo> {

        private const val PREFIX = "tel:"

        fun toFormatContent(phone: String): String {
            val jsonObject = JSONObject()
            jsonObject.put("phone_phone", phone)
            return jsonObject.toString()
        }
        /**
         * Bad JSON or a missing phone_phone key is printed and yields null.
         */
        fun fromContent(content: String, formatContent: String): PhoneCodeInfo? {
            return try {
                val jsonObject = JSONObject(formatContent)
                val phone = jsonObject.getString("phone_phone")
                PhoneCodeInfo(content, phone)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun parser(value: String): PhoneCodeInfo? {
            if (!value.startsWith(PREFIX, ignoreCase = true)) return null
            // Everything after the four-character prefix is kept unchanged: "TEL:+123" gives
            // "+123", and "tel:" alone gives an empty number.
            val phone = value.substring(PREFIX.length)
            return PhoneCodeInfo(value, phone)
        }

        fun parserToJson(text: String): String {
            if (!text.startsWith(PREFIX, ignoreCase = true)) return ""

            val phone = text.substring(PREFIX.length)
            return toFormatContent(phone)
        }

        override fun createFromParcel(parcel: Parcel): PhoneCodeInfo {
            return PhoneCodeInfo(parcel)
        }

        override fun newArray(size: Int): Array<PhoneCodeInfo?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun toFormatContent(): String {
        return toFormatContent(phone)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(phone)
    }
}
