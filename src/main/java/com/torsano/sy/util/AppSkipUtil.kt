/*
 * Maps app actions to screen launches: one scheme-string router, a logout reset, and
 * fixed-destination helpers that build H5 page URLs from the public H5 base plus stored user
 * values. skipUrlScheme picks a target from the string's prefix. Every web destination goes
 * through WebTopActivity, some via its white-styled variant. Each helper reads user data from
 * SharedPreferenceImpl or AppInfoUtil at call time, so results follow the current stored login
 * state.
 */
package com.torsano.sy.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.selroza.commonui.common.EventCenter
import com.box.httpserver.network.HttpUrl
import com.box.persistence.AppInfoUtil
import com.box.persistence.mmkv.SharedPreferenceImpl
import com.box.util.SkipUtil
import com.torsano.sy.view.game_detail.GameDetailActivity
import com.torsano.sy.view.my.LoginActivity
import com.torsano.sy.view.my.invite.ShareQrActivity
import com.torsano.sy.view.webh5.WebTopActivity
import org.greenrobot.eventbus.EventBus

object AppSkipUtil {

    /**
     * 跳转  http://  GameDetail:
     *
     */
    @JvmStatic
    fun skipUrlScheme(mContext: Context?, hejiUrlScheme: String, name: String?, slide_content: String?) {
        if (!TextUtils.isEmpty(hejiUrlScheme)) {
            val split = hejiUrlScheme.substring(hejiUrlScheme.indexOf("//") + 2)
            // The remainder is parsed as the game id, so a non-numeric id throws
            // NumberFormatException. Strings matching neither prefix do nothing.
            if (hejiUrlScheme.startsWith("GameDetail")) {
                val bundle = HashMap<String, Any>()
                bundle["gid"] = Integer.parseInt(split)
                SkipUtil.skipForParameter(mContext as Activity?, GameDetailActivity::class.java, bundle)
            } else if (hejiUrlScheme.startsWith("http")) {
                // A URL that already has a query gets "&uid=" appended with no login check. The
                // second branch starts a new query instead.
                if (hejiUrlScheme.contains("?")) {
                    //h5链接需要授权的
                    val appDownloadUrl = "$hejiUrlScheme&uid=${SharedPreferenceImpl.getUid()}"
                    WebTopActivity.startSelf(mContext as Activity, appDownloadUrl, name!!)
                } else {
                    //h5链接需要授权的
                    if (SharedPreferenceImpl.isLogin()) {
                        // Nickname and avatar are percent-encoded with Uri.encode; the uid is
                        // inserted as stored.
                        val splicing = "?uid=${SharedPreferenceImpl.getUid()}&username=${Uri.encode(SharedPreferenceImpl.getUserNickName())}&userAvatar=${Uri.encode(SharedPreferenceImpl.getUserAvatar())}"
                        val appDownloadUrl = hejiUrlScheme + splicing
                        WebTopActivity.startSelf(mContext as Activity, appDownloadUrl, name!!)
                    } else {
                        // When logged out, the login screen opens and the requested link is not
                        // kept for later.
                        SkipUtil.skip(mContext as Activity?, LoginActivity::class.java)
                    }
                }
            }
        }
    }


    /**
     * 重置并跳转登录页
     */
    @JvmStatic
    fun resetSkipLogin(mActivity: Activity, isSkipLogin: Boolean = true) {
        // Stored info is cleared before the event is posted, so subscribers that read it on
        // receipt see the reset state.
        AppInfoUtil.resetInfo()
        // Sticky, so subscribers that register after this call still receive the event.
        EventBus.getDefault().postSticky(EventCenter<Any?>(290, null))
        // 退出登录 跳转到登陆页面
        if (isSkipLogin) {
            SkipUtil.skip(mActivity, LoginActivity::class.java)
        }
    }

