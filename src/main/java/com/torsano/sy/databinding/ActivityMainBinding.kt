/*
 * Binding for the main screen that exposes the bottom navigation view and the iv_kefu text view as
 * fields, each looked up once from the root.
 */
package com.torsano.sy.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.torsano.sy.R
import com.torsano.sy.view.customview.CustomBottomNavigationView

class ActivityMainBinding(root: View) : ViewDataBinding(root) {
    @JvmField val bnvView: CustomBottomNavigationView = root.findViewById(R.id.bnv_view)
    @JvmField val ivKefu: TextView = root.findViewById(R.id.iv_kefu)
}
