// Stand-in for the Umeng analytics agent: logs the calls, nothing leaves the device.
package com.umeng.analytics

import android.util.Log

object MobclickAgent {
    enum class PageMode { AUTO }

    @JvmStatic
    fun setPageCollectionMode(mode: PageMode) {
        Log.i("umeng", "page collection $mode")
    }
}
