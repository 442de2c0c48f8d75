/*
 * Reads app, device, SIM and locale facts through App.mApp, and records a first-open time in
 * shared preferences that isNewUser measures against. Most getters turn a failure or a short value
 * into an empty string instead of throwing. versionCode is the exception and lets
 * NameNotFoundException through. closeApplication finishes the activities tracked by ActivityUtil
 * and then ends processes.
 */
package com.ixletra.utils

import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils

import com.ixletra.App

import java.util.Locale

import kotlin.system.exitProcess

class AppUtil {

    companion object {


        val packageName: String
            get() = App.mApp.packageName
        val versionName: String
            get() {
                try {
                    val pInfo: PackageInfo = App.mApp.packageManager
                        .getPackageInfo(App.mApp.packageName, 0)
                    return pInfo.versionName
                } catch (e: PackageManager.NameNotFoundException) {
                }
                return ""
            }

        @get:Throws(PackageManager.NameNotFoundException::class)
        val versionCode: Int
            get() {
                // There is no catch here; the Throws annotation makes NameNotFoundException
                // visible to Java callers.
                return App.mApp.packageManager.getPackageInfo(App.mApp.packageName, 0).versionCode
            }
        private const val DEFAULT_UID = "0000000000000000"

        fun getUid(): String {
            val id = androidID
            // Falls back to sixteen zeros when androidID is empty, so callers never get an empty
            // uid.
            return if (TextUtils.isEmpty(id)) DEFAULT_UID else id
        }

        val androidID: String
            get() {
                try {
                    return Settings.Secure.getString(App.mApp.contentResolver, Settings.Secure.ANDROID_ID)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return ""
            }
        val simMcc: String
            get() {
                val simOperator: String? = simOperator
                // The SIM operator is the MCC followed by the MNC, so "310260" gives MCC "310"; a
                // value shorter than three characters gives an empty string.
                return if (simOperator != null && simOperator.length >= 3) {
                    simOperator.substring(0, 3)
                } else ""
            }
        val mnc: String
            get() {
                val simOperator: String? = simOperator
                // Takes characters 3 and 4, so "310260" gives "26"; a value shorter than five
                // characters gives an empty string.
                return if (simOperator != null && simOperator.length >= 5) {
                    simOperator.substring(3, 5)
                } else ""
            }
        // 读取sim卡的simOperator，可以获得mcc和mnc
        private val simOperator: String?
            get() {
                val mTelephonyManager = App.mApp
                    .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                return mTelephonyManager.simOperator
            }

        fun getOSLang(): String {
            val language: String = locale.getLanguage()
            return if (!TextUtils.isEmpty(language)) language else ""
        }
        fun getOSCountry(): String {
            val country: String = locale.getCountry()
            return if (!TextUtils.isEmpty(country)) country else ""
        }

        private val locale: Locale
            get() {
                // From API 24 the first entry of the configuration's locale list is used; older
                // releases read the single locale field.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //找到当前《正在使用》的语言
                    App.mApp.resources.configuration.getLocales().get(0)
                } else {
                    App.mApp.resources.configuration.locale
                }
            }

        /**
         * 是否是新用户
         * @return
         */
        val isNewUser: Boolean
            get() = System.currentTimeMillis() - openTime <= 5 * 24 * 60 * 60 * 1000L

        /**
         * isNewUser counts a user as new for 5 * 24 * 60 * 60 * 1000 = 432,000,000 ms after this
         * time.
         */
        val openTime: Long
            get() {
                val settings: SharedPreferences = App.mApp.getSharedPreferences("qr_scanner", Context.MODE_PRIVATE)
                var openTime = settings.getLong("open_time", 0L)
                // The first read stores the current time, so the window starts at the first call
                // to this getter and not at install. commit writes synchronously, so the next read
                // sees the saved value.
                if (openTime <= 0L) {
                    openTime = System.currentTimeMillis()
                    settings.edit().putLong("open_time", openTime).commit()
                }
                return openTime
            }

        fun closeApplication() {
            ActivityUtil.closeAllActivity()
            val activityManager = App.mApp.getSystemService(Context.ACTIVITY_SERVICE)
            // Processes are ended only when the service is an ActivityManager; otherwise the call
            // stops after finishing activities.
            if (activityManager is ActivityManager) {
                val myPid = Process.myPid()
                // The other listed processes are killed before this one, because killing itself
                // first would end the loop; exitProcess comes after the self-kill.
                for (runningProcess in activityManager.runningAppProcesses) {
                    if (runningProcess.pid != myPid) {
                        Process.killProcess(runningProcess.pid)
                    }
                }
                Process.killProcess(Process.myPid())
                exitProcess(0)
            }
        }
    }
}
