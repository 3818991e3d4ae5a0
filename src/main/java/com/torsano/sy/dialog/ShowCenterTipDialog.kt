/*
 * Tip dialog built from dialog_center_tip, with a tv_confirm view that runs the onConfirm callback
 * and then dismisses. setTitle, setConfirm and setContent each write one TextView through text and
 * return the instance for chaining.
 */
package com.torsano.sy.dialog

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.torsano.sy.R

class ShowCenterTipDialog(activity: Activity, onConfirm: () -> Unit) {
    private val view = View.inflate(activity, R.layout.dialog_center_tip, null)
    private val dialog = AlertDialog.Builder(activity, R.style.MyDialogStyle).setView(view).create()

    init {
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            onConfirm()
            dialog.dismiss()
        }
    }

    /**
     * Shared setter: puts s into the TextView with the given id and returns this dialog object.
     */
    private fun text(id: Int, s: String) = apply { view.findViewById<TextView>(id).text = s }

    fun setTitle(s: String) = text(R.id.tv_title, s)

    fun setConfirm(s: String) = text(R.id.tv_confirm, s)

    fun setContent(s: String) = text(R.id.tv_content, s)

    fun show() = dialog.show()
}
