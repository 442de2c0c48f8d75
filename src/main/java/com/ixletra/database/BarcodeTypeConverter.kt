package com.ixletra.database

import androidx.room.TypeConverter
import com.ixletra.bean.BarcodeSchema

/**
 * Stores a BarcodeSchema by its constant name, the same text QRDatabase_Impl writes and reads.
 */
class BarcodeTypeConverter {
    @TypeConverter
    fun fromSchema(schema: BarcodeSchema): String = schema.name

    @TypeConverter
    fun toSchema(value: String): BarcodeSchema = BarcodeSchema.valueOf(value)
}
