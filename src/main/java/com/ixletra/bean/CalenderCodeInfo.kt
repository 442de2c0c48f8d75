/*
 * Holds a calendar-event barcode: the raw content plus event name, start, end, location and
 * description strings. The companion turns epoch-millisecond times into iCalendar text (toText).
 * parseToJson turns that text into JSON, and formatDateTime rewrites its dates as yyyy-MM-dd
 * HH:mm:ss in the device zone. fromContent rebuilds an instance from that JSON, and
 * toFormatContent emits the same five keys. Parcel reading expects the content string first, then
 * the five event fields in writeToParcel's order.
 */
package com.ixletra.bean

import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

class CalenderCodeInfo(content: String,
                       val eventName: String,
                       val startTime:String,
                       val endTime: String,
                       val location: String,
                       val description: String)
    : CodeInfo(BarcodeSchema.CALENDER, content) {

    /**
     * Named CREATOR so Android's Parcelable machinery finds it; it also hosts the JSON and
     * iCalendar helpers.
     */
    companion object CREATOR : Parcelable.Creator<CalenderCodeInfo> {

        fun toFormatContent(
            eventName: String,
            startTime:String,
            endTime: String,
            location: String,
            description: String): String {
            // These keys must stay identical to the ones fromContent and parseToJson use;
            // calender_dest holds the description.
            return JSONObject().apply {
                put("calender_name", eventName)
                put("calender_start", startTime)
                put("calender_end", endTime)
                put("calender_location", location)
                put("calender_dest", description)
            }.toString()
        }

        /**
         * getString throws for any missing key and the JSONObject constructor throws for non-JSON
         * input, so either case yields null after a printed stack trace.
         */
        fun fromContent(content: String, formatContent: String): CalenderCodeInfo? {
            try {
                val jsonObj = JSONObject(formatContent)
                val eventName = jsonObj.getString("calender_name")
                val startTime = jsonObj.getString("calender_start")
                val endTime = jsonObj.getString("calender_end")
                val location = jsonObj.getString("calender_location")
                val description = jsonObj.getString("calender_dest")
                return CalenderCodeInfo(content, eventName, startTime, endTime, location, description)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Input is read as UTC but printed in the device time zone, e.g. 20241118T153000 becomes
         * 2024-11-18 23:30:00 at UTC+8. A date-only value such as 20241118 is read as local
         * midnight. Input that matches neither pattern throws ParseException.
         */
        fun formatDateTime(date:String):String{
            val dateOnly = !date.contains("T")
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing: 20241301 reads as 2025-01-01.
            val originalFormat = SimpleDateFormat(if (dateOnly) "yyyyMMdd" else "yyyyMMdd'T'HHmmss", Locale.getDefault()).apply {
                if (!dateOnly) timeZone = TimeZone.getTimeZone("UTC")
            }
            // 定义目标格式
            val targetFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

            // 解析输入字符串
            val parsedDate = originalFormat.parse(date)
            if (parsedDate != null) {
                // 格式化为目标字符串
                return targetFormat.format(parsedDate)
            }
            return ""
        }

        fun toText(
            eventName: String,
            startTime:Long,
            endTime: Long,
            location: String,
            description: String ):String {
            // UTC pairs with formatDateTime's UTC reading, e.g. startTime 1731943800000 formats as
            // 20241118T153000 on any device.
            val formatter = SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.getDefault()).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }

            val formattedStartTime = formatter.format(Date(startTime)) // 格式：20241118T153000
            val formattedEndTime = formatter.format(Date(endTime))

            // trimIndent strips the common eight-space indent so every line starts with its
            // property name, which parseToJson's startsWith checks need. The UID is random per
            // call, so equal arguments give different text. A value containing a newline spills
            // onto a new line and is cut short when parsed back.
            return """
        BEGIN:VCALENDAR
        VERSION:2.0
        PRODID:$eventName
        BEGIN:VEVENT
        UID:${UUID.randomUUID()}@android
        SUMMARY:$eventName
        DTSTART:$formattedStartTime
        DTEND:$formattedEndTime
        LOCATION:$location
        DESCRIPTION:$description
        END:VEVENT
        END:VCALENDAR
    """.trimIndent()
        }

        @Throws(JSONException::class)
        fun parseToJson(calendarText: String):String{
            // Splitting on LF only leaves a trailing carriage return on SUMMARY, LOCATION and
            // DESCRIPTION values from CRLF text; dates still parse because parse(String) ignores
            // trailing characters.
            val lines = calendarText.split("\n")
            val jsonObject = JSONObject()

            // put lets a later duplicate line override an earlier one, and an absent property
            // leaves its key out, which later makes fromContent return null. An unparsable DTSTART
            // or DTEND lets ParseException escape alongside the declared JSONException.
            for (line in lines) {
                when {
                    line.startsWith("SUMMARY:") -> jsonObject.put("calender_name", line.substringAfter("SUMMARY:"))
                    line.startsWith("DTSTART:") -> jsonObject.put("calender_start", formatDateTime(line.substringAfter("DTSTART:")))
                    line.startsWith("DTEND:") ->  jsonObject.put("calender_end", formatDateTime(line.substringAfter("DTEND:")))
                    line.startsWith("LOCATION:") -> jsonObject.put("calender_location", line.substringAfter("LOCATION:"))
                    line.startsWith("DESCRIPTION:") -> jsonObject.put("calender_dest", line.substringAfter("DESCRIPTION:"))
                }
            }

            return jsonObject.toString()
        }

        override fun createFromParcel(parcel: Parcel): CalenderCodeInfo {
            return CalenderCodeInfo(parcel)
        }

        override fun newArray(size: Int): Array<CalenderCodeInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads six strings in write order; !! throws NullPointerException if any was written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun toFormatContent(): String {
        return toFormatContent(eventName, startTime, endTime, location, description)
    }

    /**
     * Field order here must match the order in which the Parcel constructor reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
         parcel.writeString(eventName)
         parcel.writeString(startTime)
         parcel.writeString(endTime)
         parcel.writeString(location)
         parcel.writeString(description)
    }
}
