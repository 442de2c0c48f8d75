/*
 * Asks the user to confirm deleting history, with the title and message chosen by isAll. Cancel
 * only closes the dialog, while Yes closes it and then runs the callback.
 */
package com.ixletra.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.ixletra.R

class DeleteDialog(context: Context, private val isAll: Boolean, private val mCallback: () -> Unit) :
    AlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delete)
        findViewById<TextView>(R.id.tv_title).text =
            if (isAll) "Delete All History" else "Delete History"
        findViewById<TextView>(R.id.tv_content).text =
            if (isAll) "Are you sure you want to delete all QR Code history?" else "Are you sure you want to clear history?"
        findViewById<View>(R.id.tv_cancal).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.tv_yes).setOnClickListener {
            dismiss()
            mCallback()
        }
    }

    /**
     * Styling runs after super.show() because the window is set up by then. A ColorDrawable with
     * no color draws nothing, so only the layout's own background shows.
     */
    override fun show() {
        super.show()
        window?.also {
            it.setBackgroundDrawable(ColorDrawable())
            it.setGravity(Gravity.CENTER)
        }
    }
}
