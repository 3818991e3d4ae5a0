/*
 * Text button that shows a download's state through its label and background color and turns taps
 * into listener calls. setProgress moves it to DOWNLOADING, pause to PAUSE, finish to FINISH, and
 * reset back to NORMAL with the text from setNormalText, which is empty until set. Once
 * setClickToLogin has been called, a tap by a user who is not logged in opens LoginActivity
 * instead of reaching the listener.
 */
package com.torsano.sy.view.customview

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.box.persistence.mmkv.SharedPreferenceImpl
import com.box.util.SkipUtil
import com.torsano.sy.view.my.LoginActivity

class DownloadProgressButton(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    var state = STATE_NORMAL
        private set
    private var normalText = ""
    private var enablePause = false
    private var loginActivity: Activity? = null
    private var listener: OnDownLoadClickListener? = null

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setOnClickListener { onTap() }
        show(STATE_NORMAL, text)
    }

    private fun onTap() {
        if (loginActivity != null && !SharedPreferenceImpl.isLogin()) {
            SkipUtil.skip(loginActivity, LoginActivity::class.java)
            return
        }
        val l = listener ?: return
        when (state) {
            STATE_NORMAL -> l.onDownload()
            // A tap while downloading does nothing unless setEnablePause(true) was called; in that
            // case the button shows PAUSE before the listener gets onPause.
            STATE_DOWNLOADING -> if (enablePause) {
                pause()
                l.onPause()
            }
            STATE_PAUSE -> {
                l.onDownload()
                // onDownload may already have moved the state through setProgress, so only a
                // button still paused switches to DOWNLOADING, keeping its current label until the
                // next progress update.
                if (state == STATE_PAUSE) show(STATE_DOWNLOADING, text)
            }
            // onOpen runs only when setCurrentText set the label to exactly 打开; the 安装 label that
            // finish sets leads to onInstall.
            STATE_FINISH -> if (text == "打开") l.onOpen() else l.onInstall()
        }
    }

    private fun show(newState: Int, label: CharSequence) {
        state = newState
        text = label
        setBackgroundColor(COLORS[newState])
    }

    fun setProgress(progress: Float) {
        // Updates are ignored while paused, so a late progress callback cannot undo a pause; 42.7
        // shows as 42% because toInt truncates.
        if (state != STATE_PAUSE) show(STATE_DOWNLOADING, "${progress.toInt()}%")
    }

    fun pause() = show(STATE_PAUSE, "继续")

    fun finish() = show(STATE_FINISH, "安装")

    fun reset() = show(STATE_NORMAL, normalText)

    fun setCurrentText(text: String) {
        this.text = text
    }

    fun setNormalText(text: String) {
        normalText = text
    }

    fun setEnablePause(enable: Boolean) {
        enablePause = enable
    }

    fun setClickToLogin(activity: Activity) {
        loginActivity = activity
    }

    fun setOnDownLoadClickListener(listener: OnDownLoadClickListener) {
        this.listener = listener
    }

    interface OnDownLoadClickListener {
        val isNewDownload: Boolean
        fun onRefresh()
        fun onInstall()
        fun onOpen()
        fun onDownload()
        fun onPause()
        fun onCancel()
        fun onWaiting()
        fun onUpdateClick()
        fun onClientClick()
    }

    companion object {
        const val STATE_NORMAL = 1
        const val STATE_FINISH = 2
        const val STATE_PAUSE = 3
        const val STATE_DOWNLOADING = 4
        /**
         * Indexed by the state constants 1 to 4, so slot 0 only pads the array.
         */
        private val COLORS = intArrayOf(0, Color.parseColor("#3D7BF7"), Color.parseColor("#21A862"),
            Color.parseColor("#F29A1F"), Color.parseColor("#7FA6F5"))
    }
}
