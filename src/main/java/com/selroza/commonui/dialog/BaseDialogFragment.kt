/*
 * Builder around one AppCompatDialog created for the given activity, exposing its content view,
 * width, gravity, cancelability, show and dismiss. The outer class has no members of its own; the
 * nested Builder does all the work.
 */
package com.selroza.commonui.dialog

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog

class BaseDialogFragment {
    open class Builder<B>(val context: Activity) {
        private val dialog = AppCompatDialog(context)

        fun getString(id: Int): String = context.getString(id)
        fun setContentView(view: View) = dialog.setContentView(view)
        /**
         * Only the width is chosen here; the height is always wrap-content.
         */
        fun setWidth(width: Int) = dialog.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        fun setGravity(gravity: Int) = dialog.window!!.setGravity(gravity)
        fun setCancelable(cancelable: Boolean) = dialog.setCancelable(cancelable)
        fun show() = dialog.show()
        fun dismiss() = dialog.dismiss()
    }
}
