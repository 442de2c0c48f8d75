/*
 * Runs the Scan tab of MainActivity under Robolectric with a single shadow back camera turned 90
 * degrees, feeding it NV21 preview frames and picked gallery images drawn from zxing encodings.
 * Tests call launch, which sets the camera permission, builds MainActivity, finds its single
 * ScannerFragment and fires surfaceCreated by hand so the camera opens; the fragment's private
 * camera is then reached by reflection. After a decode, passInterstitial closes the interstitial
 * ad and captures the result screen's intent, and savedRow reads the stored history row back. The
 * touch helpers build pinch and double-tap gestures on the marker view to drive zoom.
 */
package com.ixletra.scanner

import android.Manifest.permission.CAMERA
import android.animation.ValueAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.hardware.Camera
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.view.InputDevice
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.MultiFormatWriter
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.HybridBinarizer
import com.ixletra.MainActivity
import com.ixletra.R
import com.ixletra.ad.AppAdManager
import com.ixletra.bean.BarcodeSchema
import com.ixletra.database.BarcodeHistory
import com.ixletra.database.QRDatabase
import com.ixletra.waitFor
import com.ixletra.weight.ScannerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The Scan tab as a user runs it: the camera (Robolectric's, one back camera) and the gallery. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanTabTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Both are set by launch, so a test that reads them must call launch first.
     */
    private lateinit var activity: MainActivity
    private lateinit var fragment: ScannerFragment

    @Before
    fun setUp() {
        freshScanState()
        // Cleared first so camera id 0 is the only one; frame's coordinate mapping assumes its
        // orientation of 90.
        ShadowCamera.clearCameraInfo()
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply {
            facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90
        })
    }

    /** Opens the app on the Scan tab; the display then creates the preview surface. */
    private fun launch(granted: Boolean = true) {
        // Set before the activity is built, so the fragment's first permission check sees it.
        if (granted) shadowOf(app).grantPermissions(CAMERA) else shadowOf(app).denyPermissions(CAMERA)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // single() fails if the tab holds no ScannerFragment or more than one.
        fragment = activity.supportFragmentManager.fragments.filterIsInstance<ScannerFragment>().single()
        val surface = fragment.requireView().findViewById<SurfaceView>(R.id.surfaceView)
        // The shadow holder's callbacks are called by hand in place of the display; the list is
        // copied first in case a callback changes it.
        shadowOf(surface).fakeSurfaceHolder.callbacks.toList().forEach { it.surfaceCreated(surface.holder) }
    }

    /**
     * getDeclaredField looks only at the object's own class, so a field declared in a superclass
     * is not found.
     */
    private fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    /**
     * Null while no camera is open, as after a refused permission.
     */
    private fun camera(): Camera? = field(field(fragment, "mCameraHelper")!!, "mCamera") as Camera?

    private fun <T : View> view(id: Int): T = fragment.requireView().findViewById(id)

    /**
     * The matrix is at least w by h; callers loop over its actual width and height.
     */
    private fun matrix(text: String, format: BarcodeFormat, w: Int, h: Int): BitMatrix =
        MultiFormatWriter().encode(text, format, w, h)

    /** An NV21 preview frame of the chosen size holding the codes at their upright positions. */
    private fun frame(vararg codes: Triple<BitMatrix, Int, Int>): ByteArray {
        val size = camera()!!.parameters.previewSize
        val w = size.width
        val h = size.height
        // NV21 is a w*h luminance plane followed by w*h/2 interleaved chroma bytes; luminance -1
        // (0xFF) is white and chroma 128 is neutral, so the frame starts blank white. A 640 by 480
        // preview, for example, needs 307200 plus 153600 bytes.
        val data = ByteArray(w * h * 3 / 2) { if (it < w * h) -1 else 128.toByte() }
        // The back camera is turned 90 degrees: upright (x, y) is sensor (y, h - 1 - x).
        for ((m, left, top) in codes) for (y in 0 until m.height) for (x in 0 until m.width) {
            // A dark module sets luminance 0. With h = 480, upright point (40, 40) lands at sensor
            // row 439, column 40. Nothing checks bounds, so each code must fit inside the rotated
            // preview.
            if (m[x, y]) data[(h - 1 - (left + x)) * w + (top + y)] = 0
        }
        return data
    }

    /** Closes the I_scan_result interstitial the config asks for; returns the result screen's intent. */
    private fun passInterstitial(): Intent {
        // Walks the view tree depth first and returns the first Button captioned Close.
        fun close(v: View): View? = if (v is Button && v.text == "Close") v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { close(g.getChildAt(it)) } }
        var button: View? = null
        // The ad appears some time after the decode, so this polls the showing dialogs until one
        // holds that button.
        waitFor("interstitial") {
            button = ShadowDialog.getShownDialogs().filter { it.isShowing }
                .firstNotNullOfOrNull { d -> d.window?.decorView?.let { close(it) } }
            button != null
        }
        button!!.performClick()
        var started: Intent? = null
        // Closing the ad lets the result screen start; its intent is taken from the activity's
        // started list.
        waitFor("result screen") { started = shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(ScannerResultActivity::class.java.name, started!!.component!!.className)
        return started!!
    }

    private fun savedRow(intent: Intent): BarcodeHistory {
        // Only the id of the row carried in the scanner extra is used; the row is reread so the
        // test sees what was stored.
        val shown = intent.getSerializableExtra("scanner") as BarcodeHistory
        return runBlocking { QRDatabase.get().getScanner(shown.id) }
    }

    @Test
    fun cameraFrameWithCodeIsDecodedSavedAndOpensResult() {
        launch()
        val cam = camera()!!
        // One frame holding a QR code at upright offset 40,40; invoking the preview callback
        // delivers it as the camera would.
        shadowOf(cam).invokePreviewCallback(frame(Triple(matrix("Hello camera", BarcodeFormat.QR_CODE, 120, 120), 40, 40)))
        val opened = passInterstitial()
        val row = savedRow(opened)
        assertEquals(BarcodeSchema.TEXT, row.schema)
        assertEquals("Hello camera", row.content)
        val result = Robolectric.buildActivity(ScannerResultActivity::class.java, opened).setup().get()
        assertEquals("Hello camera", result.mBinding.tvContent.text.toString())
        // A successful decode releases the camera.
        assertTrue("camera released after a hit", shadowOf(cam).isReleased)
    }

    @Test
    fun severalCodesShowMarkersAndATapPicksOne() {
        launch()
        val cam = camera()!!
        // A QR code near the top and an EAN_13 starting at y 200, so the two markers can be told
        // apart by height.
        shadowOf(cam).invokePreviewCallback(frame(
            Triple(matrix("Top code", BarcodeFormat.QR_CODE, 100, 100), 30, 10),
            Triple(matrix("5901234123457", BarcodeFormat.EAN_13, 200, 60), 20, 200)))
        val markers = view<ViewGroup>(R.id.gesture_view)
        // Each code found gets a marker child; with two codes the fragment waits for a pick and
        // saves nothing yet.
        waitFor("two markers") { markers.childCount == 2 }
        assertNull("nothing opens before a pick", shadowOf(activity).peekNextStartedActivity())
        assertTrue(runBlocking { QRDatabase.get().getAllScannerInfo() }.isNullOrEmpty())
        (0 until 2).map { markers.getChildAt(it) }.maxBy { it.y }.performClick()
        // The lower marker belongs to the EAN_13 code, so that code is the one saved.
        val row = savedRow(passInterstitial())
        assertEquals(BarcodeSchema.EAN_13, row.schema)
        assertEquals("5901234123457", row.content)
    }

    /** The scan frame's pulse runs only while its view is attached. */
    @Test
    fun scannerViewPulsesOnlyWhileAttached() {
        val root = Robolectric.buildActivity(Activity::class.java).setup().get().findViewById<ViewGroup>(android.R.id.content)
        val frameView = ScannerView(root.context, null).also { root.addView(it) }
        // The private animator is reached by reflection.
        val pulse = field(frameView, "animator") as ValueAnimator
        // Detaching must stop the animator and reattaching must start it again.
        root.removeView(frameView)
        assertFalse("removed: stopped", pulse.isStarted)
        root.addView(frameView)
        assertTrue("back: running again", pulse.isStarted)
    }

    private fun touch(down: Long, t: Long, action: Int, vararg p: Pair<Float, Float>): Boolean {
        // Builds one MotionEvent with pointer ids 0 to n-1, all fingers, and dispatches it to
        // gesture_view, where zoom gestures and marker taps are handled.
        val props = Array(p.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(p.size) { MotionEvent.PointerCoords().apply { x = p[it].first; y = p[it].second; pressure = 1f; size = 1f } }
        // downTime stays at the gesture's start while eventTime advances; the touchscreen source
        // lets gesture detectors accept the event.
        val e = MotionEvent.obtain(down, t, action, p.size, props, coords, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0)
        return view<View>(R.id.gesture_view).dispatchTouchEvent(e)
    }

    private fun pinch(from: Float, step: Float) {
        val t = SystemClock.uptimeMillis()
        touch(t, t, MotionEvent.ACTION_DOWN, 100f to 300f)
        // ACTION_POINTER_DOWN with index 1 shifted into the pointer-index bits adds the second
        // finger.
        touch(t, t + 10, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f to 300f, from to 300f)
        // Three moves of step pixels: from 200 with step 60 the second finger goes to 260, 320 and
        // 380, so the gap to the first finger grows from 100 to 280.
        for (i in 1..3) touch(t, t + 10 + 20L * i, MotionEvent.ACTION_MOVE, 100f to 300f, from + step * i to 300f)
    }

    /**
     * Two taps 150 ms apart at one point, then the main looper is advanced 700 ms so delayed
     * gesture callbacks run.
     */
    private fun doubleTap() {
        val t = SystemClock.uptimeMillis()
        touch(t, t, MotionEvent.ACTION_DOWN, 150f to 200f)
        touch(t, t + 50, MotionEvent.ACTION_UP, 150f to 200f)
        touch(t + 150, t + 150, MotionEvent.ACTION_DOWN, 150f to 200f)
        touch(t + 150, t + 200, MotionEvent.ACTION_UP, 150f to 200f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
    }

    @Test
    fun pinchAndDoubleTapZoomTheCamera() {
        launch()
        val cam = camera()!!
        // Declaring zoom support up to 10 gives the fragment's zoom a range to work in.
        cam.parameters = cam.parameters.apply { set("zoom-supported", "true"); set("max-zoom", 10) }
        pinch(200f, 60f)
        assertEquals("two spreads, +2 each", 4, cam.parameters.zoom)
        // Starts at 380, where the last pinch ended, and narrows the gap back.
        pinch(380f, -60f)
        assertTrue("pinching in zooms out", cam.parameters.zoom < 4)
        pinch(200f, 60f)
        assertEquals("a new pinch measures from its own start", 4, cam.parameters.zoom)
        doubleTap()
        // From a zoomed state a double tap goes to the maximum of 10, and the next one goes back
        // to 0.
        assertEquals(10, cam.parameters.zoom)
        doubleTap()
        assertEquals(0, cam.parameters.zoom)
    }

    @Test
    fun flashButtonTurnsTheTorchOnAndOff() {
        launch()
        val cam = camera()!!
        // Declares off and torch as supported, so the button can switch between them.
        cam.parameters = cam.parameters.apply { set("flash-mode-values", "off,torch") }
        val flash = view<ImageView>(R.id.iv_flash)
        flash.performClick()
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, cam.parameters.flashMode)
        assertEquals(R.drawable.icon_flash_open, shadowOf(flash.drawable).createdFromResId)
        flash.performClick()
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, cam.parameters.flashMode)
        assertEquals(R.drawable.icon_flash_close, shadowOf(flash.drawable).createdFromResId)
    }

    /** Refusal shows the dialog: ask again (rationale allowed) or the app's settings, or cancel. */
    @Test
    fun refusedCameraPermissionOffersAskAgainSettingsOrCancel() {
        // Refused at launch, so the camera stays closed.
        launch(granted = false)
        assertNull(camera())
        // Answers the latest camera request with DENIED by calling onRequestPermissionsResult
        // directly, then returns the alert the app shows in reply.
        fun refuse(): AlertDialog {
            val request = shadowOf(activity).lastRequestedPermission
            assertEquals(listOf(CAMERA), request.requestedPermissions.toList())
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
            return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        }
        // Idling the main looper lets work posted by the button handler run before the next check.
        fun AlertDialog.press(which: Int) { getButton(which).performClick(); shadowOf(Looper.getMainLooper()).idle() }
        val first = shadowOf(activity).lastRequestedPermission
        // With a rationale allowed, the positive button asks again, so a new request object
        // appears.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(CAMERA, true)
        refuse().press(AlertDialog.BUTTON_POSITIVE)
        assertTrue("asked again", first !== shadowOf(activity).lastRequestedPermission)

        // Without a rationale, the positive button instead opens this app's details page in
        // Settings, for a result.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(CAMERA, false)
        refuse().press(AlertDialog.BUTTON_POSITIVE)
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.ixletra", settings.dataString)
        shadowOf(app).grantPermissions(CAMERA)
        // Returning from Settings with the permission now granted opens the camera, even with
        // RESULT_CANCELED.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null)
        assertNotNull("granted in settings: the camera opens", camera())

        // Cancel finishes the activity.
        refuse().press(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(activity.isFinishing)
    }

    /** The code read back by zxing from an image given a white border (a quiet zone) of border pixels. */
    private fun readBack(image: Bitmap, border: Int = 30): String {
        // Adds a white margin on every side: with the default border of 30, a 400-pixel-wide image
        // becomes 460 wide.
        val w = image.width + 2 * border
        val pixels = IntArray(w * (image.height + 2 * border)) { Color.WHITE }
        // The offset border*w+border puts the image's top-left pixel border rows down and border
        // columns in.
        image.getPixels(pixels, border * w + border, w, 0, 0, image.width, image.height)
        val source = RGBLuminanceSource(w, pixels.size / w, pixels)
        // TRY_HARDER makes zxing search harder; decode throws if no code is found.
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true)).text
    }

    /** Taps the album button and hands the picker back a photo of [text] as [format]; returns the picker request. */
    private fun pickAlbumImage(text: String, format: BarcodeFormat): Intent {
        view<View>(R.id.iv_photo).performClick()
        // The picker request is read as the activity sent it, before any result goes back.
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        val m = matrix(text, format, 300, 200)
        // A 400 by 400 white image with a 300 by 200 code drawn from 50,100 to 350,300, leaving
        // margins so a crop must be smaller than the whole image.
        val image = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
            for (y in 0 until m.height) for (x in 0 until m.width) if (m[x, y]) setPixel(50 + x, 100 + y, Color.BLACK)
        }
        val file = File(app.cacheDir, "picked.png").apply { outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // The result carries a file URI rather than a media store one.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return pick
    }

    @Test
    fun galleryImageIsDecodedCroppedSavedAndOpensResult() {
        launch()
        for ((text, format, schema) in listOf(
            Triple("IXL-2024-0042", BarcodeFormat.CODE_128, BarcodeSchema.CODE_128),
            Triple("Gallery words", BarcodeFormat.QR_CODE, BarcodeSchema.TEXT),
            Triple("Matrix words", BarcodeFormat.DATA_MATRIX, BarcodeSchema.DATA_MATRIX),
            Triple("5901234123457", BarcodeFormat.EAN_13, BarcodeSchema.EAN_13))) {
            // Taken before the pick, so the stored date must not be earlier.
            val before = System.currentTimeMillis()
            val pick = pickAlbumImage(text, format)
            assertEquals(Intent.ACTION_PICK, pick.action)
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.data)
            val opened = passInterstitial()
            val row = savedRow(opened)
            assertEquals(schema, row.schema)
            assertEquals(text, row.content)
            assertTrue("dated now", row.date >= before)
            // These gallery codes are not URLs, and each is stored with urlState -2.
            assertEquals(-2, row.urlState)
            val shown = (Robolectric.buildActivity(ScannerResultActivity::class.java, opened).setup().get()
                .mBinding.imageView.drawable as BitmapDrawable).bitmap
            // Under 400 in both directions means a crop of the picked photo was stored; readBack
            // then checks the crop still reads as the code.
            assertTrue("the crop, not a code drawn anew", shown.width < 400 && shown.height < 400)
            assertEquals("the shown image reads as the code", text, readBack(shown))
        }
    }

    @Test
    fun galleryScanOpensResultWhenTheInterstitialFailsToLoad() {
        launch()
        // I_scan_result's interstitial is held with an ad unit id that fails to load.
        AppAdManager().loadInterstitialAd("I_scan_result", "")
        pickAlbumImage("Album words", BarcodeFormat.QR_CODE)
        var started: Intent? = null
        // No Close button is pressed: the wait ends once an intent with a component is started, so
        // the result opens without the ad.
        waitFor("result screen") { started = shadowOf(activity).nextStartedActivity; started?.component != null }
        assertEquals("Album words", savedRow(started!!).content)
    }
}
