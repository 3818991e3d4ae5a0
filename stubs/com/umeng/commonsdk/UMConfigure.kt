// Stand-in for the Umeng common SDK configuration: logs the calls, nothing leaves the device.
package com.umeng.commonsdk

import android.content.Context
import android.util.Log

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    @JvmStatic
    fun preInit(context: Context, appKey: String, channel: String) {
        Log.i("umeng", "preInit $appKey $channel")
    }

    @JvmStatic
    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String?) {
        Log.i("umeng", "init $appKey $channel $deviceType")
    }
}
