package com.ixletra.bean

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class SmsCodeInfo(content:String,val phone:String,val message:String): CodeInfo(BarcodeSchema.SMS,content){

    companion object CREATOR:Parcelable.Creator<SmsCodeInfo>{

        fun toFormatContent(phone:String,message: String): String {
            val jsonObject = JSONObject()
            jsonObject.put("sms_phone",phone)
            jsonObject.put("sms_message", message)
            return jsonObject.toString()
        }
        /**
         * Returns null when formatContent is not JSON or lacks either key.
         */
        fun fromContent(content:String,formatContent:String):SmsCodeInfo?{
            return try {
                val jsonObject=  JSONObject(formatContent)
                val phone=jsonObject.getString("sms_phone")
                val msg=jsonObject.getString("sms_message")
                SmsCodeInfo(
                    content,
                    phone,msg)
            }catch (e:Exception){
                e.printStackTrace()
                null
            }
        }

        fun parser(value: String): SmsCodeInfo? {
            // find matches anywhere in value; sms: and smsto: are read in any case, such as
            // "SMSTO:+123:hi". The number allows only an optional plus and digits, and the message
            // follows ?body= or, in the smsto form, a colon.
            val regex = Regex("(?i)sms(?:to)?:(\\+?\\d+)((?:\\?body=|:)(.*))?")
            return regex.find(value)?.let {
                val phone = it.groupValues[1]
                // With no message, group 3 is empty, so message becomes "". Only %20 is decoded:
                // "sms:+123?body=hi%20there" gives "hi there".
                val message = it.groupValues.getOrNull(3)?.replace("%20", " ")
                SmsCodeInfo(content = value, phone = phone, message = message.orEmpty())
            }
        }
        /**
         * ("+123","hi") gives "smsto:+123:hi".
         */
        fun toText(phone:String,message: String):String{
            return "smsto:$phone:$message"
        }

        /**
         * Returns "" when parser finds no match.
         */
        fun parserToJson(text: String): String {
            val smsCodeInfo=parser(text)
            return smsCodeInfo?.toFormatContent()?:""
        }
        override fun createFromParcel(parcel: Parcel): SmsCodeInfo {
            return SmsCodeInfo(parcel)
        }

        override fun newArray(size: Int): Array<SmsCodeInfo?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * Reads three strings in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
    )

    override fun toFormatContent(): String {
        return toFormatContent(
            phone,
            message
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(phone)
        parcel.writeString(message)
    }
}
