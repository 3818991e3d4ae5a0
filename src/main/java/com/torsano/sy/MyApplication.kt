/*
 * Application that stores itself in two static context fields, initialises the preferences store
 * and runs PreInitUmTask at start. Full SDK setup waits for initSDK, which also sets
 * ConfigApp.isSdkInit.
 */
package com.torsano.sy

import android.app.Application
import android.content.Context
import com.box.persistence.ConfigApp
import com.box.persistence.mmkv.SharedPreferenceImpl
import com.torsano.sy.task.InitUmTask
import com.torsano.sy.task.PreInitUmTask

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
        mContext = this
        // Must come before any SharedPreferenceImpl access, including AppInfoUtil's channel
        // lookup.
        SharedPreferenceImpl.init(this)
        PreInitUmTask("preInitUM", this, true).run()
    }

    fun initSDK() {
        InitUmTask("initUM", this, true).run()
        ConfigApp.isSdkInit = true
    }

    companion object {
        lateinit var context: Context
        lateinit var mContext: Context
    }
}
