/*
 * Hosts three tab fragments (scanner, create, history) in one container, along with a side drawer
 * menu, a bottom banner ad and a VIP icon. Tab taps go through showFragment, which keeps one
 * fragment per index and hides the rest; updateUi then recolours the tab bar from currentFragment
 * and the drawer state. An image picked from the gallery is turned into an InputImage and scanned
 * by ML Kit. The first barcode is cropped out and saved with its parsed content to the database on
 * an IO coroutine, then opened in the result screen, sometimes after an interstitial ad. Billing
 * callbacks are registered in onResume and removed in onPause and onDestroy, and each callback
 * refreshes the VIP icon through checkVip.
 */
package com.ixletra

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Vibrator
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast

import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.gms.ads.AdView
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.ixletra.ad.AppAdManager
import com.ixletra.ad.OnAdShowListener
import com.ixletra.ad.impl.HengFuAdImpl
import com.ixletra.bean.CodeInfo
import com.ixletra.create.CreateFragment
import com.ixletra.database.BarcodeHistory
import com.ixletra.database.QRDatabase
import com.ixletra.databinding.ActivityMainBinding
import com.ixletra.dialog.AdLoadDialog
import com.ixletra.dialog.RateusDialog
import com.ixletra.history.HistoryFragment
import com.ixletra.scanner.ScannerFragment
import com.ixletra.scanner.ScannerResultActivity
import com.ixletra.utils.AppUtil
import com.ixletra.utils.GoogleBillingHelper
import com.ixletra.utils.PreferencesUtil
import com.ixletra.utils.ReportUtil
import com.ixletra.vip.VipActivity

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * As a billing callback, onVip and onPayError only fire while registered, which is from onResume
 * until onPause.
 */
class MainActivity : BaseActivity(), GoogleBillingHelper.OnBillingClientCallback {

    companion object {
        /**
         * Matches the gallery picker's result in onActivityResult.
         */
        private const val REQUEST_IMAGE_CODE = 1005
        /**
         * Set to true once the picker has been launched. It is cleared on a successful picker
         * result and on every onResume.
         */
        var isChooseImage = false
    }

