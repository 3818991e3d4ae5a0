/*
 * Adapter that loads each photo's address with Glide into the iv_pic ImageView of its row.
 */
package com.torsano.sy.adapter

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsano.sy.R
import com.torsano.sy.model.GameDetailIntroduceResult

class GamePhotoAdapter(val activity: Activity, layoutResId: Int, data: MutableList<GameDetailIntroduceResult.Photo>) :
    BaseQuickAdapter<GameDetailIntroduceResult.Photo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: GameDetailIntroduceResult.Photo) {
        // Glide.with(activity) ties the request to the activity's lifecycle, so loads stop when it
        // is destroyed.
        Glide.with(activity).load(item.url).into(helper.itemView.findViewById<ImageView>(R.id.iv_pic))
    }
}
