/*
 * Builds a full-width, cancelable sharing dialog anchored to the bottom of the screen. Its layout
 * is inflated with data binding, and its buttons call an inner click handler. The caller passes a
 * link and can chain setters to replace the default title, description, image and copy text. Every
 * handler first dismisses the dialog. It then either copies text to the clipboard with a toast or
 * passes the stored fields to ShareUtils for one social target.
 */
package com.torsano.sy.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity

import com.selroza.commonui.dialog.BaseDialogFragment
import com.box.util.CopyUtil
import com.box.util.ShareUtils
import com.umeng.socialize.bean.SHARE_MEDIA
import com.torsano.sy.R
import com.torsano.sy.databinding.DialogShareBinding

class ShareDialog(activity: FragmentActivity, url: String) : BaseDialogFragment.Builder<BaseDialogFragment.Builder<*>>(
    activity
) {
    private lateinit var mBinding: DialogShareBinding
    /**
     * Starts empty and is then set from the constructor argument in init; the copy-link and share
     * handlers read this property.
     */
    private var url: String = ""
    private var shareTitle: String = getString(R.string.share_title)
    private var shareDesc: String = getString(R.string.share_desc)
    private var shareImg: String = getString(R.string.share_img)
    /**
     * In this initializer, $url refers to the constructor parameter, not the property above, so
     * the template already holds the passed link; trimIndent removes the shared leading
     * indentation.
     */
    private var shareCopyContent: String = """
         [分享]来嘛？全网热门手游折扣充值！
         手游折扣自助充值，海量福利！
         $url
         来自: 3折手游app
         """.trimIndent()

    init {
        mBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.dialog_share, null, false
        )
        setContentView(mBinding.root)
        this.url = url
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setGravity(Gravity.BOTTOM)
        setCancelable(true)
        setUI()
    }

    private fun setUI() {
        // Runs last in init, after the binding exists; the layout's click variable is how its
        // buttons reach ClickProxy.
        mBinding.click = ClickProxy()
    }


    /**
     * The setters return this for chaining, and handlers read the fields only at click time, so a
     * setter called any time before a click still takes effect.
     */
    fun setShareTitle(str: String): ShareDialog {
        shareTitle = str
        return this
    }

    fun setShareDesc(str: String): ShareDialog {
        shareDesc = str
        return this
    }

    fun setShareImg(str: String): ShareDialog {
        shareImg = str
        return this
    }

    fun setShareCopyContent(str: String): ShareDialog {
        shareCopyContent = str
        return this
    }

    inner class ClickProxy {
        fun close() {
            dismiss()
        }

        fun copyLink() {
            dismiss()
            CopyUtil.copyStr(context, url)
            Toast.makeText(context, "复制链接成功", Toast.LENGTH_LONG).show()
        }

        fun copyShareLink() {
            dismiss()
            CopyUtil.copyStr(context, shareCopyContent)
            Toast.makeText(context, "复制文本成功", Toast.LENGTH_LONG).show()
        }

        fun shareWXZONE() {
            dismiss()
            // The empty trailing lambda is the share callback, so the outcome of the share is
            // never observed.
            ShareUtils.doSingleShare(
                context,
                url,
                shareTitle,
                shareDesc,
                shareImg,
                SHARE_MEDIA.WEIXIN_CIRCLE
            ) { }
        }

        fun shareToQQZONE() {
            dismiss()
            ShareUtils.doSingleShare(
                context, url, shareTitle, shareDesc, shareImg, SHARE_MEDIA.QZONE
            ) { }
        }

        fun shareToQQ() {
            dismiss()
            ShareUtils.doSingleShare(
                context, url, shareTitle, shareDesc, shareImg, SHARE_MEDIA.QQ
            ) { }
        }

        fun shareToWX() {
            dismiss()
            ShareUtils.doSingleShare(
                context,
                url,
                shareTitle,
                shareDesc,
                shareImg,
                SHARE_MEDIA.WEIXIN
            ) { }
        }
    }
}
