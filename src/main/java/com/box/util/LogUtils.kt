/*
 * Writes error and debug messages to Logcat under the fixed tag "LogUtils".
 */
package com.box.util

import android.util.Log

object LogUtils {
    fun e(msg: String) {
        Log.e("LogUtils", msg)
    }

    fun d(msg: String) {
        Log.d("LogUtils", msg)
    }
}
