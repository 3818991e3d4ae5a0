/*
 * Binding for the game detail screen that fills the header from the model's headResult and
 * forwards six buttons to a ClickProxy. observe runs from both the model setter and
 * setLifecycleOwner and attaches only once an owner exists, so each further call adds another
 * observer.
 */
package com.torsano.sy.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.torsano.sy.R
import com.torsano.sy.view.game_detail.GameDetailActivity
import com.torsano.sy.viewmodel.GameDetailModel

class ActivityGameDetailBinding(root: View) : ViewDataBinding(root) {
    @JvmField val rvPic: RecyclerView = root.findViewById(R.id.rv_pic)
    private val ivIcon: ImageView = root.findViewById(R.id.iv_icon)
    private val tvName: TextView = root.findViewById(R.id.tv_game_name)
    private val tvSub: TextView = root.findViewById(R.id.tv_game_sub)
    private val tvStar: TextView = root.findViewById(R.id.tv_star)
    private val tvUnlock: TextView = root.findViewById(R.id.tv_unlock)

    var model: GameDetailModel? = null
        set(v) {
            field = v
            observe()
        }

    var click: GameDetailActivity.ClickProxy? = null
        set(v) {
            field = v
            root.onClick(R.id.tv_back) { v?.goBack() }
            root.onClick(R.id.tv_share) { v?.goShare() }
            root.onClick(R.id.tv_star) { v?.goStar() }
            root.onClick(R.id.tv_unlock) { v?.unLock() }
            root.onClick(R.id.tv_down) { v?.goDownLoad() }
            root.onClick(R.id.tv_go_charge) { v?.goCharge() }
        }

    override fun setLifecycleOwner(owner: LifecycleOwner?) {
        super.setLifecycleOwner(owner)
        observe()
    }

    private fun observe() {
        val owner = lifecycleOwner ?: return
        model?.headResult?.observe(owner) { r ->
            val d = r.data ?: return@observe
            tvName.text = d.gamename
            tvSub.text = d.name_sub
            Glide.with(ivIcon).load(d.pic1).into(ivIcon)
            // Button texts follow the collected and unlocked flags.
            tvStar.text = if (d.collected) "已收藏" else "收藏"
            tvUnlock.text = if (d.unlocked) "已开通折扣" else "申请折扣"
            // Shown only when isShowjs is true and is_gm is not 1; isShowjs true with is_gm 0
            // shows it, is_gm 1 hides it.
            tvUnlock.visibility = if (d.isShowjs && d.is_gm != 1) View.VISIBLE else View.GONE
        }
    }
}
