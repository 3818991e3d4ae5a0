/*
 * Shared bases for screens that only show a title. Both the activity and the fragment inflate
 * activity_plain and write the constructor label into tvTitle in onSubscribeUi. They ignore
 * events. Subclasses that call super first can then add their own views to the root.
 */
package com.torsano.sy.view

import com.selroza.commonui.common.EventCenter
import com.torsano.sy.BaseVMActivity
import com.torsano.sy.R
import com.torsano.sy.databinding.ActivityPlainBinding
import com.torsano.sy.view.my.BaseFragment

open class PlainActivity(private val label: String) : BaseVMActivity<ActivityPlainBinding>() {
    override fun getLayoutView() = R.layout.activity_plain

    override fun onEventComming(eventCenter: EventCenter<*>?) {}

    override fun onSubscribeUi() {
        mBinding.tvTitle.text = label
    }
}

open class PlainFragment(private val label: String) : BaseFragment<ActivityPlainBinding>() {
    override fun setContentView() = R.layout.activity_plain

    override fun onEventComming(eventCenter: EventCenter<*>?) {}

    override fun onSubscribeUi() {
        mBinding.tvTitle.text = label
    }
}
