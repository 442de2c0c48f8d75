/*
 * Initialises app-wide services only in the main process: the analytics SDK, Firebase user
 * properties, mobile ads, and a tracker that starts once the analytics id arrives. A process
 * lifecycle observer reacts to each return to the foreground after the first start. It may show a
 * splash fragment over the top activity and then offer the remove-ads dialog, skipping both for
 * VIP users. The dialog is also offered once when MainActivity is first created. Both paths share
 * mRemoveDialog, which allows only one open dialog, and idsPosition, which rotates through the
 * configured ids.
 */
package com.ixletra

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.kochava.tracker.Tracker
import com.ixletra.ad.AppAdManager
import com.ixletra.ad.impl.InterstitialAdImpl
import com.ixletra.dialog.RemoveAdDialog
import com.ixletra.utils.ActivityUtil
import com.ixletra.utils.AppRefer
import com.ixletra.utils.AppUtil
import com.ixletra.utils.GoogleBillingHelper
import com.ixletra.utils.ParamsUtil
import com.ixletra.vip.VipActivity
import com.xox.ad.STAdReport
import com.xox.analytics.OnDataTowerIdListener
import com.xox.analytics.ST
import com.xox.analytics.STAnalytics
import com.xox.analytics.STAnalyticsUtils

class App : Application() {
    companion object {
        /**
         * Assigned before the process check, so it is set in every process of the app.
         */
        lateinit var mApp: App

        /**
         * Stays null until the analytics id callback delivers an id.
         */
        var mUserId: String? = null
    }

    /**
     * Assigned only in the main process, and read only by callbacks registered inside that same
     * branch.
     */
    private lateinit var adManager: AppAdManager

