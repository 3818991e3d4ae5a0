// Stand-in for the carrier one-key sign-in SDK: the environment is available and each token request gets a fresh token.
package com.mobile.auth.gatewayauth

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.mobile.auth.gatewayauth.model.TokenRet
import java.util.UUID

interface TokenResultListener {
    fun onTokenSuccess(s: String)
    fun onTokenFailed(s: String)
}

interface PreLoginResultListener {
    fun onTokenSuccess(s: String)
    fun onTokenFailed(s: String, s1: String)
}

class PnsReporter {
    fun setLoggerEnable(enable: Boolean) {}
}

class PhoneNumberAuthHelper private constructor() {
    private var listener: TokenResultListener? = null
    val reporter = PnsReporter()

    fun setAuthSDKInfo(info: String) {}

    fun checkEnvAvailable() = envAvailable

    fun setAuthPageUseDayLight(dayLight: Boolean) {}

    fun keepAuthPageLandscapeFullSreen(keep: Boolean) {}

    fun expandAuthPageCheckedScope(expand: Boolean) {}

    fun accelerateLoginPage(timeout: Int, listener: PreLoginResultListener) {
        Handler(Looper.getMainLooper()).post { listener.onTokenSuccess("") }
    }

    /**
     * Unlike the SDK, no sign-in page opens here: the listener just gets code 600000 with a random
     * token, or failCode when that is set.
     */
    fun getLoginToken(context: Context?, timeout: Int) {
        val code = failCode
        Handler(Looper.getMainLooper()).post {
            if (code == null) listener?.onTokenSuccess(Gson().toJson(TokenRet("600000", UUID.randomUUID().toString())))
            else listener?.onTokenFailed(Gson().toJson(TokenRet(code, msg = "token failed")))
        }
    }

    fun hideLoginLoading() {}

    fun quitLoginPage() {}

    fun setAuthListener(listener: TokenResultListener?) {
        this.listener = listener
    }

    companion object {
        @JvmField
        var envAvailable = true
        @JvmField
        var failCode: String? = null
        private val instance = PhoneNumberAuthHelper()

        fun getInstance(context: Context?, listener: TokenResultListener?) = instance.apply { this.listener = listener }
    }
}
