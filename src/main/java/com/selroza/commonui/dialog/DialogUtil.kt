/*
 * Builds and shows a non-cancelable update dialog titled with the version, with a horizontal
 * progress bar above a button. The caller's onClick receives the bar, the container and the
 * button, and is expected to drive the progress itself.
 */
package com.selroza.commonui.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.torsano.sy.R

object DialogUtil {
    fun updateDialog(context: Context, version: String, text: String, onClick: (ProgressBar, View?, Button) -> Unit): AlertDialog {
        val button = Button(context)
        // Anonymous subclass so that reaching max, 100 by default, switches the button text to
        // task_complete.
        val bar = object : ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal) {
            override fun setProgress(progress: Int) {
                super.setProgress(progress)
                if (progress >= max) button.setText(R.string.task_complete)
            }
        }
        button.text = "立即更新"
        val view = LinearLayout(context)
        view.orientation = LinearLayout.VERTICAL
        view.addView(bar)
        view.addView(button)
        button.setOnClickListener { onClick(bar, view, button) }
        // Because the dialog cannot be cancelled, only caller code can close it; show returns the
        // dialog so the caller can dismiss it later.
        return AlertDialog.Builder(context).setTitle("发现新版本 $version").setMessage(text).setView(view).setCancelable(false).show()
    }
}
