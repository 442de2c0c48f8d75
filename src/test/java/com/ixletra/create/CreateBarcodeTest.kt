/*
 * Drives the barcode list of the Create tab end to end for each format: it types the input,
 * submits, then checks the saved history row, decodes the saved image with zxing and compares the
 * result screen's parcel. A second test feeds each row input it must refuse and checks that the
 * check message shows and that the history table's row count stays the same. All screens and the
 * database are reached through CreateFlow, which keeps the order main screen, tab, tile, input
 * screen, submit.
 */
package com.ixletra.create

import com.google.zxing.BarcodeFormat
import com.ixletra.R
import com.ixletra.TestServer
import com.ixletra.bean.BarcodeSchema
import com.ixletra.bean.CodeInfo
import com.ixletra.bean.UrlCodeInfo
import com.ixletra.create.CreateFlow.BARCODE
import com.ixletra.create.CreateFlow.assertRefused
import com.ixletra.create.CreateFlow.decode
import com.ixletra.create.CreateFlow.openCreateTab
import com.ixletra.create.CreateFlow.openInput
import com.ixletra.create.CreateFlow.savedRow
import com.ixletra.create.CreateFlow.submit
import com.ixletra.create.CreateFlow.type
import com.ixletra.database.QRDatabase
import com.ixletra.utils.GoogleBillingHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreateBarcodeTest {

    @Before
    fun setUp() {
        TestServer.start()
        // The user is set as non-VIP, so the ad rules apply; submit closes the interstitial
        // placeholder if one shows.
        GoogleBillingHelper.setVip(GoogleBillingHelper.VipModel.NO)
    }

    /**
     * One barcode case: the list row to tap, the typed text, the schema the saved row must carry,
     * the zxing format the image must decode as, and the text zxing reads back, which defaults to
     * the input and differs only where a check digit is appended.
     */
    private class Format(val row: Int, val input: String, val schema: BarcodeSchema, val format: BarcodeFormat, val scanned: String = input)

    /** Rows of the barcode list in its order; EAN/UPC codes scan with their check digit added. */
    private val formats = listOf(
        Format(0, "Item-42 ok", BarcodeSchema.DATA_MATRIX, BarcodeFormat.DATA_MATRIX),
        Format(1, "Aztec text\nline 2", BarcodeSchema.AZTEC, BarcodeFormat.AZTEC),
        Format(2, "PDF 417 text", BarcodeSchema.PDF_417, BarcodeFormat.PDF_417),
        Format(3, "590123412345", BarcodeSchema.EAN_13, BarcodeFormat.EAN_13, "5901234123457"),
        Format(4, "9638507", BarcodeSchema.EAN_8, BarcodeFormat.EAN_8, "96385074"),
        Format(5, "0123456", BarcodeSchema.UPC_E, BarcodeFormat.UPC_E, "01234565"),
        Format(6, "03600029145", BarcodeSchema.UPC_A, BarcodeFormat.UPC_A, "036000291452"),
        Format(7, "Code-128 x", BarcodeSchema.CODE_128, BarcodeFormat.CODE_128),
        Format(8, "ABC-93", BarcodeSchema.CODE_93, BarcodeFormat.CODE_93),
        Format(9, "ABC-39", BarcodeSchema.CODE_39, BarcodeFormat.CODE_39),
        Format(10, "123456", BarcodeSchema.CODABAR, BarcodeFormat.CODABAR),
        Format(11, "12345678", BarcodeSchema.ITF, BarcodeFormat.ITF),
        // Free-text formats holding a link are saved as a link (isChange 1) but drawn in their own format.
        Format(7, "https://example.com/x", BarcodeSchema.URL, BarcodeFormat.CODE_128),
    )

    @Test
    fun eachBarcodeFormatSavesItsRowAndOpensTheResult() {
        /**
         * The Create tab is opened once and every case reuses this main screen; each case builds
         * its own input screen through openInput.
         */
        val main = openCreateTab()
        for (f in formats) {
            val input = openInput(main, BARCODE, f.row)
            input.type(R.id.editText, f.input)
            // submit waits for the result screen's intent, closing the ad placeholder first if one
            // appears.
            val result = input.submit()
            // The row is read back from the database by the id carried in the result intent, so
            // the asserts see what was stored rather than what was passed.
            val row = savedRow(result)
            val what = "${f.format} ${f.input}"
            assertEquals(what, f.schema, row.schema)
            assertEquals(what, f.input, row.content)
            assertEquals(what, 0, row.isScanner)
            // Only the link case has isChange 1: its text, typed on the Code 128 row, is saved
            // under the URL schema but still drawn as Code 128.
            assertEquals(what, if (f.schema == BarcodeSchema.URL) 1 else 0, row.isChange)
            // decode pads the image with a white border before zxing reads it; on the EAN and UPC
            // rows the read text carries the check digit, e.g. 9638507 on the EAN-8 row reads back
            // as 96385074.
            val image = decode(row)
            assertEquals(what, f.format, image.barcodeFormat)
            assertEquals(what, f.scanned, image.text)
            val info = result.getParcelableExtra<CodeInfo>("info")!!
            assertEquals(what, f.schema, info.schema)
            assertEquals(what, f.input, info.content)
            // History reopens the row as the same code.
            val reopened = CodeInfo.parserContent(row.content, row.formatContent, row.schema)
            // parserContent rebuilds the code from the stored content, formatContent and schema as
            // history does; only the schema is compared, plus the url for link codes.
            assertEquals(what, f.schema, reopened.schema)
            if (info is UrlCodeInfo) assertEquals(f.input, (reopened as UrlCodeInfo).url)
        }
    }

    @Test
    fun wrongBarcodeInputShowsItsCheckAndCreatesNothing() {
        // Row count taken first, so the final assert shows that no refused input created a row.
        val rowsBefore = runBlocking { QRDatabase.get().getAllScannerInfo()!!.size }
        val main = openCreateTab()
        // Each pair is a row index and a text that row must refuse; the inline notes give the rule
        // each text breaks, e.g. six digits on the EAN-8 row where seven are needed.
        val wrong = listOf(
            0 to "中文", // Data Matrix drops CJK text, leaving it empty
            1 to "  ", 2 to " ",
            3 to "59012341234", // EAN-13 needs 12 digits
            4 to "963850", // EAN-8 needs 7
            5 to "2123456", // UPC-E starts with 0 or 1
            6 to "0360002914", // UPC-A needs 11
            7 to " ", 8 to "", 9 to "",
            10 to "12a4", // Codabar takes digits only, so nothing is entered
            11 to "123", // ITF needs an even count
        )
        for ((row, text) in wrong) {
            val input = openInput(main, BARCODE, row)
            input.type(R.id.editText, text)
            // assertRefused taps submit and requires the tv_check message to be visible, no result
            // screen started and no loading fragment present.
            input.assertRefused(R.id.tv_check, "row $row '$text'")
        }
        assertEquals(rowsBefore, runBlocking { QRDatabase.get().getAllScannerInfo()!!.size })
    }
}
