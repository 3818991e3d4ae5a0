/*
 * Hosts a three-page ViewPager under a header of three text tabs and keeps the tab styling in step
 * with the page on screen. A page can change by a swipe, a tab click or an event-bus event. Each
 * of these ends in onPageSelected, which calls changeText to give the chosen tab its larger,
 * heavier and darker look. setTextWeight applies that weight according to the API level.
 * setThemeColor separately switches the status bar and header between a custom colour and the
 * default background.
 */
package com.torsano.sy.view.home

import android.graphics.Typeface
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.selroza.commonui.common.EventCenter
import com.selroza.commonui.util.UIUtil
import com.box.persistence.mmkv.SharedPreferenceImpl
import com.box.util.ColorUtil
import com.box.util.LogUtils
import com.box.util.SkipUtil
import com.box.util.StatusBarUtil
import com.gyf.barlibrary.ImmersionBar
import com.torsano.sy.R
import com.torsano.sy.databinding.FragmentMainTabBinding
import com.torsano.sy.view.MainFragment
import com.torsano.sy.view.game_detail.GameManageActivity

import dagger.hilt.android.AndroidEntryPoint

import java.util.ArrayList
import java.util.HashMap

@AndroidEntryPoint
class TabTypeFragment : AQBaseFragment<FragmentMainTabBinding>() , View.OnClickListener {

    /**
     * Assigned in onSubscribeUi. Because it is lateinit, reading it before that call throws.
     */
    private lateinit var mAdapter: FragmentPagerAdapter
    /**
     * Page fragments in tab order. A list index equals both the pager position and the tab index
     * that changeText and onClick use.
     */
    private val mFragments: MutableList<Fragment> = ArrayList()
    /**
     * Holds the index most recently passed to changeText.
     */
    private var currentPosition = 0

    override fun isBindEventBusHere(): Boolean {
        return true
    }

    override fun setContentView(): Int {
        return R.layout.fragment_main_tab
    }

