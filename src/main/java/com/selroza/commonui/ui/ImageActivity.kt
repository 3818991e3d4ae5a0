/*
 * Full-screen pager showing one image per address from the "imgurl" string-array extra, opening at
 * the "index" extra. Each page is a plain ImageView created on demand and filled by Glide, and is
 * removed from the container when the pager destroys it.
 */
package com.selroza.commonui.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide

class ImageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing array extra throws here, so the activity fails to start.
        val urls = intent.getStringArrayExtra("imgurl")!!
        val vp = ViewPager(this)
        vp.adapter = object : PagerAdapter() {
            override fun getCount() = urls.size

            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int) = ImageView(this@ImageActivity).also {
                container.addView(it)
                Glide.with(it).load(urls[position]).into(it)
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        // Set after the adapter is attached so the page can be selected; defaults to the first
        // page when no index is passed.
        vp.currentItem = intent.getIntExtra("index", 0)
        setContentView(vp)
    }
}
