/*
 * Callback that passes non-empty content to the activity's updateName and ignores empty strings.
 */
package com.ixletra.scanner

import android.text.TextUtils

class ContentNameListener(private val activity: ScannerResultActivity) : (String) -> Unit {
    override fun invoke(content: String) {
        if (TextUtils.isEmpty(content)) return
        activity.updateName(content)
    }
}
