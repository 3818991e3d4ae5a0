/*
 * BaseQuickAdapter that binds each row's item to its data-binding class under BR.item and
 * registers click listeners for the chosen child ids.
 */
package com.torsano.sy.adapter

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsano.sy.BR

open class BaseDataBindingAdapter<T, B : ViewDataBinding>(layoutResId: Int, data: MutableList<T>? = null) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data) {
    private var childIds = IntArray(0)

    fun addChildClickIds(vararg ids: Int) {
        // Replaces any earlier ids rather than adding to them; only rows bound afterwards get the
        // new listeners.
        childIds = ids
    }

    override fun convert(helper: BaseViewHolder, item: T) {
        childIds.forEach { helper.addOnClickListener(it) }
        val binding = DataBindingUtil.bind<B>(helper.itemView)
        binding.setVariable(BR.item, item)
        // Runs pending bindings now so the row shows the item before it is laid out.
        binding.executePendingBindings()
    }
}
