/*
 * Binding for the main tab fragment that exposes its header, pager, search and hall views as
 * fields and routes the search bar and download taps to a ClickProxy.
 */
package com.torsano.sy.databinding

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.ViewPager
import com.torsano.sy.R
import com.torsano.sy.view.home.TabTypeFragment

class FragmentMainTabBinding(root: View) : ViewDataBinding(root) {
    @JvmField val rlSign: RelativeLayout = root.findViewById(R.id.rl_sign)
    @JvmField val rlTop: RelativeLayout = root.findViewById(R.id.rl_top)
    @JvmField val viewPager: ViewPager = root.findViewById(R.id.view_pager)
    @JvmField val ivSearch: TextView = root.findViewById(R.id.iv_search)
    @JvmField val gamehallTvBt: TextView = root.findViewById(R.id.gamehall_tv_bt)
    @JvmField val gamehallTvXy: TextView = root.findViewById(R.id.gamehall_tv_xy)
    @JvmField val tvHall: TextView = root.findViewById(R.id.tv_hall)

    var click: TabTypeFragment.ClickProxy? = null
        set(v) {
            // Only these two views get listeners from this binding; the other exposed views
            // receive none here.
            field = v
            root.onClick(R.id.tv_search_bar) { v?.searchClick() }
            root.onClick(R.id.tv_download) { v?.downloadClick() }
        }
}
