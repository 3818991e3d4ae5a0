/*
 * Robolectric tests that start MainActivity against a local BackendServer created for each test,
 * save downloads to a temporary folder, and clear sticky EventBus events first. Work that finishes
 * off the main thread is awaited with TestApp.waitUntil polling, while main-looper work is driven
 * with idle and idleFor. Shadows supply the shown dialogs, started intents, toasts and log lines
 * that the assertions inspect.
 */
package com.torsano.sy

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import com.box.persistence.AppInfoUtil
import com.box.persistence.ConfigApp
import com.box.persistence.mmkv.SharedPreferenceImpl
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lzy.okserver.OkDownload
import com.selroza.commonui.common.EventCenter
import com.selroza.commonui.net.Resource
import com.torsano.backend.BackendServer
import com.torsano.sy.model.UpdateResult
import com.torsano.sy.view.game_detail.GameDetailActivity
import com.torsano.sy.view.home.TabTypeFragment
import com.torsano.sy.view.my.MeFragment
import com.torsano.sy.view.my.ServiceActivity
import com.torsano.sy.view.my.TradeFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.security.Permission
import java.time.Duration

/** MainActivity: start, navigation, box settings, update, user info, service button, back, SDK event. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var server: BackendServer

    /**
     * Sticky events are cleared because a sticky EventCenter left by an earlier test would
     * otherwise reach fragments that register in this one.
     */
    @Before fun setUp() {
        server = TestApp.startServer()
        OkDownload.folder = tmp.root
        EventBus.getDefault().removeAllStickyEvents()
    }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Returns the last shown dialog that is still showing and contains tv_know, or null when none
     * is showing.
     */
    private fun tip() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.tv_know) != null }

    @Test fun startNavigatesKeepsStateAndShowsTipOnce() {
        val a = start()
        val bnv = a.findViewById<BottomNavigationView>(R.id.bnv_view)
        val fm = a.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!.childFragmentManager
        // The first home fragment is kept so the later assertSame can prove that returning to the
        // tab reuses the same instance.
        val home = fm.primaryNavigationFragment
        assertTrue(bnv.isShown)
        assertTrue(home is TabTypeFragment)
        bnv.selectedItemId = 1
        assertTrue(fm.primaryNavigationFragment is TradeFragment)
        bnv.selectedItemId = 2
        assertTrue(fm.primaryNavigationFragment is MeFragment)
        // Opening the third tab leaves a sticky EventCenter with code 150 on the bus.
        assertEquals(150, EventBus.getDefault().getStickyEvent(EventCenter::class.java).eventCode)
        bnv.selectedItemId = 0
        assertSame(home, fm.primaryNavigationFragment)
        // Start-up work finishes asynchronously, so the test polls for its log line before it uses
        // the tip dialog.
        TestApp.waitUntil { ShadowLog.getLogsForTag("ll").any { it.msg.startsWith("InitUmTask 注册成功") } }
        tip()!!.findViewById<View>(R.id.tv_know).performClick()
        assertNull(tip())
        // A second start must not show the tip again, because the earlier tap stored that it was
        // seen.
        start()
        assertNull(tip())
    }

    @Test fun startStoresBoxSettingsAndUserInfoOrTurnsThemOffOnError() {
        TestApp.login()
        // secure is set to 1 first, so the wait below can see the settings response change it to
        // 0.
        SharedPreferenceImpl.setSecure("1")
        val a = start()
        TestApp.waitUntil { SharedPreferenceImpl.getSecure() == "0" && AppInfoUtil.getUserInfo().money.isNotEmpty() }
        assertTrue(SharedPreferenceImpl.isShowOneKeyLogin())
        assertEquals("500", AppInfoUtil.getUserInfo().money)
        GameDetailActivity.startSelf(a, "1")
        val detail = Robolectric.buildActivity(GameDetailActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        assertTrue(detail.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        // With the server stopped the settings request fails, and the checks confirm that secure
        // still becomes 0 and that one-key login is turned off.
        server.stop()
        SharedPreferenceImpl.setSecure("1")
        start()
        TestApp.waitUntil { SharedPreferenceImpl.getSecure() == "0" }
        assertFalse(SharedPreferenceImpl.isShowOneKeyLogin())
    }

    @Test fun updateDialogDownloadsInstallsAndClosesOnPackageAdded() {
        val a = start()
        TestApp.waitUntil { ShadowDialog.getShownDialogs().any { it is AlertDialog && shadowOf(it).title.startsWith("发现新版本") } }
        val dialog = ShadowDialog.getShownDialogs().last { it is AlertDialog && shadowOf(it).title.startsWith("发现新版本") }
        val box = shadowOf(dialog as AlertDialog).view as ViewGroup
        // The dialog's custom view holds a ProgressBar at index 0 and the action Button at index
        // 1.
        val button = box.getChildAt(1) as Button
        button.performClick()
        // The first click downloads the apk and then starts an ACTION_VIEW intent with the
        // package-archive type.
        TestApp.waitUntil { shadowOf(a).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        assertEquals("application/vnd.android.package-archive", shadowOf(a).nextStartedActivity.type)
        assertTrue((box.getChildAt(0) as ProgressBar).progress > 0)
        assertEquals(a.getString(R.string.task_complete), button.text)
        // A second click on the completed button starts the install view again immediately.
        button.performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).nextStartedActivity.action)
        // An ACTION_PACKAGE_ADDED broadcast, handled once the main looper idles, must close the
        // dialog.
        a.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.zhe3.box")))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        val shown = ShadowDialog.getShownDialogs().size
        // Feeding in another update result must not open a new dialog, so the count of shown
        // dialogs stays the same.
        a.handleUpdateResult(Resource.Success(UpdateResult(46, "1.4.6", "", server.url() + "apk/box.apk")))
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test fun serviceButtonSlidesOutOpensServiceAndSlidesBack() {
        val a = start()
        val kefu = a.findViewById<View>(R.id.iv_kefu)
        kefu.performClick()
        // The first click only starts the slide-out; the service screen opens once 400 ms of
        // main-looper time have passed.
        assertNull(shadowOf(a).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(ServiceActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
        // Once slid out, the button is shifted left by dp_30.
        assertEquals(-a.resources.getDimension(R.dimen.dp_30), kefu.translationX)
        // A click while the button is slid out opens the service screen at once.
        kefu.performClick()
        assertEquals(ServiceActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
        // After another 2400 ms of idling, translationX must be back at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400))
        assertEquals(0f, kefu.translationX)
    }

    @Test fun backTwiceWithinTwoSecondsExits() {
        val a = start()
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        // This security manager allows everything except exit, turning System.exit into a
        // SecurityException whose message carries the status, so the test keeps running.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission?) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            // Setting the private exitTime to 0 makes the next press count as a first press again,
            // so a second toast appears; the press after it comes within two seconds and exits.
            MainActivity::class.java.getDeclaredField("exitTime").apply { isAccessible = true }.setLong(a, 0)
            a.onKeyDown(KeyEvent.KEYCODE_BACK, back)
            assertEquals(2, ShadowToast.shownToastCount())
            val e = assertThrows(SecurityException::class.java) { a.onKeyDown(KeyEvent.KEYCODE_BACK, back) }
            assertEquals("exit 0", e.message)
        } finally {
            // Cleared in finally so the security manager never carries over into other tests.
            System.setSecurityManager(null)
        }
    }

    @Test fun event660InitialisesSdk() {
        // Cleared first, so the assert proves that event 660 sets the flag.
        ConfigApp.isSdkInit = false
        start()
        EventBus.getDefault().post(EventCenter<Any>(660))
        // Idling lets the work queued on the main looper by the post run before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ConfigApp.isSdkInit)
    }
}
