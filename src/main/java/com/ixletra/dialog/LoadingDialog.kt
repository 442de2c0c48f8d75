/*
 * Puts the loading layout into an AlertDialog in onCreate and, on each show, clears the window
 * background and centres the window.
 */
package com.ixletra.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import com.ixletra.databinding.DialogLoadingBinding

/**
 * Blocking spinner with no buttons; only its owner's dismiss() closes it.
 */
class LoadingDialog(context: Context) : AlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(DialogLoadingBinding.inflate(layoutInflater).root)
        setCancelable(false)
    }

    override fun show() {
        super.show()
        // This runs after super.show(), which calls onCreate on the first show, so these settings
        // come after the content is set. A ColorDrawable with no color set is transparent, leaving
        // only the layout's own background visible.
        window?.also {
            it.setBackgroundDrawable(ColorDrawable())
            it.setGravity(Gravity.CENTER)
        }
    }
}
