package com.ixletra.start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.android.billingclient.api.BillingClient
import com.ixletra.App
import com.ixletra.MainActivity
import com.ixletra.frame
import com.ixletra.waitFor
import com.ixletra.ad.impl.InterstitialAdImpl
import com.ixletra.dialog.RemoveAdDialog
import com.ixletra.utils.AppSettingUtil
import com.ixletra.utils.GoogleBillingHelper
import com.ixletra.utils.GoogleBillingHelper.VipModel
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/*
 * What Android does around the app in these tests. Robolectric creates no manifest provider, so
 * ProcessLifecycleOwner follows no activity here: the tests send the events it would send.
 */
private val process get() = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry

/** The process is in the foreground (the cold start's ON_START, which App skips, is behind us). */
fun foreground() = process.handleLifecycleEvent(Event.ON_RESUME)

/** Home, then back to the app: the activity stops and restarts, the process stops and starts. */
fun backgroundAndReturn(c: ActivityController<out Activity>) {
    foreground()
    c.pause().stop()
    process.handleLifecycleEvent(Event.ON_STOP)
    c.restart()
    process.handleLifecycleEvent(Event.ON_START)
    c.resume()
}

/**
 * Frames come with the clock, as on a device. (Robolectric's default runs an animation to its end
 * within one idle, so the splash's 15 s bar would end at once.)
 */
fun framesWithClock() = ShadowChoreographer.setPaused(true)

/** Runs frames for [ms] of clock time, drawing the window each frame as the display would. */
fun frames(root: View, ms: Long) {
    val canvas = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
    repeat((ms / 16).toInt()) {
        frame()
        root.draw(canvas)
    }
}

/** A fresh process's billing state: VIP unknown, no connection attempt pending. */
fun freshBilling() {
    GoogleBillingHelper.setVip(VipModel.UNKNOWN)
    GoogleBillingHelper.isConnecting = false
}

/** Before and after each test: the state a fresh process starts with, for what the tests touch. */
fun freshProcess() {
    freshBilling()
    BillingClient.setNextFlowPaidForTests(false)
    MainActivity.isChooseImage = false
    InterstitialAdImpl.isShowing = false
    oneAppPerProcess()
}

/** The next Intent [a] started, past the scanner tab's request for the camera permission. */
fun started(a: Activity): Intent? = generateSequence { shadowOf(a).nextStartedActivity }
    .firstOrNull { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }

fun configLoaded() = waitFor("the ad configuration") { AppSettingUtil.settingConfig != null }

fun removeAdPrompts() = ShadowDialog.getShownDialogs().filterIsInstance<RemoveAdDialog>()

fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

/** The ad stand-in's full-screen placeholder, if it is the dialog on top. */
fun shownAd(): Dialog? = shownDialog()?.takeIf { closeButton(it.window!!.decorView) != null }

/** Closes the shown ad as a user would, with its close button. */
fun closeAd() = closeButton(shownAd()!!.window!!.decorView)!!.performClick()

private fun closeButton(v: View): View? = when {
    v is Button && v.text == "Close" -> v
    v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { closeButton(v.getChildAt(it)) }
    else -> null
}

/**
 * One App per process, as on Android. Each Robolectric test creates a new App, and each App adds
 * its observer to the one process lifecycle, so observers of earlier tests' Apps are removed.
 */
fun oneAppPerProcess() {
    val map = LifecycleRegistry::class.java.getDeclaredField("observerMap")
        .apply { isAccessible = true }.get(process) as Iterable<Map.Entry<Any, Any>>
    map.map { it.key }.filter { o ->
        o.javaClass.enclosingClass == App::class.java &&
            o.javaClass.getDeclaredField("this$0").apply { isAccessible = true }.get(o) !== App.mApp
    }.forEach { process.removeObserver(it as LifecycleObserver) }
}