    /**
     * 跳转分享h5页面
     */
    @JvmStatic
    fun goShareActivity(mActivity: Activity) {
        val bundle = HashMap<String, Any>()
        // Builds the invite link from the public H5 base and the uid, passed to ShareQrActivity
        // under the key "url".
        bundle["url"] = "${HttpUrl.getUrlPublicH5()}invite?uid=${SharedPreferenceImpl.getUid()}"
        SkipUtil.skipForParameter(mActivity, ShareQrActivity::class.java, bundle)
    }

    /**
     * 跳转用户认证h5页面
     */
    @JvmStatic
    fun goRzActivity(mActivity: Activity) {
        // The username here comes from AppInfoUtil's user info, not
        // SharedPreferenceImpl.getUserName() as in the helpers below.
        WebTopActivity.startSelf(mActivity, "http://hz.portal.example/appview/gift/indentify?username=${AppInfoUtil.getUserInfo().user_login}", "实名认证")
    }

    /**
     * 我的礼券
     */
    @JvmStatic
    fun goCouponList(mActivity: Activity) {
        // cpsid and username are inserted without encoding, and the same pattern repeats in the
        // following record, mall and problem helpers.
        WebTopActivity.startSelfWithWhite(mActivity, "${HttpUrl.getUrlPublicH5()}personal-page/coupon?cpsid=${AppInfoUtil.getCpsName(mActivity)}&username=${SharedPreferenceImpl.getUserName()}", "我的礼券")
    }

    /**
     * 充值记录
     */
    @JvmStatic
    fun goRechargeRecord(mActivity: Activity) {
        WebTopActivity.startSelfWithWhite(mActivity, "${HttpUrl.getUrlPublicH5()}personal-page/rechargeRecord?cpsid=${AppInfoUtil.getCpsName(mActivity)}&username=${SharedPreferenceImpl.getUserName()}", "充值记录")
    }

    /**
     * 充值记录
     */
    @JvmStatic
    fun goYeRecord(mActivity: Activity) {
        WebTopActivity.startSelfWithWhite(mActivity, "${HttpUrl.getUrlPublicH5()}cash-record?cpsid=${AppInfoUtil.getCpsName(mActivity)}&username=${SharedPreferenceImpl.getUserName()}", "充值记录")
    }

    /**
     * 跳转积分商城
     */
    @JvmStatic
    fun goIntegral(mActivity: Activity) {
        WebTopActivity.startSelfWithWhite(mActivity, "${HttpUrl.getUrlPublicH5()}integral"
                + "?cpsid=${AppInfoUtil.getCpsName(mActivity)}"
                + "&username=${SharedPreferenceImpl.getUserName()}", "积分商城")
    }


    /**
     * 常见问题
     */
    @JvmStatic
    fun goProblem(mActivity: Activity) {
        WebTopActivity.startSelfWithWhite(mActivity, "${HttpUrl.getUrlPublicH5()}problem"
                + "?cpsid=${AppInfoUtil.getCpsName(mActivity)}"
                + "&username=${SharedPreferenceImpl.getUserName()}", "常见问题")
    }


    /**
     * 联系客服
     */
    @JvmStatic
    fun goWxService(mActivity: Activity) {
        val intent = Intent(Intent.ACTION_VIEW)
        // Opened by ACTION_VIEW with no handler check; if nothing can handle the URI,
        // startActivity throws ActivityNotFoundException.
        intent.data = Uri.parse("https://work.weixin.qq.com/kfid/YOUR_KF_ID")
        mActivity.startActivity(intent)
    }


    /**
     * 用户协议
     */
    @JvmStatic
    fun goYhxy(mActivity: Activity) {
        WebTopActivity.startSelf(mActivity, HttpUrl.user_information, "用户协议")
    }

    /**
     * 隐私政策
     */
    @JvmStatic
    fun goYszc(mActivity: Activity) {
        WebTopActivity.startSelf(mActivity, HttpUrl.user_yinsi, "隐私政策")
    }

    /**
     * 跳转登录页
     */
    @JvmStatic
    fun goLogin(mContext: Context) {
        // Uses the Context directly rather than SkipUtil, so this is the only helper here that
        // accepts a non-Activity context.
        mContext.startActivity(Intent(mContext, LoginActivity::class.java))
    }
}
