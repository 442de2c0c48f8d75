/*
 * Drives the scan result screen end to end under Robolectric. Each test builds a CodeInfo from raw
 * text and a zxing format through scanned, stores it as a history row with save, and opens
 * ScannerResultActivity through its actionStart entry point, so the activity gets the same intent
 * extras the app passes. A loopback HttpServer serves a page whose title the screen must fetch for
 * URL codes; it starts when the test instance is built and stops after each test. freshScanState
 * resets the shared state (ad config, VIP flag, the check_count preference and the scanner table)
 * before every test, and tests then read the database and preferences back to confirm what the
 * screen stored.
 */
package com.ixletra.scanner

import android.app.Activity
import android.app.SearchManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.ixletra.R
import com.ixletra.bean.BarcodeSchema
import com.ixletra.bean.CodeInfo
import com.ixletra.database.BarcodeHistory
import com.ixletra.database.QRDatabase
import com.ixletra.dialog.EditDialog
import com.ixletra.dialog.UpgradeDialog
import com.ixletra.utils.GoogleBillingHelper
import com.ixletra.utils.ImageUtil
import com.ixletra.utils.PreferencesUtil
import com.ixletra.vip.VipActivity
import com.ixletra.waitFor
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files

/** The result screen: each type with its image and ad, its actions, the URL title and check, favourite and rename. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResultScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the system pick a free port, and binding to loopback keeps the test off the
     * network; the "/" context matches every path, so any path on this server returns the same 200
     * page.
     */
    private val page = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { ex ->
            val body = "<html><head><title>Local Page</title></head><body>hi</body></html>".toByteArray()
            // The length sent is that of the byte array, not of the string, so the header matches
            // the bytes written.
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        // Started in the initializer so the port is fixed before pageUrl reads it.
        start()
    }
    /**
     * The /page path is arbitrary because the root context answers every path.
     */
    private val pageUrl = "http://127.0.0.1:${page.address.port}/page"

    @Before
    fun setUp() {
        // Runs before each test so no earlier test's history rows, counters or VIP state leak in.
        freshScanState()
    }

    @After
    fun tearDown() = page.stop(0)

    /**
     * Wraps a zxing Result with no raw bytes or points in Barcode, as a scan would, so
     * CodeInfo.parserScanner classifies the text by format, for example digits as EAN_13 become a
     * product.
     */
    private fun scanned(text: String, format: BarcodeFormat = BarcodeFormat.QR_CODE): CodeInfo =
        CodeInfo.parserScanner(Barcode(Result(text, null, null, format), null))

    /**
     * Saves the row through QRDatabase and copies the returned id back, so later lookups and the
     * screen's own updates hit the same row; isScanner is stored as 1 or 0.
     */
    private fun save(info: CodeInfo, isScanner: Boolean = true, photo: String = "") =
        BarcodeHistory(schema = info.schema, name = "", content = info.content, formatContent = info.toFormatContent(),
            photoPath = photo, isScanner = if (isScanner) 1 else 0).also { it.id = runBlocking { QRDatabase.get().saveScannerInfo(it) } }

    /** Opens the result screen through its own entry point, as the scan, create and history paths do. */
    private fun open(info: CodeInfo, isScanner: Boolean = true, history: BarcodeHistory = save(info, isScanner),
                     isHistory: Boolean = false): ScannerResultActivity {
        // A plain host activity exists only because actionStart needs something to start from.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The test takes the intent actionStart launched from the host's started list instead of
        // building one, so its extras match the app's.
        ScannerResultActivity.actionStart(host, info, history, isScanner, isHistory)
        // setup() runs create, start and resume, so the binding is filled before the test reads
        // it.
        return Robolectric.buildActivity(ScannerResultActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /**
     * Reads each tool's caption in order from the content TextView inside each child of llTools.
     */
    private fun ScannerResultActivity.toolLabels() =
        (0 until mBinding.llTools.childCount).map { mBinding.llTools.getChildAt(it).findViewById<TextView>(R.id.content).text.toString() }

    /**
     * Finds the tool by caption, clicks its icon and returns the next activity the screen started,
     * or null if the click started none; a caption not shown gives index -1, getChildAt returns
     * null and the click fails.
     */
    private fun ScannerResultActivity.tool(label: Int): Intent? {
        val i = toolLabels().indexOf(getString(label))
        mBinding.llTools.getChildAt(i).findViewById<View>(R.id.icon).performClick()
        return shadowOf(this).nextStartedActivity
    }

    /**
     * True only when Robolectric recorded the drawable as created from that resource id; a null
     * drawable counts as not shown.
     */
    private fun ImageView.shows(res: Int) = drawable != null && shadowOf(drawable).createdFromResId == res

    /**
     * Sample vCard and vEvent payloads shared by the type table and the action table.
     */
    private val contact = "BEGIN:VCARD\nVERSION:3.0\nN:Lee;Ann\nTEL:+15550100\nEMAIL:ann@mail.example\nORG:Acme\nEND:VCARD"
    private val event = "BEGIN:VEVENT\nSUMMARY:Meet\nDTSTART:20240102T100000Z\nDTEND:20240102T110000Z\nLOCATION:Room 1\nDESCRIPTION:Talk\nEND:VEVENT"

    @Test
    fun eachTypeShowsItsLabelContentToolsImageAndAd() {
        val s = { id: Int -> app.getString(id) }
        // One row per payload: raw text and format, the expected type label, a part the content
        // view must contain, and the type's own tools that come before copy and share.
        data class Row(val text: String, val format: BarcodeFormat, val label: Int, val shown: String, val tools: List<Int>)
        // The rows fix the classification per format: EAN, UPC and CODE_39 give product, ITF and
        // CODABAR give barcode, and CODE_128, CODE_93, PDF_417, DATA_MATRIX and AZTEC give text.
        val rows = listOf(
            Row("Plain words", BarcodeFormat.QR_CODE, R.string.text, "Plain words", listOf(R.string.web_search)),
            Row(contact, BarcodeFormat.QR_CODE, R.string.contact, "Acme\n+15550100\nann@mail.example", listOf(R.string.add_contact)),
            Row("mailto:ann@mail.example?subject=Hi&body=There", BarcodeFormat.QR_CODE, R.string.email, "ann@mail.example\nHi\nThere", listOf(R.string.send_email)),
            Row("sms:+15550100?body=Hello", BarcodeFormat.QR_CODE, R.string.sms, "+15550100\nHello", listOf(R.string.send_sms)),
            Row("geo:48.85,2.29?q=Tower", BarcodeFormat.QR_CODE, R.string.geo, "geo:48.85,2.29?q=Tower", listOf(R.string.show_map, R.string.get_directions)),
            Row("tel:+15550100", BarcodeFormat.QR_CODE, R.string.phone, "+15550100", listOf(R.string.call, R.string.add_contact)),
            Row(event, BarcodeFormat.QR_CODE, R.string.calendar, "Meet\n", listOf(R.string.add_event)),
            Row("WIFI:T:WPA;S:Home;P:secret;;", BarcodeFormat.QR_CODE, R.string.wifi, "Network Name:Home\nType:WPA\nPassword:secret", listOf(R.string.connect)),
            Row("5901234123457", BarcodeFormat.EAN_13, R.string.product, "5901234123457", listOf(R.string.web_search)),
            Row("96385074", BarcodeFormat.EAN_8, R.string.product, "96385074", listOf(R.string.web_search)),
            Row("036000291452", BarcodeFormat.UPC_A, R.string.product, "036000291452", listOf(R.string.web_search)),
            Row("01234565", BarcodeFormat.UPC_E, R.string.product, "01234565", listOf(R.string.web_search)),
            Row("12345", BarcodeFormat.CODE_39, R.string.product, "12345", listOf(R.string.web_search)),
            Row("ABC-123", BarcodeFormat.CODE_128, R.string.text, "ABC-123", listOf(R.string.web_search)),
            Row("CODE93", BarcodeFormat.CODE_93, R.string.text, "CODE93", listOf(R.string.web_search)),
            Row("12345678", BarcodeFormat.ITF, R.string.barcode, "12345678", listOf(R.string.web_search)),
            Row("A123456A", BarcodeFormat.CODABAR, R.string.barcode, "A123456A", listOf(R.string.web_search)),
            Row("Pdf words", BarcodeFormat.PDF_417, R.string.text, "Pdf words", listOf(R.string.web_search)),
            Row("Matrix words", BarcodeFormat.DATA_MATRIX, R.string.text, "Matrix words", listOf(R.string.web_search)),
            Row("Aztec words", BarcodeFormat.AZTEC, R.string.text, "Aztec words", listOf(R.string.web_search)),
        )
        // Each row saves a new history row and opens a new screen; nothing is cleared between
        // rows.
        for (row in rows) {
            val a = open(scanned(row.text, row.format))
            val b = a.mBinding
            // The payload is the assertion message, so a failure names the row.
            assertEquals(row.text, s(row.label), b.tvType.text.toString())
            // contains rather than equals, since the content view may show more than the expected
            // part; the calendar row checks only the summary followed by a newline.
            assertTrue(row.text, b.tvContent.text.toString().contains(row.shown))
            // Copy and share always come last, after the type's own tools, in that order.
            assertEquals(row.text, (row.tools + R.string.copy + R.string.share).map(s), a.toolLabels())
            // The image must be a BitmapDrawable; QR rows skip the pixel comparison below, while
            // every other format must match a fresh 500 by 500 render.
            val image = (b.imageView.drawable as BitmapDrawable).bitmap
            // With no saved image the code is drawn again in its own symbology.
            if (row.format != BarcodeFormat.QR_CODE) assertTrue(row.text, image.sameAs(ImageUtil.createQrCode(row.text, 500, 500, row.format, null)))
            // Polls until the ad container has a child, that is until an ad was placed for this
            // row.
            waitFor("N_scan_success for ${row.text}") { b.flAdContainer.childCount > 0 }
        }
        // A created code shows its saved image.
        val wifi = scanned("WIFI:T:WEP;S:Cafe;P:pw;;")
        // A 300 by 300 PNG, so a shown width of 300 proves the saved file was used rather than a
        // fresh 500 by 500 render.
        val file = File(app.cacheDir, "created.png").apply {
            outputStream().use { ImageUtil.createQrCode(wifi.content, 300, 300, BarcodeFormat.QR_CODE, null)!!.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // isScanner false marks a created code, and the photo path points at the file just
        // written.
        val created = open(wifi, isScanner = false, history = save(wifi, false, file.path)).mBinding
        // Compared to a literal, so this depends on the default English strings.
        assertEquals("Create Results", created.tvTitle.text.toString())
        assertEquals(300, (created.imageView.drawable as BitmapDrawable).bitmap.width)
    }

    @Test
    fun eachActionStartsItsIntent() {
        // Reads an extra of any type by key; throws if the intent has no extras at all.
        val x = { i: Intent, key: String -> i.extras!!.get(key) }
        // Each triple is a payload, the caption of the tool to tap, and checks on the intent that
        // tap starts.
        val rows: List<Triple<CodeInfo, Int, (Intent) -> Unit>> = listOf(
            Triple(scanned("http://127.0.0.1:9/a"), R.string.open) { assertEquals(Uri.parse("http://127.0.0.1:9/a"), it.data) },
            Triple(scanned(contact), R.string.add_contact) {
                assertEquals(ContactsContract.Contacts.CONTENT_TYPE, it.type)
                // The name extra is the vCard N field's two parts in reverse order, joined with no
                // space.
                assertEquals(listOf("AnnLee", "+15550100", "ann@mail.example", "Acme"), listOf(ContactsContract.Intents.Insert.NAME,
                    ContactsContract.Intents.Insert.PHONE, ContactsContract.Intents.Insert.EMAIL, ContactsContract.Intents.Insert.COMPANY).map { k -> x(it, k) })
            },
            Triple(scanned("mailto:ann@mail.example?subject=Hi&body=There"), R.string.send_email) {
                assertEquals(Intent.ACTION_SEND, it.action)
                assertArrayEquals(arrayOf("ann@mail.example"), it.getStringArrayExtra(Intent.EXTRA_EMAIL))
                assertEquals(listOf("Hi", "There"), listOf(x(it, Intent.EXTRA_SUBJECT), x(it, Intent.EXTRA_TEXT)))
            },
            Triple(scanned("sms:+15550100?body=Hello"), R.string.send_sms) {
                // The message body travels in the sms_body extra; the data URI keeps only the
                // number.
                assertEquals(Intent.ACTION_SENDTO, it.action); assertEquals("sms:+15550100", it.dataString); assertEquals("Hello", x(it, "sms_body"))
            },
            Triple(scanned("geo:48.85,2.29?q=Tower"), R.string.show_map) { assertEquals("geo:48.85,2.29?q=Tower", it.dataString) },
            Triple(scanned("geo:48.85,2.29?q=Tower"), R.string.get_directions) { assertEquals("google.navigation:q=48.85,2.29", it.dataString) },
            Triple(scanned("tel:+15550100"), R.string.call) { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:+15550100", it.dataString) },
            Triple(scanned("tel:+15550100"), R.string.add_contact) { assertEquals("+15550100", x(it, ContactsContract.Intents.Insert.PHONE)) },
            Triple(scanned(event), R.string.add_event) {
                assertEquals(Intent.ACTION_INSERT, it.action); assertEquals(CalendarContract.Events.CONTENT_URI, it.data)
                // The two times differ by 3600000 ms, the one hour between DTSTART and DTEND, both
                // read as UTC.
                assertEquals(listOf("Meet", "Talk", "Room 1", 1704189600000L, 1704193200000L), listOf(CalendarContract.Events.TITLE,
                    CalendarContract.Events.DESCRIPTION, CalendarContract.Events.EVENT_LOCATION, CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                    CalendarContract.EXTRA_EVENT_END_TIME).map { k -> x(it, k) })
            },
            Triple(scanned("WIFI:T:WPA;S:Home;P:secret;;"), R.string.connect) { assertEquals(Settings.ACTION_WIFI_SETTINGS, it.action) },
            Triple(scanned("Plain words"), R.string.web_search) {
                assertEquals(Intent.ACTION_WEB_SEARCH, it.action); assertEquals("Plain words", x(it, SearchManager.QUERY))
            },
            Triple(scanned("Plain words"), R.string.share) {
                // Share wraps the real send intent in an outer one under EXTRA_INTENT, the way
                // Intent.createChooser does.
                val send = it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
                assertEquals(listOf(Intent.ACTION_SEND, "text/plain", "Plain words"), listOf(send.action, send.type, x(send, Intent.EXTRA_TEXT)))
            },
        )
        // Each row opens its own screen; a null intent becomes an AssertionError naming the
        // caption and payload.
        for ((info, label, check) in rows) {
            val intent = open(info).tool(label)
            check(intent ?: throw AssertionError("no intent for ${app.getString(label)} on ${info.content}"))
        }
        // Copy puts the shown text on the clipboard.
        assertEquals(null, open(scanned("Copy me")).tool(R.string.copy))
        // The application's ClipboardManager sees the clip the activity set.
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("Copy me", clip.getItemAt(0).text.toString())
        assertEquals(app.getString(R.string.copy_tips), ShadowToast.getTextOfLatestToast())
        // A created code shares its image through the FileProvider.
        val file = File(app.cacheDir, "made.png").apply { writeBytes(byteArrayOf(1)) }
        val made = scanned("Made text")
        // false as the second argument marks a created code, which switches share from text to the
        // saved image.
        val send = open(made, false, save(made, false, file.path)).tool(R.string.share)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", send.type)
        // The cache path segment maps the app cache dir; this holds across tests only because
        // freshScanState clears FileProvider's cached path strategies.
        assertEquals("content://com.ixletra.fileprovider/cache/made.png", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
        // The read grant lets the receiving app open the content URI.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // With no app for map or navigation links, those taps start nothing and the screen stays.
        shadowOf(app).checkActivities(true)
        val geo = open(scanned("geo:48.85,2.29?q=Tower"))
        assertEquals(listOf(null, null), listOf(geo.tool(R.string.show_map), geo.tool(R.string.get_directions)))
        // The screen handles the failed start without finishing.
        assertFalse(geo.isFinishing)
    }

    @Test
    fun urlShowsPageTitleAndSafetyCheckAndStoresTheState() {
        // A loopback URL is typed as url; the screen then fetches the page and replaces the
        // content with its title.
        val a = open(scanned(pageUrl))
        assertEquals(app.getString(R.string.url), a.mBinding.tvType.text.toString())
        waitFor("page title") { a.mBinding.tvContent.text.toString() == "Local Page" }
        waitFor("safe icon") { a.mBinding.ivState.shows(R.drawable.icon_safe) }
        // Tapping the state icon opens a popup whose message starts with Safe after a passed
        // check.
        a.mBinding.ivState.performClick()
        val message = shadowOf(app).latestPopupWindow.contentView.findViewById<TextView>(R.id.tv_message).text
        assertTrue(message.toString(), message.startsWith("Safe"))
        // A passed check stores urlState 1, read back through the row id the screen keeps in
        // mScannerInfo.
        assertEquals(1, runBlocking { QRDatabase.get().getScanner(a.mScannerInfo!!.id) }.urlState)
        // A host on the server's unsafe list gets the error icon and state 0.
        val dir = Files.createTempDirectory("unsafe")
        // unsafe_hosts.txt holds one host per line; only localhost is listed, and its directory
        // goes into the ixletra.server.dir property.
        Files.writeString(dir.resolve("unsafe_hosts.txt"), "localhost\n")
        System.setProperty("ixletra.server.dir", dir.toString())
        try {
            // Same server and port, only the host name changes, so the different result comes from
            // the host list alone.
            val b = open(scanned(pageUrl.replace("127.0.0.1", "localhost")))
            waitFor("error icon") { b.mBinding.ivState.shows(R.drawable.icon_url_error) }
            assertEquals(0, runBlocking { QRDatabase.get().getScanner(b.mScannerInfo!!.id) }.urlState)
        } finally {
            // Cleared in finally so a failed wait does not leave the property set for later tests
            // in the same JVM.
            System.clearProperty("ixletra.server.dir")
        }
        // Each of the two URL checks above counted once, starting from the 0 that freshScanState
        // wrote.
        assertEquals(2, PreferencesUtil.getIntValue("check_count"))
    }

    /** Ten free checks, then the locked icon whose upgrade dialog leads to the VIP screen; VIP checks freely. */
    @Test
    fun freeChecksRunOutThenUpgradeDialogOpensVip() {
        // Nine used checks leave exactly one free.
        PreferencesUtil.putValue("check_count", 9)
        val tenth = open(scanned(pageUrl))
        waitFor("tenth check") { tenth.mBinding.ivState.shows(R.drawable.icon_safe) }
        // After the tenth check the count is 10, so this screen shows the locked icon without
        // checking.
        val locked = open(scanned(pageUrl))
        assertTrue(locked.mBinding.ivState.shows(R.drawable.icon_url_no))
        // The locked screen does not spend a check, so the count stays at 10.
        assertEquals(10, PreferencesUtil.getIntValue("check_count"))
        locked.mBinding.ivState.performClick()
        // The cast fails if any other dialog is the latest one.
        val dialog = ShadowDialog.getLatestDialog() as UpgradeDialog
        // Confirming starts VipActivity and finishes the result screen.
        dialog.findViewById<View>(R.id.tv_yes).performClick()
        assertEquals(VipActivity::class.java.name, shadowOf(locked).nextStartedActivity.component!!.className)
        assertTrue(locked.isFinishing)

        // With VIP set, a check runs even though check_count is already 10.
        GoogleBillingHelper.setVip(GoogleBillingHelper.VipModel.YES)
        val vip = open(scanned(pageUrl))
        waitFor("vip check") { vip.mBinding.ivState.shows(R.drawable.icon_safe) }
    }

    /** From history the stored state shows with no new check; an unchecked URL locks once the free checks are used. */
    @Test
    fun historyShowsTheStoredUrlState() {
        val info = scanned(pageUrl)
        // Saves a row, writes the state with updateUrlState and reads the row back, so the screen
        // is opened as a history entry with the stored value.
        fun fromHistory(state: Int): ImageView {
            val row = save(info).apply { urlState = state }
            runBlocking { QRDatabase.get().updateUrlState(row.id, state) }
            val stored = runBlocking { QRDatabase.get().getScanner(row.id) }
            return open(info, history = stored, isHistory = true).mBinding.ivState
        }
        // Stored states map to icons: 1 shows icon_safe, 0 icon_url_error, -1 hides the icon, and
        // -2 (unchecked) shows icon_safe while free checks remain.
        assertTrue(fromHistory(1).shows(R.drawable.icon_safe))
        assertTrue(fromHistory(0).shows(R.drawable.icon_url_error))
        assertEquals(View.GONE, fromHistory(-1).visibility)
        assertTrue(fromHistory(-2).shows(R.drawable.icon_safe))
        // Four history opens left the count at 0, so none of them spent a free check.
        assertEquals("no check from history", 0, PreferencesUtil.getIntValue("check_count"))
        // With all 10 free checks used, the unchecked state -2 shows the locked icon, and tapping
        // it offers the upgrade.
        PreferencesUtil.putValue("check_count", 10)
        val locked = fromHistory(-2)
        assertTrue(locked.shows(R.drawable.icon_url_no))
        locked.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is UpgradeDialog)
    }

    @Test
    fun favouriteAndRenameAreSavedAndShownAgainFromHistory() {
        val a = open(scanned("Groceries"))
        val id = a.mScannerInfo!!.id
        // The star updates asynchronously, so the test waits for the icon before reading the row.
        a.mBinding.ivFavor.performClick()
        waitFor("star") { a.mBinding.ivFavor.shows(R.drawable.icon_star_check) }
        assertTrue(runBlocking { QRDatabase.get().getScanner(id) }.isFavorite)
        // OK in the edit dialog saves the new name, which then replaces the type label.
        a.mBinding.ivEdit.performClick()
        val dialog = ShadowDialog.getLatestDialog() as EditDialog
        dialog.findViewById<EditText>(R.id.editText)!!.setText("Shopping list")
        dialog.findViewById<View>(R.id.tv_ok)!!.performClick()
        waitFor("new name") { a.mBinding.tvType.text.toString() == "Shopping list" }
        val stored = runBlocking { QRDatabase.get().getScanner(id) }
        assertEquals("Shopping list", stored.name)
        // Reopened from the stored row as history; name and favourite come from that row, not from
        // the newly parsed CodeInfo.
        val again = open(scanned("Groceries"), history = stored, isHistory = true).mBinding
        assertEquals("Shopping list", again.tvType.text.toString())
        assertTrue(again.ivFavor.shows(R.drawable.icon_star_check))
    }
}
