/*
 * Hand-written binding for the auto-charge screen: it looks up its views once, fills the title bar
 * from a TitleBean, routes taps to a ClickProxy and shows the discount from the model's
 * gameChargeData. Observation starts only once both a model and a lifecycle owner are set,
 * whichever comes last triggers it. Each further assignment of the model or the owner adds another
 * observer.
 */
package com.torsano.sy.databinding

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.selroza.commonui.bean.TitleBean
import com.torsano.sy.R
import com.torsano.sy.util.MathUtil
import com.torsano.sy.view.game_detail.AutoChargeActivity
import com.torsano.sy.viewmodel.AutoChargeModel

class ActivityAutoChargeBinding(root: View) : ViewDataBinding(root) {
    @JvmField val tvCoupon: TextView = root.findViewById(R.id.tv_coupon)
    @JvmField val tvPrice: TextView = root.findViewById(R.id.tv_price)
    @JvmField val tvMoney: EditText = root.findViewById(R.id.tv_money)
    @JvmField val tvContent: EditText = root.findViewById(R.id.tv_content)
    @JvmField val llCz: LinearLayout = root.findViewById(R.id.ll_cz)
    @JvmField val rvList: RecyclerView = root.findViewById(R.id.rv_list)
    @JvmField val rvCz: RecyclerView = root.findViewById(R.id.rv_cz)
    @JvmField val flJt: FrameLayout = root.findViewById(R.id.fl_jt)
    @JvmField val rlTop: RelativeLayout = root.findViewById(R.id.rl_top)
    private val tvDiscount: TextView = root.findViewById(R.id.tv_discount)

    /**
     * Setting a TitleBean writes both texts at once; null clears them.
     */
    var titleBean: TitleBean? = null
        set(v) {
            field = v
            root.findViewById<TextView>(R.id.tv_title).text = v?.title
            root.findViewById<TextView>(R.id.tv_more).text = v?.rightTitle
        }

    var model: AutoChargeModel? = null
        set(v) {
            field = v
            observe()
        }

    var click: AutoChargeActivity.ClickProxy? = null
        set(v) {
            field = v
            // The listeners capture this proxy; assigning another proxy replaces all six
            // listeners.
            root.onClick(R.id.tv_back) { v?.onBackClick() }
            root.onClick(R.id.tv_more) { v?.onMoreClick() }
            root.onClick(R.id.tv_question) { v?.onQuestion() }
            root.onClick(R.id.tv_coupon) { v?.onCoupon() }
            root.onClick(R.id.tv_choose) { v?.chooseAccount() }
            root.onClick(R.id.tv_confirm) { v?.onConfirm() }
        }

    override fun setLifecycleOwner(owner: LifecycleOwner?) {
        super.setLifecycleOwner(owner)
        observe()
    }

    private fun observe() {
        // Without an owner nothing is observed yet; setLifecycleOwner calls this again later.
        val owner = lifecycleOwner ?: return
        model?.gameChargeData?.observe(owner) { r ->
            val d = r.data?.ginfo?.discount
            // A null or empty discount clears the label; otherwise the value and "10" go through
            // MathUtil.mul and the result is wrapped in the label text.
            tvDiscount.text = if (d.isNullOrEmpty()) "" else "折扣：" + MathUtil.mul(d, "10") + "折"
        }
    }
}
