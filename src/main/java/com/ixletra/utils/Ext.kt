/*
 * Converts dp to pixels with the app's display density, and reformats or parses calendar time
 * strings in the device zone and locale.
 */
package com.ixletra.utils

import com.ixletra.App
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Adding 0.5 before truncating rounds to the nearest pixel for non-negative values; 10 at density
 * 2.75 gives 27.5 + 0.5 = 28.
 */
fun Int.dp():Int = (this * App.mApp.resources.displayMetrics.density + 0.5F).toInt()

fun String.formatCalenderTime(): String {
    try {
        val inputFormat = SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.getDefault()) // 输入格式
        val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()) // 输出格式
        val date = inputFormat.parse(this) ?: throw IllegalArgumentException("Invalid date format")
        return outputFormat.format(date)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // On any parse failure the original string comes back unchanged.
    return this
}

fun String.calenderToMillis(): Long? {
    val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()) // 输入格式
    var time: Long? = null
    try {
        time = outputFormat.parse(this)?.time
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Null means the string did not match yyyy-MM-dd HH:mm:ss.
    return time
}
