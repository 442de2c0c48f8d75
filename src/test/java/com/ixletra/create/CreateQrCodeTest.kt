/*
 * Covers the QR grid of the Create tab: for each kind of code it fills the input form as a user
 * would, submits, and checks the saved history row, the decoded image and the logo at its centre,
 * the result screen's parcel, and the app's own parsers reading the content back. Other tests
 * check logo placement at two image sizes, that invalid input is refused with the right check
 * message and saves no row, and the two create ads: the native ad on the input screen and the
 * interstitial before the result, including when that interstitial fails to load. Every flow runs
 * main screen, tab, tile, input screen, submit through CreateFlow.
 */
package com.ixletra.create

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.ixletra.App
import com.ixletra.R
import com.ixletra.TestServer
import com.ixletra.ad.AdTestState
import com.ixletra.ad.AppAdManager
import com.ixletra.bean.BarcodeSchema
import com.ixletra.bean.CalenderCodeInfo
import com.ixletra.bean.CodeInfo
import com.ixletra.bean.ContactCodeInfo
import com.ixletra.bean.EmailCodeInfo
import com.ixletra.bean.GeoCodeInfo
import com.ixletra.bean.PhoneCodeInfo
import com.ixletra.bean.SmsCodeInfo
import com.ixletra.bean.UrlCodeInfo
import com.ixletra.bean.WifiCodeInfo
import com.ixletra.create.CreateFlow.QR
import com.ixletra.create.CreateFlow.adPlaceholder
import com.ixletra.create.CreateFlow.decode
import com.ixletra.create.CreateFlow.image
import com.ixletra.create.CreateFlow.openCreateTab
import com.ixletra.create.CreateFlow.openInput
import com.ixletra.create.CreateFlow.savedRow
import com.ixletra.create.CreateFlow.started
import com.ixletra.create.CreateFlow.startedWhere
import com.ixletra.create.CreateFlow.assertRefused
import com.ixletra.create.CreateFlow.submit
import com.ixletra.create.CreateFlow.type
import com.ixletra.create.CreateFlow.view
import com.ixletra.database.QRDatabase
import com.ixletra.scanner.ScannerResultActivity
import com.ixletra.utils.AppSettingUtil
import com.ixletra.utils.GoogleBillingHelper
import com.ixletra.utils.ImageUtil
import com.ixletra.waitFor
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreateQrCodeTest {

    @Before
    fun setUp() {
        TestServer.start()
        GoogleBillingHelper.setVip(GoogleBillingHelper.VipModel.NO)
    }

    /**
     * One QR case: tile is the grid position; content is the exact text the row must save, or null
     * where it is not compared; fields is what fields() must read from the result; parse is the
     * app's parser for that content, or null; fill is run on the input screen.
     */
    private class Kind(
        val tile: Int, val schema: BarcodeSchema, val content: String?, val fields: List<Any>,
        val parse: ((String) -> CodeInfo?)?, val fill: InputContentActivity.() -> Unit,
    )

    /** What a user reads back from a code of each kind. */
    private fun fields(info: CodeInfo?): List<Any> = when (info) {
        is WifiCodeInfo -> listOf(info.name, info.password, info.model)
        is ContactCodeInfo -> listOf(info.name, info.phone, info.email, info.address, info.organizations, info.notes)
        is EmailCodeInfo -> listOf(info.address, info.subject, info.body)
        is SmsCodeInfo -> listOf(info.phone, info.message)
        is GeoCodeInfo -> listOf(info.latitude, info.longitude, info.search)
        is PhoneCodeInfo -> listOf(info.phone)
        is UrlCodeInfo -> listOf(info.url)
        is CalenderCodeInfo -> listOf(info.eventName, info.startTime, info.endTime, info.location, info.description)
        /**
         * A parse that returns null yields a marker list, so a failed parse fails the list
         * comparison instead of throwing.
         */
        null -> listOf("unparsed")
        else -> listOf(info.content)
    }

    /**
     * Opens the encryption mode popup and taps the option with the given view id; the popup must
     * close once a choice is made. In the kinds list tv_2 leads to WEP content with model 3, and
     * tv_3 to nopass content with model 1.
     */
    private fun chooseWifiMode(input: InputContentActivity, id: Int) {
        input.view<View>(R.id.ll_model).performClick()
        val popup = shadowOf(App.mApp).latestPopupWindow
        assertTrue(popup.isShowing)
        popup.contentView.findViewById<View>(id).performClick()
        assertFalse(popup.isShowing)
    }

    private fun pickCalendar(input: InputContentActivity) {
        input.type(R.id.et_name, "Standup")
        input.type(R.id.et_location, "Room 4")
        input.type(R.id.et_dest, "Daily sync")
        // All day is ticked first: the end then follows the start to the day picked after.
        input.view<CheckBox>(R.id.checkbox).performClick()
        input.view<View>(R.id.tv_start_date).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            // DatePicker months count from zero, so month index 2 shows as 3 in tv_start_date.
            updateDate(2025, 2, 7)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            CreateFlow.idle()
        }
        input.view<View>(R.id.tv_start_time).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
            // The picked time shows with an unpadded hour and a two-digit minute, as 9:05.
            updateTime(9, 5)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            CreateFlow.idle()
        }
        assertEquals("2025-3-7", input.view<TextView>(R.id.tv_start_date).text.toString())
        assertEquals("9:05", input.view<TextView>(R.id.tv_start_time).text.toString())
        // With all day ticked the end date copies the start date and the end time is fixed at
        // 23:59, which the saved code carries as 23:59:59.
        assertEquals("2025-3-7", input.view<TextView>(R.id.tv_end_date).text.toString())
        assertEquals("23:59", input.view<TextView>(R.id.tv_end_time).text.toString())
        // While the day is locked the end pickers stay closed.
        val before = ShadowDialog.getLatestDialog()
        input.view<View>(R.id.tv_end_date).performClick()
        // An unchanged latest dialog means the end date picker did not open.
        assertEquals(before, ShadowDialog.getLatestDialog())
    }

    /**
     * Reads calendar content through the app's parseToJson and builds a CalenderCodeInfo from its
     * keys, so the check on parse compares the same fields as the result screen's parcel.
     */
    private val calendarParse: (String) -> CodeInfo? = { text ->
        val json = JSONObject(CalenderCodeInfo.parseToJson(text))
        CalenderCodeInfo(text, json.getString("calender_name"), json.getString("calender_start"),
            json.getString("calender_end"), json.getString("calender_location"), json.getString("calender_dest"))
    }

    /**
     * The kinds run in this order on one main screen; tile 3 appears twice, once per wifi mode,
     * and tile 0 depends on the clipboard the test sets first.
     */
    private val kinds = listOf(
        // The clipboard tile fills the text form from the clipboard; the user types nothing.
        Kind(0, BarcodeSchema.TEXT, "copied words", listOf("copied words"), null) {},
        Kind(2, BarcodeSchema.TEXT, "hello world", listOf("hello world"), null) { type(R.id.editText, "hello world") },
        Kind(3, BarcodeSchema.WIFI, "WIFI:T:WEP;S:Home;P:secret;H:false;;", listOf("Home", "secret", 3),
            { WifiCodeInfo.fromContent(it, WifiCodeInfo.parseToJson(it)) }) {
            type(R.id.et_name, "Home"); type(R.id.et_password, "secret"); chooseWifiMode(this, R.id.tv_2)
        },
        // An open network needs no password.
        Kind(3, BarcodeSchema.WIFI, "WIFI:T:nopass;S:Cafe;P:;H:false;;", listOf("Cafe", "", 1),
            { WifiCodeInfo.fromContent(it, WifiCodeInfo.parseToJson(it)) }) {
            type(R.id.et_name, "Cafe"); chooseWifiMode(this, R.id.tv_3)
        },
        Kind(4, BarcodeSchema.CONTACT, null,
            listOf("Ann Lee", "+15550100", "ann@example.com", "1 Main St", "Acme", "VIP"), { ContactCodeInfo.parser(it) }) {
            // Contact content is null in this case, so only the fields read back are compared, not
            // the saved text.
            type(R.id.et_name, "Ann Lee"); type(R.id.et_organization, "Acme"); type(R.id.et_address, "1 Main St")
            type(R.id.et_phone, "+15550100"); type(R.id.et_email, "ann@example.com"); type(R.id.et_notes, "VIP")
        },
        Kind(5, BarcodeSchema.URL, "https://example.com/page", listOf("https://example.com/page"), { UrlCodeInfo.parser(it) }) {
            type(R.id.editText, "https://example.com/page")
        },
        Kind(6, BarcodeSchema.SMS, "smsto:+15550101:see you", listOf("+15550101", "see you"), { SmsCodeInfo.parser(it) }) {
            type(R.id.et_phone, "+15550101"); type(R.id.et_message, "see you")
        },
        Kind(7, BarcodeSchema.EMAIL, "MATMSG:TO:bob@example.com;SUB:Hi;BODY:Lunch?;", listOf("bob@example.com", "Hi", "Lunch?"),
            { EmailCodeInfo.fromContent(it, EmailCodeInfo.parseToJson(it)) }) {
            type(R.id.et_email, "bob@example.com"); type(R.id.et_subject, "Hi"); type(R.id.et_body, "Lunch?")
        },
        Kind(8, BarcodeSchema.CALENDER, null, listOf("Standup", "2025-03-07 09:05", "2025-03-07 23:59:59", "Room 4", "Daily sync"),
            calendarParse) { pickCalendar(this) },
        Kind(9, BarcodeSchema.PHONE, "tel:+15550102", listOf("+15550102"), { PhoneCodeInfo.parser(it) }) {
            type(R.id.et_phone, "+15550102")
        },
        Kind(10, BarcodeSchema.GEO, "geo:48.8584,2.2945?q=tower", listOf(48.8584, 2.2945, "tower"),
            { GeoCodeInfo.fromContent(it, GeoCodeInfo.parseToJson(it)) }) {
            type(R.id.et_lat, "48.8584"); type(R.id.et_lon, "2.2945"); type(R.id.et_query, "tower")
        },
    )

    /**
     * Maps each schema to the drawable whose centre pixel must appear in the middle of the saved
     * code image.
     */
    private val logos = mapOf(
        BarcodeSchema.TEXT to R.drawable.icon_create_font, BarcodeSchema.WIFI to R.drawable.icon_create_wifi,
        BarcodeSchema.CONTACT to R.drawable.icon_create_user, BarcodeSchema.URL to R.drawable.icon_create_link,
        BarcodeSchema.SMS to R.drawable.icon_create_sms, BarcodeSchema.EMAIL to R.drawable.icon_create_email,
        BarcodeSchema.CALENDER to R.drawable.icon_create_calender, BarcodeSchema.PHONE to R.drawable.icon_create_phone,
        BarcodeSchema.GEO to R.drawable.icon_create_location,
    )

    /** Calendar times carry the current second; compare them to the minute where the user set minutes. */
    private fun List<Any>.toMinute() = map { if (it is String && it.matches(Regex("2025-03-07 09:05:\\d\\d"))) it.substring(0, 16) else it }

    /**
     * The clipboard holds copied words before the main screen opens; the tile 0 case takes its
     * text from it and types nothing.
     */
    @Test
    fun eachQrKindSavesItsRowAndOpensTheResult() {
        (App.mApp.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("t", "copied words"))
        val main = openCreateTab()
        for (kind in kinds) {
            val input = openInput(main, QR, kind.tile)
            kind.fill(input)
            val result = input.submit()
            val row = savedRow(result)
            val what = "${kind.schema} ${row.content}"
            assertEquals(what, kind.schema, row.schema)
            // Kinds with null content skip the literal comparison.
            kind.content?.let { assertEquals(what, it, row.content) }
            assertEquals(what, 0, row.isScanner)
            // The code image holds the content as a QR code, with the kind's logo in its middle.
            val image = decode(row)
            assertEquals(what, BarcodeFormat.QR_CODE, image.barcodeFormat)
            assertEquals(what, row.content, image.text)
            val logo = BitmapFactory.decodeResource(App.mApp.resources, logos.getValue(row.schema))
            // The logo's own centre pixel must equal the saved image's pixel at 249, 249.
            assertEquals(what, logo.getPixel(logo.width / 2, logo.height / 2), image(row).getPixel(249, 249))
            // The result screen gets the created code, and history reopens the row with the same fields.
            val info = result.getParcelableExtra<CodeInfo>("info")!!
            // toMinute cuts the current-second tail off the calendar start so the list can equal
            // the fixed expected one; history's parserContent must give the same list.
            assertEquals(what, kind.fields, fields(info).toMinute())
            assertEquals(what, kind.fields, fields(CodeInfo.parserContent(row.content, row.formatContent, row.schema)).toMinute())
            // The app's own parsers read the written content back to what the user entered.
            kind.parse?.let { assertEquals(what, fields(info), fields(it(row.content))) }
            if (kind.schema == BarcodeSchema.CALENDER) checkCalendarResult(result)
        }
    }

    /** The result screen shows a created event's times and adds them to the calendar. */
    private fun checkCalendarResult(result: Intent) {
        // The result intent is replayed into a real ScannerResultActivity to read what it shows.
        val screen = Robolectric.buildActivity(ScannerResultActivity::class.java, result).setup().get()
        val content = screen.findViewById<TextView>(R.id.tv_content).text.toString()
        assertTrue(content, content.contains("2025-03-07 09:05") && content.contains("2025-03-07 23:59:59"))
        val tools = screen.findViewById<ViewGroup>(R.id.ll_tools)
        // Picks the tool whose label is the add_event string; single fails if it is missing or
        // doubled.
        val addEvent = (0 until tools.childCount).map { tools.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.content)?.text == screen.getString(R.string.add_event) }
        addEvent.findViewById<View>(R.id.icon).performClick()
        // startedWhere drops other queued starts until the insert intent.
        val event = startedWhere { it.action == Intent.ACTION_INSERT }!!
        val minute = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // The begin time is compared to the minute because its seconds are the current second; the
        // end time is compared in full.
        assertEquals("2025-03-07 09:05", minute.format(event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0)).substring(0, 16))
        assertEquals("2025-03-07 23:59:59", minute.format(event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0)))
        assertEquals("Standup", event.getStringExtra(CalendarContract.Events.TITLE))
    }

    /** The logo sits in the middle of a code of any size. */
    @Test
    fun logoSitsInTheMiddleAtAnySize() {
        val logo = BitmapFactory.decodeResource(App.mApp.resources, R.drawable.icon_create_link)
        // The same link logo at a small and a large size: the pixel at size / 2, e.g. 150 for 300,
        // must be the logo's centre pixel.
        for (size in listOf(300, 1000)) {
            val code = ImageUtil.createQrCode("https://example.com/page", size, size, BarcodeSchema.URL, logo)!!
            assertEquals("$size", logo.getPixel(logo.width / 2, logo.height / 2), code.getPixel(size / 2, size / 2))
        }
    }

    @Test
    fun wrongQrInputShowsItsCheckAndCreatesNothing() {
        // Row count taken first, so the final assert shows that no refused input created a row.
        val rowsBefore = runBlocking { QRDatabase.get().getAllScannerInfo()!!.size }
        (App.mApp.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).clearPrimaryClip()
        val main = openCreateTab()
        // tile, what the user enters, the check message that must show
        val cases = listOf<Triple<Int, InputContentActivity.() -> Unit, Int>>(
            Triple(0, {}, R.id.tv_check), // empty clipboard
            Triple(2, {}, R.id.tv_check),
            Triple(3, { type(R.id.et_password, "pw") }, R.id.tv_check),
            Triple(3, { type(R.id.et_name, "Home") }, R.id.tv_check2), // WPA without password
            Triple(4, { type(R.id.et_phone, "+1555") }, R.id.tv_check),
            Triple(5, {}, R.id.tv_check),
            Triple(6, { type(R.id.et_message, "hi") }, R.id.tv_check),
            Triple(7, { type(R.id.et_subject, "Hi") }, R.id.tv_check),
            Triple(9, {}, R.id.tv_check),
            Triple(10, { type(R.id.et_lon, "2.5") }, R.id.tv_check1),
            Triple(10, { type(R.id.et_lat, "48.1") }, R.id.tv_check2),
        )
        // Each case opens a fresh input screen, enters partial data and expects the named check
        // view; e.g. tile 10 with only a longitude must show tv_check1, with only a latitude
        // tv_check2.
        for ((tile, fill, check) in cases) {
            val input = openInput(main, QR, tile)
            input.fill()
            input.assertRefused(check, "tile $tile")
        }
        assertEquals(rowsBefore, runBlocking { QRDatabase.get().getAllScannerInfo()!!.size })
    }

    /** N_create shows on the input screen; I_create_result shows before the result, which opens once it is closed. */
    @Test
    fun createAdsShowOnTheInputScreenAndBeforeTheResult() {
        val main = openCreateTab()
        // Waits for the ad settings to load before opening the input screen that places the ads.
        waitFor("ad settings") { AppSettingUtil.settingConfig != null }
        val input = openInput(main, QR, 2)
        val adBox = input.view<ViewGroup>(R.id.fl_ad_container)
        // N_create counts as shown once anything is added to fl_ad_container.
        waitFor("N_create") { adBox.childCount > 0 }
        input.type(R.id.editText, "ad path")
        input.view<View>(R.id.iv_submit).performClick()
        // The interstitial shows as a dialog with a Close button; until it is closed no result
        // screen may have started.
        waitFor("I_create_result") { adPlaceholder() != null }
        assertNull(started(ScannerResultActivity::class.java))
        adPlaceholder()!!.performClick()
        var result: Intent? = null
        waitFor("result screen") { started(ScannerResultActivity::class.java)?.also { result = it } != null }
        assertEquals("ad path", savedRow(result!!).content)
        // The input screen finishes once the result opens.
        assertTrue(input.isFinishing)
    }

    /** When I_create_result fails to load, the result opens all the same. */
    @Test
    fun resultOpensWhenTheCreateInterstitialFailsToLoad() {
        val main = openCreateTab()
        waitFor("ad settings") { AppSettingUtil.settingConfig != null }
        val input = openInput(main, QR, 2)
        // The interstitial is held with an ad unit id that fails to load.
        AppAdManager().loadInterstitialAd("I_create_result", "")
        try {
            input.type(R.id.editText, "no ad")
            assertEquals("no ad", savedRow(input.submit()).content)
        } finally {
            // Resets the ad buffers and counters but keeps the loaded settings, so the failed ad
            // held above does not reach later tests; it runs even when an assert fails.
            AdTestState.reset(AppSettingUtil.settingConfig)
        }
    }
}
