/*
 * Turns barcode data into typed `CodeInfo` objects and their display text. `parserScanner` takes
 * an ML Kit `Barcode` and tries each structured type in a fixed order. If none matches, it falls
 * back to `TextCodeInfo` with a schema taken from the barcode format. `parserContent` and
 * `parseToJson` instead rebuild a result or its readable text from stored strings. Both dispatch
 * on a known `BarcodeSchema` and fall back to plain text when no typed result is produced.
 */
package com.ixletra.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.mlkit.vision.barcode.common.Barcode
import org.json.JSONException

/**
 * `schema` says which kind of code this is; `content` is always the raw scanned string, not the
 * formatted one.
 */
abstract class CodeInfo(val schema: BarcodeSchema, val content: String) : Parcelable {

    /**
     * Only `content` goes into the parcel here; `schema` is not written by this method.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
    }

    /**
     * Zero is the standard `Parcelable` value for contents with no special objects such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * 格式化后的内容
     */
    abstract fun toFormatContent(): String;


    companion object {

        fun determineQRCodeFormat(value: String): BarcodeSchema? {
            return when {
                value.startsWith("http://") || value.startsWith("https://") ->
                    BarcodeSchema.URL

                value.startsWith("tel:") -> {
                    BarcodeSchema.PHONE
                }

                value.startsWith("mailto:") -> {
                    BarcodeSchema.EMAIL
                }

                value.startsWith("BEGIN:VCALENDAR") -> {
                    BarcodeSchema.CALENDER
                }

                value.startsWith("BEGIN:VEVENT") -> {
                    BarcodeSchema.CALENDER
                }

                value.startsWith("geo:") -> {
                    BarcodeSchema.GEO
                }

                value.startsWith("WIFI:") -> {
                    BarcodeSchema.WIFI
                }

                value.startsWith("BEGIN:VCARD") ->{
                    BarcodeSchema.CONTACT
                }
                else -> {
                    null
                }
            }
        }

        /**
         * 解析扫码数据
         */
        fun parserScanner(barcode: Barcode): CodeInfo {
            // A null raw value becomes an empty string, so every returned `CodeInfo` has non-null
            // content.
            val content = barcode.rawValue ?: ""
            // url
            val urlBarcode = barcode.url
            // URL is checked first, so a barcode carrying URL data never reaches the later
            // branches; a missing URL field becomes "".
            if (urlBarcode != null) {
                return UrlCodeInfo(content, urlBarcode.url ?: "")
            }
            // 联系人
            ContactCodeInfo.parser(content)?.also { return it }
            // email
            val emailBarcode = barcode.email
            // Reached only when neither the URL field nor the contact parser on the raw content
            // produced a result.
            if (emailBarcode != null) {
                return EmailCodeInfo(
                    content,
                    emailBarcode.address ?: "",
                    emailBarcode.subject ?: "",
                    emailBarcode.body ?: ""
                )
            }
            // geo
            val geoBarcode = barcode.geoPoint
            // The place name comes from a "?q=" query in the raw text. For "geo:1,2?q=Cafe",
            // `indexOf` gives 7, `substring(8)` is "q=Cafe", and `split("=")[1]` is "Cafe". With
            // no "?q=" the name is "".
            if (geoBarcode != null) {
                return GeoCodeInfo(
                    content,
                    geoBarcode.lat,
                    geoBarcode.lng,
                    content.indexOf("?q=").takeIf { it != -1 }
                        ?.let { content.substring(it + 1).split("=")[1] } ?: ""
                )
            }
            // phone
            val phoneBarcode = barcode.phone
            if (phoneBarcode != null) {
                return PhoneCodeInfo(content, phoneBarcode.number ?: "")
            }
            // sms
            val smsBarcode = barcode.sms
            // ML Kit's SMS field is used first; the text parser on the next check covers content
            // ML Kit did not classify as SMS.
            if (smsBarcode != null) {
                return SmsCodeInfo(
                    content,
                    smsBarcode.phoneNumber ?: "",
                    smsBarcode.message ?: ""
                )
            }
            SmsCodeInfo.parser(content)?.also { return it }
            // wifi
            val wifiBarcode = barcode.wifi
            // The encryption type is passed on as ML Kit's integer constant, unchanged.
            if (wifiBarcode != null) {
                return WifiCodeInfo(
                    content,
                    wifiBarcode.ssid ?: "",
                    wifiBarcode.password ?: "",
                    wifiBarcode.encryptionType
                )
            }
            // calender
            val calenderBarcode = barcode.calendarEvent
            if (calenderBarcode != null) {
                return CalenderCodeInfo(
                    content,
                    calenderBarcode.summary ?: "",
                    calenderBarcode.start?.rawValue?.let {
                        // Raw start and end values go through `CalenderCodeInfo.formatDateTime`; a
                        // missing start or end becomes "".
                        CalenderCodeInfo.formatDateTime(it)
                    } ?: "",
                    calenderBarcode.end?.rawValue?.let {
                        CalenderCodeInfo.formatDateTime(it)
                    } ?: "",
                    calenderBarcode.location ?: "",
                    calenderBarcode.description ?: ""
                )
            }
            // text
            val format = when (barcode.format) {
                // Only these linear and 2D formats get their own schema; QR codes and any other
                // format map to `TEXT`.
                Barcode.FORMAT_CODE_128 -> BarcodeSchema.CODE_128
                Barcode.FORMAT_CODE_39 -> BarcodeSchema.CODE_39
                Barcode.FORMAT_CODE_93 -> BarcodeSchema.CODE_93
                Barcode.FORMAT_CODABAR -> BarcodeSchema.CODABAR
                Barcode.FORMAT_DATA_MATRIX -> BarcodeSchema.DATA_MATRIX
                Barcode.FORMAT_EAN_13 -> BarcodeSchema.EAN_13
                Barcode.FORMAT_EAN_8 -> BarcodeSchema.EAN_8
                Barcode.FORMAT_ITF -> BarcodeSchema.ITF
                Barcode.FORMAT_UPC_A -> BarcodeSchema.UPC_A
                Barcode.FORMAT_UPC_E -> BarcodeSchema.UPC_E
                Barcode.FORMAT_PDF417 -> BarcodeSchema.PDF_417
                Barcode.FORMAT_AZTEC -> BarcodeSchema.AZTEC
                else -> BarcodeSchema.TEXT
            }
            // Any barcode without structured data ends here, keeping the raw content as its only
            // value.
            return TextCodeInfo(format, content)
        }

        /**
         * 将数据格式化到指定的CodeInfo
         */
        fun parserContent(
            content: String,
            formatContent: String,
            schema: BarcodeSchema
        ): CodeInfo {
            // Each typed `fromContent` may return null. The remaining checks then cannot match, so
            // a GEO schema whose content fails to parse becomes `TextCodeInfo(GEO, content)`.
            if (schema == BarcodeSchema.CALENDER) {
                val code = CalenderCodeInfo.fromContent(content, formatContent)
                if (null != code) {
                    return code
                }
            }
            if (schema == BarcodeSchema.CONTACT) {
                val code = ContactCodeInfo.fromContent(content, formatContent)
                if (null != code) {
                    return code
                }
            }
            if (schema == BarcodeSchema.EMAIL) {
                val code = EmailCodeInfo.fromContent(content, formatContent)
                if (null != code) {
                    return code
                }
            }
            if (schema == BarcodeSchema.GEO) {
                val code = GeoCodeInfo.fromContent(content, formatContent)
                if (null != code) {
                    return code
                }
            }
            if (schema == BarcodeSchema.PHONE) {
                val code = PhoneCodeInfo.fromContent(content, formatContent)
                if (null != code) {
                    return code
                }
            }
            if (schema == BarcodeSchema.SMS) {
                val code = SmsCodeInfo.fromContent(content, formatContent)
                if (null != code) {
                    return code
                }
            }
            if (schema == BarcodeSchema.URL) {
                val code = UrlCodeInfo.fromContent(content, formatContent)
                if (null != code) {
                    return code
                }
            }
            if (schema == BarcodeSchema.WIFI) {
                val code = WifiCodeInfo.fromContent(content, formatContent)
                if (null != code) {
                    return code
                }
            }
            // Used for barcode-format schemas and for typed schemas whose parse returned null;
            // `formatContent` is dropped here.
            return TextCodeInfo(schema, content)
        }


        /**
         * 将数据转换为可读文本
         */
        @Throws(JSONException::class)
        fun parseToJson(text: String, schema: BarcodeSchema): String {
            // Each schema goes to its own converter; exceptions from the JSON parsing propagate as
            // `JSONException` to the caller.
            if (schema == BarcodeSchema.CALENDER) {
                return CalenderCodeInfo.parseToJson(text);
            }
            if (schema == BarcodeSchema.CONTACT) {
                return ContactCodeInfo.parseToJson(text)
            }
            if (schema == BarcodeSchema.EMAIL) {
                return EmailCodeInfo.parseToJson(text)
            }
            if (schema == BarcodeSchema.GEO) {
                return GeoCodeInfo.parseToJson(text)
            }
            if (schema == BarcodeSchema.PHONE) {
                // Phone and SMS use `parserToJson`, unlike the other types' `parseToJson`.
                return PhoneCodeInfo.parserToJson(text)
            }
            if (schema == BarcodeSchema.SMS) {
                return SmsCodeInfo.parserToJson(text)
            }
            if (schema == BarcodeSchema.URL) {
                // URL text is converted with `toFormatContent` rather than a JSON method.
                return UrlCodeInfo.toFormatContent(text)
            }
            if (schema == BarcodeSchema.WIFI) {
                return WifiCodeInfo.parseToJson(text)
            }
            // Schemas without a converter, such as barcode formats and `TEXT`, get the input back
            // unchanged.
            return text
        }
    }
}
