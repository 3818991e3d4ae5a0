package com.torsano.sy.util

import java.math.BigDecimal
import java.math.RoundingMode

object MathUtil {
    @JvmStatic
    fun mul(a: String, b: String): String =
        number(a).multiply(number(b)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

    @JvmStatic
    fun sub(a: String, b: String): String = number(a).subtract(number(b)).toPlainString()

    // A field on its way to a number, such as a lone ".", counts as 0.
    private fun number(s: String) = s.toBigDecimalOrNull() ?: BigDecimal.ZERO
}
