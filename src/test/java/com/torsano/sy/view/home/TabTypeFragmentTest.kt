/*
 * Robolectric tests that start MainActivity against the test backend and reach the home fragment
 * as the nav host's primary navigation fragment. A local shows() helper checks the pager page and
 * the label colours after each click, pager move or EventBus post; the second test checks which
 * screen each header button starts and the bar colour setThemeColor(0) sets.
 */
package com.torsano.sy.view.home

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.selroza.commonui.common.EventCenter
import com.torsano.sy.MainActivity
import com.torsano.sy.R
import com.torsano.sy.TestApp
import com.torsano.sy.view.MainFragment
import com.torsano.sy.view.game_detail.GameManageActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** TabTypeFragment as MainActivity hosts it: pages, labels, events, search, download manager, theme. */
@RunWith(RobolectricTestRunner::class)
class TabTypeFragmentTest {
    private lateinit var a: MainActivity

    @Before fun setUp() {
        TestApp.startServer()
        // Clears sticky events left by earlier tests so none reaches the new activity's
        // subscribers when they register.
        EventBus.getDefault().removeAllStickyEvents()
        a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * The !! and the cast fail the test at once if the nav host or its current fragment is not the
     * home one.
     */
    private fun home() = a.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment as TabTypeFragment

    /**
     * Each call consumes one recorded start, so every click below is checked against its own
     * intent.
     */
    private fun opened() = shadowOf(a).nextStartedActivity.component?.className

    @Test fun labelsSwipesAndEventsSwitchPagesAndHighlightTheLabel() {
        val v = home().requireView()
        val pager = v.findViewById<ViewPager>(R.id.view_pager)
        val pages = (0..2).map { (pager.adapter as FragmentPagerAdapter).getItem(it).javaClass }
        assertEquals(listOf(MainFragment::class.java, NewGamePageFragment::class.java, GMSectionFragment::class.java), pages)
        val labels = listOf(R.id.gamehall_tv_bt, R.id.gamehall_tv_xy, R.id.tv_hall).map { v.findViewById<TextView>(it) }
        // Checks the pager page and that only that label is highlighted, e.g. shows(1) wants
        // gray_h on label 1 and gray_m on labels 0 and 2.
        fun shows(page: Int) {
            assertEquals(page, pager.currentItem)
            labels.forEachIndexed { i, t ->
                assertEquals(a.getColor(if (i == page) R.color.common_text_gray_h else R.color.common_text_gray_m), t.currentTextColor)
            }
        }
        shows(0)
        for (i in listOf(2, 1, 0)) {
            labels[i].performClick()
            shows(i)
        }
        // Moving the pager directly checks that the labels follow it, not just their own clicks.
        pager.currentItem = 2
        shows(2)
        // Starting on page 2 makes the first post a real move: 100 must select page 0, 170 page 1
        // and 600 page 2.
        for ((code, page) in listOf(100 to 0, 170 to 1, 600 to 2)) {
            EventBus.getDefault().post(EventCenter<Any>(code))
            // Runs any work the event queued on the main looper before the page is checked.
            shadowOf(Looper.getMainLooper()).idle()
            shows(page)
        }
    }

    @Test fun searchAndDownloadOpenTheirScreensAndThemePaintsTheHeader() {
        val f = home()
        val v = f.requireView()
        v.findViewById<View>(R.id.iv_search).performClick()
        assertEquals(SearchIndexActivity::class.java.name, opened())
        v.findViewById<View>(R.id.tv_search_bar).performClick()
        assertEquals(SearchIndexActivity::class.java.name, opened())
        v.findViewById<View>(R.id.tv_download).performClick()
        assertEquals(GameManageActivity::class.java.name, opened())
        val top = v.findViewById<View>(R.id.rl_top)
        // Painting red first shows that setThemeColor(0) repaints the bar rather than leaving the
        // inflated background.
        top.setBackgroundColor(Color.RED)
        f.setThemeColor(0)
        assertEquals(a.getColor(R.color.color_primary_bg), (top.background as ColorDrawable).color)
    }
}
