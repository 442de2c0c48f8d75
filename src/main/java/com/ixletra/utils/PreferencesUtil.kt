/*
 * Stores and reads typed values in one private SharedPreferences file, plus a persistent flag
 * marking the user as an error user. Writes go through putValue, which picks the typed putter from
 * the value's runtime type and commits synchronously; each getter returns its default when the key
 * is absent. The file is looked up from App.mApp on every access, and that app object is captured
 * when the companion first loads.
 */
package com.ixletra.utils

import android.content.Context
import android.content.SharedPreferences
import com.ixletra.App

class PreferencesUtil {
    companion object {
        private val mApp = App.mApp
        private const val PREFERENCES_NAME = "app_data"

        fun putValue(key: String, value: Any) {
            val editor = sharedPreferences.edit()
            // Types other than these five add nothing, yet commit still runs.
            when (value) {
                is Int -> editor.putInt(key, value)
                is Float -> editor.putFloat(key, value)
                is String -> editor.putString(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Long -> editor.putLong(key, value)
            }
            editor.commit()
        }

        fun getIntValue(key: String, def: Int = 0): Int = sharedPreferences.getInt(key, def)

        fun getFloatValue(key: String, def: Float = 0f): Float = sharedPreferences.getFloat(key, def)

        fun getLongValue(key: String, def: Long = 0L): Long = sharedPreferences.getLong(key, def)

        fun getBooleanValue(key: String, def: Boolean = false): Boolean = sharedPreferences.getBoolean(key, def)

        fun getStringValue(key: String, def: String = ""): String = sharedPreferences.getString(key, def)!!

        fun isErrorUser(): Boolean {
            return getBooleanValue("is_error_user", false)
        }

        /**
         * No method here clears the flag once it is set.
         */
        fun setErrorUser() {
            putValue("is_error_user", true)
        }

        private val sharedPreferences: SharedPreferences
            get() = mApp.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }
}
