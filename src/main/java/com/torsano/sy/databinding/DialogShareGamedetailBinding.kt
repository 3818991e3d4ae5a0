/*
 * Binding for the game-detail share dialog that wires nine buttons, including collect and
 * download, to the assigned ClickProxy, each tap calling one proxy method.
 */
package com.torsano.sy.databinding

import android.view.View
import androidx.databinding.ViewDataBinding
import com.torsano.sy.R
import com.torsano.sy.dialog.ShareGameDetailDialog

class DialogShareGamedetailBinding(root: View) : ViewDataBinding(root) {
    var click: ShareGameDetailDialog.ClickProxy? = null
        set(v) {
            // Listeners are set only here, so taps do nothing until a proxy is assigned; assigning
            // null leaves listeners that do nothing.
            field = v
            root.onClick(R.id.tv_wx) { v?.shareToWX() }
            root.onClick(R.id.tv_wx_zone) { v?.shareWXZONE() }
            root.onClick(R.id.tv_qq) { v?.shareToQQ() }
            root.onClick(R.id.tv_qq_zone) { v?.shareToQQZONE() }
            root.onClick(R.id.tv_copy_link) { v?.copyLink() }
            root.onClick(R.id.tv_copy_text) { v?.copyShareLink() }
            root.onClick(R.id.tv_close) { v?.close() }
            root.onClick(R.id.tv_collect) { v?.doShareCollect() }
            root.onClick(R.id.tv_download) { v?.goDownload() }
        }
}
