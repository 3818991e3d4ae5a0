/*
 * Drives both share dialogs on a real host activity, tapping buttons by id on the most recently
 * shown dialog. The copies helper checks the clipboard after each copy button and checks that copy
 * link and close dismiss the dialog. The shared helper pops the next started intent and expects an
 * ACTION_SEND aimed at the given package, with text ending in the share url. The dialog is shown
 * again before every tap because earlier taps may have dismissed it.
 */
package com.torsano.sy.dialog

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import com.torsano.sy.R
import com.torsano.sy.TestApp
import com.torsano.sy.view.game_detail.GameDetailActivity
import com.torsano.sy.view.game_detail.GameManageActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** ShareDialog and ShareGameDetailDialog: copy link and text, platform shares, close, collect, download manager. */
@RunWith(RobolectricTestRunner::class)
class ShareDialogTest {
    private val url = "http://share.example/invite?uid=1001"
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Each test gets its own server: startServer stops any previous one and points the
        // box.server property at the new port.
        TestApp.startServer()
    }

    private fun tap(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    private fun clip() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    /**
     * nextStartedActivity removes the intent from the queue, so each share tap is checked against
     * exactly its own intent.
     */
    private fun shared(pkg: String) = shadowOf(app).nextStartedActivity.let {
        assertEquals(Intent.ACTION_SEND, it.action)
        assertEquals(pkg, it.`package`)
        assertTrue(it.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(url))
    }

    private fun copies(show: () -> Unit) {
        show()
        tap(R.id.tv_copy_link)
        assertEquals(url, clip())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        show()
        tap(R.id.tv_copy_text)
        // Copy-text output must begin with the [分享] prefix and carry the url on a line of its own.
        assertTrue(clip().startsWith("[分享]") && clip().contains("\n$url\n"))
        show()
        tap(R.id.tv_close)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun shareDialog() {
        val host = Robolectric.buildActivity(GameManageActivity::class.java).setup().get()
        val d = ShareDialog(host, url)
        copies { d.show() }
        val wx = "com.tencent.mm"
        val qq = "com.tencent.mobileqq"
        // Both wx ids must target the same package, and both qq ids must target the other.
        for ((id, pkg) in listOf(R.id.tv_wx to wx, R.id.tv_wx_zone to wx, R.id.tv_qq to qq, R.id.tv_qq_zone to qq)) {
            d.show()
            tap(id)
            shared(pkg)
        }
    }

    @Test
    fun shareGameDetailDialog() {
        TestApp.login()
        val host = Robolectric.buildActivity(GameManageActivity::class.java).setup().get()
        GameDetailActivity.startSelf(host, "1")
        // Builds the detail page from the intent that startSelf queued on the host, so it carries
        // the same gid extra that startSelf set.
        val a = Robolectric.buildActivity(GameDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val d = ShareGameDetailDialog(a, url, "1")
        copies { d.show() }
        d.show()
        tap(R.id.tv_qq)
        shared("com.tencent.mobileqq")
        d.show()
        tap(R.id.tv_collect)
        // Collecting waits for the server's answer, so the toast is polled for rather than read
        // once.
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        d.show()
        tap(R.id.tv_download)
        // The download button leaves the dialog for GameManageActivity.
        assertEquals(GameManageActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
