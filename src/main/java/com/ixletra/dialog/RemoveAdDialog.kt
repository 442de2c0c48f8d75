/*
 * A confirmation dialog that cannot be cancelled and whose message is HTML text. Only its two
 * buttons close it: Cancel just closes, and Yes closes and then runs the callback.
 */
package com.ixletra.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.ixletra.R

class RemoveAdDialog(context: Context, private val text: String, private val mCallback: () -> Unit) :
    AlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setContentView(R.layout.dialog_remove_ad)
        // The text is parsed as HTML, so tags in it format the message rather than appearing
        // literally.
        findViewById<TextView>(R.id.tv_content).text = Html.fromHtml(text)
        findViewById<View>(R.id.tv_cancal).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.tv_yes).setOnClickListener {
            dismiss()
            mCallback()
        }
    }

    /**
     * After the window exists, its background is set to a colorless drawable and the dialog is
     * centered.
     */
    override fun show() {
        super.show()
        window?.also {
            it.setBackgroundDrawable(ColorDrawable())
            it.setGravity(Gravity.CENTER)
        }
    }
}
