/*
 * Holds a geo code's raw content plus latitude, longitude and search text, and moves between three
 * forms: the geo: text built by toText, the JSON with lat, lon and search keys written by
 * toFormatContent and read back by fromContent, and the parcel. parseToJson turns geo: text
 * straight into that JSON, so its result can go to fromContent together with the original text.
 * The parcel constructor reads one string, two doubles and one string, so writeToParcel must write
 * its doubles and search after the superclass data.
 */
package com.ixletra.bean

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

/**
 * Parsed geo data; search is always non-null, and content without a query gets an empty search.
 */
class GeoCodeInfo(content:String,val latitude:Double,val longitude:Double,val search:String):CodeInfo(BarcodeSchema.GEO,content){

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString()!!
    )



    companion object CREATOR : Parcelable.Creator<GeoCodeInfo> {
        fun toFormatContent(latitude: Double, longitude: Double, search: String): String {
            val jsonObject = JSONObject()
            jsonObject.put("lat", latitude)
            jsonObject.put("lon", longitude)
            jsonObject.put("search", search)
            return jsonObject.toString()
        }

        // Any failure, such as malformed JSON or a missing or non-numeric key, is printed and
        // returns null instead of throwing.
        fun fromContent(content: String, formatContent: String): GeoCodeInfo? {
            return try {
                val jsonObject = JSONObject(formatContent)
                val lat = jsonObject.getDouble("lat")
                val lon = jsonObject.getDouble("lon")
                val search = jsonObject.getString("search")
                GeoCodeInfo(content, lat, lon, search)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }


        // Coordinates and query are joined as given, without encoding: toText("1.5", "2", "cafe")
        // gives "geo:1.5,2?q=cafe".
        fun toText(latitude: String,longitude: String,query:String):String{
             return "geo:$latitude,$longitude?q=$query"
        }

        @Throws(JSONException::class)
        fun parseToJson(geoText: String): String {
            // The prefix check is case-sensitive, so "GEO:1,2" returns the empty string. A
            // coordinate part without exactly one comma also returns the empty string.
            if(!geoText.startsWith("geo:")){
                return ""
            }
            val jsonObject = JSONObject()
            val parts = geoText.substringAfter("geo:").split("?q=")
            val coordinates = parts[0].split(",")

            if (coordinates.size != 2) {
                return ""
            }
            val lat = coordinates[0].toDouble()
            val lon = coordinates[1].toDouble()
            jsonObject.put("lat", lat)
            jsonObject.put("lon", lon)

            // search is the text after exactly one "?q=", else empty.
            jsonObject.put("search", if (parts.size == 2) parts[1] else "")

            return jsonObject.toString()
        }

        override fun createFromParcel(parcel: Parcel): GeoCodeInfo {
            return GeoCodeInfo(parcel)
        }

        override fun newArray(size: Int): Array<GeoCodeInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun toFormatContent(): String {
        return toFormatContent(
            latitude,
            longitude,
            search
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeString(search)
    }
}
