/*
 * Builder around one PopupWindow that defaults to wrap-content height and closes on touches
 * outside it.
 */
package com.selroza.commonui.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

class BasePopupWindow {
    open class Builder<C : Context>(context: C) {
        private val popup = PopupWindow(context)
        val isShowing get() = popup.isShowing

        init {
            popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
            popup.isOutsideTouchable = true
        }

        /**
         * Returns the builder for chaining; setWidth returns nothing, so it must be called as its
         * own statement.
         */
        fun setContentView(view: View) = apply { popup.contentView = view }
        fun setWidth(width: Int) {
            popup.width = width
        }
        fun showAsDropDown(anchor: View) = popup.showAsDropDown(anchor)
        fun dismiss() = popup.dismiss()
    }
}
