/*
 * Payment chooser built from dialog_pay2. setYe fills tv_ye, and setListener wires tv_ptb, tv_zfb
 * and tv_wx to the matching OnListener method; each tap calls that method and then dismisses the
 * dialog. Both setters return the instance, so calls can be chained before show. show displays the
 * dialog first and then pins its window to the bottom edge, at full width and content height.
 */
package com.torsano.sy.dialog

import android.app.Activity
import android.app.AlertDialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torsano.sy.R

class PayDialog2(activity: Activity) {
    interface OnListener {
        fun ptb()
        fun zfb()
        fun wx()
    }

    private val view = View.inflate(activity, R.layout.dialog_pay2, null)
    private val dialog = AlertDialog.Builder(activity, R.style.MyDialogStyle).setView(view).create()

    fun setYe(ye: String) = apply { view.findViewById<TextView>(R.id.tv_ye).text = ye }

    fun setListener(l: OnListener) = apply {
        mapOf(R.id.tv_ptb to l::ptb, R.id.tv_zfb to l::zfb, R.id.tv_wx to l::wx).forEach { (id, f) ->
            view.findViewById<View>(id).setOnClickListener {
                f()
                dialog.dismiss()
            }
        }
    }

    fun show() {
        dialog.show()
        dialog.window!!.run {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
