/*
 * Binding that exposes only the tv_title text view of its layout.
 */
package com.torsano.sy.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.torsano.sy.R

class ActivityPlainBinding(root: View) : ViewDataBinding(root) {
    val tvTitle: TextView = root.findViewById(R.id.tv_title)
}
