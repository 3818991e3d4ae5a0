/*
 * Pairs an activity with an optional PhoneNumberAuthHelper; the static init factory builds one
 * from those two arguments.
 */
package com.torsano.sy.util.config

import android.app.Activity
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

class BaseUIConfig(val activity: Activity, val authHelper: PhoneNumberAuthHelper?) {
    fun configAuthPage() {
    }

    companion object {
        @JvmStatic
        fun init(type: Int, activity: Activity, authHelper: PhoneNumberAuthHelper?) = BaseUIConfig(activity, authHelper)
    }
}
