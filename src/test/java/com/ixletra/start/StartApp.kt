package com.ixletra.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.ixletra.MainActivity
import com.ixletra.TestServer
import com.ixletra.frame
import com.ixletra.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.Properties

/**
 * The app's start on this host (not a test; the README's start command): the Application from the
 * manifest (Robolectric creates it), the manifest's launcher activity, the main looper driven on
 * until MainActivity shows, a user closing the cold-start ad. The app talks to the replacement
 * server. Each screen it passes is printed and saved as a PNG in <build dir>/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /** <build dir>/start; the build dir holds the resource APK that test_config.properties names. */
    private val out = File(File(Properties().apply {
        ClassLoader.getSystemResourceAsStream("com/android/tools/test_config.properties")!!.use(::load)
    }.getProperty("android_resource_apk")).parentFile, "start")
    private var shots = 0

    private fun screen(name: String, root: View) {
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(out, "${++shots}-$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: $name ($file)")
    }

    @Test
    fun start() {
        out.mkdirs()
        TestServer.start()
        framesWithClock()
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        fun launch(i: Intent) = Robolectric.buildActivity(Class.forName(i.component!!.className).asSubclass(Activity::class.java), i).setup()
        var c = launch(intent)
        while (true) {
            repeat(30) { frame() } // half a second of frames: layout, loads that post back
            val activity = c.get()
            screen(activity.javaClass.simpleName, activity.window.decorView)
            if (activity is MainActivity) break
            waitFor("the next screen", 60_000) {
                shownAd()?.let { screen("cold-start-ad", it.window!!.decorView); closeAd() }
                started(activity)?.also { intent = it } != null
            }
            val finished = c.pause()
            c = launch(intent)
            finished.stop().destroy()
        }
        shownDialog()?.let { screen(it.javaClass.simpleName, it.window!!.decorView) }
    }
}
