/*
 * Account data returned by one-key login, plus an isRegister flag.
 */
package com.torsano.sy.model

data class LoginResult(
    var id: String = "",
    var username: String = "",
    var nicename: String = "",
    var avatar: String = "",
    var password: String = "",
    var isRegister: Boolean = false
)
