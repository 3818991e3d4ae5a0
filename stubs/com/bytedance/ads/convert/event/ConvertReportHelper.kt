// Stand-in for the ad conversion reporting SDK: logs the events, nothing leaves the device.
package com.bytedance.ads.convert.event

import android.util.Log

object ConvertReportHelper {
    fun onEventPurchase(type: String, name: String, id: String, num: Int, channel: String, currency: String, success: Boolean, amount: Int) {
        Log.i("convert", "purchase $type $name $id $num $channel $currency $success $amount")
    }

    fun onEventRegister(method: String, success: Boolean) {
        Log.i("convert", "register $method $success")
    }
}
