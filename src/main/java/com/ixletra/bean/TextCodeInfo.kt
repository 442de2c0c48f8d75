/*
 * Wraps content under any schema with no extra fields, so its formatted content is the raw content
 * itself rather than JSON.
 */
package com.ixletra.bean

import android.os.Parcel
import android.os.Parcelable

class TextCodeInfo(schema: BarcodeSchema, content: String): CodeInfo(schema, content) {
    companion object CREATOR:Parcelable.Creator<TextCodeInfo>{
        override fun createFromParcel(parcel: Parcel): TextCodeInfo {
            return TextCodeInfo(parcel)
        }

        override fun newArray(size: Int): Array<TextCodeInfo?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * Reads the schema ordinal before the content, in the order writeToParcel writes them. An
     * ordinal outside BarcodeSchema's range throws ArrayIndexOutOfBoundsException.
     */
    constructor(parcel: Parcel) : this(
        BarcodeSchema.values()[parcel.readInt()],
        parcel.readString()!!
    )

    override fun toFormatContent(): String {
        return content
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Schema ordinal goes first so the parcel constructor can restore it
        parcel.writeInt(schema.ordinal)
        super.writeToParcel(parcel, flags)
    }
}
