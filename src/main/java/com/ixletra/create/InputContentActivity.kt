/*
 * Runs the screen where a user types content for one barcode or QR type, then turns it into a
 * stored, rendered code. onCreate reads a BarcodeInfo and a clipboard flag from saved state or the
 * launching intent, and ensureFragment picks the input fragment that matches the schema. On
 * submit, createQRCode validates the fragment's text and builds a BarcodeHistory row. It then
 * renders and caches an image on an IO coroutine, saves the row, and hands off on the main thread
 * to an optional interstitial ad before opening ScannerResultActivity. barcodeHistory and
 * mRealCodeInfo are filled only by createQRCode, and navigation needs both, while a native ad slot
 * loads on its own track.
 */
package com.ixletra.create

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.google.zxing.BarcodeFormat
import com.ixletra.BaseActivity
import com.ixletra.R
import com.ixletra.ad.AdLoadStatus
import com.ixletra.ad.AppAdManager
import com.ixletra.ad.OnAdShowListener
import com.ixletra.bean.BarcodeSchema
import com.ixletra.bean.CodeInfo
import com.ixletra.bean.UrlCodeInfo
import com.ixletra.create.impl.BaseImplFragment
import com.ixletra.create.impl.CreateCalendarFragment
import com.ixletra.create.impl.CreateContactFragment
import com.ixletra.create.impl.CreateEmailFragment
import com.ixletra.create.impl.CreateGeoLocation
import com.ixletra.create.impl.CreatePhoneFragment
import com.ixletra.create.impl.CreateSmsFragment
import com.ixletra.create.impl.CreateTextFragment
import com.ixletra.create.impl.CreateUrlFragment
import com.ixletra.create.impl.CreateWifiFragment
import com.ixletra.create.impl.barcode.CreateAztecFragment
import com.ixletra.create.impl.barcode.CreateCodabarFragment
import com.ixletra.create.impl.barcode.CreateCode128Fragment
import com.ixletra.create.impl.barcode.CreateCode39Fragment
import com.ixletra.create.impl.barcode.CreateCode93Fragment
import com.ixletra.create.impl.barcode.CreateDataMatrixFragment
import com.ixletra.create.impl.barcode.CreateEAN13Fragment
import com.ixletra.create.impl.barcode.CreateEAN8Fragment
import com.ixletra.create.impl.barcode.CreateITFFragment
import com.ixletra.create.impl.barcode.CreatePdf417Fragment
import com.ixletra.create.impl.barcode.CreateUPCAFragment
import com.ixletra.create.impl.barcode.CreateUPCEFragment
import com.ixletra.database.BarcodeHistory
import com.ixletra.database.QRDatabase
import com.ixletra.databinding.ActivityInputContentBinding
import com.ixletra.dialog.AdLoadDialog
import com.ixletra.scanner.ScannerResultActivity
import com.ixletra.utils.ImageUtil
import com.ixletra.utils.ReportUtil
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InputContentActivity : BaseActivity() {
    private lateinit var mBinding: ActivityInputContentBinding
    /**
     * Drives fragment choice, header icons and the rendered barcode format; when it stays null,
     * onCreate returns right after setContentView, so no fragment or click listeners are
     * installed.
     */
    private var createInfo: BarcodeInfo? = null
    /**
     * Read once in onCreate and written back in onSaveInstanceState, so a recreated activity keeps
     * the same prefill behaviour.
     */
    private var isClipboard = false
    /**
     * Set only for the TEXT schema and cleared after its first use in onWindowFocusChanged, so
     * setCopyText runs at most once per fragment instance.
     */
    private var mTextFragment: CreateTextFragment? = null
    private val mAdManager = AppAdManager()
    /**
     * Stays null until a submit reaches createQRCode; until then the favourite star click does
     * nothing.
     */
    private var barcodeHistory: BarcodeHistory? = null
    private var mCurrentFragment: BaseImplFragment? = null
    /**
     * Assigned on the main thread only after the history row is saved, and checked by
     * realToScanResult before it navigates.
     */
    internal var mRealCodeInfo: CodeInfo? = null
    /**
     * Written from the IO coroutine in createQRCode and read by saveImage, which returns quietly
     * while it is still null.
     */
    private var mQrBitmap: Bitmap? = null
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(CREATE_INFO, createInfo)
        outState.putBoolean(IS_CLIPBOARD, isClipboard)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityInputContentBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // Saved state takes priority over the intent, so after recreation the values come from
        // onSaveInstanceState rather than the original extras; both use the same keys.
        if (savedInstanceState != null) {
            val info = savedInstanceState.getSerializable(CREATE_INFO)
            // A stored value of any other type is ignored, which leaves createInfo null and
            // triggers the early return below.
            if (info != null && info is BarcodeInfo) {
                createInfo = info
            }
            isClipboard = savedInstanceState.getBoolean(IS_CLIPBOARD)
        } else {
            val info = intent.getSerializableExtra(CREATE_INFO)
            if (info != null && info is BarcodeInfo) {
                createInfo = info
            }
            isClipboard = intent.getBooleanExtra(IS_CLIPBOARD, false)
        }
        if (createInfo == null) {
            return
        }

        loadAd()
        // The flag flips in memory and the icon updates at once, while the database write runs off
        // the main thread. history is the same object that createQRCode saved and gave an id, so
        // the update targets that row.
        mBinding.ivStat.setOnClickListener {
            val history = barcodeHistory
            if (history != null) {
                history.isFavorite = !history.isFavorite
                toggleFavourite(history.isFavorite)
                GlobalScope.launch(Dispatchers.IO) {
                    QRDatabase.get().updateScannerInfo(history)
                }
            }
        }
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        // Must run before any submit, because the submit listener only acts when mCurrentFragment
        // is set.
        ensureFragment()
        mBinding.ivSubmit.setOnClickListener {

            if (mCurrentFragment != null) {

                // check() gates everything. getText supplies the raw content used for encoding,
                // and getFormatContent supplies the display form stored alongside it.
                if (mCurrentFragment!!.check()) {
                    //隐藏键盘
                    hideKeyboard()
                    val content = mCurrentFragment!!.getText()
                    val text = mCurrentFragment!!.getFormatContent()
                    //跳转
                    createQRCode(content, text, mCurrentFragment!!.getCodeInfo())
                }
            }
        }
    }
    /**
     * An empty ad id means no native slot is configured, so nothing is subscribed or loaded. The
     * status listener is registered before loadNativeAd is called, so it is in place when the load
     * reports. Only a SUCCESS status leads to showNativeAd.
     */
    private fun loadAd(){
        val adInfo = mAdManager.checkAdConfigAndGetId("N_create")
        if(!TextUtils.isEmpty(adInfo.adid)){
            mAdManager.subscribeAdLoadStatusEvent("N_create",this){
                if(it.status==AdLoadStatus.SUCCESS){
                    showNativeAd(it.adLocation)
                }
            }
            mAdManager.loadNativeAd("N_create",adInfo.adid)
        }
    }
    /**
     * A null view from the manager leaves the container as it was. On a click the container is
     * emptied and loadAd runs again, subscribing and loading a fresh ad for the same slot.
     */
    private fun showNativeAd(adLocation:String){
        val adView = mAdManager.getNativeAdView(adLocation, object : OnAdShowListener{
            override fun onAdShow() {

            }

            override fun onAdShowFail(msg: String) {

            }

            override fun onAdDismissed() {

            }

            override fun onAdClicked() {
                mBinding.flAdContainer.removeAllViews()
                loadAd()
            }
        })
        adView?.let {
            mBinding.flAdContainer.removeAllViews()
            mBinding.flAdContainer.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }
    private fun toggleFavourite(favorite: Boolean) {
        mBinding.ivStat.setImageResource(if (favorite) R.drawable.icon_star_check else R.drawable.icon_star)
    }

    /**
     * Fires only for the TEXT schema opened with isClipboard set. Nulling mTextFragment afterwards
     * makes later focus changes skip this block.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && isClipboard) {
            if (mTextFragment != null) {
                mTextFragment!!.setCopyText()
                mTextFragment = null
            }
        }
    }

    /**
     * Does nothing when no view has focus. Otherwise it hides the keyboard using that view's
     * window token and then drops the focus.
     */
    fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val current = currentFocus
        if (current != null) {
            imm.hideSoftInputFromWindow(current.windowToken, 0)
            current.clearFocus()
        }
    }

    /**
     * The when has no else branch, so each BarcodeSchema value must appear here. For each one it
     * sets the two header icons and two labels and creates the matching fragment. replace swaps
     * out any fragment already in the container, so a recreated activity shows a new instance.
     * commitAllowingStateLoss lets the commit proceed even if state has already been saved.
     */
    private fun ensureFragment() {
        if (createInfo == null) {
            return
        }
        val fragment = when (createInfo!!.schema) {
            BarcodeSchema.URL -> {
                mBinding.ivType.setImageResource(R.drawable.icon_input_url)
                mBinding.ivType2.setImageResource(R.drawable.icon_link)
                mBinding.tvType.setText(R.string.url)
                mBinding.tvType2.setText(R.string.url)
                CreateUrlFragment()
            }
            BarcodeSchema.TEXT -> {
                mBinding.ivType.setImageResource(R.drawable.icon_input_text)
                mBinding.ivType2.setImageResource(R.drawable.icon_text)
                mBinding.tvType.setText(R.string.text)
                mBinding.tvType2.setText(R.string.text)
                // For the TEXT schema the fragment is kept in mTextFragment, and when isClipboard
                // is set, setText is called before the transaction attaches it.
                CreateTextFragment().also {
                    mTextFragment = it
                    if (isClipboard) {
                        it.setText()
                    }
                }
            }
            BarcodeSchema.CONTACT -> {
                mBinding.ivType.setImageResource(R.drawable.icon_input_user)
                mBinding.ivType2.setImageResource(R.drawable.icon_user)
                mBinding.tvType.setText(R.string.contact)
                mBinding.tvType2.setText(R.string.contact)
                CreateContactFragment()
            }
            BarcodeSchema.EMAIL -> {
                mBinding.ivType.setImageResource(R.drawable.icon_input_email)
                mBinding.ivType2.setImageResource(R.drawable.icon_email)
                mBinding.tvType.setText(R.string.email)
                mBinding.tvType2.setText(R.string.email)
                CreateEmailFragment()
            }
            BarcodeSchema.SMS -> {
                mBinding.ivType.setImageResource(R.drawable.icon_input_sms)
                mBinding.ivType2.setImageResource(R.drawable.icon_sms)
                mBinding.tvType.setText(R.string.sms)
                mBinding.tvType2.setText(R.string.sms)
                CreateSmsFragment()
            }
            BarcodeSchema.GEO -> {
                mBinding.ivType.setImageResource(R.drawable.icon_input_location)
                mBinding.ivType2.setImageResource(R.drawable.icon_location)
                mBinding.tvType.setText(R.string.geo)
                mBinding.tvType2.setText(R.string.geo)
                CreateGeoLocation()
            }
            BarcodeSchema.PHONE -> {
                mBinding.ivType.setImageResource(R.drawable.icon_input_phone)
                mBinding.ivType2.setImageResource(R.drawable.icon_phone)
                mBinding.tvType.setText(R.string.phone)
                mBinding.tvType2.setText(R.string.phone)
                CreatePhoneFragment()
            }
            BarcodeSchema.WIFI -> {
                mBinding.ivType.setImageResource(R.drawable.icon_input_wifi)
                mBinding.ivType2.setImageResource(R.drawable.icon_wifi)
                mBinding.tvType.setText(R.string.wifi)
                mBinding.tvType2.setText(R.string.wifi)
                CreateWifiFragment()
            }
            BarcodeSchema.EAN_8 -> {
                mBinding.ivType.setImageResource(R.drawable.icon_input_barcode)
                mBinding.ivType2.setImageResource(R.drawable.icon_barcode)
                mBinding.tvType.setText(R.string.ean_8)
                mBinding.tvType2.setText(R.string.ean_8)
                CreateEAN8Fragment()
            }
            BarcodeSchema.EAN_13 -> {
                mBinding.ivType.setImageResource(R.drawable.icon_input_barcode)
                mBinding.ivType2.setImageResource(R.drawable.icon_barcode)
                mBinding.tvType.setText(R.string.ean_13)
                mBinding.tvType2.setText(R.string.ean_13)
                CreateEAN13Fragment()
            }
            BarcodeSchema.UPC_E -> {
                mBinding.ivType.setImageResource(R.drawable.icon_input_barcode)
                mBinding.ivType2.setImageResource(R.drawable.icon_barcode)
                mBinding.tvType.setText(R.string.upc_e)
                mBinding.tvType2.setText(R.string.upc_e)
                CreateUPCEFragment()
            }
            BarcodeSchema.UPC_A -> {
                mBinding.ivType.setImageResource(R.drawable.icon_input_barcode)
                mBinding.ivType2.setImageResource(R.drawable.icon_barcode)
                mBinding.tvType.setText(R.string.upc_a)
                mBinding.tvType2.setText(R.string.upc_a)
                CreateUPCAFragment()
            }
            BarcodeSchema.CODE_39 -> {
                mBinding.ivType.setImageResource(R.drawable.icon_input_barcode)
                mBinding.ivType2.setImageResource(R.drawable.icon_barcode)
                mBinding.tvType.setText(R.string.code_39)
                mBinding.tvType2.setText(R.string.code_39)
                CreateCode39Fragment()
            }
            BarcodeSchema.CODE_93 -> {
                mBinding.ivType.setImageResource(R.drawable.icon_input_barcode)
                mBinding.ivType2.setImageResource(R.drawable.icon_barcode)
                mBinding.tvType.setText(R.string.code_93)
                mBinding.tvType2.setText(R.string.code_93)
                CreateCode93Fragment()
            }
            BarcodeSchema.CODE_128 -> {
                mBinding.ivType.setImageResource(R.drawable.icon_input_barcode)
                mBinding.ivType2.setImageResource(R.drawable.icon_barcode)
                mBinding.tvType.setText(R.string.code_128)
                mBinding.tvType2.setText(R.string.code_128)
                CreateCode128Fragment()
            }
            BarcodeSchema.ITF -> {
                mBinding.ivType.setImageResource(R.drawable.icon_input_barcode)
                mBinding.ivType2.setImageResource(R.drawable.icon_barcode)
                mBinding.tvType.setText(R.string.itf)
                mBinding.tvType2.setText(R.string.itf)
                CreateITFFragment()
            }
            BarcodeSchema.PDF_417 -> {
                mBinding.ivType.setImageResource(R.drawable.icon_input_barcode)
                mBinding.ivType2.setImageResource(R.drawable.icon_barcode)
                mBinding.tvType.setText(R.string.PDF417)
                mBinding.tvType2.setText(R.string.PDF417)
                CreatePdf417Fragment()
            }
            BarcodeSchema.CODABAR -> {
                mBinding.ivType.setImageResource(R.drawable.icon_input_barcode)
                mBinding.ivType2.setImageResource(R.drawable.icon_barcode)
                mBinding.tvType.setText(R.string.codabar)
                mBinding.tvType2.setText(R.string.codabar)
                CreateCodabarFragment()
            }
            BarcodeSchema.DATA_MATRIX -> {
                mBinding.ivType.setImageResource(R.drawable.icon_input_barcode)
                mBinding.ivType2.setImageResource(R.drawable.icon_barcode)
                mBinding.tvType.setText(R.string.data_matrix)
                mBinding.tvType2.setText(R.string.data_matrix)
                CreateDataMatrixFragment()
            }
            BarcodeSchema.AZTEC -> {
                mBinding.ivType.setImageResource(R.drawable.icon_input_barcode)
                mBinding.ivType2.setImageResource(R.drawable.icon_barcode)
                mBinding.tvType.setText(R.string.aztec)
                mBinding.tvType2.setText(R.string.aztec)
                CreateAztecFragment()
            }
            BarcodeSchema.CALENDER -> {
                mBinding.ivType.setImageResource(R.drawable.icon_input_calendar)
                mBinding.ivType2.setImageResource(R.drawable.icon_calender)
                mBinding.tvType.setText(R.string.calendar)
                mBinding.tvType2.setText(R.string.calendar)
                CreateCalendarFragment()
            }
        }
        mCurrentFragment = fragment
        supportFragmentManager.beginTransaction()
            .replace(mBinding.flContainer.id, fragment, null)
            .commitAllowingStateLoss()
    }
    /**
     * 生成二维码，并且保存到数据库
     */
    private fun createQRCode(content: String, formatContent: String, cInfo: CodeInfo) {
        //保存到数据库
        var correct = false
        // Only the free-text barcode formats are re-parsed. If the content reads as a link, the
        // history row takes that parsed CodeInfo and isChange=1 (the result screen then still
        // widens the barcode image). Otherwise it keeps the fragment's CodeInfo with isChange=0.
        val info = checkSchema(createInfo!!.schema, content)
        var finalCodeInfo = cInfo
        if (info != null) {
            correct = true
            finalCodeInfo = info
        }
        // name and photoPath start empty, and isScanner is 0 for rows built here; photoPath is
        // filled only if the image is written below.
        barcodeHistory = BarcodeHistory(
            schema = finalCodeInfo.schema, name = "", content = content, formatContent = formatContent,
            photoPath = "", isScanner = 0, isChange = if (correct) 1 else 0
        )
        val history = barcodeHistory!!

        history.content = content
        //判断下格式
        history.formatContent = if (history.schema == BarcodeSchema.URL) {
            UrlCodeInfo.toFormatContent(content)
        } else {
            formatContent
        }
        //生成一张二维码图片
        GlobalScope.launch(Dispatchers.IO) {
            // The format comes from the input schema while the logo comes from the history schema.
            // In the CODE_128 link example the image is still encoded as CODE_128, and the logo is
            // chosen by whatever schema the parsed info carries.
            val format = getQrCodeFormat(createInfo!!.schema)
            val logoBitmap = getLogoBitmap(history.schema)
            // Rendered at a fixed 500 by 500 size. Barcode schemas pass a null logo from
            // getLogoBitmap.
            val bitmap = ImageUtil.createQrCode(content, 500, 500, format, logoBitmap)
            mQrBitmap = bitmap
            if (bitmap != null) {
                // The file is named from the current time in milliseconds inside cacheDir, and any
                // file with that name is deleted first. If writing fails, the exception is printed
                // and photoPath stays empty, but the row is still saved.
                val file = File(cacheDir, System.currentTimeMillis().toString() + ".png")
                file.delete()
                try {
                    file.outputStream().use {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                    }
                    history.photoPath = file.absolutePath
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The id returned by the save is stored on the same object the star listener later
            // updates.
            history.id = QRDatabase.get().saveScannerInfo(history)
            ReportUtil.reportCreateCodeResult(history.schema)
            // The rest touches views and shows a dialog, so it switches back to the main thread
            // before recording the final CodeInfo.
            withContext(Dispatchers.Main){
                mRealCodeInfo=finalCodeInfo
                loadInterstitialAd()
            }
        }
    }

    /**
     * With no interstitial id configured, it goes straight to the result screen. Otherwise the
     * dialog decides whether the ad is shown.
     */
    internal fun loadInterstitialAd(){
        val adInfo = mAdManager.checkAdConfigAndGetId("I_create_result")
        if(TextUtils.isEmpty(adInfo.adid)){
            realToScanResult()
            return
        }
        // When the dialog reports true, navigation happens from the ad callbacks; a false result
        // opens the result at once.
        val adLoadDialog = AdLoadDialog(adInfo).setCallback {
            if(it){
                mAdManager.showInterstitialAd("I_create_result",this,object : OnAdShowListener{
                    override fun onAdShow() {

                    }

                    // A failed show is routed through onAdDismissed, so the user still reaches the
                    // result screen when the ad cannot appear.
                    override fun onAdShowFail(msg: String) {
                        onAdDismissed()
                    }

                    override fun onAdDismissed() {
                        realToScanResult()
                    }

                    override fun onAdClicked() {

                    }

                })
            } else realToScanResult()
        }
        adLoadDialog.show(supportFragmentManager)
    }

    /**
     * Both values must be present, and the form is finished after launch, so Back from the result
     * screen does not return to it. The final argument passed to actionStart is false.
     */
    internal fun realToScanResult(){
        mRealCodeInfo?:return
        barcodeHistory?:return
        ScannerResultActivity.actionStart(this,mRealCodeInfo!!,barcodeHistory!!,false)
        finish()
    }
    /**
     * The nine content schemas, from TEXT to CALENDER, all render as QR_CODE, and each barcode
     * schema maps to the ZXing format of the same name. The when has no else branch, so every enum
     * value needs a case.
     */
    private fun getQrCodeFormat(scheme: BarcodeSchema): BarcodeFormat {
        return when (scheme) {
            BarcodeSchema.TEXT, BarcodeSchema.URL, BarcodeSchema.CONTACT, BarcodeSchema.EMAIL, BarcodeSchema.SMS, BarcodeSchema.GEO, BarcodeSchema.PHONE, BarcodeSchema.WIFI, BarcodeSchema.CALENDER -> BarcodeFormat.QR_CODE
            BarcodeSchema.EAN_8 -> BarcodeFormat.EAN_8
            BarcodeSchema.EAN_13 -> BarcodeFormat.EAN_13
            BarcodeSchema.UPC_E -> BarcodeFormat.UPC_E
            BarcodeSchema.UPC_A -> BarcodeFormat.UPC_A
            BarcodeSchema.CODE_39 -> BarcodeFormat.CODE_39
            BarcodeSchema.CODE_93 -> BarcodeFormat.CODE_93
            BarcodeSchema.CODE_128 -> BarcodeFormat.CODE_128
            BarcodeSchema.ITF -> BarcodeFormat.ITF
            BarcodeSchema.PDF_417 -> BarcodeFormat.PDF_417
            BarcodeSchema.CODABAR -> BarcodeFormat.CODABAR
            BarcodeSchema.DATA_MATRIX -> BarcodeFormat.DATA_MATRIX

            BarcodeSchema.AZTEC -> BarcodeFormat.AZTEC
        }
    }

    /**
     * On ACTION_DOWN outside a focused EditText, it clears focus and hides the keyboard. Example:
     * a field whose visible rect spans y 200 to 320 gets a tap at raw y 900, which falls outside
     * the rect and closes the keyboard. The event is always passed to super, so normal touch
     * handling continues.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            //当前获得焦点的View
            val currentFocusView = currentFocus
            //有焦点的View才执行操作
            if (currentFocusView is EditText) {
                //获取屏幕上一个view
                val rect = Rect()
                // getGlobalVisibleRect gives screen coordinates, which match rawX and rawY rather
                // than the view-relative x and y.
                currentFocusView.getGlobalVisibleRect(rect)
                //触摸区域是否在该View上面
                if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    //失去焦点
                    currentFocusView.clearFocus()
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    //隐藏键盘
                    imm.hideSoftInputFromWindow(currentFocusView.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }


    /**
     * Only the content schemas map to a logo drawable. Barcode schemas hit else and return null,
     * so their images are rendered without a logo.
     */
    private fun getLogoBitmap(scheme: BarcodeSchema): Bitmap? {
        val resource = when(scheme){
            BarcodeSchema.URL->{
                R.drawable.icon_create_link
            }
            BarcodeSchema.TEXT->{
                R.drawable.icon_create_font
            }
            BarcodeSchema.CONTACT->{
                R.drawable.icon_create_user
            }
            BarcodeSchema.EMAIL->{
                R.drawable.icon_create_email
            }
            BarcodeSchema.SMS->{
                R.drawable.icon_create_sms
            }
            BarcodeSchema.GEO->{
                R.drawable.icon_create_location
            }
            BarcodeSchema.PHONE->{
                R.drawable.icon_create_phone
            }
            BarcodeSchema.WIFI->{
                R.drawable.icon_create_wifi
            }
            BarcodeSchema.CALENDER->{
                R.drawable.icon_create_calender
            }
            else -> null
        }
        return if (resource == null) {
            null
        } else {
            BitmapFactory.decodeResource(resources, resource)
        }
    }

    /**
     * On API levels above Q it saves without asking for storage permissions. On older levels it
     * collects whichever of write and read are missing and requests only those, or saves at once
     * when none are missing.
     */
    private fun checkPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            saveImage()
        } else {
            val permissions = mutableListOf<String>()
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            if (permissions.isNotEmpty()) {
                requestPermissions(permissions.toTypedArray(), PERMISSION_REQUEST_CODE)
            } else {
                saveImage()
            }
        }
    }

    /**
     * Writes the bitmap to cacheDir/images under a millisecond name, creating the folder if
     * needed. It then inserts a copy into MediaStore and builds a content Uri using the
     * "packageName.fileprovider" authority. Any exception along the way prints the stack trace,
     * shows an "error" toast and skips the broadcast and success toast.
     */
    private fun saveImage() {
        val bitmap = mQrBitmap ?: return
        val uri = try {
            // 先写入缓存目录，再通过FileProvider获取Uri
            val outputDir = File(cacheDir, "images")
            outputDir.mkdirs()
            val fileName = "${System.currentTimeMillis()}.png"
            val outputFile = File(outputDir, fileName)
            FileOutputStream(outputFile).apply {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, this)
                flush()
                close()
            }
            // 插入到媒体库
            MediaStore.Images.Media.insertImage(
                contentResolver,
                outputFile.absolutePath,
                fileName,
                null
            )
            FileProvider.getUriForFile(this, "$packageName.fileprovider", outputFile)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show()
            return
        }
        // 通知媒体库更新
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = uri
        sendBroadcast(intent)
        Toast.makeText(this, R.string.save_to_gallery, Toast.LENGTH_SHORT).show()


    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked. Example: a request for write and read where
        // write is granted and read is denied still saves, and a request for read alone depends
        // only on read.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveImage()
        }
    }

    override fun getStatusBarColor(): Int {
        return Color.parseColor("#FFD55C58")
    }

    /**
     * Only the six formats listed here are re-parsed; EAN, UPC, ITF, Codabar and the QR content
     * schemas return null. Content is lowercased with the default locale before parsing, so
     * mixed-case input is matched in lower case.
     */
    private fun checkSchema(scheme: BarcodeSchema, content: String): CodeInfo? {
        return when (scheme) {
            BarcodeSchema.CODE_39, BarcodeSchema.CODE_93, BarcodeSchema.CODE_128,
            BarcodeSchema.PDF_417, BarcodeSchema.DATA_MATRIX, BarcodeSchema.AZTEC
            -> {
                UrlCodeInfo.parser(content.lowercase(Locale.getDefault()))
            }

            else -> {
                null
            }
        }
    }

    /**
     * The first two keys are shared by the intent extras and the saved-state bundle, and
     * PERMISSION_REQUEST_CODE ties the storage request to its result callback.
     */
    companion object {
        private const val CREATE_INFO = "create"
        private const val IS_CLIPBOARD = "isClipboard"
        private const val PERMISSION_REQUEST_CODE = 2000
        /**
         * createInfo is put as an extra and read back with getSerializableExtra, so it must
         * survive serialization to reach onCreate.
         */
        fun actionStart(context: Context, createInfo: BarcodeInfo, isClipboard: Boolean) {
            val intent = Intent(context, InputContentActivity::class.java)
            intent.putExtra(CREATE_INFO, createInfo)
            intent.putExtra(IS_CLIPBOARD, isClipboard)
            context.startActivity(intent)
        }
    }
}
