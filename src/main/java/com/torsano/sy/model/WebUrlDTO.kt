/*
 * One platform entry of a game, nested in GameDetailHeadResult.weburl. It carries ids, names,
 * images, pay strings, an apk name with its android_url, and the is_gm and gm_url fields.
 */
package com.torsano.sy.model

data class WebUrlDTO(
    var id: Int = 0,
    var gid: String = "",
    var plat_id: String = "",
    var name: String = "",
    var pic: String = "",
    var gamename: String = "",
    var name_sub: String = "",
    var game_pic: String = "",
    var firstpay: String = "",
    var otherpay: String = "",
    var apkname: String = "",
    var android_url: String = "",
    var is_gm: Int = 0,
    var gm_url: String = ""
)
