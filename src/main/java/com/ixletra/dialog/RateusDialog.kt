/*
 * Shows a rating prompt: onCreate loads dialog_rate_us, sets its title and message text in code,
 * and hooks up the star bar and the cancel view, while show applies the window styling each time
 * the dialog is displayed.
 */
package com.ixletra.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.ixletra.R
import com.ixletra.weight.RatingBar

/**
 * Tapping a star closes the dialog: four or five stars open the app's store page, fewer only
 * thank the user. Cancel just closes it.
 */
class RateusDialog(context: Context) : AlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rate_us)
        findViewById<TextView>(R.id.tv_title).text = "Rate Us"
        findViewById<TextView>(R.id.tv_content).text = "If you enjoy this app, please give us five stars!"
        findViewById<RatingBar>(R.id.ratingBar).setListener(object : RatingBar.OnRatingBarChangeListener {
            override fun onChange(step: Int) {
                // Dismissed before either branch runs, so the dialog is already closed when the
                // store page or the toast appears.
                dismiss()
                if (step >= 4) {
                    // Any exception from starting the activity, such as no app being able to open
                    // the store link, is only printed, so the user sees no message and the dialog
                    // stays closed.
                    try {
                        context.startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    Toast.makeText(context, "Thanks for your feedback!", Toast.LENGTH_SHORT).show()
                }
            }
        })
        findViewById<View>(R.id.tv_cancal).setOnClickListener {
            dismiss()
        }
    }

    override fun show() {
        super.show()
        window?.also {
            // Transparent window background, dialog centered.
            it.setBackgroundDrawable(ColorDrawable())
            it.setGravity(Gravity.CENTER)
        }
    }
}
