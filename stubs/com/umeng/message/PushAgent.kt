// Stand-in for the Umeng push agent: registration succeeds locally with a generated device token.
package com.umeng.message

import android.content.Context
import android.util.Log
import com.umeng.message.api.UPushRegisterCallback
import java.util.UUID

object PushAgent {
    @JvmStatic
    fun getInstance(context: Context) = this

    fun register(callback: UPushRegisterCallback) {
        callback.onSuccess(UUID.randomUUID().toString())
    }

    fun onAppStart() {
        Log.i("umeng", "push app start")
    }
}
