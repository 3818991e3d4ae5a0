/*
 * Row binding that renders a charge level as one line: the level, the money threshold, and the
 * otherpay rate passed with "10" through MathUtil.mul.
 */
package com.torsano.sy.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.torsano.sy.BR
import com.torsano.sy.R
import com.torsano.sy.model.GameChargeResult
import com.torsano.sy.util.MathUtil

class ItemAutoCzBinding(root: View) : ViewDataBinding(root) {
    private val text: TextView = root.findViewById(R.id.tv_level)

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        // Other ids return false so the caller knows the variable was not handled; a value of
        // another type throws on the cast.
        if (variableId != BR.item) return false
        (value as GameChargeResult.LevelDTO).let { text.text = "${it.level}：充值满${it.money}元，续充${MathUtil.mul(it.otherpay, "10")}折" }
        return true
    }
}
