/*
 * Room entity stored in the scanner table, one row per barcode record, and it is Serializable. The
 * id default of 0 lets Room generate the key on insert. The migrations add the sortOrder,
 * isScanner, urlState and isChange columns.
 */
package com.ixletra.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.ixletra.bean.BarcodeSchema
import java.io.Serializable

@Entity(tableName = "scanner")
data class BarcodeHistory(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L,
    @TypeConverters(BarcodeTypeConverter::class)
    val schema: BarcodeSchema,
    var name:String,
    var content:String,//解析出来的字符串
    var formatContent:String,//根据格式生成的字符串
    var photoPath:String,//裁剪的二维码路径
    val date: Long = System.currentTimeMillis(),
    var isFavorite:Boolean = false,//是否收藏
    var isDelete:Int = 0, //是否删除 默认0
    var sortOrder:Int = 0,//用于收藏排序
    var isScanner:Int = 1,
    var urlState:Int = -2,//url是否能打开的状态 -2默认
    var isChange:Int = 0,//是否修改过
):Serializable
