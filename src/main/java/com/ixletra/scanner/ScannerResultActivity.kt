/*
 * Shows the details of one scanned or created code. It reads a parsed CodeInfo and its
 * BarcodeHistory record from the launching intent or from saved state, and finishes at once if
 * either is missing. It then fills the label, icon, content text, time and image for the code's
 * schema, and builds a row of action buttons that hand the content to other apps. For URLs it also
 * fetches the page title in the background and shows a status icon. That icon comes either from
 * the stored urlState or from a remote check, limited by a preference counter and VIP status, and
 * tapping it pops up the last check message. Favourite toggling and renaming change mBinding views
 * and write the history record on the IO dispatcher.
 */
package com.ixletra.scanner

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.provider.Settings
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider

import com.ixletra.BaseActivity
import com.ixletra.R
import com.ixletra.ad.AdLoadStatus
import com.ixletra.ad.AppAdManager
import com.ixletra.ad.OnAdShowListener
import com.ixletra.bean.BarcodeSchema
import com.ixletra.bean.CalenderCodeInfo
import com.ixletra.bean.CodeInfo
import com.ixletra.bean.ContactCodeInfo
import com.ixletra.bean.EmailCodeInfo
import com.ixletra.bean.GeoCodeInfo
import com.ixletra.bean.PhoneCodeInfo
import com.ixletra.bean.SmsCodeInfo
import com.ixletra.bean.UrlCodeInfo
import com.ixletra.bean.WifiCodeInfo
import com.ixletra.database.BarcodeHistory
import com.ixletra.database.QRDatabase
import com.ixletra.databinding.ActivityScannerResultBinding
import com.ixletra.dialog.EditDialog
import com.ixletra.dialog.UpgradeDialog
import com.ixletra.net.OkhttpImpl
import com.ixletra.utils.ClipboardUtil
import com.ixletra.utils.GoogleBillingHelper
import com.ixletra.utils.ImageUtil
import com.ixletra.utils.PreferencesUtil
import com.ixletra.utils.calenderToMillis
import com.ixletra.utils.dp
import com.ixletra.utils.formatCalenderTime

import java.io.File
import java.io.FileInputStream
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import org.json.JSONObject
import org.jsoup.Jsoup

class ScannerResultActivity : BaseActivity() {

    /**
     * Inflated first thing in onCreate. Every view access below, including onDestroy, relies on
     * onCreate having reached that point.
     */
    lateinit var mBinding: ActivityScannerResultBinding
    /**
     * The parsed payload. The casts in the schema branches assume the runtime subclass matches its
     * schema, for example URL to UrlCodeInfo.
     */
    private var mCodeInfo : CodeInfo? = null
    /**
     * The stored history row. It supplies the custom name, date, photo path, favourite flag and
     * stored URL state, and it is the object mutated and written back by the favourite and rename
     * actions.
     */
    var mScannerInfo : BarcodeHistory? = null
    /**
     * False means the code was created in the app rather than scanned. That switches the title to
     * "Create Results" and makes share send the stored image instead of text.
     */
    private var isScanner = false
    /**
     * Filled lazily by share() from the record's photoPath and reused on later taps.
     */
    private var createImageFile :File? = null
    private val mAdManager = AppAdManager()

