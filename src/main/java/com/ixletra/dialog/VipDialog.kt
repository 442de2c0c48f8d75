package com.ixletra.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.ixletra.R

/**
 * Reports the outcome of a purchase in a dialog that cannot be cancelled, so only the submit
 * button closes it. Success shows a fixed title and congratulation text and ignores message;
 * failure shows "Fail" with the given message.
 */
class VipDialog(context: Context?, private val isSuccess: Boolean, private val message: String) : AlertDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_vip)
        setCancelable(false)
        // Views are looked up as nullable, so a view missing from the layout is skipped instead of
        // throwing.
        findViewById<TextView?>(R.id.tv_title)?.also {
            if (isSuccess) {
                it.text = "Success"
            } else {
                it.text = "Fail"
            }
        }
        findViewById<TextView?>(R.id.tv_content)?.also {
            if (isSuccess) {
                it.text = "Congratulations! Your purchase was successful!"
            } else {
                it.text = message
            }
        }
        findViewById<View?>(R.id.tv_submit)?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Runs after super.show() so the window exists. It removes the default frame and centers the
     * dialog.
     */
    override fun show() {
        super.show()
        window?.also {
            it.setBackgroundDrawable(ColorDrawable())
            it.setGravity(Gravity.CENTER)
        }
    }
}
