/*
 * Sends a payment-order request through ApiService.payWithWxYk and returns the parsed reply in a
 * Ref wrapper that acts as an out-parameter. The fields, including user and device values from
 * local storage, go into a string map that Gson turns into one JSON object.
 */
package com.torsano.sy.repository

import com.box.httpserver.network.HttpResult
import com.box.httpserver.rxjava.net.NetManager
import com.box.persistence.AppInfoUtil
import com.box.persistence.mmkv.SharedPreferenceImpl
import com.google.gson.Gson
import com.torsano.sy.MyApplication
import com.torsano.sy.model.PayResult

import java.util.HashMap

import kotlin.jvm.internal.Ref

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * execute() is synchronous, so this blocks the calling thread until a reply arrives.
 */
fun payWithWxYk(
    discountPrice: String,
    pr: String,
    number: String,
    originalPrice: String,
    cash: String,
    gson: Gson,
    httpResult: Ref.ObjectRef<HttpResult<PayResult>>
) {
    val service = NetManager.getInstance().create4(ApiService::class.java)
    val map: MutableMap<String, String> = HashMap<String, String>()
    map["z"] = "wx"
    // Each value stays a string, so a discountPrice of "9.90" is sent as "discount_price":"9.90",
    // not as a number.
    map["discount_price"] = discountPrice
    map["c"] = SharedPreferenceImpl.getUserName()
    map["k"] = AppInfoUtil.getCpsName(MyApplication.mContext)
    map["h"] = SharedPreferenceImpl.getImei(MyApplication.mContext)
    map["pr"] = pr
    map["number"] = number
    map["original_price"] = originalPrice
    map["cash"] = cash
    httpResult.element = service.payWithWxYk(
        gson.toJson(map).toRequestBody("text/plain; charset=utf-8".toMediaTypeOrNull())
    ).execute().body()
}
