// Stand-in for the one-key sign-in SDK's TokenRet: the JSON answer of a token request.
package com.mobile.auth.gatewayauth.model

import com.google.gson.Gson

class TokenRet(var code: String? = null, var token: String? = null, var msg: String? = null) {
    companion object {
        fun fromJson(json: String): TokenRet = Gson().fromJson(json, TokenRet::class.java)
    }
}
