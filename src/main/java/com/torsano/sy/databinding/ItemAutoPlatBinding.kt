/*
 * Row binding that shows a Sinfo entry's name in tv_name when it is set under BR.item.
 */
package com.torsano.sy.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.torsano.sy.BR
import com.torsano.sy.R
import com.torsano.sy.model.GameChargeResult

class ItemAutoPlatBinding(root: View) : ViewDataBinding(root) {
    private val text: TextView = root.findViewById(R.id.tv_name)

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        // Only BR.item is accepted; any other id returns false, and a value of another type throws
        // on the cast.
        if (variableId != BR.item) return false
        (value as GameChargeResult.Sinfo).let { text.text = it.name }
        return true
    }
}
