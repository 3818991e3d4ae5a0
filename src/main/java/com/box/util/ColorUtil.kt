/*
 * Parses a color string with Color.parseColor, which throws on unrecognised formats.
 */
package com.box.util

import android.graphics.Color

object ColorUtil {
    fun hex2Int(color: String) = Color.parseColor(color)
}
