/*
 * Coupon picker that loads charge info for the gid, plat_id, plat_username and money extras and
 * lists each coupon as its name and amount. Tapping a row posts that coupon in an EventCenter with
 * code 800 and closes the screen.
 */
package com.torsano.sy.view.game_detail

import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.activity.viewModels
import com.selroza.commonui.common.EventCenter
import com.torsano.sy.view.PlainActivity
import com.torsano.sy.viewmodel.AutoChargeModel
import org.greenrobot.eventbus.EventBus

class ChooseCouponActivity : PlainActivity("选择优惠券") {
    private val viewModel: AutoChargeModel by viewModels()

    override fun onSubscribeUi() {
        super.onSubscribeUi()
        val lv = ListView(this)
        (mBinding.root as ViewGroup).addView(lv)
        viewModel.gameChargeData.observe(this) { r ->
            val list = r.data?.coupon ?: return@observe
            lv.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, list.map { "${it.name} ¥${it.coupon_money}" })
            lv.setOnItemClickListener { _, _, i, _ ->
                EventBus.getDefault().post(EventCenter(800, list[i]))
                finish()
            }
        }
        intent.run {
            // All four extras are required; if one is missing, the call throws before any request
            // is made.
            viewModel.gameChargeInfo(getStringExtra("gid")!!, getStringExtra("plat_id")!!, getStringExtra("plat_username")!!, getStringExtra("money")!!)
        }
    }
}
