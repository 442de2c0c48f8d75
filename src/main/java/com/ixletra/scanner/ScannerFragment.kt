/*
 * Runs a barcode scanning screen: it builds a CameraHelper over the surface and gesture views,
 * sweeps a scan line down the frame, and turns each decode result into a saved history record
 * before handing it to the activity's result screen. Camera lifetime follows onFragmentShow and
 * onFragmentHide. Both share one main-thread handler and cancel each other's pending tasks, so a
 * quick hide then show drops the pending release, and openCamera performs it right before
 * reopening. isCallRelease records whether a release is still owed. Permission handling goes from
 * a runtime request to an explanation dialog and then to the app's system settings page, and the
 * open is retried when the user returns.
 */
package com.ixletra.scanner

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.ixletra.BaseFragment
import com.ixletra.R
import com.ixletra.bean.CodeInfo
import com.ixletra.database.BarcodeHistory
import com.ixletra.database.QRDatabase
import com.ixletra.databinding.FragmentScannerBinding
import com.ixletra.utils.ReportUtil
import com.ixletra.weight.GestureDetectorView

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScannerFragment : BaseFragment() {
    private lateinit var mBinding:FragmentScannerBinding
    private lateinit var mCameraHelper: CameraHelper
    private var isOpenLight = false
    private val animationSet = AnimatorSet()
    /**
     * Height of lineRoot in pixels, read after layout. It stays 0 until then, and
     * startScanLineAnimator does nothing while it is 0.
     */
    private var heightPixels = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentScannerBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // post runs after layout, so the height is measured by then. The isStarted check keeps
        // this from restarting an animation that onFragmentShow already began.
        mBinding.lineRoot.post {
            heightPixels = mBinding.lineRoot.height
            if (!animationSet.isStarted){
                startScanLineAnimator()
            }
        }
        mBinding.gestureView.setGestureTouchListener(object :
            GestureDetectorView.GestureTouchListener {
            override fun zoom() {
                // Steps zoom up by 2 and clamps to the maximum. For example, current 9 with max 10
                // gives 11, so setZoom(10) is used. At the maximum nothing changes.
                var currentZoom = mCameraHelper.getCurrentZoom()
                val maxZoom: Int = mCameraHelper.getMaxZoom()
                if (currentZoom < maxZoom) {
                    currentZoom += 2
                    if (currentZoom <= maxZoom) {
                        mCameraHelper.setZoom(currentZoom)
                    } else {
                        mCameraHelper.setZoom(maxZoom)
                    }
                }
            }

            override fun zoomOut() {
                var currentZoom: Int = mCameraHelper.getCurrentZoom()
                val minCameraZoom: Int = mCameraHelper.getMinZoom()
                if (currentZoom > minCameraZoom) {
                    // Mirror of zoom: steps down by 2 and clamps to the minimum. For example,
                    // current 1 with min 0 gives -1, so setZoom(0) is used.
                    currentZoom -= 2
                    if (currentZoom >= minCameraZoom) {
                        mCameraHelper.setZoom(currentZoom)
                    } else {
                        mCameraHelper.setZoom(minCameraZoom)
                    }
                }
            }

            override fun doubleClick(x: Float, y: Float) {
                val currentZoom: Int  = mCameraHelper.getCurrentZoom()
                val maxZoom: Int = mCameraHelper.getMaxZoom()
                val minZoom: Int = mCameraHelper.getMinZoom()
                // Double tap toggles the zoom. Below the maximum it animates up to the maximum; at
                // the maximum it animates down to the minimum. Each intermediate int is passed to
                // setZoom over 500 ms.
                val animator = if (currentZoom < maxZoom) {
                    ValueAnimator.ofInt(currentZoom, maxZoom)
                } else {
                    ValueAnimator.ofInt(currentZoom, minZoom)
                }
                animator.duration = 500
                animator.repeatCount = 0
                animator.addUpdateListener { animation -> mCameraHelper.setZoom(animation.animatedValue as Int) }
                animator.start()
            }
        })
        // The first lambda stops the scan line. The second receives the decoded result and an
        // optional bitmap, and does its saving on the IO dispatcher.
        mCameraHelper =
            CameraHelper(
                requireActivity(),
                this,
                mBinding.gestureView,
                mBinding.surfaceView,
                { stopScanLineAnimator()},
                { result,bitmap ->
                    GlobalScope.launch(Dispatchers.IO) {
                        // An empty path means no photo was stored. It stays empty when the bitmap
                        // is null, currentActivity returns null, compress returns false, or the
                        // write throws.
                        var bitmapPath = ""
                        if (bitmap != null) {
                            currentActivity()?.let {
                                // A millisecond timestamp names the file, so two saves in the same
                                // millisecond share one name. The path is kept only when the write
                                // succeeds.
                                val file = File(it.getNoBackupFilesDir(), "${System.currentTimeMillis()}.jpg")
                                try {
                                    FileOutputStream(file).use { fos ->
                                        if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) bitmapPath = file.absolutePath
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        // result must be non-null here, since !! throws otherwise. The parsed
                        // schema, raw content and formatted content all go into the history
                        // record.
                        val content = CodeInfo.parserScanner(result!!)
                        val scannerInfo = BarcodeHistory(schema = content.schema, name = "", content = content.content,
                            formatContent = content.toFormatContent(), photoPath = bitmapPath)
                        // The id returned by saveScannerInfo is written back, so the result screen
                        // receives the stored record together with its id.
                        scannerInfo.id = QRDatabase.get().saveScannerInfo(scannerInfo)
                        // Reporting and navigation run on the main thread. If currentActivity
                        // returns null at this point, no result screen opens.
                        withContext(Dispatchers.Main) {
                            ReportUtil.reportScanResult(true,content.schema)
                            currentActivity()?.toScanResult(content, scannerInfo,isScanner = true)
                        }
                    }
                }
            )
        mBinding.ivPhoto.setOnClickListener {
            currentActivity()?.chooseImage()
        }
        // isOpenLight mirrors the light state locally. openLight is called on every tap, and the
        // icon is chosen from the old flag value before the flag flips.
        mBinding.ivFlash.setOnClickListener {
            mCameraHelper.openLight()
            if (!isOpenLight) {
                mBinding.ivFlash.setImageResource(R.drawable.icon_flash_open)
            } else {
                mBinding.ivFlash.setImageResource(R.drawable.icon_flash_close)
            }
            isOpenLight = !isOpenLight
        }
    }

    /**
     * Main-looper handler shared by the delayed open and release tasks, so each task can cancel
     * the other.
     */
    private val handler = Handler(Looper.getMainLooper())
    var isShow = false
    private var openTask: Runnable? = null
    private var releaseTask: Runnable? = null
    /**
     * The first show opens the camera at once. Later shows post the open with a 20 ms delay.
     */
    private var isFirst = true
    /**
     * True when no release is owed. onFragmentHide sets it false until its delayed release runs or
     * openCamera performs the release itself.
     */
    private var isCallRelease = true
    override fun onFragmentShow() {
        isShow = true
        releaseTask?.let {
            handler.removeCallbacks(it)
        }
        openTask?.let {
            handler.removeCallbacks(it)
        }
        if (isFirst) {
            isFirst = false
            openCameraWithPermission(true)
        }else {
            openTask = Runnable {
                openCameraWithPermission(true)
            }
            // A hide within these 20 ms removes this task, so the camera is never opened for that
            // show.
            handler.postDelayed(openTask!!, 20)
        }
        mBinding.gestureView.removeAllViews()
        startScanLineAnimator()
    }

    override fun onFragmentHide() {
        isShow = false
        openTask?.let {
            handler.removeCallbacks(it)
        }
        releaseTask?.let {
            handler.removeCallbacks(it)
        }
        isCallRelease = false
        // Release waits 300 ms so a quick return can cancel it. The animation is paused rather
        // than cancelled, keeping the set for the next start.
        releaseTask = Runnable {
            mCameraHelper.releaseCamera()
            isCallRelease = true
        }
        handler.postDelayed(releaseTask!!, 300)
        animationSet.pause()
    }

    private fun openCamera() {
        // Finishes a release that onFragmentHide scheduled but never ran, so the camera is always
        // released before it is opened again.
        if (!isCallRelease) {
            mCameraHelper.releaseCamera()
            isCallRelease = true
        }
        mCameraHelper.openCamera()
    }

    /**
     * Calls triggered by showing the fragment prompt at most once per instance, so repeated shows
     * after a denial do not prompt again. Calls from the dialog or the settings return pass
     * isResume as false and always request.
     */
    private var askedPermission = false
    private fun openCameraWithPermission(isResume: Boolean = false) {
        // requireContext throws when the fragment is not attached; in that case the method returns
        // without doing anything.
        val context = try {
            requireContext()
        }catch (e:Exception){
            return
        }
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            ReportUtil.reportCameraPermission(true)
            openCamera()
            startScanLineAnimator()
        } else {
            if (isResume) {
                if (askedPermission) {
                    return
                }
                askedPermission = true
            }
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.CAMERA),
                REQUEST_CAMERA_PERMISSION_CODE
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mCameraHelper.releaseCamera()
        animationSet.cancel()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA_PERMISSION_CODE) {
            // An empty grantResults, as when the request is interrupted, is treated as a denial
            // and leads to the dialog.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ReportUtil.reportCameraPermission(true)
                openCamera()
            } else {
                ReportUtil.reportCameraPermission(false)
                showPermissionDialog()
            }
        }
    }

    private fun showPermissionDialog() {
        // The positive button retries through renewRequestPermission. The negative button finishes
        // the host activity.
        AlertDialog.Builder(requireContext()).setTitle(R.string.camera).setMessage(R.string.no_permission)
            .setPositiveButton(R.string.enter, { dialog: DialogInterface?, which: Int ->
                renewRequestPermission()
            }).setNegativeButton(
                R.string.cancel,
                { dialog: DialogInterface?, which: Int -> requireActivity().finish() }).show()
    }

    private fun renewRequestPermission() {
        // When a rationale is due, the system can still show the prompt, so the request is
        // repeated. Otherwise the app's details page in system settings is opened, and
        // onActivityResult retries from there.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(),
                Manifest.permission.CAMERA
            )
        ) {
            openCameraWithPermission()
        } else {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", requireContext().packageName, null)
            startActivityForResult(intent, REQUEST_CODE_SETTING)
        }
    }

    /**
     * 开始动画
     * 这个方法是启动动画，在你需要开启动画的时候调用
     *
     */
    private fun startScanLineAnimator() {
        if (heightPixels<=0){
            return
        }
        mBinding.ivScanLine.visibility = View.VISIBLE
        // Cancelling first makes every start begin from the top of the sweep, whether or not the
        // set was paused or running.
        animationSet.cancel()
        // alpha 属性
        val alpha = ObjectAnimator.ofFloat(mBinding.ivScanLine, "alpha", 0.2f, 1f, 1f, 0f)
        alpha.repeatCount = ValueAnimator.INFINITE
        // 位移属性
        val translate = ObjectAnimator.ofFloat(
            mBinding.ivScanLine, "translationY", 0f, heightPixels.toFloat()
        )
        // The line moves from 0 to heightPixels and then jumps back to the top on each repeat.
        translate.repeatCount = ValueAnimator.INFINITE
        // 组合
        animationSet.playTogether(alpha, translate)
        // The 3000 ms duration set on the AnimatorSet applies to both child animators, so fade and
        // movement stay in step.
        animationSet.duration = 3000
        animationSet.interpolator = AccelerateDecelerateInterpolator()
        animationSet.start()
    }
    /**
     * 停止动画
     * 这个方法是停止动画，在你不需要再开启动画的时候调用
     *
     */
    private fun stopScanLineAnimator() {
        animationSet.cancel()
        mBinding.ivScanLine.visibility = View.GONE
    }

    /**
     * Returning from the settings page checks the permission again and opens the camera if it was
     * granted, or requests it again otherwise.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SETTING) {
            openCameraWithPermission()
        }
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun getTitle() = -1

    companion object {
        private const val REQUEST_CAMERA_PERMISSION_CODE = 1000
        private const val REQUEST_CODE_SETTING = 1002
        val index = 0
    }
}
