// Stand-in for the Umeng push registration callback.
package com.umeng.message.api

interface UPushRegisterCallback {
    fun onSuccess(deviceToken: String)
    fun onFailure(code: String, desc: String)
}
