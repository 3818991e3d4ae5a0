/*
 * Checks where AppSkipUtil helpers, MyClickableSpan and payWithWxYk send a logged-in user 1001,
 * using a bare Activity as host. The go helper runs an action, pops the next started intent and
 * reduces it to a pair. The first entry is the component class name, or the action when there is
 * no component. The second is the first present of the url extra, the gid extra or the data
 * string. go returns null when nothing was started. An expected null in second place therefore
 * means none of the three was set.
 */
package com.torsano.sy.util

import android.app.Activity
import android.content.Intent
import android.text.TextPaint
import android.view.View
import com.box.httpserver.network.HttpResult
import com.box.httpserver.network.HttpUrl
import com.box.persistence.AppInfoUtil
import com.box.persistence.bean.UserInfo
import com.box.persistence.mmkv.SharedPreferenceImpl
import com.google.gson.Gson
import com.selroza.commonui.common.EventCenter
import com.selroza.commonui.myinterface.MyClickableSpan
import com.selroza.commonui.ui.UerAgreementActivity
import com.torsano.sy.TestApp
import com.torsano.sy.model.PayResult
import com.torsano.sy.repository.payWithWxYk
import com.torsano.sy.view.game_detail.GameDetailActivity
import com.torsano.sy.view.my.LoginActivity
import com.torsano.sy.view.my.invite.ShareQrActivity
import com.torsano.sy.view.webh5.WebTopActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.jvm.internal.Ref

/** AppSkipUtil navigation, MyClickableSpan links and the WeChat payment call. */
@RunWith(RobolectricTestRunner::class)
class AppSkipUtilTest {
    private lateinit var host: Activity
    private val web = WebTopActivity::class.java.name
    private val login = LoginActivity::class.java.name

