/*
 * Opens GameDetailActivity the way the app does: startSelf is called on a GameManageActivity host,
 * and the page is built from the intent it queued, against a fresh server. Downloads go to a
 * temporary folder with an emptied task list. The charge tip flag is set so the tip only appears
 * in the test that clears it. rows taps tv_down and waits for the three platform rows in the
 * sheet. row and btn then read one row's view holder and its download-button text, which tests
 * poll while a download moves through its states.
 */
package com.torsano.sy.view.game_detail

import android.app.Activity
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.box.persistence.mmkv.SharedPreferenceImpl
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.sun.net.httpserver.HttpServer
import com.selroza.commonui.ui.ImageActivity
import com.selroza.commonui.util.ApiCacheImpl
import com.torsano.backend.BackendServer
import com.torsano.sy.R
import com.torsano.sy.TestApp
import com.torsano.sy.model.GameDetailHeadResult
import com.torsano.sy.model.GameDetailIntroduceResult
import com.torsano.sy.view.my.LoginActivity
import com.torsano.sy.view.my.ServiceActivity
import com.torsano.sy.view.my.invite.ShareQrActivity
import com.torsano.sy.view.webh5.WebImmersionActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration

/** GameDetailActivity: cached and fetched detail, photos, download rows, charge, tip, collect, unlock, share. */
@RunWith(RobolectricTestRunner::class)
class GameDetailActivityTest {
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var server: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = TestApp.startServer()
        // OkDownload is a process-wide singleton, so its folder and task list are reset here to
        // keep state from leaking between tests.
        OkDownload.folder = tmp.root
        OkDownload.getInstance().tasks.clear()
        SharedPreferenceImpl.setShowChargeTip(true)
    }

    /**
     * Returns the controller rather than the activity, so a test can destroy the page later.
     */
    private fun page(gid: String = "1"): ActivityController<GameDetailActivity> {
        val host = Robolectric.buildActivity(GameManageActivity::class.java).setup().get()
        GameDetailActivity.startSelf(host, gid)
        return Robolectric.buildActivity(GameDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup()
    }

    private fun open(gid: String = "1") = page(gid).get()

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun next() = shadowOf(app).nextStartedActivity

    private fun click(v: View, id: Int) = v.findViewById<View>(id).performClick()

    private fun rows(a: GameDetailActivity): RecyclerView {
        click(a.window.decorView, R.id.tv_down)
        val rv = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_list)
        TestApp.waitUntil { rv.childCount == 3 }
        return rv
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, and the cast
     * then throws.
     */
    private fun row(rv: RecyclerView, i: Int) =
        rv.findViewHolderForAdapterPosition(i) as GameDetailActivity.GameDownloadAdapter.GDViewHolder

    private fun btn(rv: RecyclerView, i: Int) = row(rv, i).tvDownload.text.toString()

    @Test
    fun opensFromCacheThenFetchesAndCaches() {
        // Both cache keys end in the gid, here 1.
        ApiCacheImpl.saveApi(app, "gameDetailHeadData1", GameDetailHeadResult(gamename = "缓存"))
        ApiCacheImpl.saveApi(app, "gameDetailIntroduceData1",
            GameDetailIntroduceResult(mutableListOf(GameDetailIntroduceResult.Photo("c.gif"))))
        // Inside the synchronized block, the page is expected to show only cached data: the cached
        // name and a single photo.
        val a = synchronized(server) {
            open().also {
                shadowOf(Looper.getMainLooper()).idle()
                assertEquals("缓存", text(it, R.id.tv_game_name))
                assertEquals(1, it.findViewById<RecyclerView>(R.id.rv_pic).adapter!!.itemCount)
            }
        }
        // Once the block ends, the fetched detail arrives and three photos show.
        TestApp.waitUntil { a.findViewById<RecyclerView>(R.id.rv_pic).adapter!!.itemCount == 3 }
        val r = row(rows(a), 1)
        assertEquals("星海物语", r.tvName.text)
        assertEquals("回合制 仙侠", r.tvSubName.text)
        assertEquals(server.url() + "img/g1.gif", r.iconUrl)
        // Fetched answers are written back under the same cache keys.
        assertTrue(ApiCacheImpl.getApiCacheString(app, "gameDetailHeadData1")!!.contains("星海物语"))
        assertTrue(ApiCacheImpl.getApiCacheString(app, "gameDetailIntroduceData1")!!.contains("g1c.gif"))
        // With the server stopped, a new page must still show the fetched name and three photos,
        // now read from the cache.
        server.stop()
        val offline = open()
        Thread.sleep(200)
        TestApp.waitUntil { text(offline, R.id.tv_game_name) == "星海物语" && offline.findViewById<RecyclerView>(R.id.rv_pic).adapter!!.itemCount == 3 }
    }

    @Test
    fun badCacheAndEmptyAnswersAreIgnored() {
        // An unparsable cache entry must not stop game 2 from loading from the server.
        ApiCacheImpl.saveApi(app, "gameDetailHeadData2", "{bad")
        val a = open("2")
        TestApp.waitUntil { text(a, R.id.tv_game_name) == "铁甲征途" && a.findViewById<RecyclerView>(R.id.rv_pic).adapter!!.itemCount == 1 }
        // A second HTTP server answers every path with code 1 and no data.
        val empty = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        empty.createContext("/") { x -> """{"code":1}""".toByteArray().let { b -> x.sendResponseHeaders(200, b.size.toLong()); x.responseBody.use { it.write(b) } } }
        empty.start()
        // Repoints the app at the empty server through the same property that startServer sets.
        System.setProperty("box.server", "http://127.0.0.1:${empty.address.port}/")
        val b = open("2")
        // Sleeps and idles instead of polling, because the expected state is the same before and
        // after the answer.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        // The photo count stays at one: the answer without data is not applied.
        assertEquals(1, b.findViewById<RecyclerView>(R.id.rv_pic).adapter!!.itemCount)
        empty.stop(0)
    }

    @Test
    fun photoOpensImageViewer() {
        val rv = open().findViewById<RecyclerView>(R.id.rv_pic)
        TestApp.waitUntil { rv.childCount == 3 }
        // Tapping photo 1 passes all three image urls along with index 1.
        rv.getChildAt(1).performClick()
        val i = next()
        assertEquals(ImageActivity::class.java.name, i.component?.className)
        assertEquals(listOf("a", "b", "c").map { server.url() + "img/g1$it.gif" }, i.getStringArrayExtra("imgurl")!!.toList())
        assertEquals(1, i.getIntExtra("index", -1))
    }

    @Test
    fun downloadInstallOpenAndReset() {
        TestApp.login()
        // A plain file used as the download folder stops the first attempt, which leaves 继续 on the
        // button.
        OkDownload.folder = tmp.newFile()
        val a = open()
        var rv = rows(a)
        row(rv, 0).tvDownload.performClick()
        TestApp.waitUntil { btn(rv, 0) == "继续" }
        // Restoring the real folder lets the retry run.
        OkDownload.folder = tmp.root
        row(rv, 0).tvDownload.performClick()
        val looper = shadowOf(Looper.getMainLooper())
        // Runs one looper task per poll, so the percentage text is caught before the download
        // completes.
        TestApp.waitUntil({ looper.runOneTask() }) { btn(rv, 0).endsWith("%") }
        // A tap while downloading pauses it: the button goes back to 继续 and no install intent is
        // started.
        row(rv, 0).tvDownload.performClick()
        looper.idleFor(Duration.ofMillis(300))
        assertEquals("继续", btn(rv, 0))
        assertNull(next())
        // The resumed download ends at 安装, writes an apk named after the package and starts one
        // ACTION_VIEW intent.
        row(rv, 0).tvDownload.performClick()
        TestApp.waitUntil { btn(rv, 0) == "安装" }
        val apk = File(tmp.root, "com.demo.starsea.apk")
        // The file body shows that the server served the /apk path for this package.
        assertEquals("apk /apk/com.demo.starsea.apk", apk.readText())
        assertEquals(Intent.ACTION_VIEW, next().action)
        assertNull(next())
        // A new page finds the finished task and shows 安装 at once. Tapping it starts an intent
        // with the apk MIME type.
        rv = rows(open())
        assertEquals("安装", btn(rv, 0))
        row(rv, 0).tvDownload.performClick()
        TestApp.waitUntil { next()?.type == "application/vnd.android.package-archive" }
        apk.delete()
        // With the apk deleted, a package-removed broadcast, even for an unrelated package, is
        // expected to return the row to 下载.
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:x")))
        TestApp.waitUntil { btn(rv, 0) == "下载" }
        // Registering a launcher activity for this package and broadcasting its install turns row
        // 1 to 打开, and tapping it launches exactly that component.
        val game = ComponentName("com.demo.starsea.qd", "Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(game)
        shadowOf(app.packageManager).addIntentFilterForActivity(game, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.starsea.qd")))
        TestApp.waitUntil { btn(rv, 1) == "打开" }
        row(rv, 1).tvDownload.performClick()
        assertEquals(game, next().component)
        // The sheet's bottom buttons open GameManageActivity and ServiceActivity.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        click(sheet, R.id.tv_download)
        assertEquals(GameManageActivity::class.java.name, next().component?.className)
        click(sheet, R.id.iv_service)
        assertEquals(ServiceActivity::class.java.name, next().component?.className)
    }

    @Test
    fun leavingThePageReleasesItsReceiverAndDownloadListeners() {
        TestApp.login()
        val page = page()
        val rv = rows(page.get())
        row(rv, 0).tvDownload.performClick()
        val looper = shadowOf(Looper.getMainLooper())
        TestApp.waitUntil({ looper.runOneTask() }) { btn(rv, 0).endsWith("%") }
        // Destroying the page mid-download must unregister InstallReceiver.
        page.destroy()
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver is GameDetailActivity.InstallReceiver })
        // Task 11 still runs to FINISH, but no intent is started because the page is gone.
        TestApp.waitUntil { OkDownload.getInstance().getTask("11")!!.progress.status == Progress.FINISH }
        assertNull(next())
    }

    @Test
    fun chargeFromRows() {
        TestApp.login()
        val rv = rows(open())
        // Row 2 (plat 103) opens the h5 gm page with gid, plat_id and uid; row 0 (plat 101) opens
        // AutoChargeActivity with gid and plat_id extras.
        row(rv, 2).tvCharge.performClick()
        val gm = next()
        assertEquals(WebImmersionActivity::class.java.name, gm.component?.className)
        assertEquals(server.url() + "h5/gm?gid=1&plat_id=103&uid=1001", gm.getStringExtra("url"))
        row(rv, 0).tvCharge.performClick()
        val c = next()
        assertEquals(AutoChargeActivity::class.java.name, c.component?.className)
        assertEquals("1", c.getStringExtra("gid"))
        assertEquals("101", c.getStringExtra("plat_id"))
    }

    @Test
    fun loggedOutGoesToLogin() {
        val a = open()
        // When logged out, collect, unlock and share each open LoginActivity, and so does a row's
        // charge button.
        for (id in listOf(R.id.tv_star, R.id.tv_unlock, R.id.tv_share)) {
            click(a.window.decorView, id)
            assertEquals(LoginActivity::class.java.name, next().component?.className)
        }
        row(rows(a), 0).tvCharge.performClick()
        assertEquals(LoginActivity::class.java.name, next().component?.className)
    }

    @Test
    fun tipShowsUntilAcknowledged() {
        // False means the tip has not been acknowledged, so go-charge shows it first.
        SharedPreferenceImpl.setShowChargeTip(false)
        val a = open()
        click(a.window.decorView, R.id.tv_go_charge)
        val tip = ShadowAlertDialog.getLatestAlertDialog()
        // tv_down is expected to show a different dialog even while the tip exists.
        click(a.window.decorView, R.id.tv_down)
        assertNotSame(tip, ShadowAlertDialog.getLatestAlertDialog())
        // Acknowledging with tv_know closes the tip, and the next go-charge shows the rows sheet
        // directly.
        click(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView, R.id.tv_know)
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        click(a.window.decorView, R.id.tv_go_charge)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rv_list))
    }

    @Test
    fun collectUnlockShare() {
        TestApp.login()
        val a = open()
        // Waits for the fetched name so the page has its detail before the buttons are used.
        TestApp.waitUntil { text(a, R.id.tv_game_name) == "星海物语" }
        click(a.window.decorView, R.id.tv_star)
        TestApp.waitUntil { text(a, R.id.tv_star) == "已收藏" }
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast())
        click(a.window.decorView, R.id.tv_unlock)
        // Unlocking asks for confirmation in an AlertDialog before anything is sent.
        click(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView, R.id.tv_confirm)
        TestApp.waitUntil { text(a, R.id.tv_unlock) == "已开通折扣" }
        assertEquals("折扣已开通", ShadowToast.getTextOfLatestToast())
        click(a.window.decorView, R.id.tv_share)
        val s = next()
        assertEquals(ShareQrActivity::class.java.name, s.component?.className)
        assertTrue(s.getStringExtra("url")!!.endsWith("invite?uid=1001"))
        // Game 2 cannot be unlocked: confirming starts UnlockActivity and shows the refusal toast.
        val b = open("2")
        TestApp.waitUntil { text(b, R.id.tv_game_name) == "铁甲征途" }
        click(b.window.decorView, R.id.tv_unlock)
        click(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView, R.id.tv_confirm)
        TestApp.waitUntil { next()?.component?.className == UnlockActivity::class.java.name }
        assertEquals("该游戏由于厂方严控折扣，暂不能开通", ShadowToast.getTextOfLatestToast())
    }
}
