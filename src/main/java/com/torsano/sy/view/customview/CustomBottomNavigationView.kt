/*
 * Bottom navigation that builds its own three-item menu, whose ids 0, 1 and 2 follow menu order,
 * and that always shows labels. Each selection is forwarded to the optional custom listener and
 * then accepted by returning true, so the tapped item is highlighted even when no listener is set.
 */
package com.torsano.sy.view.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import com.google.android.material.bottomnavigation.BottomNavigationView

class CustomBottomNavigationView(context: Context, attrs: AttributeSet?) : BottomNavigationView(context, attrs) {
    interface OnCustomItemSelectedListener {
        fun onNavigationItemSelected(item: MenuItem)
    }

    private var listener: OnCustomItemSelectedListener? = null

    init {
        listOf("首页", "交易", "我的").forEachIndexed { i, t -> menu.add(0, i, i, t) }
        labelVisibilityMode = LABEL_VISIBILITY_LABELED
        setOnItemSelectedListener {
            listener?.onNavigationItemSelected(it)
            true
        }
    }

    fun setOnCustomItemSelectedListener(l: OnCustomItemSelectedListener) {
        listener = l
    }
}
