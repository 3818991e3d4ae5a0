/*
 * Background drawable that fills its bounds with bgColor and tiles the labels as rotated text
 * blocks, one label per line. fontSize is converted from sp to pixels. The canvas is rotated about
 * its origin, so the loops start at minus the width and run past width plus height, keeping the
 * tilted grid over the whole area.
 */
package com.torsano.sy.view.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.TypedValue

class WaterMarkBg(
    context: Context,
    private val labels: List<String>,
    private val degrees: Int,
    fontSize: Int,
    private val bgColor: String
) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#AEAEAE")
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize.toFloat(), context.resources.displayMetrics)
    }

    override fun draw(canvas: Canvas) {
        val width = bounds.width()
        val height = bounds.height()
        canvas.drawColor(Color.parseColor(bgColor))
        canvas.save()
        canvas.rotate(degrees.toFloat())
        // labels must not be empty, because maxOf throws on an empty list.
        val textWidth = labels.maxOf { paint.measureText(it) }
        // The vertical step is one line per label plus two spare lines; for example, 2 labels at a
        // 30px text size put blocks 120px apart.
        val step = paint.textSize * (labels.size + 2)
        var y = height / 10f - width
        while (y <= width + height) {
            var x = -width.toFloat()
            while (x < width * 2) {
                labels.forEachIndexed { i, label -> canvas.drawText(label, x, y + i * paint.textSize, paint) }
                // Blocks start every two label widths, leaving a gap as wide as the widest label.
                x += textWidth * 2
            }
            y += step
        }
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.UNKNOWN
}
