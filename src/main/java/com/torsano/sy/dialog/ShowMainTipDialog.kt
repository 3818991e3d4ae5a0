/*
 * Tip dialog that back presses and outside taps cannot close, because it is built non-cancelable.
 * Tapping tv_know stores setMainTip(true) and then dismisses the dialog.
 */
package com.torsano.sy.dialog

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import com.box.persistence.mmkv.SharedPreferenceImpl
import com.torsano.sy.R

class ShowMainTipDialog(activity: Activity) {
    private val view = View.inflate(activity, R.layout.dialog_main_tip, null)
    private val dialog = AlertDialog.Builder(activity, R.style.MyDialogStyle).setView(view).setCancelable(false).create()

    init {
        view.findViewById<View>(R.id.tv_know).setOnClickListener {
            SharedPreferenceImpl.setMainTip(true)
            dialog.dismiss()
        }
    }

    fun show() = dialog.show()
}
