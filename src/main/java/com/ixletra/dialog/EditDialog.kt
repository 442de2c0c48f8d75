/*
 * Lets the user edit a code's content in a dialog that shows a label and icon for the code's
 * schema, with the content prefilled and tips as the hint. On OK it closes and passes the text to
 * the callback. The window is set up so the soft keyboard opens and the field takes focus when the
 * dialog appears.
 */
package com.ixletra.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ixletra.R
import com.ixletra.bean.BarcodeSchema

class EditDialog(
    context: Context, private val schema: BarcodeSchema, private val content: String,
    private val tips: String = "", private val callback: (text: String) -> Unit
) :
    AlertDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_edit)
        val editText = findViewById<EditText>(R.id.editText)
        // Without the text field there is nothing to edit, so the dialog closes. A missing icon or
        // label returns early too, which leaves OK without a listener.
        if (editText == null) {
            dismiss()
            return
        }
        val iv = findViewById<ImageView>(R.id.iv_type) ?: return
        val tv = findViewById<TextView>(R.id.tv_type) ?: return
        when (schema) {
            BarcodeSchema.URL -> {
                tv.setText(R.string.url)
                iv.setImageResource(R.drawable.icon_link)
            }

            BarcodeSchema.CONTACT -> {
                tv.setText(R.string.contact)
                iv.setImageResource(R.drawable.icon_create_user)
            }

            BarcodeSchema.EMAIL -> {
                tv.setText(R.string.email)
                iv.setImageResource(R.drawable.icon_email)
            }

            BarcodeSchema.SMS -> {
                tv.setText(R.string.sms)
                iv.setImageResource(R.drawable.icon_sms)
            }

            BarcodeSchema.GEO -> {
                tv.setText(R.string.geo)
                iv.setImageResource(R.drawable.icon_location)
            }

            BarcodeSchema.PHONE -> {
                tv.setText(R.string.phone)
                iv.setImageResource(R.drawable.icon_phone)
            }

            BarcodeSchema.CALENDER -> {
                tv.setText(R.string.calendar)
                iv.setImageResource(R.drawable.icon_calender)
            }

            BarcodeSchema.WIFI -> {
                tv.setText(R.string.wifi)
                iv.setImageResource(R.drawable.icon_create_wifi)
            }
            else -> {
                when (schema) {
                    BarcodeSchema.EAN_8, BarcodeSchema.EAN_13, BarcodeSchema.UPC_E, BarcodeSchema.UPC_A -> {
                        tv.setText(R.string.product)
                        iv.setImageResource(R.drawable.icon_product)
                    }

                    BarcodeSchema.CODE_39, BarcodeSchema.CODE_93, BarcodeSchema.CODE_128, BarcodeSchema.ITF, BarcodeSchema.PDF_417 -> {
                        tv.setText(R.string.barcode)
                        iv.setImageResource(R.drawable.icon_barcode)
                    }
                    else -> {
                        tv.setText(R.string.text)
                        iv.setImageResource(R.drawable.icon_create_font)
                    }
                }
            }
        }

        editText.hint = tips
        editText.setText(content)
        // Puts the cursor after the prefilled content.
        editText.setSelection(editText.text.length)
        // The text goes to the callback exactly as typed, including when it is empty. Dismissing
        // or cancelling any other way never calls the callback.
        findViewById<View?>(R.id.tv_ok)?.setOnClickListener {
            dismiss()
            callback(editText.text.toString())
        }
        // Clearing these flags lets the window take focus and receive input-method input, so the
        // soft keyboard can reach the field. The input mode below then asks for the keyboard to be
        // visible.
        window?.clearFlags(
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                    or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // Focus is requested once the dialog is showing and its views are attached.
        setOnShowListener {
            editText.requestFocus()
        }
    }
}
