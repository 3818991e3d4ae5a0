/*
 * Glide image loading with optional circle or rounded-corner cropping, plus a helper that colors a
 * character range of a TextView's existing text.
 */
package com.selroza.commonui.util

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

object DataBindingHelper {
    fun setImg(view: ImageView, url: String?, placeholder: Drawable?, radius: Int, circle: Boolean) {
        val request = Glide.with(view).load(url).placeholder(placeholder)
        (if (circle) request.circleCrop() else if (radius > 0) request.transform(RoundedCorners(radius)) else request).into(view)
    }

    fun setForegroundColorTitle(view: TextView, color: String, start: Int, end: Int) {
        val text = SpannableString(view.text)
        // start is inclusive and end exclusive, so 0 and 3 color the first three characters;
        // offsets beyond the text length make setSpan throw.
        text.setSpan(ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = text
    }
}
