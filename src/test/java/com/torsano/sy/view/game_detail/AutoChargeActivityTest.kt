/*
 * Opens AutoChargeActivity with gid and plat_id extras, against a fresh server and with user 1001
 * logged in, and drives it through its views. Each helper that edits a field then waits until
 * viewModel.gameChargeData is a Resource.Success again, because every edit is expected to bring a
 * new charge answer that reprices the page. pay presses confirm, then a button in the dialog that
 * confirm opened. idle and rows advance the main looper by 300 ms so that delayed work and
 * RecyclerView layout are done before anything is read.
 */
package com.torsano.sy.view.game_detail

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.box.persistence.AppInfoUtil
import com.box.persistence.mmkv.SharedPreferenceImpl
import com.selroza.commonui.net.Resource
import com.selroza.commonui.ui.WebPayActivity
import com.torsano.backend.BackendServer
import com.torsano.sy.R
import com.torsano.sy.TestApp
import com.torsano.sy.view.my.LoginActivity
import com.torsano.sy.view.webh5.WebTopActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** AutoChargeActivity opened from a game-detail row: charge info, price, coupon, account history, payment, help (jobs 17–22). */
@RunWith(RobolectricTestRunner::class)
class AutoChargeActivityTest {
    private lateinit var server: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The server handle is kept for url() and markPaid.
        server = TestApp.startServer()
        TestApp.login()
    }

    private fun open(gid: String = "1", plat: String = "101"): AutoChargeActivity {
        val i = Intent(app, AutoChargeActivity::class.java).putExtra("gid", gid).putExtra("plat_id", plat)
        // setup runs the full lifecycle, and the wait ensures the first charge answer has landed
        // before any test reads the page.
        return Robolectric.buildActivity(AutoChargeActivity::class.java, i).setup().get().also { a ->
            TestApp.waitUntil { a.viewModel.gameChargeData.value is Resource.Success }
        }
    }

    private fun AutoChargeActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun AutoChargeActivity.set(id: Int, v: String) {
        findViewById<TextView>(id).text = v
        TestApp.waitUntil { viewModel.gameChargeData.value is Resource.Success }
    }

    /**
     * The account is set before the amount, matching the order in which the guards test expects
     * the two fields to be checked.
     */
    private fun AutoChargeActivity.fill() = apply { set(R.id.tv_content, "role1"); set(R.id.tv_money, "100") }

    private fun AutoChargeActivity.click(id: Int) = findViewById<View>(id).performClick()

    private fun AutoChargeActivity.pay(id: Int): Dialog {
        click(R.id.tv_confirm)
        // Returns the payment dialog so callers can read its views after the click.
        return ShadowDialog.getLatestDialog().also { it.findViewById<View>(id).performClick() }
    }

    private fun toast(t: String) = TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == t }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    private fun rows(rv: RecyclerView, id: Int): List<String> {
        idle()
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    @Test
    fun chargeInfoOnOpenAndAmountEdits() {
        SharedPreferenceImpl.setSecure("0")
        val a = open()
        // Kotlin's infix and binds tighter than !=, so this reads as (flags and FLAG_SECURE) != 0.
        assertTrue(a.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        assertEquals(listOf("官方服"), rows(a.findViewById(R.id.rv_list), R.id.tv_name))
        assertEquals(listOf("VIP1：充值满100元，续充8.5折", "VIP2：充值满500元，续充8.5折"), rows(a.findViewById(R.id.rv_cz), R.id.tv_level))
        // Before any amount is typed, the page shows the 8折 discount, no coupon and a price of
        // ¥0.00.
        assertEquals(listOf("折扣：8折", "暂无可用", "¥0.00"), listOf(R.id.tv_discount, R.id.tv_coupon, R.id.tv_price).map { a.text(it) })
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_cz).visibility)
        a.set(R.id.tv_money, "500")
        // 500 at 8折 gives 500 × 0.8 = ¥400, and two coupons become usable at that amount.
        assertEquals(listOf("有2张优惠券", "¥400"), listOf(a.text(R.id.tv_coupon), a.text(R.id.tv_price)))
        // A lone dot is expected to price as ¥0 rather than throw; clearing the field restores the
        // initial ¥0.00 text.
        a.set(R.id.tv_money, ".")
        assertEquals("¥0", a.text(R.id.tv_price))
        a.set(R.id.tv_money, "")
        assertEquals(listOf("暂无可用", "¥0.00"), listOf(a.text(R.id.tv_coupon), a.text(R.id.tv_price)))
        // Game 2 on plat 201 is expected to hide the ll_cz block.
        assertEquals(View.GONE, open("2", "201").findViewById<View>(R.id.ll_cz).visibility)
    }

    @Test
    fun couponPickRepricesUntilNextAnswer() {
        val a = open().fill()
        // fill sets 100, so 100 × 0.8 = ¥80, with one coupon available.
        assertEquals(listOf("有1张优惠券", "¥80"), listOf(a.text(R.id.tv_coupon), a.text(R.id.tv_price)))
        a.click(R.id.tv_coupon)
        val i = shadowOf(a).nextStartedActivity
        assertEquals(ChooseCouponActivity::class.java.name, i.component?.className)
        // The coupon picker receives gid, plat_id, account and amount as string extras.
        assertEquals(listOf("1", "101", "role1", "100"), listOf("gid", "plat_id", "plat_username", "money").map { i.getStringExtra(it) })
        val c = Robolectric.buildActivity(ChooseCouponActivity::class.java, i).setup().get()
        // The ListView is found by position, as the last child of the picker's content root.
        val root = c.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val lv = root.getChildAt(root.childCount - 1) as ListView
        TestApp.waitUntil { lv.adapter != null }
        // Picking row 0 must finish the picker and hand the choice straight back to a.
        lv.performItemClick(null, 0, 0)
        assertTrue(c.isFinishing)
        // ¥72 equals (100 − 10) × 0.8, so the ¥10 coupon is expected to come off before the
        // discount.
        assertEquals(listOf("-¥10", "¥72"), listOf(a.text(R.id.tv_coupon), a.text(R.id.tv_price)))
        // Changing the account drops the picked coupon and returns to one available coupon at ¥80.
        a.set(R.id.tv_content, "role2")
        assertEquals(listOf("有1张优惠券", "¥80"), listOf(a.text(R.id.tv_coupon), a.text(R.id.tv_price)))
    }

    @Test
    fun guardsToastAndLoggedOutOpensLogin() {
        val a = open()
        // With no stored accounts, tv_choose opens no popup.
        a.click(R.id.tv_choose)
        assertNull(shadowOf(app).latestPopupWindow)
        // Both coupon and confirm reject an empty account first, each with the same toast.
        for (id in listOf(R.id.tv_coupon, R.id.tv_confirm)) {
            a.click(id)
            assertEquals("请先输入游戏账号", ShadowToast.getTextOfLatestToast())
        }
        a.set(R.id.tv_content, "role1")
        for (id in listOf(R.id.tv_coupon, R.id.tv_confirm)) {
            a.click(id)
            assertEquals("请先输入充值金额", ShadowToast.getTextOfLatestToast())
        }
        // Because confirm was refused each time, the payment dialog never opened.
        assertNull(ShadowDialog.getLatestDialog())
        // At 50 no coupon applies, so tapping the coupon view only toasts and starts no picker.
        a.set(R.id.tv_money, "50")
        a.click(R.id.tv_coupon)
        assertEquals("暂无优惠券", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(a).nextStartedActivity)
        // When logged out, each payment button in the dialog opens LoginActivity instead of
        // paying.
        SharedPreferenceImpl.setIsLogin(false)
        for (id in listOf(R.id.tv_ptb, R.id.tv_zfb, R.id.tv_wx)) {
            a.pay(id)
            assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun accountHistoryDropdown() {
        // Stored accounts are kept as one comma-separated string.
        SharedPreferenceImpl.setAutoAccount("a1,a2")
        val a = open()
        a.click(R.id.tv_choose)
        val pop = shadowOf(app).latestPopupWindow
        val rv = pop.contentView as RecyclerView
        assertEquals(listOf("a1", "a2"), rows(rv, R.id.tv_account))
        // Picking a2 fills the account field and closes the popup. The field change brings a new
        // charge answer, hence the wait.
        rv.getChildAt(1).performClick()
        assertEquals("a2", a.text(R.id.tv_content))
        assertFalse(pop.isShowing)
        TestApp.waitUntil { a.viewModel.gameChargeData.value is Resource.Success }
        // Deleting row 0 removes a1 from storage.
        rv.getChildAt(0).findViewById<View>(R.id.iv_delete).performClick()
        assertEquals("a2", SharedPreferenceImpl.getAutoAccount())
        a.set(R.id.tv_money, "100")
        a.pay(R.id.tv_ptb)
        toast("充值成功")
        // Paying with a2 already stored leaves the list as it was, so the account is not added
        // twice.
        assertEquals("a2", SharedPreferenceImpl.getAutoAccount())
    }

    @Test
    fun balancePaySavesAccountAndCloses() {
        SharedPreferenceImpl.setAutoAccount("a1")
        val a = open().fill()
        // The balance of 500 arrives asynchronously in AppInfoUtil, and the payment dialog shows
        // it in tv_ye.
        TestApp.waitUntil { AppInfoUtil.getUserInfo().money == "500" }
        assertEquals("¥500", a.pay(R.id.tv_ptb).findViewById<TextView>(R.id.tv_ye).text)
        toast("充值成功")
        // A successful balance payment appends the new account after the existing ones.
        assertEquals("a1,role1", SharedPreferenceImpl.getAutoAccount())
        // The page is only checked as finishing after the looper has run for 300 ms.
        idle()
        assertTrue(a.isFinishing)
    }

    @Test
    fun balancePayErrorsCloseOnlyOnCode11() {
        // User 1002 gets a balance error and the page stays open; user 9999 gets the login error
        // and the page closes. This matches the rule that only code 11 closes the page.
        TestApp.login("1002", "demo02")
        val a = open().fill()
        a.pay(R.id.tv_ptb)
        toast("余额不足")
        idle()
        assertFalse(a.isFinishing)
        TestApp.login("9999", "nobody")
        val b = open().fill()
        b.pay(R.id.tv_ptb)
        toast("请先登录")
        idle()
        assertTrue(b.isFinishing)
    }

    @Test
    fun webPayChecksOrderOnReturn() {
        val a = open().fill()
        // The two web payment buttons are expected to create consecutive orders, BX100001 and then
        // BX100002.
        for ((id, order) in listOf(R.id.tv_zfb to "BX100001", R.id.tv_wx to "BX100002")) {
            val paid = id == R.id.tv_wx
            a.pay(id)
            // The web payment page is started only after the order answer, so the test polls for
            // it.
            TestApp.waitUntil { shadowOf(a).peekNextStartedActivity() != null }
            val w = shadowOf(a).nextStartedActivity
            assertEquals(WebPayActivity::class.java.name, w.component?.className)
            assertEquals(server.url() + "h5/pay?orderid=" + order, w.getStringExtra("url"))
            // Only the second order is marked paid, so only the second return shows the success
            // toast and finishes the page.
            if (paid) server.markPaid(order)
            // Result code 900 stands for the return from WebPayActivity. The order's paid state
            // then decides which toast appears.
            shadowOf(a).receiveResult(w, 900, null)
            toast(if (paid) "支付成功" else "订单未支付")
            idle()
            assertEquals(paid, a.isFinishing)
        }
        // After two web payments, role1 is stored only once.
        assertEquals("role1", SharedPreferenceImpl.getAutoAccount())
    }

    @Test
    fun helpRecordAndBack() {
        val a = open()
        // tv_question opens a dialog that holds the help text.
        a.click(R.id.tv_question)
        val d = ShadowDialog.getLatestDialog()
        assertEquals("登录下载好的游戏并打开悬浮窗，即可查询官方服账号", d.findViewById<TextView>(R.id.tv_content).text)
        a.click(R.id.tv_more)
        val w = shadowOf(a).nextStartedActivity
        assertEquals(WebTopActivity::class.java.name, w.component?.className)
        // tv_more opens the recharge-record page under the server's h5 path.
        assertTrue(w.getStringExtra("url")!!.startsWith(server.url() + "h5/personal-page/rechargeRecord?"))
        a.click(R.id.tv_back)
        assertTrue(a.isFinishing)
    }
}