    /**
     * Order matters here: the fragments must be in the list before the adapter is attached, and
     * changeText(0) runs last to style the first page.
     */
    override fun onSubscribeUi() {
        mBinding?.click = ClickProxy()

        // The header row is fitted to system windows only when a positive status bar height has
        // been stored.
        if (SharedPreferenceImpl.getStatusBarHeight() > 0) {
            UIUtil.setViewFitsSystemWindowsL(mBinding!!.rlSign, mActivity)
        }


        // The order of these adds fixes the positions: 0 is paired with gamehallTvBt, 1 with
        // gamehallTvXy and 2 with tvHall.
        mFragments.add(MainFragment())
        mFragments.add(NewGamePageFragment())
        mFragments.add(GMSectionFragment())

        // FragmentPagerAdapter keeps page instances in childFragmentManager and calls getItem only
        // when a position is first created, so later edits to mFragments do not replace pages
        // already shown.
        mAdapter = object : FragmentPagerAdapter(childFragmentManager){
            override fun getItem(position: Int): Fragment {
                return mFragments.get(position)
            }

            override fun getCount(): Int {
                return mFragments.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                return super.instantiateItem(container, position)
            }

            override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
                super.setPrimaryItem(container, position, obj)
            }

            // Adds only a debug log. The base call detaches the fragment instead of removing it.
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                super.destroyItem(container, position, obj)
                LogUtils.d("destroyItem")
            }

        }

        mBinding!!.viewPager.adapter = mAdapter
        // The limit is larger than the three pages, so every page stays attached and none is
        // rebuilt when the user swipes between them.
        mBinding!!.viewPager.offscreenPageLimit = 4
        // This setter replaces any earlier listener instead of adding another one.
        mBinding!!.viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Swipes, tab clicks and event-driven setCurrentItem calls all arrive here. Positions
            // 0 to 3 are forwarded to changeText, and any other position leaves the tabs
            // unchanged.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> changeText(0)
                    1 -> changeText(1)
                    2 -> changeText(2)
                    3 -> changeText(3)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })


        // The listener is not told about the page the pager starts on, so the first tab is styled
        // by hand.
        changeText(0)
        mBinding!!.ivSearch.setOnClickListener(this)

        mBinding!!.gamehallTvBt.setOnClickListener(this)
        mBinding!!.gamehallTvXy.setOnClickListener(this)
        mBinding!!.tvHall.setOnClickListener(this)

    }


    /**
     * Maps event codes to pages: 100 goes to page 0, 170 to page 1 and 600 to page 2. Every other
     * code is only logged.
     */
    override fun onEventComming(eventCenter: EventCenter<*>) {
        Log.e("ll", " TabTypeFragment onEventComming eventCenter.getEventCode()=" + eventCenter.eventCode)
        if (eventCenter.eventCode == 100) {
            mBinding!!.viewPager.setCurrentItem(0)
        }
        else if (eventCenter.eventCode == 170) {
            mBinding!!.viewPager.setCurrentItem(1)
        }
        else if (eventCenter.eventCode == 600) {
            mBinding!!.viewPager.setCurrentItem(2)
        }

    }

    /**
     * Tab clicks set currentItem only and leave styling to onPageSelected. The search icon opens
     * SearchIndexActivity without parameters.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.gamehall_tv_bt -> {
                mBinding!!.viewPager.currentItem = 0
            }
            R.id.gamehall_tv_xy -> {
                mBinding!!.viewPager.currentItem = 1
            }
            R.id.iv_search -> {
                SkipUtil.skip(mActivity, SearchIndexActivity::class.java)
            }
            R.id.tv_hall -> mBinding!!.viewPager.currentItem = 2
            else -> {}
        }
    }

    /**
     * Set on the binding as its click variable so layout handlers can call these methods.
     * searchClick passes an empty parameter map.
     */
    inner class ClickProxy {
        fun searchClick() {
            val map = HashMap<String, Any?>()
            SkipUtil.skipForParameter(mActivity, SearchIndexActivity::class.java, map)
        }

        fun downloadClick() {
            SkipUtil.skip(mActivity, GameManageActivity::class.java)
        }
    }

    /**
     * Styles the tabs for one selected index. The selected tab gets common_text_gray_h, 18sp and
     * weight 750, while the others get common_text_gray_m, 16sp and a NORMAL typeface. For
     * example, index 1 enlarges and darkens gamehallTvXy and resets the other two. Index 3 resets
     * all three tabs, and every branch keeps the search icon visible.
     */
    private fun changeText(positionItem: Int) {
        currentPosition = positionItem
        when (positionItem) {
            0 -> {
                mBinding!!.gamehallTvBt.setTextColor(resources.getColor(R.color.common_text_gray_h))
                mBinding!!.tvHall.setTextColor(resources.getColor(R.color.common_text_gray_m))
                mBinding!!.gamehallTvXy.setTextColor(resources.getColor(R.color.common_text_gray_m))

                mBinding!!.gamehallTvBt.setTextSize(18f)
                mBinding!!.tvHall.setTextSize(16f)
                mBinding!!.gamehallTvXy.setTextSize(16f)
                // Runs after the size change. The typeface is replaced only on this tab, so the
                // other two need their own NORMAL reset.
                setTextWeight(mBinding!!.gamehallTvBt, 750)
                mBinding!!.gamehallTvXy.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                mBinding!!.tvHall.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                mBinding?.ivSearch?.visibility = View.VISIBLE
            }
            1 -> {
                mBinding!!.gamehallTvBt.setTextColor(resources.getColor(R.color.common_text_gray_m))
                mBinding!!.tvHall.setTextColor(resources.getColor(R.color.common_text_gray_m))
                mBinding!!.gamehallTvXy.setTextColor(resources.getColor(R.color.common_text_gray_h))

                mBinding!!.gamehallTvXy.setTextSize(18f)
                mBinding!!.gamehallTvBt.setTextSize(16f)
                mBinding!!.tvHall.setTextSize(16f)
                setTextWeight(mBinding!!.gamehallTvXy, 750)
                mBinding!!.gamehallTvBt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                mBinding!!.tvHall.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                mBinding?.ivSearch?.visibility = View.VISIBLE
            }
            2 -> {
                mBinding!!.gamehallTvBt.setTextColor(resources.getColor(R.color.common_text_gray_m))
                mBinding!!.gamehallTvXy.setTextColor(resources.getColor(R.color.common_text_gray_m))
                mBinding!!.tvHall.setTextColor(resources.getColor(R.color.common_text_gray_h))

                mBinding!!.gamehallTvBt.setTextSize(16f)
                mBinding!!.gamehallTvXy.setTextSize(16f)
                mBinding!!.tvHall.setTextSize(18f)
                mBinding!!.gamehallTvBt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                mBinding!!.gamehallTvXy.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                // The heavy weight is applied after the NORMAL resets to the other tabs, which
                // affect only those views.
                setTextWeight(mBinding!!.tvHall, 750)
                mBinding?.ivSearch?.visibility = View.VISIBLE
            }
            3 -> {
                mBinding!!.gamehallTvBt.setTextColor(resources.getColor(R.color.common_text_gray_m))
                mBinding!!.tvHall.setTextColor(resources.getColor(R.color.common_text_gray_m))
                mBinding!!.gamehallTvXy.setTextColor(resources.getColor(R.color.common_text_gray_m))
                mBinding!!.gamehallTvBt.setTextSize(16f)
                mBinding!!.tvHall.setTextSize(16f)
                mBinding!!.gamehallTvXy.setTextSize(16f)
                mBinding!!.gamehallTvXy.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                mBinding!!.gamehallTvBt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                mBinding!!.tvHall.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                mBinding?.ivSearch?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * On API 28 and later, the current typeface is the base, so the result keeps its family and
     * adds the given weight without italics.
     */
    fun setTextWeight(view: TextView, weight: Int) {
        // Font weights are supported from API 28; older versions fall back to the medium family
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.typeface = Typeface.create(view.typeface, weight, false)
        } else {
            view.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        }
    }

    /**
     * themeStatus starts at 0, which keeps setThemeColor on its default branch until the value
     * becomes 1.
     */
    private var themeStatus = 0
    private var themeColor = "#090F1A"

    /**
     * The custom theme applies only when tabIndex is 3 and themeStatus is 1. In that case the
     * status bar, header rows and tab labels are recoloured. Otherwise the status bar becomes
     * transparent with dark icons and the headers return to color_primary_bg. Tab text colours are
     * not restored here, so the next changeText call sets them.
     */
    fun setThemeColor(tabIndex: Int) {
        if (tabIndex == 3 && themeStatus == 1) {
            ImmersionBar.with(this)
                .statusBarColor(themeColor)
                .statusBarDarkFont(false)
                .init()
            // themeColor is a hex string, so it is converted to a colour int before being used as
            // a view background.
            mBinding!!.rlTop.setBackgroundColor(ColorUtil.hex2Int(themeColor))
            mBinding!!.rlSign.setBackgroundColor(ColorUtil.hex2Int(themeColor))
            mBinding!!.gamehallTvBt.setTextColor(ColorUtil.hex2Int("#ffffff"))
            mBinding!!.tvHall.setTextColor(ColorUtil.hex2Int("#ffffff"))
            mBinding!!.gamehallTvXy.setTextColor(ColorUtil.hex2Int("#ffffff"))
        } else {
            StatusBarUtil.setStatusBarTransparentDark(activity)
            mBinding!!.rlTop.setBackgroundColor(resources.getColor(R.color.color_primary_bg))
            mBinding!!.rlSign.setBackgroundColor(resources.getColor(R.color.color_primary_bg))
        }
    }
}