    /**
     * Saves the same four values under the same keys actionStart puts in the intent, so onCreate
     * can read either source the same way after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(INFO_KEY, mCodeInfo)
        outState.putSerializable(SCANNER_INGO_KEY, mScannerInfo)
        outState.putBoolean(IS_SCANNER_KEY, isScanner)
        outState.putBoolean(IS_HISTORY_KEY, isHistory)
    }

    companion object {

        private const val INFO_KEY = "info"

        private const val SCANNER_INGO_KEY = "scanner"

        private const val IS_SCANNER_KEY = "is_scanner"

        private const val IS_HISTORY_KEY = "is_history"

        /**
         * The way to open this screen. isHistory defaults to false, so callers outside the history
         * list get a fresh URL check rather than the stored state.
         */
        fun actionStart(context: Context, codeInfo: CodeInfo, scannerInfo: BarcodeHistory, isScanner : Boolean, isHistory: Boolean = false) {
            val intent = Intent(context, ScannerResultActivity::class.java)
                .apply {
                    putExtra(SCANNER_INGO_KEY, scannerInfo)
                    putExtra(INFO_KEY, codeInfo)
                    putExtra(IS_SCANNER_KEY, isScanner)
                    putExtra(IS_HISTORY_KEY, isHistory)
                }
            context.startActivity(intent)
        }
        /**
         * Preference key for a counter of URL checks started here. In the branch that can run a
         * check it is incremented before each check, VIP users included.
         */
        private const val CHECK_COUNT = "check_count"
    }

    /**
     * True when opened from history. For non-VIP users this makes the URL status come from the
     * stored urlState rather than a new network call.
     */
    private var isHistory = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityScannerResultBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // Saved state wins over the intent. After recreation the intent may still hold the
        // original values, while the saved bundle holds the current ones.
        if (savedInstanceState != null) {
            val info = savedInstanceState.getParcelable<CodeInfo>(INFO_KEY)
            if (info != null) {
                mCodeInfo = info
            }
            val scannerInfo = savedInstanceState.getSerializable(SCANNER_INGO_KEY)
            if (scannerInfo != null) {
                // The type test keeps a wrong serializable under the key from being cast. In that
                // case mScannerInfo stays null and the check below finishes the activity.
                if (scannerInfo is BarcodeHistory) {
                    mScannerInfo = scannerInfo
                }
            }
            isScanner = savedInstanceState.getBoolean(IS_SCANNER_KEY)
            isHistory = savedInstanceState.getBoolean(IS_HISTORY_KEY)
        } else {
            val info = intent.getParcelableExtra<CodeInfo>(INFO_KEY)
            if (info != null) {
                mCodeInfo = info
            }

            val scannerInfo = intent.getSerializableExtra(SCANNER_INGO_KEY)
            if (scannerInfo != null) {
                if (scannerInfo is BarcodeHistory) {
                    mScannerInfo = scannerInfo
                }
            }

            isScanner = intent.getBooleanExtra(IS_SCANNER_KEY, false)
            isHistory = intent.getBooleanExtra(IS_HISTORY_KEY, false)
        }

        // Both objects are required. Every later use of the non-null assertion on them depends on
        // this early finish and return.
        if (mCodeInfo == null || mScannerInfo == null) {
            finish()
            return
        }

        if (!isScanner) {
            mBinding.tvTitle.text = "Create Results"
        }
        loadAd()
        // Default tap action for the status icon. The locked case below replaces it with a
        // listener that opens the upgrade dialog.
        mBinding.ivState.setOnClickListener {
            showPopupWindow()
        }
        // A changed record gets a full-width image, the same widening used for linear barcodes
        // further down.
        if (mScannerInfo?.isChange == 1) {
            fullImageView()
        }
        when (mCodeInfo!!.schema) {
            BarcodeSchema.URL -> {
                mBinding.tvType.setText(R.string.url)
                mBinding.ivType.setImageResource(R.drawable.icon_link)
                val url = (mCodeInfo as UrlCodeInfo).url
                // The whole URL is underlined to mark it as tappable. The click listener keeps the
                // original URL even after the text is swapped for the page title.
                val spannableString = SpannableString(url)
                spannableString.setSpan(
                    UnderlineSpan(),
                    0,
                    url.length,
                    0
                )
                mBinding.tvContent.text = spannableString
                // Opening can fail when no app handles the URI, so the exception is caught and
                // only printed.
                mBinding.tvContent.setOnClickListener {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Runs the blocking title fetch on IO and only switches to Main to replace the
                // text, and only when a non-empty title came back. After that the copy button
                // copies the title, not the URL.
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        val title = getTitleFromUrl(url)
                        if(!TextUtils.isEmpty(title)){
                            withContext(Dispatchers.Main){
                                mBinding.tvContent.text = title
                            }
                        }
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }
                // A history view by a non-VIP user makes no new check and only reflects the stored
                // urlState.
                if(isHistory && !GoogleBillingHelper.isVip()){
                    val scanner = mScannerInfo
                    if(scanner != null){
                        mBinding.ivState.visibility = View.VISIBLE
                        val count = PreferencesUtil.getIntValue(CHECK_COUNT, 0)
                        // A stored state of -2 is handled apart. With the counter at 10 or more it
                        // shows the locked icon and the upgrade dialog; below 10 it shows the
                        // icon_safe drawable.
                        if(scanner.urlState == -2){
                            if(count >= 10){
                                mBinding.ivState.visibility = View.VISIBLE
                                mBinding.ivState.clearAnimation()
                                mBinding.ivState.setImageResource(R.drawable.icon_url_no)
                                mBinding.ivState.setOnClickListener {
                                    if (!GoogleBillingHelper.isVip()) {
                                        UpgradeDialog(this, VipStartAndFinish(this)).show()
                                    }
                                }
                            }else{
                                mBinding.ivState.setImageResource(R.drawable.icon_safe)
                            }
                        }else{
                            // Stored 0 and 1 map to the error and safe icons. Any other value
                            // hides the icon.
                            when(scanner.urlState){
                                0 -> {
                                    mBinding.ivState.setImageResource(R.drawable.icon_url_error)
                                }
                                1 -> {
                                    mBinding.ivState.setImageResource(R.drawable.icon_safe)
                                }
                                else -> {
                                    mBinding.ivState.visibility = View.GONE
                                }
                            }
                        }
                    }
                }else{
                    val count = PreferencesUtil.getIntValue(CHECK_COUNT, 0)
                    // Example: with the counter at 9, a non-VIP user gets a check and the counter
                    // becomes 10. The next URL opened this way shows the locked icon and no check
                    // is made. VIP users always get a check.
                    if(count >= 10 && !GoogleBillingHelper.isVip()){
                        mBinding.ivState.visibility = View.VISIBLE
                        mBinding.ivState.clearAnimation()
                        mBinding.ivState.setImageResource(R.drawable.icon_url_no)
                        mBinding.ivState.setOnClickListener {
                            if (!GoogleBillingHelper.isVip()) {
                                UpgradeDialog(this, VipStartAndFinish(this)).show()
                            }
                        }
                    }else{
                        // The counter is raised before the result is known, so checks that fail or
                        // return nothing still count.
                        PreferencesUtil.putValue(CHECK_COUNT, count + 1)
                        // Launched on Main so startAnim, clearAnimation and the icon updates touch
                        // views on the UI thread. Only checkUrlAndSave moves to IO.
                        GlobalScope.launch(Dispatchers.Main) {
                            startAnim()
                            // The coroutine suspends here while the blocking work runs on IO, so
                            // the spinning icon keeps animating on the main thread.
                            val result = withContext(Dispatchers.IO) {
                                checkUrlAndSave(url)
                            }
                            mBinding.ivState.clearAnimation()
                            // 1 shows the safe icon and 0 the error icon. Null or any other value
                            // hides the icon, so a failed check leaves no status.
                            if(result == 1){
                                mBinding.ivState.setImageResource(R.drawable.icon_safe)
                            }else if(result == 0){
                                mBinding.ivState.setImageResource(R.drawable.icon_url_error)
                            }else{
                                mBinding.ivState.visibility = View.GONE
                            }
                        }
                    }
                }
            }
            BarcodeSchema.CONTACT -> {
                mBinding.tvType.setText(R.string.contact)
                mBinding.ivType.setImageResource(R.drawable.icon_user)
                // The name always comes first. Each further contact field is added on its own line
                // only if it is non-empty, so the text has no blank lines.
                val codeInfo = mCodeInfo as ContactCodeInfo
                val builder = StringBuilder()
                builder.append(codeInfo.name)
                if (!TextUtils.isEmpty(codeInfo.organizations)) {
                    builder.append("\n")
                    builder.append(codeInfo.organizations)
                }
                if (!TextUtils.isEmpty(codeInfo.address)) {
                    builder.append("\n")
                    builder.append(codeInfo.address)
                }
                if (!TextUtils.isEmpty(codeInfo.phone)) {
                    builder.append("\n")
                    builder.append(codeInfo.phone)
                }
                if (!TextUtils.isEmpty(codeInfo.email)) {
                    builder.append("\n")
                    builder.append(codeInfo.email)
                }
                if (!TextUtils.isEmpty(codeInfo.notes)) {
                    builder.append("\n")
                    builder.append(codeInfo.notes)
                }
                mBinding.tvContent.text = builder.toString()
            }
            BarcodeSchema.EMAIL -> {
                mBinding.tvType.setText(R.string.email)
                mBinding.ivType.setImageResource(R.drawable.icon_email)
                // Address first, then subject and body each on a new line when present.
                val codeInfo = mCodeInfo as EmailCodeInfo
                val builder = StringBuilder()
                builder.append(codeInfo.address)
                if (!TextUtils.isEmpty(codeInfo.subject)) {
                    builder.append("\n")
                    builder.append(codeInfo.subject)
                }
                if (!TextUtils.isEmpty(codeInfo.body)) {
                    builder.append("\n")
                    builder.append(codeInfo.body)
                }
                mBinding.tvContent.text = builder.toString()
            }
            BarcodeSchema.SMS -> {
                mBinding.tvType.setText(R.string.sms)
                mBinding.ivType.setImageResource(R.drawable.icon_sms)
                val codeInfo = mCodeInfo as SmsCodeInfo
                val builder = StringBuilder()
                builder.append(codeInfo.phone)
                if (!TextUtils.isEmpty(codeInfo.message)) {
                    builder.append("\n")
                    builder.append(codeInfo.message)
                }
                mBinding.tvContent.text = builder.toString()
            }
            BarcodeSchema.GEO -> {
                mBinding.tvType.setText(R.string.geo)
                mBinding.ivType.setImageResource(R.drawable.icon_location)
                val codeInfo = mCodeInfo as GeoCodeInfo
                // Geo codes show their raw content, not the parsed latitude and longitude.
                val builder = StringBuilder().append(codeInfo.content)
                mBinding.tvContent.text = builder.toString()
            }
            BarcodeSchema.PHONE -> {
                mBinding.tvType.setText(R.string.phone)
                mBinding.ivType.setImageResource(R.drawable.icon_phone)
                val codeInfo = mCodeInfo as PhoneCodeInfo
                mBinding.tvContent.text = codeInfo.phone
            }
            BarcodeSchema.CALENDER -> {
                mBinding.tvType.setText(R.string.calendar)
                mBinding.ivType.setImageResource(R.drawable.icon_calender)
                // Name, start and end are always written, each followed by a newline, and location
                // and description add their own leading newline. With a location the text reads
                // "name", start, end, an empty line, then the location.
                val codeInfo = mCodeInfo as CalenderCodeInfo
                val builder = StringBuilder()
                builder.append(codeInfo.eventName)
                builder.append("\n")
                builder.append(codeInfo.startTime.formatCalenderTime())
                builder.append("\n")
                builder.append(codeInfo.endTime.formatCalenderTime())
                builder.append("\n")
                if (!TextUtils.isEmpty(codeInfo.location)) {
                    builder.append("\n")
                    builder.append(codeInfo.location)
                }
                if (!TextUtils.isEmpty(codeInfo.description)) {
                    builder.append("\n")
                    builder.append(codeInfo.description)
                }
                mBinding.tvContent.text = builder.toString()
            }
            BarcodeSchema.WIFI -> {
                mBinding.tvType.setText(R.string.wifi)
                mBinding.ivType.setImageResource(R.drawable.icon_wifi)
                val codeInfo = mCodeInfo as WifiCodeInfo
                val builder = StringBuilder()
                builder.append("Network Name:")
                builder.append(codeInfo.name)
                builder.append("\n")
                // Model 2 is labelled WPA, model 3 WEP, and every other value nopass. The password
                // line is left out only when model is exactly 1.
                val type = if (codeInfo.model == 2) {
                    "WPA"
                } else if (codeInfo.model == 3) {
                    "WEP"
                } else {
                    "nopass"
                }
                builder.append("Type:")
                builder.append(type)
                if (codeInfo.model != 1) {
                    builder.append("\n")
                    builder.append("Password:")
                    builder.append(codeInfo.password)
                }
                mBinding.tvContent.text = builder.toString()
            }
            else -> {
                // All other schemas show their raw content. Only the label and icon vary, and
                // linear barcode formats also widen the image.
                val value = mCodeInfo!!.content
                val schema = mCodeInfo!!.schema

                when(schema){
                    BarcodeSchema.ITF, BarcodeSchema.CODABAR -> {
                        fullImageView()
                        mBinding.tvType.setText(R.string.barcode)
                        mBinding.ivType.setImageResource(R.drawable.icon_barcode)
                    }
                    BarcodeSchema.EAN_13, BarcodeSchema.EAN_8, BarcodeSchema.UPC_A, BarcodeSchema.UPC_E -> {
                        fullImageView()
                        mBinding.tvType.setText(R.string.product)
                        mBinding.ivType.setImageResource(R.drawable.icon_product)
                    }
                    // These formats can carry any text, so the label depends on the value. For
                    // example "012345" is shown as a product and "AB-12" as text.
                    BarcodeSchema.CODE_39,BarcodeSchema.CODE_128,BarcodeSchema.CODE_93,BarcodeSchema.PDF_417 -> {
                        fullImageView()
                        if(isNumeric(value)){
                            mBinding.tvType.setText(R.string.product)
                            mBinding.ivType.setImageResource(R.drawable.icon_product)
                        }else{
                            mBinding.tvType.setText(R.string.text)
                            mBinding.ivType.setImageResource(R.drawable.icon_text)
                        }
                    }
                    else -> {
                        mBinding.tvType.setText(R.string.text)
                        mBinding.ivType.setImageResource(R.drawable.icon_text)
                    }
                }
                mBinding.tvContent.text = value
            }
        }

        // A custom name set by the user overrides the schema label chosen above.
        if (!TextUtils.isEmpty(mScannerInfo!!.name)) {
            mBinding.tvType.text = mScannerInfo!!.name
        }
        // Buttons are added only after the schema branch has run, because the copy button reads
        // whatever tvContent holds at tap time.
        addToolsItem()

        //时间
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        mBinding.tvTime.text = sdf.format(Date(mScannerInfo!!.date))

        // Prefers the image saved with the record. If the file cannot be opened or read, the catch
        // redraws a 500 by 500 code from the record content, with a schema logo when one exists.
        try {
            val file = File(mScannerInfo!!.photoPath)
            val bitmap = FileInputStream(file).use { BitmapFactory.decodeStream(it) }
            mBinding.imageView.setImageBitmap(bitmap)
        }catch (e: Exception){
            e.printStackTrace()
            //生成二维码图片
            val logoBitmap = getLogoBitmap(mScannerInfo!!.schema)
            val qrCodeBitmap = ImageUtil.createQrCode(mScannerInfo!!.content, 500, 500, mScannerInfo!!.schema, logoBitmap)
            if (qrCodeBitmap != null) {
                mBinding.imageView.setImageBitmap(qrCodeBitmap)
            }
        }

        //是否星标
        toggleFavourite(mScannerInfo!!.isFavorite)
        // The flag is flipped in memory first, so the record written on the IO dispatcher already
        // carries the new value.
        mBinding.ivFavor.setOnClickListener {
            mScannerInfo!!.isFavorite = !mScannerInfo!!.isFavorite
            GlobalScope.launch(Dispatchers.IO) {
                saveScannerInfoTask()
            }
        }

        //标签
        mBinding.ivEdit.setOnClickListener {
            // The dialog receives the label currently shown, which may be the schema name or a
            // previous custom name. Its callback persists a non-empty new name through updateName.
            EditDialog(this, mCodeInfo!!.schema, mScannerInfo!!.name, mBinding.tvType.text.toString(), callback = ContentNameListener(this)).show()
        }
        mBinding.ivBack.setOnClickListener { finish() }
    }

    /**
     * Stretches the image view to full width while keeping its height, which suits wide linear
     * barcodes.
     */
    private fun fullImageView() {
        val params = mBinding.imageView.layoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        mBinding.imageView.layoutParams = params
    }


    /**
     * Loads a native ad for the "N_scan_success" location, only when the config returns a
     * non-empty id. The listener is subscribed before loading so the success event is not missed.
     */
    private fun loadAd() {
        val adConfigBean = mAdManager.checkAdConfigAndGetId("N_scan_success")
        if (!TextUtils.isEmpty(adConfigBean.adid)) {
            mAdManager.subscribeAdLoadStatusEvent("N_scan_success", this) {
                if (it.status == AdLoadStatus.SUCCESS) {
                    showNativeAd(it.adLocation)
                }
            }
            mAdManager.loadNativeAd("N_scan_success", adConfigBean.adid)
        }
    }

    /**
     * A click on the shown ad clears the container and calls loadAd again, so a new ad takes the
     * place of the clicked one.
     */
    private fun showNativeAd(adLocation: String) {
        val nativeView = mAdManager.getNativeAdView(adLocation, object :OnAdShowListener{
            override fun onAdShow() {
            }

            override fun onAdDismissed() {
            }

            override fun onAdShowFail(msg: String) {
            }

            override fun onAdClicked() {
                mBinding.flAdContainer.removeAllViews()
                loadAd()
            }

        })
        // getNativeAdView may return null. In that case the current container content is kept.
        if (nativeView != null) {
            mBinding.flAdContainer.removeAllViews()
            mBinding.flAdContainer.addView(nativeView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * Internal so helpers in the same module, such as dialog callbacks, can redraw the star after
     * a change.
     */
    internal fun toggleFavourite(isFavourite: Boolean) {
        if (isFavourite) {
            mBinding.ivFavor.setImageResource(R.drawable.icon_star_check)
        } else {
            mBinding.ivFavor.setImageResource(R.drawable.icon_star)
        }
    }

    /**
     * Sets the name in memory at once, writes the record on IO, and then updates the label on
     * Main, so the label changes only after the write call returns.
     */
    internal fun updateName(value: String) {
        mScannerInfo!!.name = value
        GlobalScope.launch(Dispatchers.IO) {
            QRDatabase.get().updateScannerInfo(mScannerInfo!!)
            withContext(Dispatchers.Main){
                mBinding.tvType.text = value
            }
        }
    }

    //添加Item
    private fun addToolsItem() {
        // Clears the tools row first so a repeated call does not stack duplicate buttons. The
        // first schema button has no left margin; each button after it is given a 28 dp margin.
        val inflater = LayoutInflater.from(this)
        mBinding.llTools.removeAllViews()
        when (mCodeInfo!!.schema) {
            BarcodeSchema.URL -> {
                val view = inflater.inflate(R.layout.tools_item, null)
                val icon = view.findViewById<ImageView>(R.id.icon)
                icon.setImageResource(R.drawable.icon_open)
                icon.setOnClickListener {
                    val url = (mCodeInfo as UrlCodeInfo).url
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        startActivity(intent)
                    }catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val content = view.findViewById<TextView>(R.id.content)
                content.setText(R.string.open)
                mBinding.llTools.addView(view)
            }

            BarcodeSchema.CONTACT -> {
                val view = inflater.inflate(R.layout.tools_item, null)
                val icon = view.findViewById<ImageView>(R.id.icon)
                icon.setImageResource(R.drawable.icon_add_contact)
                icon.setOnClickListener {
                    val codeInfo = mCodeInfo as ContactCodeInfo
                    val intent = Intent(Intent.ACTION_INSERT)
                    intent.type = ContactsContract.Contacts.CONTENT_TYPE
                    intent.putExtra(ContactsContract.Intents.Insert.NAME, codeInfo.name)
                    intent.putExtra(ContactsContract.Intents.Insert.COMPANY, codeInfo.organizations)
                    intent.putExtra(ContactsContract.Intents.Insert.POSTAL, codeInfo.address)
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, codeInfo.phone)
                    intent.putExtra(ContactsContract.Intents.Insert.EMAIL, codeInfo.email)
                    intent.putExtra(ContactsContract.Intents.Insert.NOTES, codeInfo.notes)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        startActivity(intent)
                    }catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val content = view.findViewById<TextView>(R.id.content)
                content.setText(R.string.add_contact)
                mBinding.llTools.addView(view)
            }

            BarcodeSchema.EMAIL -> {
                val view = inflater.inflate(R.layout.tools_item, null)
                val icon = view.findViewById<ImageView>(R.id.icon)
                icon.setImageResource(R.drawable.icon_menu_email)
                icon.setOnClickListener {
                    val codeInfo = mCodeInfo as EmailCodeInfo
                    val address = codeInfo.address
                    val subject = codeInfo.subject
                    val body = codeInfo.body
                    // The address goes both into the mailto URI and into EXTRA_EMAIL, while
                    // ACTION_SEND with a text/plain type lets any sharing app take it.
                    val uri = Uri.parse("mailto:$address")
                    val intent = Intent(Intent.ACTION_SEND, uri)
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                    intent.putExtra(Intent.EXTRA_TEXT, body)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        startActivity(intent)
                    }catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val content = view.findViewById<TextView>(R.id.content)
                content.setText(R.string.send_email)
                mBinding.llTools.addView(view)
            }

            BarcodeSchema.SMS -> {
                val view = inflater.inflate(R.layout.tools_item, null)
                val icon = view.findViewById<ImageView>(R.id.icon)
                icon.setImageResource(R.drawable.icon_menu_sms)
                icon.setOnClickListener {
                    val codeInfo = mCodeInfo as SmsCodeInfo
                    // The message is passed in the "sms_body" extra, which messaging apps read to
                    // pre-fill the text.
                    val uri = Uri.parse("sms:" + codeInfo.phone)
                    val intent = Intent(Intent.ACTION_SENDTO, uri)
                    intent.putExtra("sms_body", codeInfo.message)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        startActivity(intent)
                    }catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val content = view.findViewById<TextView>(R.id.content)
                content.setText(R.string.send_sms)
                mBinding.llTools.addView(view)
            }

            BarcodeSchema.GEO -> {
                val codeInfo = mCodeInfo as GeoCodeInfo
                // The view, icon and content variables are reassigned for the second button so
                // both buttons share one set of locals.
                var view = inflater.inflate(R.layout.tools_item, null)
                var icon = view.findViewById<ImageView>(R.id.icon)
                icon.setImageResource(R.drawable.icon_menu_location)
                icon.setOnClickListener {
                    val address = codeInfo.search
                    val latitude = codeInfo.latitude
                    val longitude = codeInfo.longitude
                    val intent = Intent(Intent.ACTION_VIEW)
                    // The search string goes into the geo URI as the q parameter. For example,
                    // latitude 1.5, longitude 2.5 and search "cafe" give "geo:1.5,2.5?q=cafe".
                    val uri = "geo:$latitude,$longitude?q=$address"
                    intent.setData(Uri.parse(uri))
                    try {
                        startActivity(intent)
                    }catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                var content = view.findViewById<TextView>(R.id.content)
                content.setText(R.string.show_map)
                mBinding.llTools.addView(view)

                view = inflater.inflate(R.layout.tools_item, null)
                icon = view.findViewById<ImageView>(R.id.icon)
                icon.setImageResource(R.drawable.icon_menu_directions)
                icon.setOnClickListener {
                    val latitude = codeInfo.latitude
                    val longitude = codeInfo.longitude
                    val intent = Intent(Intent.ACTION_VIEW)
                    // The google.navigation scheme is handled by Google Maps and starts
                    // turn-by-turn directions to the coordinates.
                    val uri =
                        "google.navigation:q=$latitude,$longitude"
                    intent.setData(Uri.parse(uri))
                    try {
                        startActivity(intent)
                    }catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                content = view.findViewById(R.id.content)
                content.setText(R.string.get_directions)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.leftMargin = 28.dp()
                mBinding.llTools.addView(view, params)
            }

            BarcodeSchema.PHONE -> {
                val codeInfo = mCodeInfo as PhoneCodeInfo
                var view = inflater.inflate(R.layout.tools_item, null)
                var icon = view.findViewById<ImageView>(R.id.icon)
                icon.setImageResource(R.drawable.icon_menu_phone)
                icon.setOnClickListener {
                    val number = codeInfo.phone
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        startActivity(intent)
                    }catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                var content = view.findViewById(R.id.content) as TextView
                content.setText(R.string.call)
                mBinding.llTools.addView(view)

                view = inflater.inflate(R.layout.tools_item, null)
                icon = view.findViewById<ImageView>(R.id.icon)
                icon.setImageResource(R.drawable.icon_add_contact)
                icon.setOnClickListener {
                    val phone = codeInfo.phone
                    val intent = Intent(Intent.ACTION_INSERT)
                    intent.type = ContactsContract.Contacts.CONTENT_TYPE
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        startActivity(intent)
                    }catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                content = view.findViewById(R.id.content)
                content.setText(R.string.add_contact)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.leftMargin = 28.dp()
                mBinding.llTools.addView(view, params)
            }

            BarcodeSchema.CALENDER -> {
                val view = inflater.inflate(R.layout.tools_item, null)
                val icon = view.findViewById<ImageView>(R.id.icon)
                icon.setImageResource(R.drawable.icon_menu_calender)
                icon.setOnClickListener { //日历
                    val info = mCodeInfo as CalenderCodeInfo
                    val intent = Intent(Intent.ACTION_INSERT)
                    intent.setData(CalendarContract.Events.CONTENT_URI)
                    intent.putExtra(CalendarContract.Events.TITLE, info.eventName)
                    intent.putExtra(CalendarContract.Events.DESCRIPTION, info.description)
                    intent.putExtra(CalendarContract.Events.EVENT_LOCATION, info.location)
                    // calenderToMillis can return null. Each time extra is added only when parsed,
                    // so the calendar app falls back to its own default times.
                    val beginTime = info.startTime.calenderToMillis()
                    if (beginTime != null) {
                        intent.putExtra(
                            CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                            beginTime
                        )
                    }
                    val endTime = info.endTime.calenderToMillis()
                    if (endTime != null) {
                        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        startActivity(intent)
                    }catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val content = view.findViewById<TextView>(R.id.content)
                content.setText(R.string.add_event)
                mBinding.llTools.addView(view)
            }

            BarcodeSchema.WIFI -> {
                val view = inflater.inflate(R.layout.tools_item, null)
                val icon = view.findViewById<ImageView>(R.id.icon)
                icon.setImageResource(R.drawable.icon_menu_wifi)
                icon.setOnClickListener {
                    // Opens the system Wi-Fi settings screen. The network name and password are
                    // not passed, so the user enters them there.
                    val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
                val content = view.findViewById<TextView>(R.id.content)
                content.setText(R.string.connect)
                mBinding.llTools.addView(view)
            }

            else -> {
                val view = inflater.inflate(R.layout.tools_item, null)
                val icon = view.findViewById<ImageView>(R.id.icon)
                icon.setImageResource(R.drawable.icon_search)
                // Passes the raw content as the web search query, whatever the schema of this
                // fallback branch.
                icon.setOnClickListener {
                    val intent = Intent()
                    try {
                        intent.action = Intent.ACTION_WEB_SEARCH
                        intent.putExtra(SearchManager.QUERY, mCodeInfo!!.content)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val content = view.findViewById<TextView>(R.id.content)
                content.setText(R.string.web_search)
                mBinding.llTools.addView(view)
            }
        }

        //复制
        var view = inflater.inflate(R.layout.tools_item, null)
        var icon = view.findViewById<ImageView>(R.id.icon)
        icon.setImageResource(R.drawable.icon_copy)
        icon.setOnClickListener {
            val text = mBinding.tvContent.text.toString()
            ClipboardUtil.copyValue(text)
            Toast.makeText(this, R.string.copy_tips, Toast.LENGTH_SHORT).show()
        }
        var content = view.findViewById(R.id.content) as TextView
        content.setText(R.string.copy)
        var params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.leftMargin = 28.dp()
        mBinding.llTools.addView(view, params)

        //分享
        view = inflater.inflate(R.layout.tools_item, null)
        icon = view.findViewById<ImageView>(R.id.icon)
        icon.setImageResource(R.drawable.ic_scan_share)
        icon.setOnClickListener {
            share()
        }
        content = view.findViewById(R.id.content)
        content.setText(R.string.share)
        params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.leftMargin = 28.dp()
        mBinding.llTools.addView(view, params)
    }

    /**
     * Scanned codes are shared as plain text. Created codes are shared as the stored image through
     * a FileProvider content URI, whose authority must match the provider declared for the
     * package.
     */
    private fun share() {
        if(isScanner){
            val intent = Intent()
            intent.setAction(Intent.ACTION_SEND)
            val content: String = mCodeInfo?.content ?: ""
            intent.putExtra(Intent.EXTRA_TEXT, content)
            intent.setType("text/plain")
            try {
                startActivity(Intent.createChooser(intent, ""))
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }else{
            // The isFile check below means nothing happens when the record's path does not point
            // at an existing regular file.
            if(createImageFile == null){
                createImageFile = File(mScannerInfo?.photoPath ?: "")
            }
            if(createImageFile != null){
                if(createImageFile!!.isFile){
                    val contentUri = FileProvider.getUriForFile(this,"${packageName}.fileprovider",createImageFile!!)
                    val intent = Intent()
                    intent.setAction(Intent.ACTION_SEND)
                    intent.putExtra(Intent.EXTRA_STREAM, contentUri)
                    intent.setType("image/png")
                    // Grants the receiving app temporary read access to the content URI. Without
                    // it the app could not open the file.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    try {
                        startActivity(Intent.createChooser(intent, ""))
                    }catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun getStatusBarColor(): Int {
        return Color.parseColor("#FFD55C58")
    }

    /**
     * Filled by checkUrl from the server's info message. It stays empty until a check succeeds, so
     * the popup can show an empty bubble.
     */
    private var checkMessage = ""
    /**
     * Measures the message unconstrained first. If it is 250 dp wide or more, it re-measures at
     * exactly that width so the text wraps and the height grows. It then places the popup just
     * above the status icon, centred on it. For example, an icon at x 600 with width 48 and a
     * popup 300 wide gives popupX 474.
     */
    private fun showPopupWindow() {
        val inflater = LayoutInflater.from(this)
        val popupWindowView = inflater.inflate(R.layout.popup_message, null)

        val textView = popupWindowView.findViewById<TextView>(R.id.tv_message)
        textView.text = checkMessage

        popupWindowView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        var popupWidth = popupWindowView.measuredWidth
        var popupHeight = popupWindowView.measuredHeight

        var maxWidth = resources.getDimension(R.dimen.dp_250).toInt()
        if (popupWidth >= maxWidth) {
            popupWindowView.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            popupWidth = maxWidth
            popupHeight = popupWindowView.measuredHeight
        }

        // The width is fixed to the measured or capped value. Focusable lets the popup take focus
        // and input while shown.
        val popupWindow = PopupWindow(popupWindowView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.isFocusable = true

        val location = IntArray(2)
        mBinding.ivState.getLocationOnScreen(location)

        val popupX = location[0] - popupWidth / 2 + mBinding.ivState.width / 2
        val popupY = location[1] - popupHeight

        popupWindow.showAtLocation(mBinding.ivState, Gravity.NO_GRAVITY, popupX, popupY)
    }

    /**
     * Picks a logo drawable per schema, with -1 meaning none. Schemas without an entry, such as
     * the barcode formats, get null.
     */
    private fun getLogoBitmap(schema: BarcodeSchema): Bitmap? {
        var id: Int = -1
        when(schema){
            BarcodeSchema.PHONE -> {
                id = R.drawable.icon_create_phone
            }
            BarcodeSchema.SMS -> {
                id = R.drawable.icon_create_sms
            }
            BarcodeSchema.URL -> {
                id = R.drawable.icon_create_link
            }
            BarcodeSchema.WIFI -> {
                id = R.drawable.icon_create_wifi
            }
            BarcodeSchema.CALENDER -> {
                id = R.drawable.icon_create_calender
            }
            BarcodeSchema.CONTACT -> {
                id = R.drawable.icon_create_user
            }
            BarcodeSchema.TEXT -> {
                id = R.drawable.icon_create_font
            }
            BarcodeSchema.EMAIL -> {
                id = R.drawable.icon_create_email
            }
            BarcodeSchema.GEO -> {
                id = R.drawable.icon_create_location
            }
            else -> {
            }
        }
        return if(id != -1)
            BitmapFactory.decodeResource(resources, id)
        else null
    }

    /**
     * Turns the status icon around its centre, one full turn every 2 seconds, with linear speed
     * and no end. Callers must call clearAnimation to stop it.
     */
    private fun startAnim() {
        val rotate = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotate.duration = 2000L
        rotate.interpolator = LinearInterpolator()
        rotate.repeatCount = RotateAnimation.INFINITE
        mBinding.ivState.visibility = View.VISIBLE
        mBinding.ivState.startAnimation(rotate)
    }

    /**
     * Makes a blocking HTTP call, so it must not run on the main thread. It returns the server's
     * safe value only when the response is successful and error is 0, and sets checkMessage as a
     * side effect. A failed response, a non-zero error, missing JSON keys or any exception all
     * give null.
     */
    internal fun checkUrl(url: String): Int? {
        val client = OkhttpImpl.client
        // The base address comes from the "ixletra.server" system property when set, with a
        // built-in default otherwise. The scanned URL is URL-encoded so its own ? and & characters
        // stay inside the u parameter.
        val url = "${System.getProperty("ixletra.server") ?: "https://check.example"}/check_url?u=${URLEncoder.encode(url, "UTF-8")}"
        val request = Request.Builder()
            .url(url)
            .build()
        try {
            val response: Response = client.newCall(request).execute()
            if(response.isSuccessful){
                // Reading the body with string() consumes and closes it. That is why only the
                // unsuccessful branch closes the response itself.
                val json = JSONObject(response.body!!.string())
                val error = json.getInt("error")
                if(error == 0){
                    val info = json.getJSONObject("info")
                    val message = info.getString("message")
                    checkMessage = message
                    val safe = info.getInt("safe")
                    return safe
                }
            } else {
                response.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun getTitleFromUrl(url: String): String? {
        val client = OkHttpClient()
        var url = url
        if(!url.startsWith("http://") && !url.startsWith("https://")){
            url = "http://$url"
        }
        val request: Request = Request.Builder().url(url).build()
        return try {
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val body: ResponseBody? = response.body
                val htmlContent: String = body?.string() ?: ""
                // Jsoup returns an empty string when the page has no title. The caller treats that
                // the same as null and keeps the URL shown.
                val document = Jsoup.parse(htmlContent)
                document.title()
            } else {
                response.close()
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    /**
     * Stops the infinite rotation so the view is not left animating after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mBinding.ivState.clearAnimation()
    }

    // True only for a non-empty string made of digits
    private fun isNumeric(str: String?): Boolean {
        if (str == null || str.isEmpty()) {
            return false
        }
        // Character.isDigit also accepts digits from other scripts, not only ASCII 0 to 9.
        return str.all { Character.isDigit(it) }
    }
}
