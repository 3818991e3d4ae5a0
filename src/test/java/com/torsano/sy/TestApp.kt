package com.torsano.sy

import android.os.Looper
import com.box.persistence.mmkv.SharedPreferenceImpl
import com.torsano.backend.BackendServer
import org.robolectric.Shadows.shadowOf

/** Starts the backend stand-in on a free loopback port, points the app at it and waits for answers. */
object TestApp {
    val server: BackendServer by lazy { BackendServer.start(0).also { System.setProperty("box.server", it.url()) } }

    fun waitUntil(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    fun login(uid: String = "1001", name: String = "player1") {
        SharedPreferenceImpl.setIsLogin(true)
        SharedPreferenceImpl.setUid(uid)
        SharedPreferenceImpl.setUserName(name)
    }
}
