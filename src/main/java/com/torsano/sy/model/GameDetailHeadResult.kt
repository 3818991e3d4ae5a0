/*
 * Header data of a game detail page, fetched by gid and uid, with per-platform WebUrlDTO entries
 * and collected and unlocked flags.
 */
package com.torsano.sy.model

data class GameDetailHeadResult(
    var gamename: String = "",
    var name_sub: String = "",
    var pic1: String = "",
    var weburl: MutableList<WebUrlDTO> = mutableListOf(),
    var isShowjs: Boolean = false,
    var is_gm: Int = 0,
    var collected: Boolean = false,
    var unlocked: Boolean = false
)