    @Before
    fun setUp() {
        TestApp.startServer()
        TestApp.login()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun go(f: () -> Unit) = f().let { shadowOf(host).nextStartedActivity }
        ?.let { listOf(it.component?.className ?: it.action, it.getStringExtra("url") ?: it.getStringExtra("gid") ?: it.dataString) }

    @Test
    fun skipUrlSchemeOpensTheLinkedPage() {
        // Nickname and avatar only appear in the query that is built for an http link without a
        // query of its own.
        SharedPreferenceImpl.setUserNickName("玩家")
        SharedPreferenceImpl.setUserAvatar("a.gif")
        fun skip(s: String) = go { AppSkipUtil.skipUrlScheme(host, s, "n", null) }
        assertEquals(listOf(GameDetailActivity::class.java.name, "1"), skip("GameDetail://1"))
        // With an existing query, only uid is appended after an ampersand.
        assertEquals(listOf(web, "http://h/p?a=1&uid=1001"), skip("http://h/p?a=1"))
        // Without a query, uid, the URL-encoded nickname and the avatar are added after a question
        // mark.
        assertEquals(listOf(web, "http://h/p?uid=1001&username=%E7%8E%A9%E5%AE%B6&userAvatar=a.gif"), skip("http://h/p"))
        SharedPreferenceImpl.setIsLogin(false)
        // Once logged out, the same http link opens LoginActivity and carries no url.
        assertEquals(listOf(login, null), skip("http://h/p"))
        // An empty scheme starts nothing, so go yields null.
        assertNull(skip(""))
    }

    @Test
    fun resetSkipLoginClearsUserAndOpensLogin() {
        // One call logs the user out and opens login; the sticky EventCenter it posts stays on the
        // default EventBus, so the expected code 290 can be read afterwards.
        assertEquals(listOf(login, null), go { AppSkipUtil.resetSkipLogin(host) })
        assertFalse(SharedPreferenceImpl.isLogin())
        assertEquals(290, EventBus.getDefault().getStickyEvent(EventCenter::class.java).eventCode)
        // With false as the second argument, no activity is started.
        assertNull(go { AppSkipUtil.resetSkipLogin(host, false) })
    }

    @Test
    fun goMethodsOpenTheirPages() {
        // This UserInfo supplies the username that appears at the end of q.
        AppInfoUtil.setUserInfo(UserInfo("demo01"))
        val h5 = HttpUrl.getUrlPublicH5()
        // cpsid is read from AppInfoUtil at run time, so the expected query follows whatever value
        // it returns for this host.
        val q = "?cpsid=${AppInfoUtil.getCpsName(host)}&username=demo01"
        val cases = listOf<Pair<(Activity) -> Unit, List<String?>>>(
            AppSkipUtil::goShareActivity to listOf(ShareQrActivity::class.java.name, "${h5}invite?uid=1001"),
            AppSkipUtil::goRzActivity to listOf(web, "http://hz.portal.example/appview/gift/indentify?username=demo01"),
            AppSkipUtil::goCouponList to listOf(web, "${h5}personal-page/coupon$q"),
            AppSkipUtil::goRechargeRecord to listOf(web, "${h5}personal-page/rechargeRecord$q"),
            AppSkipUtil::goYeRecord to listOf(web, "${h5}cash-record$q"),
            AppSkipUtil::goIntegral to listOf(web, "${h5}integral$q"),
            AppSkipUtil::goProblem to listOf(web, "${h5}problem$q"),
            AppSkipUtil::goWxService to listOf(Intent.ACTION_VIEW, "https://work.weixin.qq.com/kfid/YOUR_KF_ID"),
            AppSkipUtil::goYhxy to listOf(web, HttpUrl.user_information),
            AppSkipUtil::goYszc to listOf(web, HttpUrl.user_yinsi),
            AppSkipUtil::goLogin to listOf(login, null))
        // Each case pairs a function reference taking the host with the expected
        // component-or-action and url pair.
        for ((f, want) in cases) assertEquals(want, go { f(host) })
    }

    @Test
    fun clickableSpanOpensLinksWithoutUnderline() {
        val agree = UerAgreementActivity::class.java.name
        // Types 1 and 2 open UerAgreementActivity with a url and a title. Type 5 opens an
        // ACTION_VIEW intent with no title.
        for ((type, want) in listOf("1" to listOf(agree, HttpUrl.user_information, "用户协议"), "2" to listOf(agree, HttpUrl.user_yinsi, "隐私政策"),
                "5" to listOf(Intent.ACTION_VIEW, "https://work.weixin.qq.com/kfid/KFID_PLACEHOLDER", null))) {
            MyClickableSpan(host, type).onClick(View(host))
            // peekNextStartedActivity reads the title without consuming the intent, so go can
            // still pop it. The title is appended as a third entry.
            val title = shadowOf(host).peekNextStartedActivity().getStringExtra("title")
            assertEquals(want, go {}!! + title)
        }
        // Underline starts switched on, so the check below proves that updateDrawState turns it
        // off.
        val paint = TextPaint().apply { isUnderlineText = true }
        MyClickableSpan(host, "1").updateDrawState(paint)
        assertFalse(paint.isUnderlineText)
    }

    @Test
    fun payWithWxYkPutsTheServerAnswerInTheRef() {
        // The ObjectRef is used as an out parameter: payWithWxYk stores the server's HttpResult in
        // its element.
        val ref = Ref.ObjectRef<HttpResult<PayResult>>()
        // No wait follows this call, so the ref must already be filled when payWithWxYk returns.
        payWithWxYk("80", "1", "1", "100", "0", Gson(), ref)
        // For the logged-in user the expected answer is code 1 with order BX100001.
        assertEquals(listOf(1, "BX100001"), listOf(ref.element.code, ref.element.data?.orderid))
        // Changing only the username is enough to get code 11 with the login message, written into
        // the same ref on the second call.
        SharedPreferenceImpl.setUserName("nobody")
        payWithWxYk("80", "1", "1", "100", "0", Gson(), ref)
        assertEquals(listOf(11, "请先登录"), listOf(ref.element.code, ref.element.msg))
    }
}
