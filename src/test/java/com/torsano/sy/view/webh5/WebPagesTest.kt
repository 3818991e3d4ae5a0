/*
 * Robolectric tests that log in against the test backend, then open each screen from the intent
 * the previous step started, beginning with a bare host activity. link() calls the WebView
 * client's shouldOverrideUrlLoading directly, so the custom share, qrcode, gogame and goback
 * schemes are checked by their return value and by the dialogs, intents, back steps or finishing
 * they cause. History entries are pushed into the shadow WebView by hand so that goBack calls can
 * be counted.
 */
package com.torsano.sy.view.webh5

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.torsano.backend.BackendServer
import com.torsano.sy.R
import com.torsano.sy.TestApp
import com.torsano.sy.util.AppSkipUtil
import com.torsano.sy.view.game_detail.GameDetailActivity
import com.torsano.sy.view.my.invite.QrCodeActivity
import com.torsano.sy.view.my.invite.ShareQrActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** ShareQrActivity and WebTopActivity: page links, share board, clipboard copy. */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    private lateinit var server: BackendServer
    private lateinit var host: Activity

    @Before
    fun setUp() {
        server = TestApp.startServer()
        TestApp.login()
        // A plain Activity is enough as the launcher, because its shadow records the intents the
        // static start helpers fire.
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Consumes the next intent that from started and builds cls with it, so the extras the caller
     * set reach the new activity.
     */
    private fun <T : Activity> open(cls: Class<T>, from: Activity = host) =
        Robolectric.buildActivity(cls, shadowOf(from).nextStartedActivity).setup().get()
    private fun web(a: Activity) = a.findViewById<WebView>(R.id.gm_webview)
    /**
     * True means the client handled the url itself; false leaves the load to the WebView.
     */
    private fun link(a: Activity, url: String) = web(a).webViewClient.shouldOverrideUrlLoading(web(a), url)
    private fun clip() = host.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun shareQrActivityFollowsPageLinks() {
        AppSkipUtil.goShareActivity(host)
        val a = open(ShareQrActivity::class.java)
        val wv = shadowOf(web(a))
        // The page url carries uid 1001, the same id that the QR and share urls below end with.
        assertEquals(server.url() + "h5/invite?uid=1001", wv.lastLoadedUrl)
        assertTrue(link(a, "share://x") && ShadowDialog.getLatestDialog().isShowing)
        assertTrue(link(a, "qrcode://x"))
        shadowOf(a).nextStartedActivity.let {
            assertEquals(QrCodeActivity::class.java.name, it.component?.className)
            assertEquals(a.getString(R.string.share_url) + "1001", it.getStringExtra("url"))
        }
        assertTrue(link(a, "gogame://1"))
        // peek leaves the intent queued so that open() below can still consume it for the detail
        // screen.
        assertEquals("1", shadowOf(a).peekNextStartedActivity().getStringExtra("gid"))
        val detail = open(GameDetailActivity::class.java, a)
        // The detail screen fills in later, so the test waits until the name served for game 1
        // appears.
        TestApp.waitUntil { detail.findViewById<TextView>(R.id.tv_game_name).text.toString() == "星海物语" }
        // A plain page of the same server returns false, so the WebView loads it itself.
        assertFalse(link(a, server.url() + "h5/other"))
        wv.pushEntryToHistory("p1")
        wv.pushEntryToHistory("p2")
        assertTrue(link(a, "goback://x"))
        wv.pushEntryToHistory("p3")
        a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(2, wv.goBackInvocations)
        assertFalse(a.isFinishing)
        assertTrue(link(a, "goback://x") && a.isFinishing)
    }

    @Test
    fun webTopActivityShowsTitleAndShareBoard() {
        WebTopActivity.startSelfWithWhite(host, server.url() + "h5/coupon", "我的礼券")
        val a = open(WebTopActivity::class.java)
        val title = a.findViewById<TextView>(R.id.toolbar_title)
        assertEquals("我的礼券", title.text.toString())
        assertEquals(a.getColor(R.color.white), title.currentTextColor)
        assertTrue(link(a, "share://x"))
        // Item 4 of the share dialog must copy the share url, and item 0 below must start an
        // ACTION_SEND intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4)
        assertTrue(clip().contains(a.getString(R.string.share_url) + "1001"))
        link(a, "share://x")
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        assertEquals(Intent.ACTION_SEND, shadowOf(a).nextStartedActivity.action)
        val other = server.url() + "h5/other"
        // Unlike ShareQrActivity, this client takes other pages itself and loads them into the
        // same WebView.
        assertTrue(link(a, other))
        assertEquals(other, shadowOf(web(a)).lastLoadedUrl)
        shadowOf(web(a)).pushEntryToHistory("p1")
        shadowOf(web(a)).pushEntryToHistory("p2")
        // Only the back key may step back in the WebView; the volume key must leave the count at
        // 0.
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        assertEquals(0, shadowOf(web(a)).goBackInvocations)
        a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(1, shadowOf(web(a)).goBackInvocations)
        a.findViewById<View>(R.id.toolbar_image_left).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun copyStrPutsTextOnTheClipboard() {
        ShareQrActivity.copyStr(host, "a")
        assertEquals("a", clip())
        WebTopActivity.copyStr(host, "b")
        assertEquals("b", clip())
    }
}
