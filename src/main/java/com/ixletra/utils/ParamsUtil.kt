/*
 * Gathers device parameters as strings: an id from the secure settings' Android ID, operator codes
 * cut from TelephonyManager's SIM and network operator strings, and the language and country of
 * the system's first locale. Every getter reads through App.mApp, so that application object must
 * be set before any of them runs. Values are recomputed on each access and nothing is cached.
 * Short or empty inputs yield an empty string, and a failing Android ID read is caught and also
 * yields empty.
 */
package com.ixletra.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.ixletra.App
import java.util.Locale

class ParamsUtil {
    companion object {
        val uid: String
            get() {
                val androidId = androidID

                return if (androidId.isNotEmpty()) {
                    androidId
                } else {
                    "0000000000000000"
                }
            }

        val androidID: String
            get() {
                // Starts empty so that an exception from the settings read leaves the result as an
                // empty string, which uid then replaces.
                var androidID = ""

                try {
                    androidID = Settings.Secure.getString(
                        App.mApp.contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return androidID
            }


        val mnc: String
            get() {
                val simOperator = this.simOperator

                return if (simOperator != null && simOperator.length >= 5) {
                    simOperator.substring(3, 5)
                } else {
                    ""
                }
            }

        val netMcc: String
            get() {
                // Reads the current network's operator; e.g. "310260" yields "310".
                val networkOperator = this.networkOperator

                return if (networkOperator.isNotEmpty() && networkOperator.length >= 3) {
                    networkOperator.substring(0, 3)
                } else {
                    ""
                }

            }

        // Reads the current network's operator code (MCC + MNC)
        val networkOperator: String
            get() {
                val telephonyManager =
                    App.mApp.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                return telephonyManager.networkOperator
            }

        private val simOperator: String?
            get() {
                val telephonyManager =
                    App.mApp.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                return telephonyManager.simOperator
            }


        val oSLang: String
            get() {
                val language = getLocale().language

                return if (!TextUtils.isEmpty(language)) {
                    language
                } else {
                    ""
                }

            }

        val oSCountry: String
            get() {
                val country = getLocale().country

                return if (!TextUtils.isEmpty(country)) {
                    country
                } else {
                    ""
                }

            }

        private fun getLocale(): Locale {
            // From Android 7.0 (API 24) the configuration holds a locale list whose first entry is
            // the user's top preference; older versions expose a single locale.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                App.mApp.resources.configuration.locales[0]
            } else {
                App.mApp.resources.configuration.locale
            }// 7.0有多语言设置获取顶部的语言
        }
    }
}
