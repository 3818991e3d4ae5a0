/*
 * Pads a view's top by the status bar height stored in SharedPreferenceImpl, keeping the other
 * three paddings.
 */
package com.selroza.commonui.util

import android.app.Activity
import android.view.View
import com.box.persistence.mmkv.SharedPreferenceImpl

object UIUtil {
    fun setViewFitsSystemWindowsL(view: View, activity: Activity?) {
        // Adds to the current top padding, so each further call adds the height once more.
        view.setPadding(view.paddingLeft, view.paddingTop + SharedPreferenceImpl.getStatusBarHeight(), view.paddingRight, view.paddingBottom)
    }
}
