/*
 * Moves barcode history between the database entity and a CSV file. Import reads a document Uri
 * row by row into BarcodeHistory objects. Export writes a header and one quoted row per record
 * into a new file in the app cache directory. Both sides use the same seven columns and time
 * pattern, and export stores the device time zone ID so import can read each time back in that
 * zone. The result column is inverted, with "0" meaning a scanned record. Failures are printed and
 * swallowed: import returns the rows it collected, and export returns null.
 */
package com.ixletra.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import com.opencsv.CSVReader
import com.ixletra.R
import com.ixletra.bean.BarcodeSchema
import com.ixletra.bean.CodeInfo
import com.ixletra.database.BarcodeHistory
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class CsvUtil {
    companion object {
        fun importCSV(context: Context, uri: Uri): MutableList<BarcodeHistory> {
            val list = mutableListOf<BarcodeHistory>()
            try {
                // A null stream from the resolver gives an empty list instead of an error.
                val inputStream: InputStream = context.contentResolver.openInputStream(uri) ?: return list
                // The parser is created on every row, and each row's time is read in the zone its
                // timezone column names, so a file moved between zones keeps its times. A row whose
                // date or format can't be read is skipped.
                BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8)).use { reader ->
                    CSVReader(reader).use { csvReader ->
                        csvReader.readNext() // 跳过标题行

                        // The first readNext skips the header, so an empty or header-only file
                        // gives an empty list; CSVReader strips the quotes and undoes the doubled
                        // quotes that export writes.
                        var line: Array<String>?
                        while (csvReader.readNext().also { line = it } != null) {
                            // Rows with fewer than six fields are dropped without any log; the
                            // indices below follow the column order in writeCsvHeader.
                            line?.let {
                                // 确保CSV行包含至少6个字段
                                if (it.size >= 6) try {
                                    val name = it[0]
                                    // An unknown zone ID makes TimeZone.getTimeZone fall back to
                                    // GMT, so such a row is read as GMT instead of being skipped.
                                    val timezone = it[2]
                                    val date =
                                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone(timezone) }.parse(
                                            it[1]
                                        )?.time ?: 0L
                                    // BarcodeSchema.valueOf needs the exact constant name, as
                                    // export writes schema.name; any other text throws
                                    // IllegalArgumentException and the row is skipped.
                                    val schema = it[3]
                                    val text = it[4]
                                    // Only the exact string "1" marks a favorite; "true" or " 1"
                                    // does not.
                                    val isFavorite = it[5] == "1"
                                    // result 列缺失或为 "0" 时视为扫描记录
                                    val isScanner = it.size < 7 || it[6] == "0"

                                    // formatContent is rebuilt from the text instead of imported,
                                    // and photoPath is left empty because the CSV carries no
                                    // image.
                                    val barcodeHistory = BarcodeHistory(
                                        name = name,
                                        date = date,
                                        schema = BarcodeSchema.valueOf(schema),
                                        content = text,
                                        isFavorite = isFavorite,
                                        formatContent = CodeInfo.parseToJson(
                                            text,
                                            BarcodeSchema.valueOf(schema)
                                        ),
                                        photoPath = "",
                                        isScanner = if (isScanner) 1 else 0
                                    )

                                    list.add(barcodeHistory)
                                } catch (e: Exception) {
                                    // A failure loses only this row; reading continues with the
                                    // next one.
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // An error opening or reading the stream ends the import but keeps the rows
                // already added.
                e.printStackTrace()
            }
            return list
        }

        fun exportBarcodeHistoriesToCSV(context: Context, dataList: List<BarcodeHistory>): String? {
            // The millisecond timestamp gives each export a fresh name; two exports in the same
            // millisecond would share one file, and the later one replaces the earlier.
            val fileName = "History_${System.currentTimeMillis()}.csv"
            // Returns the absolute path of the cache file, or null when writing failed.
            return saveToLegacyStorage(context, fileName, dataList)?.absolutePath
        }

        /**
         * 写入CSV头部
         */
        private fun writeCsvHeader(writer: OutputStreamWriter) {
            // This column order must match the indices importCSV reads: 0 name, 1 time, 2
            // timezone, 3 format, 4 text, 5 favorite, 6 result.
            writer.append("name,time,timezone,format,text,favorite,result\n")
        }

        private fun writeCsvData(
            context: Context,
            writer: OutputStreamWriter,
            dataList: List<BarcodeHistory>
        ) {
            // One zone ID is taken for the whole export, and it matches the default zone the
            // formatter below uses, so each row's time and zone agree.
            val timezone: String = TimeZone.getDefault().id  // 获取当前时区ID
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            // The formatter stays local to this call, so it is not shared between threads.
            dataList.forEach { history ->
                val date = format.format(Date(history.date))
                val favorite = if (history.isFavorite) "1" else "0"
                // 扫描记录写为 "0"，其余写为 "1"
                val isScanner = if (history.isScanner == 1) "0" else "1"
                // 字段内的双引号按CSV规则转义
                val name = getName(context, history).replace("\"", "\"\"")
                // Every field is quoted and inner quotes are doubled, so commas and line breaks in
                // names or content stay inside one field; content a"b is written as "a""b".
                val content = history.content.replace("\"", "\"\"")
                writer.append("\"${name}\",\"$date\",\"$timezone\",\"${history.schema.name}\",\"${content}\",\"$favorite\",\"${isScanner}\"\n")
            }
        }

        private fun getName(context: Context, history: BarcodeHistory): String {
            // A stored name is used as is; an empty one falls back to the localized label for the
            // record's schema.
            return if (!TextUtils.isEmpty(history.name))
                history.name
            else {
                // The when is used as an expression, so it must cover every BarcodeSchema
                // constant; adding a constant without a label here stops the build.
                context.resources.getString(
                    when (history.schema) {
                        BarcodeSchema.URL -> R.string.url
                        BarcodeSchema.TEXT -> R.string.text
                        BarcodeSchema.CONTACT -> R.string.contact
                        BarcodeSchema.EMAIL -> R.string.email
                        BarcodeSchema.SMS -> R.string.sms
                        BarcodeSchema.GEO -> R.string.geo
                        BarcodeSchema.PHONE -> R.string.phone
                        BarcodeSchema.WIFI -> R.string.wifi
                        BarcodeSchema.EAN_8 -> R.string.ean_8
                        BarcodeSchema.EAN_13 -> R.string.ean_13
                        BarcodeSchema.UPC_E -> R.string.upc_e
                        BarcodeSchema.UPC_A -> R.string.upc_a
                        BarcodeSchema.CODE_39 -> R.string.code_39
                        BarcodeSchema.CODE_93 -> R.string.code_93
                        BarcodeSchema.CODE_128 -> R.string.code_128
                        BarcodeSchema.ITF -> R.string.itf
                        BarcodeSchema.PDF_417 -> R.string.PDF417
                        BarcodeSchema.CODABAR -> R.string.codabar
                        BarcodeSchema.DATA_MATRIX -> R.string.data_matrix
                        BarcodeSchema.AZTEC -> R.string.aztec
                        BarcodeSchema.CALENDER -> R.string.calendar
                    }
                )

            }
        }

        /**
         * 将数据写入缓存目录下的CSV文件
         */
        private fun saveToLegacyStorage(
            context: Context,
            fileName: String,
            dataList: List<BarcodeHistory>
        ): File? {
            // The file sits in the app cache directory, which the system may clear, so the
            // returned path may not last.
            val file = File(context.cacheDir, fileName)
            file.delete()  // 删除已有文件，避免重复数据
            return try {
                // The writer uses the platform default charset, UTF-8 on Android, matching the
                // UTF-8 reader in importCSV; use closes it even when writing throws.
                OutputStreamWriter(FileOutputStream(file)).use { writer ->
                    writeCsvHeader(writer)
                    writeCsvData(context, writer, dataList)
                }
                file
            } catch (e: IOException) {
                e.printStackTrace()
                // Only IOException is caught here; any other exception reaches the caller.
                null
            }
        }

        /**
         * 通过Uri获取文件的真实路径
         */
        private fun getRealPathFromURI(context: Context, contentUri: Uri): String? {
            // Only the MediaStore DATA column is requested, and the first row's value is returned;
            // a null cursor or no rows gives null.
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            context.contentResolver.query(contentUri, projection, null, null, null)
                ?.use { cursor ->
                    return if (cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws if the provider lacks the column, and
                        // nothing here catches it.
                        val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                        cursor.getString(columnIndex)
                    } else null
                }
            return null
        }
    }
}