    /**
     * Assigned in onCreate before any other use. Every UI method here reads it.
     */
    private lateinit var mBinding: ActivityMainBinding
    /**
     * Stays null until the first showFragment call. While it is null, updateUi leaves the tabs
     * untouched unless the drawer is open.
     */
    private var currentFragment: BaseFragment? = null
    /**
     * A single client that accepts every barcode format and is reused for each picked image.
     */
    private val mBarcodeScanner = BarcodeScanning.getClient(
        BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
            .build()
    )
    /**
     * Holds at most one fragment per tab index. Hidden fragments stay here and stay added, so they
     * keep their state.
     */
    private val fragmentCache = mutableMapOf<Int, BaseFragment>()
    /**
     * Used for the result interstitial. The banner in onCreate uses its own AppAdManager instance
     * instead.
     */
    private val mAdManager = AppAdManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // For a flagged user, only the blocking dialog appears. No listeners, banner or initial
        // tab are set up.
        if (PreferencesUtil.isErrorUser()) {
            showErrorUserDialog()
            return
        }
        // The banner view is created only when the "B_bottom" placement returns a non-empty ad id.
        val adInfo = AppAdManager().checkAdConfigAndGetId("B_bottom")
        if (!TextUtils.isEmpty(adInfo.adid)){
            val adView = AdView(this)
            mBinding.flAdContainer.addView(adView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            ))
            HengFuAdImpl.prepareLoad(adInfo.adid, adView)
        }
        mBinding.llScan.setOnClickListener {
            showFragment(ScannerFragment.index)
        }
        mBinding.llCreate.setOnClickListener {
            showFragment(CreateFragment.index)
        }
        mBinding.llHistory.setOnClickListener {
            showFragment(HistoryFragment.index)
        }
        mBinding.llMenu.setOnClickListener {
            mBinding.drawerLayout.openDrawer(mBinding.menuLayout)
        }
        mBinding.llFeedback.setOnClickListener {
           try {
               // ACTION_SENDTO with mailto data limits handlers to email apps. When there is none,
               // startActivity throws and the toast explains why.
               val intent = Intent(Intent.ACTION_SENDTO)
               intent.data = Uri.parse("mailto:feedback@support.example")
               intent.putExtra(Intent.EXTRA_SUBJECT, "【QR Scanner】 Feedback")
               startActivity(intent)
           } catch (e:Exception){
               e.printStackTrace()
               Toast.makeText(this, "You have no email app to send emails. Please set up an email app firstly", Toast.LENGTH_SHORT).show()
           }
        }
        mBinding.llRateUs.setOnClickListener {
            RateusDialog(this).show()
        }
        mBinding.llShare.setOnClickListener {
            // The share event is reported before the intent is built, so it counts taps even when
            // the chooser later fails.
            ReportUtil.reportToShare()
            val url = "Scan, generate, and share QR codes and barcodes easily with our all-in-one tool!\nhttps://play.google.com/store/apps/details?id=${packageName}"
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, url)
            try {
                // The chooser has an empty title. A failure is only logged.
                startActivity(Intent.createChooser(intent, ""))
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        mBinding.ivVip.setOnClickListener {
            // Tapping the icon does nothing for VIP users. Everyone else is sent to the purchase
            // screen.
            if (GoogleBillingHelper.isVip()){
                return@setOnClickListener
            }
            VipActivity.actionStart(this)
        }
        // Refreshing on open and close is what moves the highlight to the menu tab and back.
        mBinding.drawerLayout.addDrawerListener(object: DrawerLayout.DrawerListener{
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
               updateUi()
            }

            override fun onDrawerClosed(drawerView: View) {
               updateUi()
            }

            override fun onDrawerStateChanged(newState: Int) {
            }

        })
        // Runs the scan listener, so the scanner tab is the first one shown and updateUi runs
        // once.
        mBinding.llScan.performClick()
    }

    private fun showErrorUserDialog(){
        // The dialog cannot be cancelled. Its only button closes the application.
        AlertDialog.Builder(this)
            .setTitle("Legal Notice")
            .setMessage("The vpn service is forbidden to use.")
            .setPositiveButton("Got It"){_,_ ->
              AppUtil.closeApplication()
            }
            .setCancelable(false)
            .show()
    }

    // Hide the soft keyboard when touching outside the focused EditText
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val currentFocusedView = currentFocus
            if (currentFocusedView is EditText) {
                val outRect = Rect()
                currentFocusedView.getGlobalVisibleRect(outRect)
                // A touch inside the focused field's visible rectangle keeps focus and the
                // keyboard.
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    currentFocusedView.clearFocus()
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(currentFocusedView.windowToken, 0)
                }
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(ev)
    }

    fun showFragment(index: Int, bundle: Bundle? = null, isDecoder:Boolean = false) {
        // A cached fragment is reused unless isDecoder is set, which always builds a fresh
        // instance and replaces the cache entry and the old fragment. An index other than the
        // three tabs throws.
        val fragment = if (fragmentCache.containsKey(index) && !isDecoder){
            fragmentCache[index]!!
        }else {
            when (index) {
                ScannerFragment.index -> {
                    ScannerFragment()
                }
                CreateFragment.index -> {
                   CreateFragment()
                }
                HistoryFragment.index -> {
                   HistoryFragment()
                }
                else -> throw RuntimeException()
            }
        }
        // put returns the previous entry. For example, a second
        // showFragment(ScannerFragment.index, isDecoder = true) gets the first scanner fragment
        // back as old and removes it below.
        val old = fragmentCache.put(index, fragment)
        currentFragment = fragment
        val transaction = supportFragmentManager.beginTransaction()
        // Every cached fragment is hidden, including the new one. The show call at the end then
        // reveals only the target.
        fragmentCache.values.forEach { cachedFragment ->
            transaction.hide(cachedFragment)
        }
        if (old != null && old !== fragment) transaction.remove(old)
        // A fragment that is already added is not added again. Adding the same fragment twice
        // makes the fragment manager throw.
        if (!fragment.isAdded) {
            transaction.add(mBinding.flContainer.id, fragment)
        }
        transaction.show(fragment)
            .commitAllowingStateLoss()
        // The transaction commits asynchronously, but updateUi reads only currentFragment, and
        // that is already set.
        updateUi()
    }

    private fun updateUi(){
        // An open drawer always highlights the menu tab and dims all three tabs, whatever fragment
        // is current.
        if (mBinding.drawerLayout.isDrawerOpen(Gravity.END)){
            mBinding.ivMore.setImageResource(R.drawable.icon_menu)
            mBinding.tvMore.setTextColor(Color.WHITE)
            mBinding.ivHistory.setImageResource(R.drawable.icon_top_history_no)
            mBinding.tvHistory.setTextColor(Color.parseColor("#EEBEBC"))
            mBinding.ivCreate.setImageResource(R.drawable.icon_top_create_no)
            mBinding.tvCreate.setTextColor(Color.parseColor("#EEBEBC"))
            mBinding.ivScan.setImageResource(R.drawable.icon_top_scan_no)
            mBinding.tvScan.setTextColor(Color.parseColor("#EEBEBC"))
            return
        }
        // Otherwise exactly one tab is white, chosen by the type of currentFragment.
        if (currentFragment is ScannerFragment){
            mBinding.ivScan.setImageResource(R.drawable.icon_scan)
            mBinding.tvScan.setTextColor(Color.WHITE)
            mBinding.ivCreate.setImageResource(R.drawable.icon_top_create_no)
            mBinding.tvCreate.setTextColor(Color.parseColor("#EEBEBC"))
            mBinding.ivHistory.setImageResource(R.drawable.icon_top_history_no)
            mBinding.tvHistory.setTextColor(Color.parseColor("#EEBEBC"))
            mBinding.ivMore.setImageResource(R.drawable.icon_top_menu_no)
            mBinding.tvMore.setTextColor(Color.parseColor("#EEBEBC"))
        }else if (currentFragment is CreateFragment){
            mBinding.ivCreate.setImageResource(R.drawable.icon_top_create)
            mBinding.tvCreate.setTextColor(Color.WHITE)
            mBinding.ivScan.setImageResource(R.drawable.icon_top_scan_no)
            mBinding.tvScan.setTextColor(Color.parseColor("#EEBEBC"))
            mBinding.ivHistory.setImageResource(R.drawable.icon_top_history_no)
            mBinding.tvHistory.setTextColor(Color.parseColor("#EEBEBC"))
            mBinding.ivMore.setImageResource(R.drawable.icon_top_menu_no)
            mBinding.tvMore.setTextColor(Color.parseColor("#EEBEBC"))
        }else if (currentFragment is HistoryFragment){
            mBinding.ivHistory.setImageResource(R.drawable.icon_top_history)
            mBinding.tvHistory.setTextColor(Color.WHITE)
            mBinding.ivCreate.setImageResource(R.drawable.icon_top_create_no)
            mBinding.tvCreate.setTextColor(Color.parseColor("#EEBEBC"))
            mBinding.ivScan.setImageResource(R.drawable.icon_top_scan_no)
            mBinding.tvScan.setTextColor(Color.parseColor("#EEBEBC"))
            mBinding.ivMore.setImageResource(R.drawable.icon_top_menu_no)
            mBinding.tvMore.setTextColor(Color.parseColor("#EEBEBC"))
        }

    }

    fun chooseImage(){
        try {
            // The picker is limited to images in external media storage.
            val intent = Intent(Intent.ACTION_PICK,null)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            startActivityForResult(intent, REQUEST_IMAGE_CODE)
            // The flag is set only if startActivityForResult did not throw. If no app can pick
            // images, the exception is swallowed and the flag is not set.
            isChooseImage = true
        }catch (e:Exception){
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning from the picker or any other screen clears the flag. The app then re-queries
        // purchases, refreshes the icon and registers for billing updates.
        isChooseImage = false
        GoogleBillingHelper.queryNoConsume()
        checkVip()
        GoogleBillingHelper.setCallback(this)
    }

    override fun onPause() {
        super.onPause()
        GoogleBillingHelper.removeCallback(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        GoogleBillingHelper.removeCallback(this)
    }

    /**
     * There are three states. Unknown shows the same icon as non-VIP, and neither of them restores
     * a banner that was removed.
     */
    private fun checkVip(){
        if (GoogleBillingHelper.isVip()){
            setVip()
        }else if (GoogleBillingHelper.isNoVip()){
            setNoVip()
        }else{
            setUnknownVip()
        }
    }

    private fun setNoVip(){
        mBinding.ivVip.setImageResource(R.drawable.icon_no_vip)
    }

    private fun setVip(){
        // Removing the banner views and hiding the container takes the ad away for the rest of
        // this activity's life.
        mBinding.flAdContainer.removeAllViews()
        mBinding.flAdContainer.visibility = View.GONE
        mBinding.ivVip.setImageResource(R.drawable.icon_vip)
    }

    private fun setUnknownVip(){
        mBinding.ivVip.setImageResource(R.drawable.icon_no_vip)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick is ignored here. In that case isChooseImage is cleared by the
        // next onResume.
        if (requestCode == REQUEST_IMAGE_CODE && resultCode == RESULT_OK && data != null) {
            isChooseImage = false
            // A result without a URI returns silently.
            val uri = data.data ?: return
            processFromFilePath(uri)
        }
    }

    fun processFromFilePath(imageUri: Uri) {
        // fromFilePath is tried first. If it throws, the stream is decoded directly into a bitmap
        // with rotation 0. Each failure is reported with stage 1 or 2, and when both fail nothing
        // is scanned.
        val image = try {
            InputImage.fromFilePath(App.mApp, imageUri)
        } catch (e: Exception) {
            ReportUtil.reportGetImageFail(1, e.toString())
            try {
                val inputStream = contentResolver.openInputStream(imageUri)
                val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                InputImage.fromBitmap(bitmap, 0)
            } catch (e1: Exception) {
                ReportUtil.reportGetImageFail(2, e1.toString())
                return
            }
        }
        // Scanning runs asynchronously. Task listeners without an executor run on the main thread,
        // and a failure is ignored.
        mBarcodeScanner.process(image).addOnSuccessListener { barcodes ->
            if (barcodes.isNotEmpty()){
                // Only the first detected barcode is used. Any others in the image are ignored.
                val barcode = barcodes.iterator().next()
                val rect = barcode.boundingBox
                var bitmap: Bitmap? = null
                if (rect != null) {
                    // Cropping needs the image's bitmap. Without one, bitmap stays null and no
                    // result is saved or opened.
                    val sourceBitmap = image.bitmapInternal
                    if (sourceBitmap != null) {
                        try {
                            // createBitmap throws when the box reaches outside the source, for
                            // example left = -3. The catch then leaves bitmap null, and that
                            // barcode is dropped without a message.
                            bitmap = Bitmap.createBitmap(sourceBitmap, rect.left, rect.top, rect.width(), rect.height())
                        } catch (e:Exception){
                        }
                    }
                }
                // A result opens only when the crop succeeded.
                if (bitmap != null){
                    val vibrator =
                        App.mApp.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (vibrator.hasVibrator()) {
                        // The pattern means no delay, then 10 ms of vibration. A repeat index of
                        // -1 plays it once.
                        vibrator.vibrate(longArrayOf(0, 10), -1)
                    }
                    saveAndOpenResult(barcode, bitmap)
                }
            }
        }.addOnFailureListener {
        }
    }

    private fun saveAndOpenResult(barcode:Barcode, bitmap: Bitmap?) {
        // GlobalScope is not tied to this activity. The save continues after the activity is
        // destroyed, and the main-thread block still calls toScanResult on it.
        GlobalScope.launch(Dispatchers.IO) {
            var path = ""
            if (bitmap != null){
                // The file is named by the current time in milliseconds and kept in the no-backup
                // directory. The path stays empty when there is no bitmap or the write fails.
                val file = File(noBackupFilesDir, "${System.currentTimeMillis()}.jpg")
                try {
                    // Quality 100. use closes the stream even if compress throws.
                    FileOutputStream(file).use { fos ->
                        if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) path = file.absolutePath
                    }
                } catch (e:Exception){
                    e.printStackTrace()
                }
            }
            // The barcode is parsed into a schema and content. The history record stores them with
            // an empty name and the saved photo path.
            val codeInfo = CodeInfo.parserScanner(barcode)
            val scannerInfo = BarcodeHistory(schema = codeInfo.schema, name = "", content = codeInfo.content,
                formatContent = codeInfo.toFormatContent(), photoPath = path)
            val db = QRDatabase.get()
            // The id returned by the database is written into the record before it is handed on,
            // so the result screen gets the stored row's id.
            scannerInfo.id = db.saveScannerInfo(scannerInfo)
            withContext(Dispatchers.Main) {
                // A gallery scan that reaches this point is always reported as successful, with
                // its schema.
                ReportUtil.reportScanAlbumResult(true, codeInfo.schema)
                toScanResult(codeInfo, scannerInfo, true)
            }
        }
    }

    fun toScanResult(codeInfo: CodeInfo, scannerInfo: BarcodeHistory, isScanner: Boolean, isHistory: Boolean = false){
        // Results opened from history never show an ad.
        if (isHistory){
            realToScanResult(codeInfo, scannerInfo, isScanner, isHistory)
            return
        }
        // The same "I_scan_result" key is used to check for an ad id and to show the interstitial.
        val adInfo = mAdManager.checkAdConfigAndGetId("I_scan_result")
        if (TextUtils.isEmpty(adInfo.adid)){
            realToScanResult(codeInfo, scannerInfo, isScanner, isHistory)
            return
        }
        // When the dialog reports a loaded ad, the interstitial is shown and the result opens once
        // it is dismissed or fails to show; when the ad failed to load, the result opens at once.
        val dialog = AdLoadDialog(adInfo)
            .setCallback {  status ->
                if (status){
                    mAdManager.showInterstitialAd("I_scan_result", this, object :
                        OnAdShowListener {
                        override fun onAdShow() {
                        }

                        override fun onAdDismissed() {
                            realToScanResult(codeInfo, scannerInfo, isScanner, isHistory)
                        }

                        override fun onAdShowFail(msg: String) {
                            // A failed show counts as a dismissal, so the result still opens.
                            onAdDismissed()
                        }

                        override fun onAdClicked() {
                        }
                    })
                } else {
                    realToScanResult(codeInfo, scannerInfo, isScanner, isHistory)
                }
            }
        // The dialog is shown through the fragment manager and reports the load status back
        // through the callback set above.
        dialog.show(supportFragmentManager)
    }

    /**
     * Opens the result screen directly, without the ad check. Being internal, it is callable from
     * elsewhere in the module.
     */
    internal fun realToScanResult(codeInfo: CodeInfo, scannerInfo: BarcodeHistory, isScanner: Boolean, isHistory: Boolean = false){
        ScannerResultActivity.actionStart(this, codeInfo, scannerInfo, isScanner, isHistory)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results go to the current fragment only. Hidden cached fragments do not
        // receive them.
        currentFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onBackPressed() {
        // The current fragment gets the first chance to consume the back press. If it returns
        // false or there is no fragment, the default handling runs.
        if (currentFragment?.onBackPressed() == true){
            return
        }
        super.onBackPressed()
    }

    override fun getStatusBarColor(): Int {
        // Supplies the fixed status bar colour to BaseActivity.
        return Color.parseColor("#FFD55C58")
    }

    override fun onVip(vipModel: GoogleBillingHelper.VipModel) {
        // A purchase update re-reads the VIP state rather than trusting vipModel.
        checkVip()
    }

    override fun onPayError(code: Int, message: String) {
        // A payment error also re-reads the state, since the VIP status may still have changed or
        // be known already.
        checkVip()
    }

}
