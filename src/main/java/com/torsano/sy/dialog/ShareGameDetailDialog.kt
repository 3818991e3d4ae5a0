/*
 * Shows a full-width, cancelable share sheet anchored to the bottom of the screen, with extra
 * actions for one game identified by gid. The link, share fields and copy template work through
 * chained setters that are read when a button is clicked. The hosting activity is kept so that the
 * collect action can reach its GameDetailModel and the download action can start
 * GameManageActivity. Each click handler first dismisses the dialog and then performs its single
 * action.
 */
package com.torsano.sy.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.selroza.commonui.dialog.BaseDialogFragment
import com.box.util.CopyUtil
import com.box.util.ShareUtils
import com.box.util.SkipUtil
import com.umeng.socialize.bean.SHARE_MEDIA
import com.torsano.sy.R
import com.torsano.sy.databinding.DialogShareGamedetailBinding
import com.torsano.sy.view.game_detail.GameManageActivity
import com.torsano.sy.viewmodel.GameDetailModel

class ShareGameDetailDialog(activity: FragmentActivity, url: String, gid: String) :
    BaseDialogFragment.Builder<BaseDialogFragment.Builder<*>>(activity) {
    private lateinit var mBinding: DialogShareGamedetailBinding
    /**
     * Has no initializer, so init must assign it before any handler can read it; init assigns it
     * from the constructor argument.
     */
    private var url: String
    private var shareTitle: String = getString(R.string.share_title)
    private var shareDesc: String = getString(R.string.share_desc)
    private var shareImg: String = getString(R.string.share_img)
    /**
     * Here $url resolves to the constructor parameter, because the url property is still
     * unassigned while property initializers run ahead of init.
     */
    private var shareCopyContent: String = """
         [分享]来嘛？全网热门手游折扣充值！
         手游折扣自助充值，海量福利！
         $url
         来自: 3折手游app
         """.trimIndent()
    /**
     * Held so that collectedGame and goDownload work with the activity itself rather than the
     * builder's context.
     */
    private var mActivity: FragmentActivity
    private var gid: String

    init {
        mBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.dialog_share_gamedetail, null, false
        )
        setContentView(mBinding.root)
        this.url = url
        mActivity = activity
        this.gid = gid
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setGravity(Gravity.BOTTOM)
        setCancelable(true)
        setUI()
    }

    private fun setUI() {
        mBinding.click = ClickProxy()
    }

    fun setShareTitle(str: String): ShareGameDetailDialog {
        shareTitle = str
        return this
    }

    fun setShareDesc(str: String): ShareGameDetailDialog {
        shareDesc = str
        return this
    }

    fun setShareImg(str: String): ShareGameDetailDialog {
        shareImg = str
        return this
    }

    fun setShareCopyContent(str: String): ShareGameDetailDialog {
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
            // The empty trailing lambda is the share callback, so success, failure and
            // cancellation are never observed.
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


        /**
         * Closes the dialog, then sends gid to the activity-scoped GameDetailModel; this handler
         * shows no toast of its own.
         */
        fun doShareCollect() {
            dismiss()
            collectedGame()
        }

        fun goDownload() {
            dismiss()
            SkipUtil.skip(mActivity, GameManageActivity::class.java)
        }
    }

    private fun changeCollection() {
    }

    fun collectedGame() {
        // ViewModelProvider keyed on the activity returns the same GameDetailModel instance that
        // the activity uses, creating it on first use. As a result, gameCollection acts on state
        // shared across the screen rather than on a copy local to the dialog.
        ViewModelProvider(mActivity).get(GameDetailModel::class.java).gameCollection(gid)
    }
}
