/*
 * Payload of the charge-info request: lists of Sinfo names, LevelDTO level and money rows, and
 * coupons, plus one Ginfo record of discount and platform fields. Amounts stay strings, and the
 * lists start out empty.
 */
package com.torsano.sy.model

data class GameChargeResult(
    var sinfo: MutableList<Sinfo> = mutableListOf(),
    var sclevel: MutableList<LevelDTO> = mutableListOf(),
    var coupon: MutableList<Coupon> = mutableListOf(),
    var ginfo: Ginfo = Ginfo()
) {
    data class Sinfo(var name: String = "")
    data class LevelDTO(var level: String = "", var money: String = "", var otherpay: String = "")
    /**
     * ChooseCouponActivity lists each coupon as its name followed by coupon_money.
     */
    data class Coupon(var id: Int = 0, var name: String = "", var coupon_money: String = "")
    data class Ginfo(
        var discount: String = "",
        var dc_level: String = "",
        var otherpay: String = "",
        var plat_name: String = "",
        var plat_img: String = ""
    )
}
