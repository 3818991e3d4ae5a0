package com.torsano.sy

import android.os.Looper
import com.box.persistence.mmkv.SharedPreferenceImpl
import com.torsano.backend.BackendServer
import org.robolectric.Shadows.shadowOf

/** Starts a fresh backend stand-in on a free loopback port, points the app at it and waits for answers. */
object TestApp {
    private var running: BackendServer? = null

    fun startServer(): BackendServer {
        running?.stop()
        return BackendServer.start(0).also {
            running = it
            System.setProperty("box.server", it.url())
        }
    }

    fun waitUntil(step: () -> Unit = { shadowOf(Looper.getMainLooper()).idle() }, condition: () -> Boolean) {
        repeat(500) {
            step()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    fun login(uid: String = "1001", name: String = "demo01") {
        SharedPreferenceImpl.setIsLogin(true)
        SharedPreferenceImpl.setUid(uid)
        SharedPreferenceImpl.setUserName(name)
    }
}
