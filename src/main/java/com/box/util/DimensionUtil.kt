/*
 * Returns the screen width in pixels from the context's current display metrics.
 */
package com.box.util

import android.content.Context

object DimensionUtil {
    fun getWidth(context: Context) = context.resources.displayMetrics.widthPixels
}
