package com.ixletra.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.ixletra.R

/**
 * Asks the user to confirm an upgrade. Cancel only closes the dialog; Yes closes it and then runs
 * the callback.
 */
class UpgradeDialog(context: Context, private val mCallback: () -> Unit) : AlertDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_upgrade)
        findViewById<View>(R.id.tv_cancal).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.tv_yes).setOnClickListener {
            dismiss()
            mCallback()
        }
    }

    /**
     * This runs after super.show(), once the window exists. The colorless background leaves only
     * the layout's own visuals.
     */
    override fun show() {
        super.show()
        window?.also {
            it.setBackgroundDrawable(ColorDrawable())
            it.setGravity(Gravity.CENTER)
        }
    }
}
