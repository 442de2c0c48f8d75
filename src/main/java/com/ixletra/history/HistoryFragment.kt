/*
 * Shows the saved barcode history as a list grouped by date, filtered by free text, by barcode
 * schema and by a favourite flag, with delete, rename, CSV export and CSV import actions. Every
 * filter change ends in searchData, which updates the filter chips and hint, cancels any running
 * query and launches realQueryData on the IO dispatcher. realQueryData calls queryData to read and
 * group the records, then switches to Main to hand the groups to refreshList. The filter state
 * lives in mSearchContent, mBarcodeSchema and isFavorite; the click handlers, popups and text
 * watcher change these before calling searchData. queryData also caches its filtered list in
 * searchBarcodeHistories, and exportHistory writes that list, so an export holds the records the
 * most recent finished query matched.
 */
package com.ixletra.history

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixletra.BaseFragment
import com.ixletra.R
import com.ixletra.ad.AdLoadStatus
import com.ixletra.ad.AppAdManager
import com.ixletra.ad.OnAdShowListener
import com.ixletra.bean.BarcodeSchema
import com.ixletra.bean.CodeInfo
import com.ixletra.database.BarcodeHistory
import com.ixletra.database.QRDatabase
import com.ixletra.databinding.FragmentHistoryBinding
import com.ixletra.dialog.DeleteDialog
import com.ixletra.dialog.EditDialog
import com.ixletra.utils.CsvUtil
import com.ixletra.utils.ReportUtil
import com.ixletra.utils.dp
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HistoryFragment: BaseFragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException,
     * and that includes adapter callbacks such as onEmpty that touch it.
     */
    internal lateinit var mBinding: FragmentHistoryBinding

    companion object {
        /**
         * A getter that returns 4 on every read rather than a stored field.
         */
        val index: Int
            get() = 4

        /**
         * Matched in onRequestPermissionsResult; a grant for this code starts an export.
         */
        private const val PERMISSION_REQUEST_CODE = 2008
        /**
         * Tags the file-picker launch so onActivityResult can tell that result apart and import
         * the chosen CSV.
         */
        private const val REQUEST_FILE_CODE = 2009
    }

    /**
     * Filtered, non-deleted records from the last query that got past the cancellation check; null
     * until the first query finishes, and exportHistory does nothing while it is null.
     */
    private var searchBarcodeHistories: List<BarcodeHistory>? = null
    /**
     * Schema filter; null means any schema. Each chip handler toggles it, so tapping the schema
     * that is already selected sets it back to null.
     */
    internal var mBarcodeSchema: BarcodeSchema? = null
    /**
     * Favourite filter passed straight to the query; null means all records. The handlers here
     * only ever set it to true or null.
     */
    internal var isFavorite: Boolean? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Kept so that searchData can dismiss the filter dropdown after any filter change, including
     * one made from inside the dropdown.
     */
    private var morePopupWindow: PopupWindow? = null
    /**
     * The running query coroutine; searchData cancels it before it launches the next one.
     */
    private var queryJob: Job? = null

    internal val mAdapter = HistoryAdapter(object : HistoryAdapter.OnHistoryItemCallback {
        override fun onItemClick(history: BarcodeHistory) {
            // Rebuilds the parsed code from the stored content, formatted content and schema, so
            // the result screen gets the same data it had when the code was scanned.
            val codeInfo = CodeInfo.parserContent(history.content, history.formatContent, history.schema)
            // If currentActivity returns null the safe call skips navigation and the tap does
            // nothing. A stored isScanner of 1 maps to true; any other value maps to false.
            currentActivity()?.toScanResult(codeInfo, history, isScanner = (history.isScanner==1), isHistory = true)
        }
        override fun onMoreClick(view: View, history: BarcodeHistory, type: String) {
            showPopupWindow(view, false, history, type)
        }

        override fun onFavorite(history: BarcodeHistory) {
            // Launched in GlobalScope, so the favourite update keeps running even if the fragment
            // is destroyed first.
            GlobalScope.launch(Dispatchers.IO) {
                updateFavorite(history)
            }
        }

        override fun onEmpty() {
            mBinding.noEmptyView.visibility = View.VISIBLE
        }
    })
    internal var mSearchContent: String = ""

    private val mAdManager = AppAdManager()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = FragmentHistoryBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBinding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        mBinding.recyclerView.adapter = mAdapter
        // SimpleCallback(0, LEFT) turns drag off and allows only a left swipe, which deletes the
        // record without a confirmation dialog.
        itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val position = viewHolder.adapterPosition
                val itemViewType = mAdapter.getItemViewType(position)
                // Title and ad rows return no swipe direction, so they cannot be swiped away.
                if (itemViewType == HistoryAdapter.TITLE_VIEW_TYPE || itemViewType == HistoryAdapter.AD_VIEW_TYPE) {
                    return 0
                }
                // Only history rows reach this line, and they keep the LEFT direction given to the
                // constructor.
                return super.getSwipeDirs(recyclerView, viewHolder)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Reordering is not supported; drag directions are already 0, so this is never
                // used to move rows.
                return false
            }
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // removePosition takes the row out of the adapter and returns its record, or null;
                // for a record, delete(false, id) removes that one entry and then runs the query
                // again.
                val remove = mAdapter.removePosition(viewHolder.adapterPosition)
                remove?.run {
                    delete(false, id)
                }
            }
        })
        // The !! cannot fail here because the helper was assigned on the line above.
        itemTouchHelper!!.attachToRecyclerView(mBinding.recyclerView)

        mBinding.ivMore.setOnClickListener {
            showMoreWindow()
        }
        mBinding.llMenu.setOnClickListener {
            showGlobalPopupWindow(mBinding.llMenu)
        }

        mBinding.llFavorite.setOnClickListener {
            // Toggles between "favourites only" (true) and no favourite filter (null). The
            // favourite chip is shown only while the filter is on.
            if (isFavorite == null) {
                isFavorite = true
                mBinding.llSearchFavorite.visibility = View.VISIBLE
            } else {
                isFavorite = null
                mBinding.llSearchFavorite.visibility = View.GONE
            }
            // The filter event is reported only when the filter is turned on, not when it is
            // turned off.
            if (isFavorite == true) {
                ReportUtil.reportFilterFavorite()
                mBinding.ivFavorite.setImageResource(R.drawable.icon_star_check)
            } else {
                mBinding.ivFavorite.setImageResource(R.drawable.icon_star)
            }
            searchData()
        }
        // The close button on the favourite chip clears that filter without going through the
        // toggle above.
        mBinding.ivDeleteFavorite.setOnClickListener {
            isFavorite = null
            mBinding.llSearchFavorite.visibility = View.GONE
            mBinding.ivFavorite.setImageResource(R.drawable.icon_star)
            searchData()
        }
        // The close button on the schema chip removes the schema filter and keeps the text and
        // favourite filters.
        mBinding.ivDeleteType.setOnClickListener {
            mBarcodeSchema = null
            searchData()
        }
        mBinding.tvSearchUrl.setOnClickListener {
            // These four inline chips use the same toggle-and-report pattern as the dropdown in
            // showMoreWindow; only a newly chosen schema is reported.
            mBarcodeSchema = if (mBarcodeSchema == BarcodeSchema.URL) null else BarcodeSchema.URL
            mBarcodeSchema ?.let { ReportUtil.reportFilterSearch(it) }
            searchData()
        }
        mBinding.tvSearchText.setOnClickListener {
            mBarcodeSchema =  if (mBarcodeSchema == BarcodeSchema.TEXT) null else BarcodeSchema.TEXT
            mBarcodeSchema ?.let { ReportUtil.reportFilterSearch(it) }
            searchData()
        }
        mBinding.tvSearchContact.setOnClickListener {
            mBarcodeSchema = if (mBarcodeSchema == BarcodeSchema.CONTACT) null else BarcodeSchema.CONTACT
            mBarcodeSchema ?.let { ReportUtil.reportFilterSearch(it) }
            searchData()
        }
        mBinding.tvSearchEmail.setOnClickListener {
            mBarcodeSchema = if (mBarcodeSchema == BarcodeSchema.EMAIL) null else BarcodeSchema.EMAIL
            mBarcodeSchema ?.let { ReportUtil.reportFilterSearch(it) }
            searchData()
        }
        mBinding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs a query on every edit. Because searchData cancels the previous job, fast typing
            // leaves only the query for the latest text to reach the list.
            override fun afterTextChanged(s: Editable?) {
                mSearchContent = s.toString()
                searchData()
            }
        })
        // A backspace on an empty search field removes one filter chip, the schema chip first and
        // then the favourite chip.
        mBinding.searchEdit.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    val text = mBinding.searchEdit.text
                    if (text.isEmpty()) {
                        removeSearchType()
                    }
                }
            }
            // Returning false leaves the key unconsumed, so the EditText still handles it
            // normally.
            return@setOnKeyListener false
        }

        // Runs once each time the view is created.
        loadAd()
    }

    private fun loadAd() {
        // With no ad id configured, nothing is subscribed or loaded and the list shows no ad.
        val info = mAdManager.checkAdConfigAndGetId("N_history")
        if (!TextUtils.isEmpty(info.adid)) {
            //订阅广告加载情况
            mAdManager.subscribeAdLoadStatusEvent("N_history", this) {
                if (it.status == AdLoadStatus.SUCCESS) {
                    showNativeAd(it.adLocation)
                }
            }
            //加载广告
            mAdManager.loadNativeAd("N_history", info.adid)
        }
    }

    /**
     * A null view from the ad manager leaves the list unchanged. A click removes the ad row and
     * calls loadAd again, which subscribes and loads a new ad.
     */
    private fun showNativeAd(adLocation: String) {
        val adView = mAdManager.getNativeAdView(adLocation, object : OnAdShowListener{
            override fun onAdShow() {
            }
            override fun onAdShowFail(msg: String) {
            }
            override fun onAdDismissed() {
            }
            override fun onAdClicked() {
                mAdapter.removeNativeAd(mBinding.recyclerView)
                loadAd()
            }
        })
        adView?.run {
            mAdapter.showNativeAd(this, mBinding.recyclerView)
        }
    }

    /**
     * The schema chip takes priority. The favourite chip is cleared through performClick; it is
     * visible only while isFavorite is true, so the toggle turns it to null and also resets the
     * icon and runs the query.
     */
    private fun removeSearchType() {
        if (mBinding.llSearchType.visibility == View.VISIBLE) {
            mBarcodeSchema = null
            searchData()
        } else if (mBinding.llSearchFavorite.visibility == View.VISIBLE) {
            mBinding.llFavorite.performClick()
        }
    }

    /**
     * Re-queries every time the fragment is shown, so records added or changed elsewhere appear
     * without a manual refresh.
     */
    override fun onFragmentShow() {
        searchData()
    }

    private fun searchData() {
        // Any filter change closes the dropdown, including a tap on one of its own items.
        morePopupWindow?.dismiss()
        morePopupWindow = null

        // The search icon and "Search" hint appear only while no chip filter is active; typed text
        // alone does not hide them.
        if (mBarcodeSchema == null && isFavorite == null) {
            mBinding.ivSearchIcon.visibility = View.VISIBLE
            mBinding.searchEdit.hint = "Search"
        } else {
            mBinding.ivSearchIcon.visibility = View.GONE
            mBinding.searchEdit.hint = ""
        }
        // A schema not listed in the when keeps the chip visible but leaves its icon and label as
        // they were.
        if (mBarcodeSchema == null) {
            mBinding.llSearchType.visibility = View.GONE
        } else {
            mBinding.llSearchType.visibility = View.VISIBLE
            when(mBarcodeSchema) {
                BarcodeSchema.URL -> {
                    mBinding.ivSearchType.setImageResource(R.drawable.icon_search_url)
                    mBinding.tvSearchType.text = "URL"
                }
                BarcodeSchema.TEXT -> {
                    mBinding.ivSearchType.setImageResource(R.drawable.icon_search_text)
                    mBinding.tvSearchType.text = "Text"
                }
                BarcodeSchema.EMAIL -> {
                    mBinding.ivSearchType.setImageResource(R.drawable.icon_search_email)
                    mBinding.tvSearchType.text = "Email"
                }
                BarcodeSchema.CONTACT -> {
                    mBinding.ivSearchType.setImageResource(R.drawable.icon_search_contact)
                    mBinding.tvSearchType.text = "Contact"
                }
                BarcodeSchema.PHONE -> {
                    mBinding.ivSearchType.setImageResource(R.drawable.icon_search_phone)
                    mBinding.tvSearchType.text = "Phone"
                }
                BarcodeSchema.GEO -> {
                    mBinding.ivSearchType.setImageResource(R.drawable.icon_search_geo)
                    mBinding.tvSearchType.text = "GEO"
                }
                BarcodeSchema.WIFI -> {
                    mBinding.ivSearchType.setImageResource(R.drawable.icon_search_wifi)
                    mBinding.tvSearchType.text = "Wifi"
                }
                BarcodeSchema.SMS -> {
                    mBinding.ivSearchType.setImageResource(R.drawable.icon_search_sms)
                    mBinding.tvSearchType.text = "SMS"
                }
                BarcodeSchema.CALENDER -> {
                    mBinding.ivSearchType.setImageResource(R.drawable.icon_search_calendar)
                    mBinding.tvSearchType.text = "Calendar"
                }
                else -> {

                }
            }
        }

        // The database query runs on the IO dispatcher. realQueryData switches back to Main before
        // touching the adapter or views. A new search cancels the one still running, so an older
        // result can't replace a newer one.
        queryJob?.cancel()
        // The job runs in GlobalScope, so only the cancel above or a newer search stops it; the
        // fragment's lifecycle does not.
        queryJob = GlobalScope.launch(Dispatchers.IO) {
            realQueryData()
        }
    }

    /**
     * Sorts each date group newest first, for example a Today group with records at 09:00 and
     * 14:30 becomes 14:30 then 09:00. withContext checks for cancellation as it switches to Main,
     * so a superseded query never reaches refreshList.
     */
    internal suspend fun realQueryData() {
        val dateGroups = queryData().mapValues { entry ->
            entry.value.sortedByDescending { it.date }.toMutableList()
        }.toMutableMap()

        withContext(Dispatchers.Main) {
            refreshList(dateGroups)
            // Replays the RecyclerView's layout animation, if one is set, over the freshly bound
            // rows.
            mBinding.recyclerView.scheduleLayoutAnimation()
        }
    }

    // 按日期分组，当天的记录归入 "Today"，分组按键倒序排列
    suspend fun queryData(): Map<String, List<BarcodeHistory>> {
        // Non-empty text is wrapped in % on both sides for a substring match (typing abc matches
        // any content containing abc); empty text becomes null.
        val data = QRDatabase.get()
            .searchBarcodeHistory(if (TextUtils.isEmpty(mSearchContent)) null else "%$mSearchContent%", mBarcodeSchema, isFavorite)
            .filter { it.isDelete == 0 } // the query itself does not skip soft-deleted rows

        // Throws CancellationException if searchData replaced this job while the database call
        // ran, so a stale list never overwrites searchBarcodeHistories.
        coroutineContext.ensureActive()
        searchBarcodeHistories = data

        // Records from the current day all share the key "Today". Older records are keyed to the
        // minute, so two scans in the same minute on an earlier day share one group and a scan one
        // minute later starts another.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        val dateFormatY = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val today = dateFormatY.format(Date())
        val dateGroups = data.groupBy {
            if (dateFormatY.format(Date(it.date)) == today) {
                "Today"
            } else {
                dateFormat.format(Date(it.date))
            }
        }
        // The zero-padded "yyyy-MM-dd HH:mm" keys sort by time as plain text, so descending order
        // puts the newest group first. "Today" starts with 'T', which sorts after every digit, so
        // it always comes first. toMap keeps this order.
        return dateGroups.toSortedMap(compareByDescending { it }).toMap()
    }

    /**
     * Builds the 270dp schema dropdown and highlights the selected schema's row. Each row's first
     * child must be a TextView or the cast throws ClassCastException. A tap toggles that schema
     * and calls searchData, which closes the dropdown.
     */
    private fun showMoreWindow() {
        val layoutInflater = LayoutInflater.from(requireActivity())
        val popupView = layoutInflater.inflate(R.layout.popup_search_layout, null)
        morePopupWindow = PopupWindow(popupView, 270.dp(), WindowManager.LayoutParams.WRAP_CONTENT)
        val searchUrl = popupView.findViewById<ViewGroup>(R.id.search_url)
        if (mBarcodeSchema == BarcodeSchema.URL) {
            searchUrl.setBackgroundResource(R.drawable.shape_d55c58_soild_4)
            (searchUrl.getChildAt(0) as TextView).setTextColor(Color.WHITE)
        }
        searchUrl.setOnClickListener {
            mBarcodeSchema = if (mBarcodeSchema == BarcodeSchema.URL) null else BarcodeSchema.URL
            mBarcodeSchema ?.let { ReportUtil.reportFilterSearch(it) }
            searchData()
        }
        val searchText = popupView.findViewById<ViewGroup>(R.id.search_text)
        if (mBarcodeSchema == BarcodeSchema.TEXT) {
            searchText.setBackgroundResource(R.drawable.shape_d55c58_soild_4)
            (searchText.getChildAt(0) as TextView).setTextColor(Color.WHITE)
        }
        searchText.setOnClickListener {
            mBarcodeSchema =  if (mBarcodeSchema == BarcodeSchema.TEXT) null else BarcodeSchema.TEXT
            mBarcodeSchema ?.let { ReportUtil.reportFilterSearch(it) }
            searchData()
        }
        val searchContact = popupView.findViewById<ViewGroup>(R.id.search_contact)
        if (mBarcodeSchema == BarcodeSchema.CONTACT) {
            searchContact.setBackgroundResource(R.drawable.shape_d55c58_soild_4)
            (searchContact.getChildAt(0) as TextView).setTextColor(Color.WHITE)
        }
        searchContact.setOnClickListener {
            mBarcodeSchema = if (mBarcodeSchema == BarcodeSchema.CONTACT) null else BarcodeSchema.CONTACT
            mBarcodeSchema ?.let { ReportUtil.reportFilterSearch(it) }
            searchData()
        }
        val searchEmail = popupView.findViewById<ViewGroup>(R.id.search_email)
        if (mBarcodeSchema == BarcodeSchema.EMAIL) {
            searchEmail.setBackgroundResource(R.drawable.shape_d55c58_soild_4)
            (searchEmail.getChildAt(0) as TextView).setTextColor(Color.WHITE)
        }
        searchEmail.setOnClickListener {
            mBarcodeSchema = if (mBarcodeSchema == BarcodeSchema.EMAIL) null else BarcodeSchema.EMAIL
            mBarcodeSchema ?.let { ReportUtil.reportFilterSearch(it) }
            searchData()
        }
        val searchSms = popupView.findViewById<ViewGroup>(R.id.search_sms)
        if (mBarcodeSchema == BarcodeSchema.SMS) {
            searchSms.setBackgroundResource(R.drawable.shape_d55c58_soild_4)
            (searchSms.getChildAt(0) as TextView).setTextColor(Color.WHITE)
        }
        searchSms.setOnClickListener {
            mBarcodeSchema = if (mBarcodeSchema == BarcodeSchema.SMS) null else BarcodeSchema.SMS
            mBarcodeSchema ?.let { ReportUtil.reportFilterSearch(it) }
            searchData()
        }
        val searchGeo = popupView.findViewById<ViewGroup>(R.id.search_geo)
        if (mBarcodeSchema == BarcodeSchema.GEO) {
            searchGeo.setBackgroundResource(R.drawable.shape_d55c58_soild_4)
            (searchGeo.getChildAt(0) as TextView).setTextColor(Color.WHITE)
        }
        searchGeo.setOnClickListener {
            mBarcodeSchema = if (mBarcodeSchema == BarcodeSchema.GEO) null else BarcodeSchema.GEO
            mBarcodeSchema ?.let { ReportUtil.reportFilterSearch(it) }
            searchData()
        }
        val searchPhone = popupView.findViewById<ViewGroup>(R.id.search_phone)
        if (mBarcodeSchema == BarcodeSchema.PHONE) {
            searchPhone.setBackgroundResource(R.drawable.shape_d55c58_soild_4)
            (searchPhone.getChildAt(0) as TextView).setTextColor(Color.WHITE)
        }
        searchPhone.setOnClickListener {
            mBarcodeSchema = if (mBarcodeSchema == BarcodeSchema.PHONE) null else BarcodeSchema.PHONE
            mBarcodeSchema ?.let { ReportUtil.reportFilterSearch(it) }
            searchData()
        }
        val searchCalendar = popupView.findViewById<ViewGroup>(R.id.search_calendar)
        if (mBarcodeSchema == BarcodeSchema.CALENDER) {
            searchCalendar.setBackgroundResource(R.drawable.shape_d55c58_soild_4)
            (searchCalendar.getChildAt(0) as TextView).setTextColor(Color.WHITE)
        }
        searchCalendar.setOnClickListener {
            mBarcodeSchema = if (mBarcodeSchema == BarcodeSchema.CALENDER) null else BarcodeSchema.CALENDER
            mBarcodeSchema ?.let { ReportUtil.reportFilterSearch(it) }
            searchData()
        }
        val searchWifi = popupView.findViewById<ViewGroup>(R.id.search_wifi)
        if (mBarcodeSchema == BarcodeSchema.WIFI) {
            searchWifi.setBackgroundResource(R.drawable.shape_d55c58_soild_4)
            (searchWifi.getChildAt(0) as TextView).setTextColor(Color.WHITE)
        }
        searchWifi.setOnClickListener {
            mBarcodeSchema = if (mBarcodeSchema == BarcodeSchema.WIFI) null else BarcodeSchema.WIFI
            mBarcodeSchema ?.let { ReportUtil.reportFilterSearch(it) }
            searchData()
        }

        // A focusable window with a background set lets outside touches and the back key dismiss
        // the dropdown.
        morePopupWindow!!.isFocusable = true
        morePopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Anchored under the more icon and aligned to its end edge.
        morePopupWindow!!.showAsDropDown(mBinding.ivMore, 0, 0, Gravity.END)
    }

    /**
     * The only caller passes isGlobal = false with a record, which both the delete and edit
     * handlers dereference with !!. With isGlobal true, the edit button is hidden.
     */
    private fun showPopupWindow(view: View, isGlobal: Boolean = true, history: BarcodeHistory? = null, type: String = "") {
        val layoutInflater = LayoutInflater.from(requireActivity())
        val popupView = layoutInflater.inflate(R.layout.history_popup_window, null)
        // 创建一个 PopupWindow
        val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.isFocusable = true

        val deleteImage = popupView.findViewById<View>(R.id.iv_del)
        deleteImage.setOnClickListener {
            popupWindow.dismiss()
            showDeleteDialog(isGlobal, history!!.id)
        }
        val editImage = popupView.findViewById<View>(R.id.iv_edit)
        if (isGlobal) {
            editImage.visibility = View.GONE
        } else {
            editImage.setOnClickListener {
                popupWindow.dismiss()
                editName(history!!, type)
            }
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Placed 80dp left of the anchor and 10dp below its bottom. For example, at density 2 an
        // anchor at x=400px, y=300px with height 60px puts the popup at (240, 380).
        val popupX = location[0] - 80.dp()
        val popupY = location[1] + view.height + 10.dp() // 距离点击位置下方10dp

        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, popupX, popupY)
    }

    /**
     * Whole-history menu with export, import and delete-all; delete-all passes isAll = true with
     * id -1 through the confirmation dialog.
     */
    private fun showGlobalPopupWindow(view: View) {
        val layoutInflater = LayoutInflater.from(requireActivity())
        val popupView = layoutInflater.inflate(R.layout.history_global_popup_window, null)
        // 创建一个 PopupWindow
        val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.isFocusable = true
        val exportImage = popupView.findViewById<View>(R.id.iv_export)
        exportImage.setOnClickListener {
            popupWindow.dismiss()
            exportHistory()
        }
        val importImage = popupView.findViewById<View>(R.id.iv_import)
        importImage.setOnClickListener {
            popupWindow.dismiss()
            launchFilePicker()
        }
        val deleteImage = popupView.findViewById<View>(R.id.iv_del)
        deleteImage.setOnClickListener {
            popupWindow.dismiss()
            showDeleteDialog(true, -1)
        }

        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val popupX = location[0] - 80.dp()
        val popupY = location[1] + view.height + 10.dp() // 距离点击位置下方10dp

        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, popupX, popupY)
    }

    private fun showDeleteDialog(isAll: Boolean, id: Long) {
        // The lambda is handed to DeleteDialog, which decides whether and when it runs; the
        // deletion only starts from that callback.
        val deleteDialog = DeleteDialog(requireActivity(), isAll, { delete(isAll, id) })
        deleteDialog.show()
    }

    /**
     * deleteRecords runs on IO. searchData must then run on Main because it updates views before
     * starting the next query.
     */
    private fun delete(isAll: Boolean, id: Long) {
        GlobalScope.launch(Dispatchers.IO) {
            deleteRecords(isAll, id)
            withContext(Dispatchers.Main) {
                searchData()
            }
        }
    }

    private fun editName(history: BarcodeHistory, type: String) {
        // The dialog gets the record's schema, its current name and the type label from the
        // adapter, plus a HistoryFragmentEditName built from the record and this fragment.
        val editDialog = EditDialog(
            requireActivity(),
            history.schema,
            history.name,
            type,
            HistoryFragmentEditName(history, this)
        )
        editDialog.show()
    }

    /**
     * Tries ACTION_GET_CONTENT for CSV first. If starting it throws, for example when no app
     * handles it, it falls back to ACTION_OPEN_DOCUMENT for any text type. If both fail, nothing
     * happens. The chosen file comes back in onActivityResult.
     */
    fun launchFilePicker() {
        try {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            intent.type = "text/comma-separated-values"
            startActivityForResult(intent, REQUEST_FILE_CODE)
        } catch (e: Exception) {
            try {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                intent.type = "text/*"
                startActivityForResult(intent, REQUEST_FILE_CODE)
            } catch (e1: Exception) {

            }
        }
    }

    private fun exportHistory() {
        // Exports the cached result of the last query, so the export matches whatever the filters
        // showed.
        val histories = searchBarcodeHistories
        if (histories == null) return
        val savePath = CsvUtil.exportBarcodeHistoriesToCSV(requireActivity(), histories)
        // An empty path from CsvUtil counts as a failed save; the user sees a toast and nothing is
        // shared.
        if (TextUtils.isEmpty(savePath)) {
            Toast.makeText(requireActivity(), "save fail", Toast.LENGTH_SHORT).show()
            return
        }
        // The authority "<package>.fileprovider" must match a provider declared for the app,
        // otherwise getUriForFile throws IllegalArgumentException.
        val fileUri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.fileprovider", File(savePath))
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
        shareIntent.type = "text/csv"
        // The read grant lets the app picked in the chooser open the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(Intent.createChooser(shareIntent,""))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result is checked, and export runs only when that permission was
            // granted.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                exportHistory()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, a cancelled pick or a missing URI are ignored.
        if (requestCode == REQUEST_FILE_CODE && resultCode == RESULT_OK && data != null) {
            val uri = data.data
            if (uri != null) {
                // The CSV is parsed on the main thread. Only a non-empty result is saved, and
                // saveResults runs on IO.
                val histories = CsvUtil.importCSV(requireActivity(), uri)
                if (histories.isNotEmpty()) {
                    GlobalScope.launch(Dispatchers.IO) {
                        saveResults(histories)
                    }
                }
            }
        }
    }

    override fun getTitle(): Int {
        return R.string.history
    }

    /**
     * Returns false, so this fragment never claims the back press.
     */
    override fun onBackPressed(): Boolean {
        return false
    }
}
