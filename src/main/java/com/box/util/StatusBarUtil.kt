/*
 * Sets the status bar color from a color string, or makes the bar transparent with content drawn
 * beneath it and dark icons.
 */
package com.box.util

import android.app.Activity
import android.graphics.Color
import android.view.View

object StatusBarUtil {
    fun setStatusBarColor(activity: Activity, color: String) {
        activity.window.statusBarColor = Color.parseColor(color)
    }

    fun setStatusBarTransparentDark(activity: Activity?) {
        val window = activity!!.window
        window.statusBarColor = Color.TRANSPARENT
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw under the bar; LIGHT_STATUS_BAR
        // switches the bar's icons dark for light backgrounds.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
