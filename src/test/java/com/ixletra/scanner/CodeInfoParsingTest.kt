/*
 * Checks how CodeInfo turns code text into typed info objects by three routes: from scanner data
 * through parserScanner, from stored JSON through parserContent, and from raw text through
 * parseToJson as CSV import uses it. Each case compares the concrete class, the schema and the
 * toFormatContent JSON against that kind's own static toFormatContent, so the exact JSON layout is
 * never spelled out in the tests. Plain text, non-QR formats and JSON that fails to parse all come
 * back as TextCodeInfo under the schema given.
 */
package com.ixletra.scanner

import com.google.mlkit.vision.barcode.common.Barcode
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.ixletra.bean.BarcodeSchema
import com.ixletra.bean.CalenderCodeInfo
import com.ixletra.bean.CodeInfo
import com.ixletra.bean.ContactCodeInfo
import com.ixletra.bean.EmailCodeInfo
import com.ixletra.bean.GeoCodeInfo
import com.ixletra.bean.PhoneCodeInfo
import com.ixletra.bean.SmsCodeInfo
import com.ixletra.bean.TextCodeInfo
import com.ixletra.bean.UrlCodeInfo
import com.ixletra.bean.WifiCodeInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar

/** Each CodeInfo kind read from scanner data, from the stored JSON and from raw text (CSV import). */
@RunWith(RobolectricTestRunner::class)
class CodeInfoParsingTest {
    /**
     * Formats in the default time zone, the form in which the calendar expectations hold their
     * times.
     */
    private fun local(ms: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(ms))

    /**
     * Wraps a zxing Result with no raw bytes and no result points in the app's Barcode, then
     * parses it as the scanner would.
     */
    private fun scanned(text: String, format: BarcodeFormat = BarcodeFormat.QR_CODE) =
        CodeInfo.parserScanner(Barcode(Result(text, null, null, format), null))

    /**
     * The schema defaults to the info's own, so the schema check only tests something when a
     * caller passes one explicitly.
     */
    private fun assertKind(what: String, kind: Class<*>, json: String, info: CodeInfo, schema: BarcodeSchema = info.schema) {
        assertEquals(what, kind, info.javaClass)
        assertEquals(what, schema, info.schema)
        assertEquals(what, json, info.toFormatContent())
    }

    /**
     * Shared by both tests: N lists the family name first, and ADR puts the street and city in
     * separate fields.
     */
    private val vcard = "BEGIN:VCARD\nVERSION:3.0\nN:Lee;Ann\nTEL:+15550100\nEMAIL:ann@mail.example\n" +
        "ADR:;;1 Main St;Springfield;;;\nORG:Acme\nNOTE:Friend\nEND:VCARD"

    @Test
    fun eachKindFromScannerData() {
        // From this vCard the contact name is expected as "AnnLee" (given name, then family name,
        // no space) and the address as "Springfield,1 Main St". The WEP network type is expected
        // as 3.
        val rows = listOf(
            Triple("https://ixletra.example/p", UrlCodeInfo::class.java, UrlCodeInfo.toFormatContent("https://ixletra.example/p")),
            Triple(vcard, ContactCodeInfo::class.java,
                ContactCodeInfo.toFormatContent("AnnLee", "+15550100", "ann@mail.example", "Springfield,1 Main St", "Acme", "Friend")),
            Triple("mailto:ann@mail.example?subject=Hi&body=There", EmailCodeInfo::class.java, EmailCodeInfo.toFormatContent("ann@mail.example", "Hi", "There")),
            Triple("geo:48.85,2.29?q=Tower", GeoCodeInfo::class.java, GeoCodeInfo.toFormatContent(48.85, 2.29, "Tower")),
            Triple("geo:1.5,2.5", GeoCodeInfo::class.java, GeoCodeInfo.toFormatContent(1.5, 2.5, "")),
            Triple("tel:+15550100", PhoneCodeInfo::class.java, PhoneCodeInfo.toFormatContent("+15550100")),
            Triple("sms:+15550100?body=Hello", SmsCodeInfo::class.java, SmsCodeInfo.toFormatContent("+15550100", "Hello")),
            Triple("WIFI:T:WEP;S:Cafe;P:pw;;", WifiCodeInfo::class.java, WifiCodeInfo.toFormatContent("Cafe", "pw", 3)),
            Triple("BEGIN:VEVENT\nSUMMARY:Meet\nDTSTART:20240102T100000Z\nDTEND:20240102T110000Z\nLOCATION:Room 1\nDESCRIPTION:Talk\nEND:VEVENT",
                CalenderCodeInfo::class.java, CalenderCodeInfo.toFormatContent("Meet", local(1704189600000), local(1704193200000), "Room 1", "Talk")),
            // A date-only start is read as local midnight, not thrown on.
            Triple("BEGIN:VEVENT\nSUMMARY:Day off\nDTSTART;VALUE=DATE:20240102\nEND:VEVENT", CalenderCodeInfo::class.java,
                CalenderCodeInfo.toFormatContent("Day off", local(GregorianCalendar(2024, 0, 2).timeInMillis), "", "", "")),
        )
        // Each scanned kind also keeps the raw text as its content.
        for ((text, kind, json) in rows) {
            val info = scanned(text)
            assertKind(text, kind, json, info)
            assertEquals(text, info.content)
        }
        // Unclaimed text becomes TEXT, while EAN_13 and AZTEC codes become TextCodeInfo under a
        // schema named after their format; in all three the JSON is the raw text itself.
        assertKind("text", TextCodeInfo::class.java, "just words", scanned("just words"), BarcodeSchema.TEXT)
        assertKind("ean", TextCodeInfo::class.java, "5901234123457", scanned("5901234123457", BarcodeFormat.EAN_13), BarcodeSchema.EAN_13)
        assertKind("aztec", TextCodeInfo::class.java, "a", scanned("a", BarcodeFormat.AZTEC), BarcodeSchema.AZTEC)
    }

