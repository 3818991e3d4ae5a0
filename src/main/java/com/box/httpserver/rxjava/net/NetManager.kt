/*
 * Creates Retrofit service proxies that share one OkHttp client, parse bodies with Gson and
 * deliver callbacks on the main thread.
 */
package com.box.httpserver.rxjava.net

import android.os.Handler
import android.os.Looper
import com.box.httpserver.network.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetManager {
    private val client = OkHttpClient()

    @JvmStatic
    fun getInstance() = this

    /**
     * Builds a new Retrofit on each call, so a changed base-address property applies to services
     * created afterwards; callbacks are posted to the main looper.
     */
    fun <T> create4(service: Class<T>): T = Retrofit.Builder().baseUrl(HttpUrl.baseUrl).client(client)
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .addConverterFactory(GsonConverterFactory.create()).build().create(service)
}
