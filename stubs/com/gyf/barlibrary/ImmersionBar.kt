// Stand-in for the ImmersionBar library: sets the status bar colour and its light-bar flag.
package com.gyf.barlibrary

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment

class ImmersionBar private constructor(private val activity: Activity) {
    private var color = Color.TRANSPARENT
    private var darkFont = false

    fun statusBarColor(hex: String) = apply { color = Color.parseColor(hex) }

    fun statusBarDarkFont(dark: Boolean) = apply { darkFont = dark }

    /**
     * Only colours the bar; the real init also lets the content extend beneath the status bar.
     */
    fun init() {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        val decor = window.decorView
        val flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decor.systemUiVisibility = if (darkFont) decor.systemUiVisibility or flag else decor.systemUiVisibility and flag.inv()
    }

    companion object {
        fun with(fragment: Fragment) = ImmersionBar(fragment.requireActivity())
    }
}