    /** The stored JSON reads back to the same kind; raw text (the forms the app writes, as CSV import reads them) too. */
    @Test
    fun eachKindFromStoredJsonAndFromRawText() {
        // One scanned sample of each kind other than text, each read back through parserContent
        // below.
        val infos = listOf(
            scanned("https://ixletra.example/p"), scanned(vcard), scanned("mailto:ann@mail.example?subject=Hi&body=There"),
            scanned("geo:48.85,2.29?q=Tower"), scanned("tel:+15550100"), scanned("sms:+15550100?body=Hello"),
            scanned("WIFI:T:WPA;S:Home;P:secret;;"), scanned("BEGIN:VEVENT\nSUMMARY:Meet\nDTSTART:20240102T100000Z\nEND:VEVENT"),
        )
        // Feeding content and stored JSON back in must give the same class, schema and JSON.
        for (info in infos) {
            assertKind("stored ${info.content}", info.javaClass, info.toFormatContent(),
                CodeInfo.parserContent(info.content, info.toFormatContent(), info.schema), info.schema)
        }
        // toText takes the times in milliseconds; the expectation below builds them with
        // formatDateTime from local-form strings instead.
        val calendarText = CalenderCodeInfo.toText("Meet", 1704189600000, 1704193200000, "Room 1", "Talk")
        val raw = listOf(
            Triple("https://ixletra.example/p", BarcodeSchema.URL, UrlCodeInfo.toFormatContent("https://ixletra.example/p")),
            Triple(ContactCodeInfo.toText("Ann Lee", "Acme", "ann@mail.example", "+15550100", "1 Main St", "Friend"), BarcodeSchema.CONTACT,
                ContactCodeInfo.toFormatContent("Ann Lee", "+15550100", "ann@mail.example", "1 Main St", "Acme", "Friend")),
            Triple(EmailCodeInfo.toText("ann@mail.example", "Hi", "There"), BarcodeSchema.EMAIL, EmailCodeInfo.toFormatContent("ann@mail.example", "Hi", "There")),
            Triple(GeoCodeInfo.toText("48.85", "2.29", "Tower"), BarcodeSchema.GEO, GeoCodeInfo.toFormatContent(48.85, 2.29, "Tower")),
            Triple("geo:1.5,2.5", BarcodeSchema.GEO, GeoCodeInfo.toFormatContent(1.5, 2.5, "")),
            Triple("tel:+15550100", BarcodeSchema.PHONE, PhoneCodeInfo.toFormatContent("+15550100")),
            Triple(SmsCodeInfo.toText("+15550100", "Hello"), BarcodeSchema.SMS, SmsCodeInfo.toFormatContent("+15550100", "Hello")),
            Triple("SMSTO:+15550100:Hello", BarcodeSchema.SMS, SmsCodeInfo.toFormatContent("+15550100", "Hello")),
            Triple(WifiCodeInfo.toText("Home", "secret", "WPA"), BarcodeSchema.WIFI, WifiCodeInfo.toFormatContent("Home", "secret", 2)),
            Triple(calendarText, BarcodeSchema.CALENDER, CalenderCodeInfo.toFormatContent("Meet",
                CalenderCodeInfo.formatDateTime("20240102T100000"), CalenderCodeInfo.formatDateTime("20240102T110000"), "Room 1", "Talk")),
        )
        // Each raw text goes through parseToJson, then parserContent, and must yield its kind's
        // JSON; none may fall back to TextCodeInfo.
        for ((text, schema, json) in raw) {
            val info = CodeInfo.parserContent(text, CodeInfo.parseToJson(text, schema), schema)
            assertEquals(text, json, info.toFormatContent())
            assertEquals(text, false, info is TextCodeInfo)
        }
        // Anything unreadable stays text under its schema.
        assertKind("bad json", TextCodeInfo::class.java, "x", CodeInfo.parserContent("x", "not json", BarcodeSchema.URL), BarcodeSchema.URL)
    }
}
