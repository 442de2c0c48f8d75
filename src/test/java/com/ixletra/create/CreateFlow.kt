package com.ixletra.create

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.ixletra.App
import com.ixletra.MainActivity
import com.ixletra.R
import com.ixletra.database.BarcodeHistory
import com.ixletra.database.QRDatabase
import com.ixletra.scanner.ScannerResultActivity
import com.ixletra.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Drives the Create tab as a user does: main screen, tab, tile, input screen, submit. */
object CreateFlow {
    const val QR = 0
    const val BARCODE = 1

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Launches the main screen and taps the Create tab. */
    fun openCreateTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_create).performClick()
        idle()
        return main
    }

    /** Taps the tile at [position] of the QR grid or barcode list and builds the input screen it starts. */
    fun openInput(main: MainActivity, page: Int, position: Int): InputContentActivity {
        val create = main.supportFragmentManager.fragments.filterIsInstance<CreateFragment>().single()
        create.requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(page)!!.view.performClick()
        idle()
        val pager = create.requireView().findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(page, pager.currentItem)
        val list = create.childFragmentManager.fragments
            .map { it.requireView().findViewById<RecyclerView>(R.id.recyclerView) }
            .single { it.isShown }
        list.scrollToPosition(position)
        idle()
        val item = list.findViewHolderForAdapterPosition(position)!!.itemView
        startedWhere { false }
        (item.findViewById<View>(R.id.iv_icon)?.takeIf { page == QR } ?: item).performClick()
        val intent = started(InputContentActivity::class.java)!!
        return Robolectric.buildActivity(InputContentActivity::class.java, intent).setup().get()
    }

    fun <T : View> InputContentActivity.view(id: Int): T = findViewById(id)

    fun InputContentActivity.type(id: Int, text: String) = view<EditText>(id).setText(text)

    /** Taps submit and returns the result screen's intent; an interstitial, if shown, is closed first. */
    fun InputContentActivity.submit(): Intent {
        view<View>(R.id.iv_submit).performClick()
        var closed = false
        var result: Intent? = null
        waitFor("result screen") {
            adPlaceholder()?.takeIf { !closed }?.let { close ->
                close.performClick()
                closed = true
            }
            result = started(ScannerResultActivity::class.java)
            result != null
        }
        return result!!
    }

    fun started(type: Class<*>) = startedWhere { it.component?.className == type.name }

    /** Takes the started activities (one queue for the whole app) up to the first that matches. */
    fun startedWhere(match: (Intent) -> Boolean): Intent? {
        while (true) {
            val next = shadowOf(App.mApp).nextStartedActivity ?: return null
            if (match(next)) return next
        }
    }

    /** The Close button of the full-screen ad placeholder, while one shows. */
    fun adPlaceholder(): Button? = ShadowDialog.getShownDialogs().filter(Dialog::isShowing)
        .mapNotNull { d -> d.window?.decorView?.let { findClose(it) } }.firstOrNull()

    private fun findClose(v: View): Button? = when {
        v is Button && v.text == "Close" -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findClose(v.getChildAt(it)) }
        else -> null
    }

    /** The history row the result screen was opened with, read back through the app's DAO. */
    fun savedRow(result: Intent): BarcodeHistory {
        val passed = result.getSerializableExtra("scanner") as BarcodeHistory
        return runBlocking { QRDatabase.get().getScanner(passed.id) }
    }

    fun image(row: BarcodeHistory): Bitmap = File(row.photoPath).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    /** Reads the saved code image back with zxing. */
    fun decode(row: BarcodeHistory): Result {
        val bitmap = image(row)
        // A white border, as on paper: zxing's reader wants a wider quiet zone after UPC-E than its writer leaves.
        val (w, h, pad) = Triple(bitmap.width, bitmap.height, 60)
        val pixels = IntArray((w + 2 * pad) * (h + 2 * pad)) { -1 }
        bitmap.getPixels(pixels, pad * (w + 2 * pad) + pad, w + 2 * pad, 0, 0, w, h)
        val source = RGBLuminanceSource(w + 2 * pad, h + 2 * pad, pixels)
        return try {
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)),
                mapOf(DecodeHintType.PURE_BARCODE to true, DecodeHintType.TRY_HARDER to true))
        } catch (e: NotFoundException) {
            throw AssertionError("no code in the image of ${row.schema} ${row.content}")
        }
    }

    /** Submit is refused: the [check] message shows, and no ad or result screen follows. */
    fun InputContentActivity.assertRefused(check: Int, what: String) {
        view<View>(R.id.iv_submit).performClick()
        idle()
        assertEquals(what, View.VISIBLE, view<TextView>(check).visibility)
        assertNull(what, started(ScannerResultActivity::class.java))
        assertNull(what, supportFragmentManager.findFragmentByTag("loading"))
    }
}
