/*
 * Reads and writes plain text on the system clipboard, looking up the ClipboardManager from
 * App.mApp on every access rather than caching it.
 */
package com.ixletra.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.ixletra.App

object ClipboardUtil {

    private val clipboardManager: ClipboardManager
        get() = App.mApp.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    /**
     * Text of the first clip item, or null when the clipboard is empty.
     */
    fun getText(): CharSequence? {
        val clip = clipboardManager.primaryClip ?: return null
        if (clip.itemCount == 0) {
            return null
        }
        // Only the first item is read; coerceToText also turns a URI or intent item into text.
        return clip.getItemAt(0).coerceToText(App.mApp)
    }

    fun copyValue(value: String) {
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", value))
    }
}
