/*
 * Writes error and debug messages to Android's log under one fixed tag.
 */
package com.ixletra.utils

import android.util.Log

class LogUtil {
    companion object {
        private const val TAG = "qrscannerl"

        fun logE(msg: String) {
            Log.e(TAG, msg)
        }

        fun logD(msg: String) {
            Log.d(TAG, msg)
        }
    }
}
