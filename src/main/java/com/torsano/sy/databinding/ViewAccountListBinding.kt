/*
 * Holds the rv_list RecyclerView, looked up once in the given root view when the binding is built.
 */
package com.torsano.sy.databinding

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.torsano.sy.R

class ViewAccountListBinding(root: View) : ViewDataBinding(root) {
    @JvmField val rvList: RecyclerView = root.findViewById(R.id.rv_list)
}
