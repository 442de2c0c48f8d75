/*
 * Runs a camera preview on a SurfaceView and feeds its frames to an ML Kit barcode scanner. The
 * camera opens only when openCamera has been called and the surface exists; surfaceCreated opens
 * it if openCamera came first. Frames arrive in reused NV21 buffers, and the isAnalyze flag lets
 * one frame at a time go to detection, turning it back on only when a scan finds nothing or fails.
 * On a hit the device vibrates, a marker is placed over each barcode, a single barcode is reported
 * at once with a cropped bitmap, and the camera is released. Autofocus keeps rerunning itself
 * through the main-thread handler until release clears its messages.
 */
package com.ixletra.scanner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.YuvImage
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Vibrator
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.ixletra.App
import com.ixletra.R

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import kotlin.math.abs
import kotlin.math.ceil

/**
 * Deprecation warnings are suppressed because the whole class is built on android.hardware.Camera.
 */
@Suppress("DEPRECATION")
class CameraHelper(
    private val mContext: Context,
    private val mFragment: ScannerFragment,
    private val mDetectorView: ViewGroup,
    private val mSurfaceView: SurfaceView,
    private val onSuccessCallback: () -> Unit,
    private val onProcessCallback: (Barcode?, Bitmap?) -> Unit
) : SurfaceHolder.Callback {
    /**
     * Null means closed: openCamera returns early while it is set, and releaseCamera nulls it in a
     * finally block so a later open can succeed.
     */
    private var mCamera: Camera? = null
    /**
     * Set only by openCamera, so a call made before the surface exists is remembered and acted on
     * in surfaceCreated.
     */
    private var hasPermission: Boolean = false
    private var isSurfaceCreate: Boolean = false
    private var isLightOpen: Boolean = false
    private var isOpenIng: Boolean = false
    private var mCameraId: Int = 0
    /**
     * Filled by setCameraDisplayOrientation and used for the ML Kit input rotation, the overlay
     * scaling and the bitmap rotation.
     */
    private var rotationDegrees: Int = 0
    private val mBarcodeScanner: BarcodeScanner = BarcodeScanning.getClient()
    /**
     * Gate that allows one frame at a time into detection; the preview callback clears it and only
     * an empty or failed scan, or a reopen, sets it again.
     */
    private var isAnalyze = true

    /**
     * Each message triggers a new focus pass, and focus posts the next message from its autofocus
     * callback, which forms a repeating loop.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            focus()
        }
    }

    init {
        mSurfaceView.holder.addCallback(this)
    }

    /**
     * Returns null when no camera is open or when reading the parameters throws, so callers can
     * skip their work instead of crashing.
     */
    private fun getParameters(): Camera.Parameters? {
        return mCamera?.let {
            try {
                mCamera?.parameters
            } catch (e: Exception) {
                null
            }
        }
    }

    fun getMinZoom(): Int {
        return 0
    }

    /**
     * Returns 0 while closed; setZoom expects an index between getMinZoom and this value.
     */
    fun getMaxZoom(): Int {
        return mCamera?.let {
            getParameters()?.maxZoom ?: 0
        } ?: 0
    }

    fun getCurrentZoom(): Int {
        return mCamera?.let {
            getParameters()?.zoom ?: 0
        } ?: 0
    }

    fun openCamera() {
        hasPermission = true
        // If the surface is not ready yet, surfaceCreated opens the camera later because
        // hasPermission is already true.
        if (!isSurfaceCreate) return
        if (mCamera != null) return
        try {
            val camera = Camera.open(mCameraId)
            mCamera = camera
            setCameraParams(camera)
            startPreview(camera)
            // Turned back on here because releaseCamera clears it on every release.
            isAnalyze = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            isOpenIng = false
        }

    }

    private fun setCameraParams(camera: Camera) {
        val parameters = getParameters() ?: return
        // Preview sizes are landscape, so the surface's height is matched against the size's width
        val previewSize = chooseBestPreviewSize(parameters.supportedPreviewSizes, mSurfaceView.height, mSurfaceView.width)
        parameters.setPreviewSize(previewSize.width, previewSize.height)
        parameters.previewFormat = ImageFormat.NV21
        setCameraDisplayOrientation(mCameraId, camera, parameters)
        // A fixed-focus camera rejects auto focus, so the mode is set only where it is supported.
        if (parameters.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_AUTO) == true) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
        }
        camera.parameters = parameters
    }

    private fun chooseBestPreviewSize(
        supportedPreviewSizes: List<Camera.Size>,
        width: Int,
        height: Int
    ): Camera.Size {
        // Picks the smallest summed width and height difference; for a 1080x1920 surface the
        // targets are 1920 and 1080, so 1920x1080 scores 0 and 1280x720 scores 640+360=1000. An
        // empty list makes first() throw, which openCamera catches.
        return supportedPreviewSizes.minByOrNull {
            abs(it.width - width) + abs(it.height - height)
        } ?: supportedPreviewSizes.first()
    }

    private fun setCameraDisplayOrientation(cameraId: Int, camera: Camera, parameters: Camera.Parameters) {
        val degrees: Int
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        val rotation = (App.mApp.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
            else -> degrees = 0
        }
        var displayAngle: Int
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera is mirrored, so its display angle is reversed: with orientation 270
            // and display rotation 90, rotationDegrees is (270+90)%360=0. For a back camera with
            // orientation 90 at rotation 0, both angles are 90.
            rotationDegrees = (info.orientation + degrees) % 360
            displayAngle = (360 - rotationDegrees) % 360
        } else {
            rotationDegrees = (info.orientation - degrees + 360) % 360
            displayAngle = rotationDegrees
        }
        Log.e("jonasjonasjonas", "displayAngle=>$displayAngle rotationDegrees=>$rotationDegrees")
        camera.setDisplayOrientation(displayAngle)
        // This only changes the parameters object; setCameraParams applies it with
        // camera.parameters afterwards.
        parameters.setRotation(rotationDegrees)
    }

    private fun startPreview(camera: Camera) {
        // With setPreviewCallbackWithBuffer, a frame is delivered only while a queued buffer is
        // free, so four buffers let frames keep arriving while one is being handled.
        getParameters()?.previewSize?.also {
            camera.addCallbackBuffer(createPreviewBuffer(it))
            camera.addCallbackBuffer(createPreviewBuffer(it))
            camera.addCallbackBuffer(createPreviewBuffer(it))
            camera.addCallbackBuffer(createPreviewBuffer(it))
        }
        camera.setPreviewDisplay(mSurfaceView.holder)
        camera.setPreviewCallbackWithBuffer { data, cameraInstance ->
            try {
                if (isAnalyze) {
                    isAnalyze = false
                    // A copy: the buffer goes back to the camera below and is refilled with newer
                    // frames while detection and the later crop still read this one.
                    processImage(data.copyOf(), cameraInstance)
                }
            } finally {
                // In finally so the buffer goes back to the queue even if processImage throws;
                // otherwise the preview would run out of buffers.
                cameraInstance.addCallbackBuffer(data)
            }
        }
        camera.startPreview()
        // Starts the repeating focus loop through mHandler.
        focus()
    }

    private fun createPreviewBuffer(previewSize: Camera.Size): ByteArray {
        val bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21)
        // NV21 uses 12 bits per pixel, so 1920x1080 gives 1920*1080*12/8 = 3,110,400 bytes, plus
        // 1.
        val bufferSize = (ceil(previewSize.height.toLong() * previewSize.width.toLong() * bitsPerPixel.toLong() / 8.0) + 1).toInt()
        return ByteArray(bufferSize)
    }

    /**
     * Toggles between torch and off; the flag and the mode change only when the device lists the
     * target flash mode.
     */
    fun openLight() {
        mCamera?.let { camera ->
            val parameters = getParameters() ?: return@let
            val flashMode = if (!isLightOpen) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
            val supportedFlashModes = parameters.supportedFlashModes
            if (supportedFlashModes?.contains(flashMode) == true) {
                parameters.flashMode = flashMode
                isLightOpen = !isLightOpen
                try {
                    camera.parameters = parameters
                } catch (e: Exception) {

                }
            }
        }
    }

    fun focus() {
        mCamera?.let {
            try {
                // Any pending autofocus is cancelled so the new pass does not overlap it.
                it.cancelAutoFocus()
                it.autoFocus { success, camera ->

                    val delayMillis: Long = if (success) {
                        1500
                    } else {
                        500
                    }
                    mHandler.sendEmptyMessageDelayed(0, delayMillis)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Ratio is a zoom index, not a multiplier; errors from invalid values are swallowed.
     */
    fun setZoom(ratio: Int) {
        mCamera?.let {
            try {
                val parameters = getParameters() ?: return@let
                parameters.zoom = ratio
                it.parameters = parameters
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Clears the flags and pending focus messages first so neither analysis nor the focus loop
     * restarts, and detaches the frame callback before release.
     */
    fun releaseCamera() {
        isLightOpen = false
        isAnalyze = false
        mHandler.removeCallbacksAndMessages(null)
        try {
            mCamera?.stopPreview()
            mCamera?.setPreviewCallbackWithBuffer(null)
            mCamera?.release()
        } catch (e: Exception) {

        } finally {
            mCamera = null
        }
    }

    private fun clearSurfaceView() {
        val canvas: Canvas? = mSurfaceView.holder.lockCanvas()
        if (canvas != null) {
            canvas.drawColor(Color.BLACK)
            mSurfaceView.holder.unlockCanvasAndPost(canvas)
        }
    }

    private fun processImage(data: ByteArray, camera: Camera) {
        val buffer = ByteBuffer.wrap(data)
        // If the camera was released meanwhile, reading its parameters throws and the frame is not
        // scanned.
        val previewSize = try {
            camera.parameters.previewSize
        } catch (e: Exception) {
            return
        }
        // Passing rotationDegrees lets ML Kit read the frame upright; overlay scaling and cropping
        // depend on the same value.
        val image = InputImage.fromByteBuffer(buffer, previewSize.width, previewSize.height, rotationDegrees, InputImage.IMAGE_FORMAT_NV21)
        mBarcodeScanner.process(image)
            .addOnSuccessListener { list: List<Barcode> ->
                if (list.isNotEmpty()) {
                    // Clears markers from any earlier scan before the new ones are added.
                    mDetectorView.removeAllViews()
                    vibrator()
                    onSuccessCallback.invoke()
                    list.forEach { barcode -> addPointView(barcode, data, previewSize) }
                    // With more than one barcode nothing is reported yet; the user chooses one by
                    // tapping its marker.
                    if (list.size == 1) {
                        list[0].let { barcode -> onProcessCallback.invoke(barcode, createBitmapFromBarcode(barcode, data, previewSize)) }
                    }
                } else {
                    isAnalyze = true
                }
            }
            .addOnFailureListener { isAnalyze = true }
            .addOnCompleteListener {
                if (!it.isSuccessful) return@addOnCompleteListener
                // Only a scan that succeeded and found barcodes releases the camera, which stops
                // further frames.
                if (it.result.isNotEmpty()) releaseCamera()
            }
    }

    private fun createBitmapFromBarcode(barcode: Barcode, data: ByteArray, previewSize: Camera.Size): Bitmap? {
        val width = previewSize.width
        val height = previewSize.height
        // NV21 bytes are turned into a Bitmap by compressing them to a JPEG at quality 100 and
        // decoding the result.
        val image = YuvImage(data, ImageFormat.NV21, width, height, null)
        val out = ByteArrayOutputStream()
        image.compressToJpeg(Rect(0, 0, width, height), 100, out)
        val bytes = out.toByteArray()
        val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
        val bitmap = rotateImageIfRequired(decoded)
        // Returns null when the barcode has no bounding box or when the box falls outside the
        // bitmap, which makes createBitmap throw.
        return barcode.boundingBox?.let {
            try {
                Bitmap.createBitmap(bitmap, it.left, it.top, it.width(), it.height())
            } catch (e: Exception) {
                null
            }
        }
    }

    private fun rotateImageIfRequired(bitmap: Bitmap): Bitmap {
        // Only the angles 90, 180 and 270 rotate; any other value returns the bitmap unchanged.
        return when (rotationDegrees) {
            90 -> rotateImage(bitmap, 90f)
            180 -> rotateImage(bitmap, 180f)
            270 -> rotateImage(bitmap, 270f)
            else -> bitmap
        }
    }

    private fun rotateImage(source: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        // The true flag turns on filtering for smoother edges after rotation.
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }

    private fun vibrator() {
        val vibrator = App.mApp.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (vibrator.hasVibrator()) {
            // Pattern: no delay, then a 10 ms pulse; -1 means it does not repeat.
            vibrator.vibrate(longArrayOf(0, 10), -1)
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        isSurfaceCreate = true
        // Opens only if openCamera was already called and the fragment reports isShow.
        if (hasPermission && mFragment.isShow) {
            openCamera()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Only the flag is cleared here; the camera stays open until releaseCamera is called.
        isSurfaceCreate = false
    }

    private fun addPointView(barcode: Barcode, data: ByteArray, previewSize: Camera.Size) {
        barcode.boundingBox?.let { barcodeRect ->
            val surfaceViewWidth = mDetectorView.width
            val surfaceViewHeight = mDetectorView.height
            val scaleX: Float
            val scaleY: Float
            // At 90 or 270 degrees the upright frame's width is the preview height; for example, a
            // 1920x1080 preview on a 1080x1920 overlay gives scales of 1 and 1.
            if (rotationDegrees == 90 || rotationDegrees == 270) {
                scaleX = surfaceViewWidth.toFloat() / previewSize.height
                scaleY = surfaceViewHeight.toFloat() / previewSize.width
            } else {
                scaleX = surfaceViewWidth.toFloat() / previewSize.width
                scaleY = surfaceViewHeight.toFloat() / previewSize.height
            }
            val viewWidth = mContext.resources.getDimension(R.dimen.dp_30).toInt()
            val viewHeight = viewWidth
            val viewRect = translateRect(barcodeRect, scaleX, scaleY)
            val view = View(mContext)
            view.setBackgroundResource(R.drawable.scan_point)
            // Centres the square marker, dp_30 on each side, on the centre of the scaled bounding
            // box.
            view.x = viewRect.centerX() - viewWidth / 2
            view.y = viewRect.centerY() - viewHeight / 2
            // A tap reports this barcode with a crop taken from the same frame copy that was
            // scanned.
            view.setOnClickListener { onProcessCallback.invoke(barcode, createBitmapFromBarcode(barcode, data, previewSize)) }
            val layoutParams = FrameLayout.LayoutParams(viewWidth, viewHeight)
            mDetectorView.addView(view, layoutParams)
        }
    }

    /**
     * Scales each edge by its own axis factor without any offset, so the overlay is assumed to
     * start at the frame's origin.
     */
    private fun translateRect(rect: Rect, scaleX: Float, scaleY: Float): RectF {
        return RectF(
            rect.left * scaleX,
            rect.top * scaleY,
            rect.right * scaleX,
            rect.bottom * scaleY
        )
    }

}
