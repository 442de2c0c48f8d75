/*
 * Drives the History tab end to end under Robolectric. Each test seeds the shared QRDatabase with
 * BarcodeHistory rows, builds MainActivity and taps its History entry, then reads back what the
 * RecyclerView shows. Helpers flatten the laid-out view holders into strings in adapter order
 * ("#title", "AD" or an item's content), so one assertion compares a whole screen. expectRows
 * polls before asserting because the fragment loads and filters off the main thread. Popups,
 * dialogs and started activities are reached through Robolectric shadows, and the database
 * singleton and the swipe callback are reached by reflection.
 */
package com.ixletra.history

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAdView
import com.ixletra.MainActivity
import com.ixletra.R
import com.ixletra.bean.BarcodeSchema
import com.ixletra.database.BarcodeHistory
import com.ixletra.database.QRDatabase
import com.ixletra.dialog.DeleteDialog
import com.ixletra.dialog.EditDialog
import com.ixletra.scanner.ScannerResultActivity
import com.ixletra.scanner.freshScanState
import com.ixletra.waitFor
import java.io.File
import java.lang.reflect.Proxy
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The History tab's jobs, run from the main screen as a user runs them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class HistoryJobsTest {
    /**
     * A getter rather than a stored value: it calls QRDatabase.get() on every use, so while a test
     * has swapped the singleton for a proxy, seed, stored and the other helpers all go through
     * that replacement.
     */
    private val db get() = QRDatabase.get()
    /**
     * Set only by openHistory, so every test must call openHistory before it touches activity or
     * f.
     */
    private lateinit var activity: MainActivity
    private lateinit var f: HistoryFragment

    /**
     * Runs before every test, so row ids, ordering and groups depend only on that test's own seed
     * call; runBlocking makes the delete finish before any activity is built.
     */
    @Before
    fun setUp() {
        freshScanState()
        runBlocking { db.deleteAll() }
    }

    /**
     * clear() zeroes every field, milliseconds included, so the result is exact and repeatable. mo
     * is 1-based and shifted to Calendar's 0-based month; for example, at(2024, 3, 5, 9, 5, 10) is
     * 5 March 2024 at 09:05:10 local time.
     */
    private fun at(y: Int, mo: Int, d: Int, h: Int, mi: Int, s: Int = 0) =
        Calendar.getInstance().apply { clear(); set(y, mo - 1, d, h, mi, s) }.timeInMillis

    /** Today at 00:mi, so it stays in the "Today" group whatever the clock says. */
    private fun today(mi: Int) = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, mi); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * Defaults: TEXT schema, empty name, not favourite, scanner 1, not deleted; formatContent and
     * photoPath are always empty here.
     */
    private fun row(content: String, date: Long, schema: BarcodeSchema = BarcodeSchema.TEXT, name: String = "",
                    fav: Boolean = false, scanner: Int = 1, deleted: Int = 0) =
        BarcodeHistory(schema = schema, name = name, content = content, formatContent = "", photoPath = "",
            date = date, isFavorite = fav, isScanner = scanner, isDelete = deleted)

    /**
     * Saves in argument order and returns the ids in that same order, so ids[i] belongs to the
     * i-th row passed in.
     */
    private fun seed(vararg rows: BarcodeHistory): List<Long> = runBlocking { rows.map { db.saveScannerInfo(it) } }
    private fun stored(id: Long) = runBlocking { db.getScanner(id) }
    /**
     * Runs every task queued on the main looper, so posted clicks, fragment transactions and list
     * updates have happened before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Builds a fresh MainActivity (create, start, resume), opens the History tab, then requires
     * exactly one attached HistoryFragment; single() throws if there are none or several.
     */
    private fun openHistory() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.ll_history).performClick()
        idle()
        f = activity.supportFragmentManager.fragments.filterIsInstance<HistoryFragment>().single()
    }

    private fun holders(): List<RecyclerView.ViewHolder> {
        val rv = f.mBinding.recyclerView
        return (0 until rv.childCount).map { rv.getChildViewHolder(rv.getChildAt(it)) }.sortedBy { it.adapterPosition }
    }

    /** The rows on screen: "#title", "AD", or an item's content. */
    private fun rows() = holders().map {
        // Title rows read tv_title with a leading '#', the ad row is reported only as "AD", and
        // any other view type is read as an item through tv_detail.
        when (it.itemViewType) {
            HistoryAdapter.TITLE_VIEW_TYPE -> "#" + it.itemView.findViewById<TextView>(R.id.tv_title).text
            HistoryAdapter.AD_VIEW_TYPE -> "AD"
            else -> it.itemView.findViewById<TextView>(R.id.tv_detail).text.toString()
        }
    }

    /**
     * Waits up to 5 s for a match but swallows the timeout, then asserts anyway, so a mismatch
     * fails with the expected and the actual list rather than a bare timeout.
     */
    private fun expectRows(vararg expected: String) {
        runCatching { waitFor("rows", 5_000) { rows() == expected.toList() } }
        assertEquals(expected.toList(), rows())
    }

    /**
     * Returns the first item row whose detail equals content; throws NoSuchElementException if no
     * such row is laid out.
     */
    private fun item(content: String) = holders().first {
        it.itemViewType == HistoryAdapter.ITEM_VIEW_TYPE &&
            it.itemView.findViewById<TextView>(R.id.tv_detail).text == content
    }.itemView

    /**
     * Reads the application's most recent popup window, so call it only after the click that
     * opened that popup.
     */
    private fun popup(id: Int) =
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(id)

    private fun view(id: Int) = f.requireView().findViewById<View>(id)
    /**
     * Clicks, then idles, so the click's effects are visible to the caller.
     */
    private fun click(id: Int) = view(id).performClick().also { idle() }

    @Test
    fun listIsGroupedByDateWithAdRowAndOpensItemWithoutInterstitial() {
        // Rows are seeded out of date order. p1 and p2 fall in the same minute 40 s apart, and
        // "gone" is soft-deleted (deleted = 1), so the test covers sorting, grouping by minute and
        // hiding.
        val ids = seed(
            row("t1", today(1)), row("t3", today(3)), row("t2", today(2)),
            row("p1", at(2024, 3, 5, 9, 5, 10)), row("p2", at(2024, 3, 5, 9, 5, 50)),
            row("p3", at(2024, 3, 5, 18, 0)), row("p4", at(2023, 12, 31, 23, 59)),
            row("gone", today(4), deleted = 1),
        )
        openHistory()
        // Today first, then older groups keyed by the minute, newest first; newest first inside a group;
        // the N_history ad row takes position 3; soft-deleted rows stay hidden.
        expectRows("#Today", "t3", "t2", "AD", "t1", "#2024-03-05 18:00", "p3",
            "#2024-03-05 09:05", "p2", "p1", "#2023-12-31 23:59", "p4")
        // The native ad arrives after the list is laid out and shows in the ad row.
        waitFor("N_history ad in its row") { (holders()[3].itemView as ViewGroup).getChildAt(0) is NativeAdView }

        // p2 is the fifth seeded row, so the result screen must carry ids[4].
        item("p2").performClick()
        idle()
        // I_scan_result has an ad id, yet history opens the result at once.
        val intent = shadowOf(activity).nextStartedActivity
        // The started activity must be the result screen, flagged is_history and carrying the
        // whole clicked row as a Serializable "scanner" extra.
        assertEquals(ScannerResultActivity::class.java.name, intent.component?.className)
        assertTrue(intent.getBooleanExtra("is_history", false))
        assertEquals(ids[4], (intent.getSerializableExtra("scanner") as BarcodeHistory).id)
    }

    @Test
    fun searchByTextAndClearIt() {
        // Each query below matches a different subset of the three rows.
        seed(row("alpha one", today(1)), row("beta one", today(2)), row("alpha two", today(3)))
        openHistory()
        val search = view(R.id.searchEdit) as EditText
        search.setText("alpha")
        expectRows("#Today", "alpha two", "alpha one")
        // The upper-case "ONE" still matches the lower-case contents, so the expected list shows
        // the search ignoring case.
        search.setText("ONE")
        expectRows("#Today", "beta one", "alpha one")
        // Clearing the box brings back every row and the ad row; the filtered lists above, with
        // two items, have no ad row.
        search.setText("")
        expectRows("#Today", "alpha two", "beta one", "AD", "alpha one")
    }

    @Test
    fun filterByTypeChipsAndPopupAndClearIt() {
        // Each schema is paired with the label the type filter is expected to show for it.
        val types = listOf(BarcodeSchema.URL to "URL", BarcodeSchema.TEXT to "Text", BarcodeSchema.CONTACT to "Contact",
            BarcodeSchema.EMAIL to "Email", BarcodeSchema.SMS to "SMS", BarcodeSchema.GEO to "GEO",
            BarcodeSchema.PHONE to "Phone", BarcodeSchema.CALENDER to "Calendar", BarcodeSchema.WIFI to "Wifi")
        // Type i is seeded at minute i, so later types are newer and appear first: the full list
        // is the types reversed, with the ad row inserted at position 3.
        seed(*types.mapIndexed { i, (s, _) -> row("c-$s", today(i), s) }.toTypedArray())
        openHistory()
        val all = (listOf("#Today") + types.reversed().map { "c-${it.first}" }).toMutableList().apply { add(3, "AD") }.toTypedArray()
        expectRows(*all)
        // Only the chosen type's single row remains, and tv_search_type shows that type's label.
        fun shows(schema: BarcodeSchema, label: String) {
            expectRows("#Today", "c-$schema")
            assertEquals(label, (view(R.id.tv_search_type) as TextView).text.toString())
        }
        // The four chips toggle their type on and off.
        listOf(R.id.tv_search_url, R.id.tv_search_text, R.id.tv_search_contact, R.id.tv_search_email)
            .forEachIndexed { i, chip ->
                click(chip); shows(types[i].first, types[i].second)
                // A second click on the same chip switches its filter off and restores the full
                // list.
                click(chip); expectRows(*all)
            }
        // Each of the popup's nine entries filters its own type and closes the popup; the chip's x clears it.
        val entries = listOf(R.id.search_url, R.id.search_text, R.id.search_contact, R.id.search_email, R.id.search_sms,
            R.id.search_geo, R.id.search_phone, R.id.search_calendar, R.id.search_wifi)
        // Popup entries are listed in the same order as types, so entry i must filter to types[i].
        entries.forEachIndexed { i, entry ->
            click(R.id.iv_more)
            // The window is captured before the entry is clicked, so the check that it closed
            // looks at that same window.
            val window = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
            window.contentView.findViewById<View>(entry).performClick()
            shows(types[i].first, types[i].second)
            assertFalse(window.isShowing)
            // iv_delete_type clears the type filter and must also hide the ll_search_type bar.
            click(R.id.iv_delete_type)
            expectRows(*all)
            assertEquals(View.GONE, view(R.id.ll_search_type).visibility)
        }
    }

    @Test
    fun favouriteItemFilterFavouritesAndClearFilters() {
        // b is the only URL row, which matters below, where the TEXT filter and the favourite
        // filter together match nothing.
        val ids = seed(row("a", today(1)), row("b", today(2), BarcodeSchema.URL), row("c", today(3)))
        openHistory()
        expectRows("#Today", "c", "b", "AD", "a")
        item("b").findViewById<View>(R.id.iv_favorite).performClick()
        // The favourite flag is written off the main thread, so the stored row is polled.
        waitFor("favourite saved") { stored(ids[1]).isFavorite }

        // Three ways out of the favourite filter are checked: a second click on ll_favorite, and
        // the iv_delete_favorite cross after turning it on again.
        click(R.id.ll_favorite)
        expectRows("#Today", "b")
        assertEquals(View.VISIBLE, view(R.id.ll_search_favorite).visibility)
        click(R.id.ll_favorite)
        expectRows("#Today", "c", "b", "AD", "a")
        click(R.id.ll_favorite)
        click(R.id.iv_delete_favorite)
        expectRows("#Today", "c", "b", "AD", "a")

        // Favourites and a type together; backspace in the empty box drops the type first, then favourites.
        click(R.id.ll_favorite)
        // b is the only favourite and it is a URL, so favourites combined with TEXT leave nothing,
        // and the empty view must show.
        click(R.id.tv_search_text)
        expectRows()
        assertEquals(View.VISIBLE, view(R.id.noEmptyView).visibility)
        val search = view(R.id.searchEdit) as EditText
        // Each delete key press in the empty box removes one filter: the first drops the type,
        // which leaves favourites (b); the second drops favourites.
        search.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        expectRows("#Today", "b")
        search.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        expectRows("#Today", "c", "b", "AD", "a")
        assertEquals(View.GONE, view(R.id.ll_search_favorite).visibility)

        // Un-favouriting b leaves no favourite row before c's order is saved below.
        item("b").findViewById<View>(R.id.iv_favorite).performClick()
        waitFor("favourite cleared") { !stored(ids[1]).isFavorite }

        // Saving a favourite with its order marks the row and puts it after every row's order.
        val c = stored(ids[2])
        // Per the check below, c ends up as a favourite with sortOrder 1.
        runBlocking { db.saveFavoriteWithOrder(true, c) }
        assertEquals(true to 1, stored(ids[2]).run { isFavorite to sortOrder })
    }

    @Test
    fun newerSearchIsNotReplacedByAnOlderOneFinishingLate() {
        // Two rows, so each of the two searches below has exactly one match.
        seed(row("alpha", today(1)), row("beta", today(2)))
        openHistory()
        expectRows("#Today", "beta", "alpha")
        // The DAO's next search is held until the newer search has shown its rows.
        val real = db
        // The private INSTANCE field on QRDatabase's companion holds the singleton; it is replaced
        // by a dynamic proxy, and db resolves to that proxy too.
        val instance = QRDatabase.Companion::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        // held is released when the first intercepted search starts, and gate keeps that search
        // waiting until the test opens it.
        val (held, gate) = CountDownLatch(1) to CountDownLatch(1)
        instance.set(QRDatabase.Companion, Proxy.newProxyInstance(real.javaClass.classLoader, arrayOf(QRDatabase::class.java)) { _, m, args ->
            if (m.name == "searchBarcodeHistory" && held.count > 0) { held.countDown(); gate.await() }
            // Every call is forwarded to the real database; args is null for methods without
            // parameters, hence orEmpty().
            m.invoke(real, *args.orEmpty())
        })
        try {
            val search = view(R.id.searchEdit) as EditText
            search.setText("alpha")
            // Makes sure the "alpha" search is parked inside the DAO before "beta" is typed, so
            // the older search is the one that finishes later.
            assertTrue(held.await(5, TimeUnit.SECONDS))
            search.setText("beta")
            expectRows("#Today", "beta")
            // Lets the older search finish, then gives it up to 1 s to overwrite the screen. The
            // timeout is the expected outcome and is swallowed.
            gate.countDown()
            runCatching { waitFor("older search shown", 1_000) { rows() != listOf("#Today", "beta") } }
            assertEquals(listOf("#Today", "beta"), rows())
            // Export writes the newer search's rows.
            click(R.id.ll_menu)
            popup(R.id.iv_export).performClick()
            // The export goes out as a chooser whose EXTRA_INTENT holds the actual share intent.
            val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            val csv = activity.contentResolver.openInputStream(share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!)!!.reader().readText()
            assertTrue(csv, csv.contains("beta") && !csv.contains("alpha"))
        } finally {
            // Puts the real database back even if an assertion failed, so later tests do not run
            // against the proxy.
            instance.set(QRDatabase.Companion, real)
        }
    }

    @Test
    fun renameFromItemMenuWithEditDialog() {
        // One TEXT row with no name, so its edit field's hint is the type label.
        val id = seed(row("hello", today(1)))[0]
        openHistory()
        expectRows("#Today", "hello")
        fun rename(text: String) {
            item("hello").findViewById<View>(R.id.iv_menu).performClick()
            popup(R.id.iv_edit).performClick()
            val dialog = ShadowDialog.getLatestDialog() as EditDialog
            val edit = dialog.findViewById<EditText>(R.id.editText)!!
            // With no name saved, the dialog's hint falls back to the type label "Text".
            assertEquals("Text", edit.hint.toString())
            edit.setText(text)
            dialog.findViewById<View>(R.id.tv_ok)!!.performClick()
            idle()
        }
        // Confirming an empty name leaves the stored name empty.
        rename("")
        assertEquals("", stored(id).name)
        rename("Groceries")
        waitFor("name saved") { stored(id).name == "Groceries" }
        // After a rename, the row's tv_type shows the new name instead of the type.
        waitFor("name shown") { item("hello").findViewById<TextView>(R.id.tv_type).text == "Groceries" }
    }

    @Test
    fun deleteFromItemMenuWithDeleteDialog() {
        // ids[0] is keep and ids[1] is drop.
        val ids = seed(row("keep", today(1)), row("drop", today(2)))
        openHistory()
        expectRows("#Today", "drop", "keep")
        fun confirm(button: Int) {
            item("drop").findViewById<View>(R.id.iv_menu).performClick()
            popup(R.id.iv_del).performClick()
            val dialog = ShadowDialog.getLatestDialog() as DeleteDialog
            assertEquals("Delete History", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
            dialog.findViewById<View>(button).performClick()
            idle()
        }
        // tv_cancal is the cancel button's id as named in the layout; cancelling must leave both
        // rows in place.
        confirm(R.id.tv_cancal)
        expectRows("#Today", "drop", "keep")
        confirm(R.id.tv_yes)
        expectRows("#Today", "keep")
        // The rows are still in the database: keep has isDelete 0 and drop has 1, so deletion only
        // sets the flag.
        assertEquals(listOf(0, 1), ids.map { stored(it).isDelete })
        // The row is only marked deleted, and a search must not bring it back.
        (view(R.id.searchEdit) as EditText).setText("dr")
        expectRows()
    }

    @Test
    fun swipeBelowAdRowDeletesThatItem() {
        // i1 to i5 at minutes 1 to 5, so five items give the list title, i5, i4, the ad row, then
        // i3, i2, i1.
        val ids = seed(*(1..5).map { row("i$it", today(it)) }.toTypedArray())
        openHistory()
        expectRows("#Today", "i5", "i4", "AD", "i3", "i2", "i1")
        val rv = f.mBinding.recyclerView
        // ItemTouchHelper attaches itself to the RecyclerView as an item decoration, so it is
        // found there; single() requires exactly one.
        val helper = (0 until rv.itemDecorationCount).map { rv.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The private mCallback field is read by reflection so the test can call the swipe logic
        // directly without a touch gesture.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get(helper) as ItemTouchHelper.SimpleCallback
        val h = holders()
        // The title (position 0) and the ad row (position 3) allow no swipe, while the items at
        // positions 1 and 4 allow a left swipe.
        assertEquals(listOf(0, ItemTouchHelper.LEFT, 0, ItemTouchHelper.LEFT), listOf(0, 1, 3, 4).map { callback.getSwipeDirs(rv, h[it]) })
        // h[4] is i3, the first item below the ad row.
        callback.onSwiped(h[4], ItemTouchHelper.LEFT)
        expectRows("#Today", "i5", "i4", "AD", "i2", "i1")
        waitFor("i3 deleted") { stored(ids[2]).isDelete == 1 }
        // Indices 0, 1, 3 and 4 are i1, i2, i4 and i5, which must stay undeleted.
        assertEquals(listOf(0, 0, 0, 0), listOf(0, 1, 3, 4).map { stored(ids[it]).isDelete })
    }

    @Test
    fun deleteAllFromGlobalMenu() {
        // a is a favourite, which shows that delete all also removes favourites; b sits in an
        // older minute group.
        seed(row("a", today(1), fav = true), row("b", at(2024, 1, 2, 3, 4)))
        openHistory()
        expectRows("#Today", "a", "#2024-01-02 03:04", "AD", "b")
        click(R.id.ll_menu)
        popup(R.id.iv_del).performClick()
        val dialog = ShadowDialog.getLatestDialog() as DeleteDialog
        assertEquals("Delete All History", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        dialog.findViewById<View>(R.id.tv_yes).performClick()
        expectRows()
        assertEquals(View.VISIBLE, view(R.id.noEmptyView).visibility)
        // Afterwards the database reports no rows at all.
        assertEquals(0, runBlocking { db.getAllScannerInfo() }!!.size)
    }

    @Test
    fun exportFilteredListToCsvAndShare() {
        // The first row's content holds quotes, a comma and a newline, and its name holds quotes
        // and a comma, so the CSV escaping is exercised; it is also a favourite with scanner 0.
        seed(row("say \"x\", y\nz", at(2024, 3, 5, 9, 5, 10), name = "Say \"hi\", ok", fav = true, scanner = 0),
            row("https://x.example", at(2024, 3, 5, 9, 6), BarcodeSchema.URL),
            row("other", at(2024, 3, 5, 9, 7)))
        openHistory()
        (view(R.id.searchEdit) as EditText).setText("x")
        // "x" matches the first two contents but not "other"; with this search on, no ad row is
        // expected.
        expectRows("#2024-03-05 09:06", "https://x.example", "#2024-03-05 09:05", "say \"x\", y\nz")

        click(R.id.ll_menu)
        popup(R.id.iv_export).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/csv", share.type)
        // The read grant lets the receiving app open the content URI.
        assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The authority must match the FileProvider the app declares, or the URI cannot be
        // resolved.
        assertEquals("com.ixletra.fileprovider", uri.authority)
        val csv = activity.contentResolver.openInputStream(uri)!!.reader().readText()
        // The timezone column holds the default zone id. Rows come out oldest first (09:05 before
        // 09:06), the reverse of the screen. The unnamed URL row exports its name as "URL"; the
        // favourite and scanner-0 row exports favorite "1" and result "1", and the other row "0"
        // and "0".
        val tz = TimeZone.getDefault().id
        // Every field quoted, inner quotes doubled; an empty name exports as the type; result 0 = scanned.
        assertEquals("name,time,timezone,format,text,favorite,result\n" +
            "\"Say \"\"hi\"\", ok\",\"2024-03-05 09:05:10\",\"$tz\",\"TEXT\",\"say \"\"x\"\", y\nz\",\"1\",\"1\"\n" +
            "\"URL\",\"2024-03-05 09:06:00\",\"$tz\",\"URL\",\"https://x.example\",\"0\",\"0\"\n", csv)
    }

    /** Imports [csv] through the History menu and the file the picker hands back; returns the picker request. */
    private fun importCsv(csv: String): Intent {
        // Opens Import from the History menu, which starts the picker for a result.
        click(R.id.ll_menu)
        popup(R.id.iv_import).performClick()
        // The picker request must be taken before the result is delivered, since receiveResult
        // matches on it.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        // The CSV is served through the app's FileProvider, so the import reads it through the
        // content resolver, as it would a picked file.
        val file = File(activity.cacheDir, "picked.csv").apply { writeText(csv) }
        val uri = FileProvider.getUriForFile(activity, "com.ixletra.fileprovider", file)
        // Delivers RESULT_OK with the URI as the result's data, which the import then reads.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
        return request
    }

    @Test
    fun importCsvPickedFromFile() {
        openHistory()
        expectRows()
        val tz = TimeZone.getDefault().id
        // Five data rows: a fully quoted row with doubled quotes, a comma and a newline; a plain
        // unquoted row; a row with five fields; a row with six fields; and a row whose time does
        // not parse. Only the first, second and fourth are expected to be saved.
        val request = importCsv("name,time,timezone,format,text,favorite,result\n" +
            "\"Say \"\"hi\"\", ok\",\"2024-03-05 09:05:10\",\"$tz\",\"TEXT\",\"a,\"\"b\"\"\nc\",\"1\",\"1\"\n" +
            "Mine,2024-03-05 09:06:00,$tz,URL,https://x.example,0,0\n" +
            "short,2024-03-05 09:07:00,$tz,TEXT,too few\n" +
            "Six,2024-03-05 09:08:00,$tz,PHONE,tel:123,0\n" +
            "Bad,not a date,$tz,TEXT,never,0,0\n")
        // The picker is asked for any content of type text/comma-separated-values.
        assertEquals(Intent.ACTION_GET_CONTENT, request.action)
        assertEquals("text/comma-separated-values", request.type)
        // Imported rows are grouped by minute, newest first, with the ad row at position 3.
        expectRows("#2024-03-05 09:08", "tel:123", "#2024-03-05 09:06", "AD", "https://x.example",
            "#2024-03-05 09:05", "a,\"b\"\nc")

        val saved = runBlocking { db.getAllScannerInfo() }!!.associateBy { it.content }
        assertEquals(setOf("a,\"b\"\nc", "https://x.example", "tel:123"), saved.keys)
        saved.getValue("a,\"b\"\nc").run {
            // Quoting is undone (doubled quotes become single ones), the time is read as local
            // time, favorite "1" becomes true, and result "1" becomes isScanner 0.
            assertEquals(listOf("Say \"hi\", ok", BarcodeSchema.TEXT, at(2024, 3, 5, 9, 5, 10), true, 0),
                listOf(name, schema, date, isFavorite, isScanner))
        }
        saved.getValue("https://x.example").run {
            // Result "0" becomes isScanner 1.
            assertEquals(listOf("Mine", BarcodeSchema.URL, false, 1), listOf(name, schema, isFavorite, isScanner))
        }
        // The six-field row has no result column and is saved with isScanner 1.
        assertEquals(1, saved.getValue("tel:123").isScanner)
    }

    @Test
    fun importedCalendarRowAddsEventWithTheFilesTimes() {
        openHistory()
        // The event's DTSTART and DTEND are written without a zone, and the row's own time column
        // is in UTC.
        importCsv("name,time,timezone,format,text,favorite,result\n" +
            "Party,2025-03-01 10:00:00,UTC,CALENDER,\"BEGIN:VEVENT\nSUMMARY:Party\nDTSTART:20250314T193000\n" +
            "DTEND:20250314T213000\nLOCATION:Hall\nDESCRIPTION:Bring food\nEND:VEVENT\",0,0\n")
        // The import runs off the main thread, so the test waits for the item row.
        waitFor("imported row") { holders().any { it.itemViewType == HistoryAdapter.ITEM_VIEW_TYPE } }
        holders().first { it.itemViewType == HistoryAdapter.ITEM_VIEW_TYPE }.itemView.performClick()
        idle()
        // The result screen is built from the intent that the History click started, so it
        // receives the imported row.
        val result = Robolectric.buildActivity(ScannerResultActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The add-event action is found by matching its label against the add_event string, not by
        // position.
        val tools = result.mBinding.llTools
        (0 until tools.childCount).map { tools.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.content).text == result.getString(R.string.add_event) }
            .findViewById<View>(R.id.icon).performClick()
        val event = shadowOf(result).nextStartedActivity
        // The calendar intent must carry the event's title and location, with begin and end times
        // taken from the event's DTSTART and DTEND, not from the row's time column.
        assertEquals(listOf("Party", "Hall", 1741980600000L, 1741987800000L),
            listOf(CalendarContract.Events.TITLE, CalendarContract.Events.EVENT_LOCATION,
                CalendarContract.EXTRA_EVENT_BEGIN_TIME, CalendarContract.EXTRA_EVENT_END_TIME).map { event.extras!!.get(it) })
    }
}
