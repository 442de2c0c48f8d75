/*
 * Drives the app's start and main screen under Robolectric against TestServer: the splash with its
 * cold-start ad, the hot-start splash and remove-ads prompt on return from the background, the
 * prompt's texts taken in turn, and the main screen's tabs, drawer and menu. Each test runs
 * between two freshProcess calls, so the static billing, image-picking and ad-showing flags and
 * the process lifecycle's observers start as in a new process. Because framesWithClock is set,
 * animations advance only as frame(), frames() or the looper's clock move them. Outcomes are read
 * back through started(), shownAd(), shownDialog() and removeAdPrompts().
 */
package com.ixletra.start

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.StandInAds
import com.ixletra.App
import com.ixletra.MainActivity
import com.ixletra.R
import com.ixletra.SplashActivity
import com.ixletra.SplashFragment
import com.ixletra.TestServer
import com.ixletra.ad.impl.InterstitialAdImpl
import com.ixletra.bean.AdSettingItemId
import com.ixletra.create.CreateFragment
import com.ixletra.dialog.RateusDialog
import com.ixletra.history.HistoryFragment
import com.ixletra.scanner.ScannerFragment
import com.ixletra.utils.AppSettingUtil
import com.ixletra.utils.GoogleBillingHelper
import com.ixletra.utils.GoogleBillingHelper.VipModel
import com.ixletra.vip.VipActivity
import com.ixletra.frame
import com.ixletra.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Read afresh on each use; idleFor on this shadow moves the main looper's clock, so timed
     * posts such as the end of the splash's bar run.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        // The server must be up before any screen asks it for configuration or the VIP status, and
        // frames are tied to the clock before any activity starts an animation.
        TestServer.start()
        freshProcess()
        framesWithClock()
    }

    /**
     * Resets the same static state after the test too, so a test that fails midway leaves no VIP
     * or skip flag behind for the next one.
     */
    @After
    fun tearDown() = freshProcess()

    /**
     * The manifest's launcher intent, so SplashActivity gets the same intent the launcher would
     * give it.
     */
    private fun launchIntent(): Intent = RuntimeEnvironment.getApplication().let {
        it.packageManager.getLaunchIntentForPackage(it.packageName)!!
    }

    /**
     * ShadowLog keeps the whole test's logs, so this is true if the interstitial for id was loaded
     * at any point so far, not only just now.
     */
    private fun adLoaded(id: String) = ShadowLog.getLogsForTag(StandInAds.TAG).any { it.msg == "interstitial load $id" }

    /** The main screen as App opens it: its first remove-ads prompt answered "no". */
    private fun openMain() = Robolectric.buildActivity(MainActivity::class.java).setup().also {
        // single() fails the test unless creating MainActivity showed exactly one prompt;
        // tv_cancal answers no, and the frame lets the dismissal run.
        removeAdPrompts().single().findViewById<View>(R.id.tv_cancal).performClick()
        frame()
    }

    /**
     * Fails unless exactly one of the activity's fragments is visible, so it also checks that the
     * other tabs are hidden.
     */
    private fun shownTab(a: FragmentActivity) = a.supportFragmentManager.fragments.single { it.isVisible }

    /** Each tab's icon resource and text colour, in the order Scan, Create, History, More. */
    private fun tabLook(a: Activity) = listOf(
        R.id.iv_scan to R.id.tv_scan, R.id.iv_create to R.id.tv_create,
        R.id.iv_history to R.id.tv_history, R.id.iv_more to R.id.tv_more,
    ).map { (iv, tv) ->
        shadowOf(a.findViewById<ImageView>(iv).drawable).createdFromResId to a.findViewById<TextView>(tv).currentTextColor
    }

    /**
     * Text colour of an unselected tab in the tabLook assertions; the selected tab's text is
     * white.
     */
    private val off = Color.parseColor("#EEBEBC")

    /**
     * A cold start: the splash shows the cold-start ad, starts no screen while the ad is up, and
     * only after the ad closes starts MainActivity and finishes itself; MainActivity opens on the
     * Scan tab.
     */
    @Test
    fun openAppShowsColdStartAdThenMainOnScanTab() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launchIntent()).setup().get()
        assertEquals(100, splash.findViewById<ProgressBar>(R.id.progressBar).max)
        // By the time the ad is the top dialog, the VIP check has answered and App has a user id,
        // which the asserts below check.
        waitFor("the cold-start ad") { shownAd() != null }
        assertTrue("VIP check: the server refuses", GoogleBillingHelper.isNoVip())
        assertTrue(adLoaded("stub-I_app_cold_start"))
        assertNotNull("App's data tower id", App.mUserId)
        assertNull(started(splash))
        closeAd()
        // The frame lets the close callback run before the started intent is read.
        frame()
        val next = started(splash)!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        // MainActivity is built from the very intent the splash started, as the system would build
        // it.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        frame()
        assertTrue(shownTab(main) is ScannerFragment)
        assertEquals(listOf(R.drawable.icon_scan to Color.WHITE, R.drawable.icon_top_create_no to off,
            R.drawable.icon_top_history_no to off, R.drawable.icon_top_menu_no to off), tabLook(main))
    }

    @Test
    fun splashWaitsForVipCheckAndConfigElseTheBar() {
        // Config in, VIP check unanswered (a billing connection that never calls back): no ad,
        // and the main screen only when the 15 s bar runs out.
        GoogleBillingHelper.isConnecting = true
        // With isConnecting already true the VIP check stays pending, so only the configuration
        // can arrive.
        val c = Robolectric.buildActivity(SplashActivity::class.java, launchIntent()).setup()
        configLoaded()
        // 14 s is short of the 15 s bar, so neither an ad nor the next screen may have come.
        looper.idleFor(Duration.ofSeconds(14))
        assertNull(shownAd())
        assertNull(started(c.get()))
        // Two more seconds, 16 s in all, takes the clock past the bar's end: the splash moves on
        // to MainActivity without an ad.
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals(MainActivity::class.java.name, started(c.get())!!.component!!.className)
        c.pause().stop().destroy()
        // A VIP user: both steps in, the main screen at once, no ad.
        freshBilling()
        // freshBilling above cleared isConnecting; VIP YES is set before the splash is built, so
        // its VIP step is already answered.
        GoogleBillingHelper.setVip(VipModel.YES)
        val vip = Robolectric.buildActivity(SplashActivity::class.java, launchIntent()).setup().get()
        waitFor("the main screen") { started(vip) != null }
        assertNull(shownAd())
    }

    /**
     * From MainActivity, the process's ON_STOP then ON_START brings a SplashFragment with the
     * hot-start ad into the activity, and a second remove-ads prompt shows.
     */
    @Test
    fun returnFromBackgroundShowsHotSplashAdAndRemoveAdPrompt() {
        configLoaded()
        val c = openMain()
        backgroundAndReturn(c)
        waitFor("the hot-start ad") { shownAd() != null }
        assertTrue(adLoaded("stub-I_app_hot_start"))
        assertTrue(c.get().supportFragmentManager.fragments.any { it is SplashFragment })
        // openMain's answered prompt is still in ShadowDialog's list, so the new prompt is at
        // index 1.
        assertEquals(2, removeAdPrompts().size)
        assertTrue(removeAdPrompts()[1].isShowing)
        closeAd()
        // Closing the ad removes the hot splash only after later posts, hence the wait rather than
        // one frame.
        waitFor("the hot splash to close") { c.get().supportFragmentManager.fragments.none { it is SplashFragment } }
    }

    /**
     * Checks when a return from the background skips the hot splash, when it skips the prompt, and
     * that VIP skips both.
     */
    @Test
    fun hotStartConditions() {
        configLoaded()
        val c = openMain()
        val fm = c.get().supportFragmentManager
        // Picking an image, or a full-screen ad up: no splash, but the prompt still comes.
        for ((i, skip) in listOf({ MainActivity.isChooseImage = true }, { InterstitialAdImpl.isShowing = true }).withIndex()) {
            // Pass 0 sets MainActivity.isChooseImage, pass 1 InterstitialAdImpl.isShowing.
            skip()
            backgroundAndReturn(c)
            frame()
            assertFalse(fm.fragments.any { it is SplashFragment })
            // One more prompt per pass: pass 0 gives 2 (openMain's plus this one), pass 1 gives 3.
            assertEquals(i + 2, removeAdPrompts().size)
            assertTrue(removeAdPrompts().last().isShowing)
            // Only the ad flag is cleared here, and only pass 0's prompt is answered, so pass 1's
            // prompt is still open when the loop ends.
            InterstitialAdImpl.isShowing = false
            if (i == 0) removeAdPrompts().last().findViewById<View>(R.id.tv_cancal).performClick()
            frame()
        }
        // The last prompt still open: no second one on top.
        MainActivity.isChooseImage = true
        // The third prompt is still showing, so this return must not add a fourth.
        backgroundAndReturn(c)
        assertEquals(3, removeAdPrompts().size)
        removeAdPrompts().last().findViewById<View>(R.id.tv_cancal).performClick()
        frame()
        // VIP: neither splash nor prompt.
        GoogleBillingHelper.setVip(VipModel.YES)
        // With VIP YES the return brings neither a splash nor a prompt, so the count stays at 3.
        backgroundAndReturn(c)
        frame()
        assertFalse(fm.fragments.any { it is SplashFragment })
        assertEquals(3, removeAdPrompts().size)
    }

    /**
     * The hot start must land on whatever screen is left after MainActivity is gone, here
     * VipActivity.
     */
    @Test
    fun hotStartOnTheScreenOpenedBeforeTheLastOneClosed() {
        configLoaded()
        val main = openMain()
        // A screen opens the next one and closes itself, as the create form does with its result.
        val vip = Robolectric.buildActivity(VipActivity::class.java).setup()
        // MainActivity is destroyed before the return, so VipActivity is the only activity when
        // the process starts again.
        main.pause().stop().destroy()
        backgroundAndReturn(vip)
        frame()
        assertTrue(vip.get().supportFragmentManager.fragments.any { it is SplashFragment })
        waitFor("the hot-start ad") { shownAd() != null }
        closeAd()
    }

    /**
     * The I_app_start_iap_tips entry gets two more ids, and four prompts in turn show the first
     * text, the two added ones, then the first again: the texts wrap after the last.
     */
    @Test
    fun removeAdPromptTakesConfiguredTextsInTurn() {
        configLoaded()
        // The cast lets the test append to the loaded configuration in place; the finally block
        // takes the additions out again.
        val ids = AppSettingUtil.settingConfig!!.settings!!
            .first { it.adLocation == "I_app_start_iap_tips" }.adIds as MutableList<AdSettingItemId>
        // The first added text is markup, and the prompt shows it as "Two", so the text is read as
        // HTML rather than shown raw.
        ids += listOf(AdSettingItemId("<b>Two</b>"), AdSettingItemId("Three"))
        try {
            val c = Robolectric.buildActivity(MainActivity::class.java).setup()
            // Prompt 0 comes with MainActivity's creation; prompts 1 to 3 each come from a return
            // with isChooseImage set, which keeps the hot splash away.
            val texts = (0 until 4).map {
                if (it > 0) {
                    MainActivity.isChooseImage = true
                    backgroundAndReturn(c)
                }
                val prompt = removeAdPrompts().last()
                assertTrue(prompt.isShowing)
                prompt.findViewById<View>(R.id.tv_cancal).performClick()
                frame()
                prompt.findViewById<TextView>(R.id.tv_content).text.toString()
            }
            assertEquals(listOf("Remove all ads with VIP", "Two", "Three", "Remove all ads with VIP"), texts)
        } finally {
            // Keeps only the first id, so later tests in this process see the configuration as
            // loaded; the three-text cycle shows it held one id to begin with.
            ids.subList(1, ids.size).clear()
        }
    }

    /**
     * Covers the banner, tab switching and its highlights, back handling inside a tab, and the
     * drawer's feedback, share and rate items.
     */
    @Test
    fun mainScreenTabsDrawerMenuBannerAndBack() {
        configLoaded()
        val a = openMain().get()
        // The bottom banner sits as the first child of fl_ad_container.
        assertTrue(a.findViewById<FrameLayout>(R.id.fl_ad_container).getChildAt(0) is AdView)
        a.findViewById<View>(R.id.ll_create).performClick()
        frame()
        assertTrue(shownTab(a) is CreateFragment)
        assertEquals(listOf(R.drawable.icon_top_scan_no to off, R.drawable.icon_top_create to Color.WHITE,
            R.drawable.icon_top_history_no to off, R.drawable.icon_top_menu_no to off), tabLook(a))
        // A fresh Create tab in place of the shown one: the old one leaves.
        a.showFragment(CreateFragment.index, isDecoder = true)
        // showFragment with isDecoder puts a new CreateFragment in; the next assert checks the old
        // one left the manager rather than being hidden beside it.
        frame()
        assertEquals(listOf(shownTab(a)), a.supportFragmentManager.fragments.filterIsInstance<CreateFragment>())
        // Back goes to the tab first: Create pops its own entry, then the screen closes.
        val create = shownTab(a)
        // A child back-stack entry, so back can be seen to pop it instead of closing the screen.
        create.childFragmentManager.beginTransaction().add(Fragment(), "page").addToBackStack(null).commit()
        frame()
        a.onBackPressed()
        frame()
        assertEquals(0, create.childFragmentManager.backStackEntryCount)
        assertFalse(a.isFinishing)
        a.findViewById<View>(R.id.ll_history).performClick()
        frame()
        assertTrue(shownTab(a) is HistoryFragment)
        assertEquals(listOf(R.drawable.icon_top_scan_no to off, R.drawable.icon_top_create_no to off,
            R.drawable.icon_top_history to Color.WHITE, R.drawable.icon_top_menu_no to off), tabLook(a))
        // The drawer and its items.
        a.findViewById<View>(R.id.ll_menu).performClick()
        // 1000 ms gives 62 drawn frames (1000 / 16), enough for the drawer to slide open with the
        // clock.
        frames(a.window.decorView, 1000)
        assertTrue(a.findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(a.findViewById<View>(R.id.menuLayout)))
        // While the drawer is open the More tab shows as selected.
        assertEquals(R.drawable.icon_menu to Color.WHITE, tabLook(a)[3])
        a.findViewById<View>(R.id.ll_feedback).performClick()
        started(a)!!.apply {
            assertEquals(Intent.ACTION_SENDTO, action)
            assertEquals("mailto:feedback@support.example", dataString)
        }
        a.findViewById<View>(R.id.ll_share).performClick()
        started(a)!!.apply {
            assertEquals(Intent.ACTION_CHOOSER, action)
            val send = getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=com.ixletra"))
        }
        a.findViewById<View>(R.id.ll_rate_us).performClick()
        val rate = shownDialog() as RateusDialog
        frame()
        (rate.findViewById<ViewGroup>(R.id.ratingBar)).getChildAt(4).performClick()
        assertFalse(rate.isShowing)
        assertEquals("https://play.google.com/store/apps/details?id=com.ixletra", started(a)!!.dataString)
        // Fewer than four stars: thanks, and no store page.
        a.findViewById<View>(R.id.ll_rate_us).performClick()
        frame()
        val thanks = shownDialog()!!
        val stars = thanks.findViewById<ViewGroup>(R.id.ratingBar)
        // The third star (index 2), fewer than four: a thanks toast and no started intent.
        stars.getChildAt(2).performClick()
        assertEquals("Thanks for your feedback!", ShadowToast.getTextOfLatestToast())
        assertNull(started(a))
        // Attached again, the bar has its five stars once, with the three chosen.
        thanks.show()
        // Showing the same dialog again must keep five stars with the first three checked, not add
        // a second set.
        frame()
        assertEquals(listOf(true, true, true, false, false), (0 until stars.childCount).map {
            shadowOf((stars.getChildAt(it) as ImageView).drawable).createdFromResId == R.drawable.icon_star_check })
        thanks.dismiss()
        // With Create's child entry already popped, back now finishes the screen.
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }
}