    override fun onCreate() {
        super.onCreate()
        mApp = this
        // Secondary processes of the app skip all setup below.
        if (isInMainProcess(this)) {
            adManager = AppAdManager()
            AppUtil.openTime
            AppRefer.init(this)
            initFirebase()
            initSt()
            // The timer covers only the calls made before trackTimerEnd; callbacks that arrive
            // later fall outside it.
            STAnalyticsUtils.trackTimerStart("#initApp")
            MobileAds.initialize(this, object: OnInitializationCompleteListener{
                override fun onInitializationComplete(initializationStatus: InitializationStatus) {

                }
            })
            // The tracker is started from inside this callback, so it always gets the same id that
            // is stored in mUserId.
            STAnalytics.getDataTowerId(object : OnDataTowerIdListener {
                override fun onDataTowerIdCompleted(dataTowerId: String) {
                    mUserId = dataTowerId
                    initKochava(dataTowerId)
                }
            })
            STAnalyticsUtils.trackTimerEnd("#initApp")
            ProcessLifecycleOwner.get().lifecycle.addObserver(object :LifecycleEventObserver{
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if(event == Lifecycle.Event.ON_START){
                        if(GoogleBillingHelper.isVip()) return
                        // The ON_START of the cold start is skipped, so only later returns from
                        // the background reach the ad and dialog logic.
                        if(isFirst){
                            isFirst = false
                            return
                        }
                        // Reads the activity stack that BaseActivity maintains; an empty stack or
                        // a closing activity leaves nothing to show on.
                        val activity =
                            ActivityUtil.peekActivity() ?: return
                        if (activity.isDestroyed || activity.isFinishing) {
                            return
                        }

                        // With no ad config the splash is shown anyway. With a config it is shown
                        // only if a hot-start placement has an ad id: for example, an empty id for
                        // I_app_hot_start and a non-empty one for O_app_hot_start still sets this
                        // to true.
                        var showOpenAd = true
                        if (!InterstitialAdImpl.isShowing) {//非插屏开屏才执行
                            if (adManager.hasAdConfig()) {
                                showOpenAd = false
                                val hotStartPlacements = arrayOf("I_app_hot_start", "O_app_hot_start")
                                for (placement in hotStartPlacements) {
                                    val setting = adManager.checkAdConfigAndGetId(placement)
                                    if (!TextUtils.isEmpty(setting.adid)) {
                                        showOpenAd = true
                                        break
                                    }
                                }

                            }

                            if (showOpenAd) {
                                if (!MainActivity.isChooseImage) {
                                    // Showing a DialogFragment after the state is saved would
                                    // throw from the fragment transaction commit, so that case is
                                    // skipped.
                                    if (activity is AppCompatActivity
                                        && !activity.supportFragmentManager.isStateSaved
                                    ) {
                                        val dialog = SplashFragment.newInstance(true)
                                        dialog.show(activity.supportFragmentManager, "")
                                    }
                                }
                            }
                        }
                        // Runs whether or not the splash was shown; only VIP status, the
                        // first-start skip and the activity checks gate it.
                        showRemoveDialog(activity)
                    }

                }
            })

            registerActivityLifecycleCallbacks(object:ActivityLifecycleCallbacks{
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    // Covers the cold start, which the ON_START handler skips, and fires only for
                    // the first MainActivity created in this process.
                    if(activity is MainActivity && isFirstShow) {
                        isFirstShow = false
                        showRemoveDialog(activity)
                    }
                }

                override fun onActivityStarted(activity: Activity) {

                }

                override fun onActivityResumed(activity: Activity) {

                }

                override fun onActivityPaused(activity: Activity) {

                }

                override fun onActivityStopped(activity: Activity) {

                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                    // Drops the reference when its owner is destroyed, so a later call can open a
                    // new dialog.
                    if (mRemoveDialog?.ownerActivity === activity) mRemoveDialog = null
                }
            })
        }
    }

    private var mRemoveDialog: Dialog? = null

    /**
     * Cleared by the first ON_START event.
     */
    private var isFirst = true
    /**
     * Cleared on the first MainActivity creation.
     */
    private var isFirstShow = true

    private fun showRemoveDialog(activity: Activity) {
        // mRemoveDialog is non-null while a dialog is open and is cleared on dismiss or when its
        // activity is destroyed, so at most one shows at a time.
        if(!GoogleBillingHelper.isVip() && mRemoveDialog == null) {
            // The placement needs a non-empty ad id, and getIds must return a non-empty list,
            // before anything is counted or shown.
            val setting = adManager.checkAdConfigAndGetId("I_app_start_iap_tips")
            if (!TextUtils.isEmpty(setting.adid)) {
                val ids = adManager.getIds("I_app_start_iap_tips")
                if (ids != null) {
                    if (ids.isEmpty()) return
                    // The show count is recorded before the dialog is built.
                    adManager.addShowCount("I_app_start_iap_tips")
                    // Wraps the rotation: with 3 ids, calls use positions 0, 1 and 2, and the
                    // fourth call resets to 0.
                    if (idsPosition == ids.size) idsPosition = 0
                    val id = ids[idsPosition].id1
                    idsPosition++
                    mRemoveDialog = RemoveAdDialog(activity, id) {
                        VipActivity.actionStart(activity)
                    }
                    // Clearing the field here lets the next call open a new dialog.
                    mRemoveDialog!!.setOnDismissListener {
                        mRemoveDialog = null
                    }
                    mRemoveDialog!!.show()
                }
            }
        }
    }

    /**
     * Index of the next id to use, kept for the life of the process.
     */
    private var idsPosition: Int = 0

    /**
     * Called before getDataTowerId in onCreate, so the SDK is initialised before the id is
     * requested.
     */
    private fun initSt() {
        STAdReport.generateUUID()
        ST.initSDK(
            this,
            "YOUR_ST_APP_ID",
            "https://api.scanner.example",
            "gp",
            false,
            2
        )
    }

    /**
     * Registers the identity link before starting the tracker; this runs only from the analytics
     * id callback.
     */
    private fun initKochava(dataTowerId: String) {
        Tracker.getInstance().registerIdentityLink("#stid", dataTowerId)
        Tracker.getInstance().startWithAppGuid(applicationContext, "YOUR_KOCHAVA_APP_GUID")
    }


    /**
     * User id and properties are set right away. The instance id is forwarded to STAnalytics only
     * when its task succeeds; nothing is forwarded on failure.
     */
    private fun initFirebase() {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.setUserId(ParamsUtil.uid)
        firebaseAnalytics.setUserProperty("u_mcc", ParamsUtil.netMcc)
        firebaseAnalytics.setUserProperty("u_mnc", ParamsUtil.mnc)
        firebaseAnalytics.setUserProperty("u_os_country", ParamsUtil.oSCountry)
        firebaseAnalytics.setUserProperty("u_os_lang", ParamsUtil.oSLang)
        firebaseAnalytics.appInstanceId.addOnSuccessListener(object : OnSuccessListener<String> {
            override fun onSuccess(result: String) {
                STAnalytics.setFirebaseAppInstanceId(result)
            }
        })
    }

    /**
     * Finds this pid among the running processes and compares its name with the package name,
     * which is the default name of the main process. A null list or no match returns false, which
     * skips all setup.
     */
    private fun isInMainProcess(context: Context): Boolean {
        val pid = Process.myPid()
        val am = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager

        // 获取当前运行的进程列表
        val processes = am.runningAppProcesses

        // 判断是否在主进程中
        if (processes != null) {
            for (process in processes) {
                if (process.pid == pid) {
                    if (process.processName == context.packageName) {
                        return true
                    }
                }
            }
        }

        return false
    }
}
