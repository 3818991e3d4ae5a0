package com.torsano.sy.util

import java.math.BigDecimal
import java.math.RoundingMode

object MathUtil {
    @JvmStatic
    fun mul(a: String, b: String): String =
        BigDecimal(a).multiply(BigDecimal(b)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

    @JvmStatic
    fun sub(a: String, b: String): String = BigDecimal(a).subtract(BigDecimal(b)).toPlainString()
}
