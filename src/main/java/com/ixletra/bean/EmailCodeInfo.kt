/*
 * Models an email code in MATMSG form: toText builds "MATMSG:TO:…;SUB:…;BODY:…;", and parseToJson
 * splits such text into a JSON object using the email_address, email_subject and email_body keys.
 * toFormatContent and fromContent convert the fields to and from that JSON. The Parcel constructor
 * and writeToParcel must keep the same string order.
 */
package com.ixletra.bean

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * MATMSG:TO:address;SUB:wwcc;BODY:你是准备好等待，还是整装待发，等待升空。 星辰大海等着你去探索。; ;
 * */
class EmailCodeInfo(
    content: String,
    // 收件人邮箱
    val address: String,
    // 主题
    val subject: String,
    // 内容
    val body: String
) : CodeInfo(BarcodeSchema.EMAIL, content) {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun toFormatContent(): String {
        return toFormatContent(address, subject, body)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(address)
        parcel.writeString(subject)
        parcel.writeString(body)
    }

    companion object CREATOR : Parcelable.Creator<EmailCodeInfo> {
        override fun createFromParcel(parcel: Parcel): EmailCodeInfo {
            return EmailCodeInfo(parcel)
        }

        override fun newArray(size: Int): Array<EmailCodeInfo?> {
            return arrayOfNulls(size)
        }

        fun toFormatContent(
            address: String, subject: String, body: String
        ): String {
            return JSONObject().apply {
                put("email_address", address)
                put("email_subject", subject)
                put("email_body", body)
            }.toString()
        }

        /**
         * A missing key or bad JSON makes getString throw. The error is logged and null is
         * returned.
         */
        fun fromContent(content: String, formatContent: String): EmailCodeInfo? {
            return try {
                val jsonObject = JSONObject(formatContent)
                val address = jsonObject.getString("email_address")
                val subject = jsonObject.getString("email_subject")
                val body = jsonObject.getString("email_body")
                EmailCodeInfo(content, address, subject, body)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun toText(address: String, subject: String, body: String): String {
            // Values are inserted as they are. A semicolon inside one of them becomes a field
            // separator when read back.
            return "MATMSG:TO:$address;SUB:$subject;BODY:$body;"
        }

        fun parseToJson(matmsgText: String): String {
            // The prefix check is case-sensitive, unlike the vCard check. Other text returns an
            // empty string.
            if (!matmsgText.startsWith("MATMSG:")) {
                return ""
            }
            val jsonObject = JSONObject()

            matmsgText.substringAfter("MATMSG:").split(";").forEach { item ->
                when {
                    item.startsWith("TO:") -> {
                        jsonObject.put("email_address", item.substringAfter("TO:"))
                    }

                    item.startsWith("SUB:") -> {
                        jsonObject.put("email_subject", item.substringAfter("SUB:"))
                    }

                    item.startsWith("BODY:") -> {
                        jsonObject.put("email_body", item.substringAfter("BODY:"))
                    }
                }
            }

            // Absent tags leave their keys out, so fromContent on this result returns null unless
            // all three tags appeared.
            return jsonObject.toString()
        }
    }

}
