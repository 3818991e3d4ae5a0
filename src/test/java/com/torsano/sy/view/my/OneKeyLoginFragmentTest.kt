/*
 * Robolectric tests that launch LoginActivity against the test backend, steering
 * PhoneNumberAuthHelper through its static envAvailable and failCode fields. Success is detected
 * by polling for sticky EventCenter code 50; other outcomes are read from the latest toast, the
 * stored user and the nav graph's current destination.
 */
package com.torsano.sy.view.my

import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import com.box.persistence.mmkv.SharedPreferenceImpl
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.selroza.commonui.common.EventCenter
import com.torsano.backend.BackendServer
import com.torsano.sy.R
import com.torsano.sy.TestApp
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** One-key login from LoginActivity and the password set afterwards. */
@RunWith(RobolectricTestRunner::class)
class OneKeyLoginFragmentTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = TestApp.startServer()
        // These static switches outlive a test, so each run resets them to a working environment
        // with no failure.
        PhoneNumberAuthHelper.envAvailable = true
        PhoneNumberAuthHelper.failCode = null
        EventBus.getDefault().removeAllStickyEvents()
    }

    private fun launch() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    private fun dest(a: LoginActivity) =
        (a.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).navController.currentDestination!!.id
    /**
     * Null when no sticky EventCenter has been posted since the last removal.
     */
    private fun event() = EventBus.getDefault().getStickyEvent(EventCenter::class.java)?.eventCode
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun loginStoresUserThenSetsPassword() {
        val a = launch()
        // No input is given: launching alone runs the login, and the wait ends at sticky code 50.
        TestApp.waitUntil { event() == 50 }
        assertEquals("登录成功", toast())
        assertTrue(SharedPreferenceImpl.isLogin())
        with(SharedPreferenceImpl) {
            assertEquals(listOf("1003", "u1003", "玩家1003", server.url() + "img/a0.gif"), listOf(getUid(), getUserName(), getUserNickName(), getUserAvatar()))
        }
        fun confirm(p1: String, p2: String) {
            a.findViewById<EditText>(R.id.et_pwd1).setText(p1)
            a.findViewById<EditText>(R.id.et_pwd2).setText(p2)
            a.findViewById<View>(R.id.tv_confirm).performClick()
        }
        // Different entries must be refused with the mismatch toast.
        confirm("111111", "222222")
        assertEquals("两次密码输入不一致", toast())
        // Clearing the sticky events makes the next wait for code 50 depend on this submit, not on
        // the earlier login.
        EventBus.getDefault().removeAllStickyEvents()
        confirm("111111", "111111")
        TestApp.waitUntil { event() == 50 }
        // The same password sent again must now fail with the wrong-old-password toast.
        confirm("111111", "111111")
        TestApp.waitUntil { toast() == "原密码错误" }
        a.findViewById<View>(R.id.tv_back).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun unavailableOrFailedLoginLeavesTheScreen() {
        PhoneNumberAuthHelper.envAvailable = false
        launch().let { TestApp.waitUntil { it.isFinishing }; assertEquals(R.id.loginStart, dest(it)) }
        PhoneNumberAuthHelper.envAvailable = true
        // Code 700000 must end on oneKeyLoginFragment and 600011 back on loginStart; both finish
        // the activity.
        for ((code, at) in listOf("700000" to R.id.oneKeyLoginFragment, "600011" to R.id.loginStart)) {
            PhoneNumberAuthHelper.failCode = code
            val a = launch()
            TestApp.waitUntil { a.isFinishing }
            assertEquals(at, dest(a))
        }
        PhoneNumberAuthHelper.failCode = null
        // With the server down, a toast other than the success one must appear while nothing is
        // stored and no sticky event is posted.
        server.stop()
        launch()
        TestApp.waitUntil { toast() != null }
        assertNotEquals("登录成功", toast())
        assertFalse(SharedPreferenceImpl.isLogin())
        assertNull(event())
    }
}
