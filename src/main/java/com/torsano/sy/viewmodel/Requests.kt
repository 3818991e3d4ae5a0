/*
 * Shared request plumbing for the view models: api calls NetManager's create4 on every access, and
 * into runs a Call asynchronously and reports its outcome on a LiveData of Resource.
 */
package com.torsano.sy.viewmodel

import androidx.lifecycle.MutableLiveData
import com.box.httpserver.network.HttpResult
import com.box.httpserver.rxjava.net.NetManager
import com.selroza.commonui.net.Resource
import com.torsano.sy.repository.ApiService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal val api: ApiService get() = NetManager.getInstance().create4(ApiService::class.java)

@Suppress("UNCHECKED_CAST")
internal fun <T> Call<HttpResult<T>>.into(live: MutableLiveData<Resource<T>>, onSuccess: (T?) -> Unit = {}) {
    // Loading is set synchronously, so into must be called on the main thread; the outcome arrives
    // later through postValue.
    live.value = Resource.Loading()
    enqueue(object : Callback<HttpResult<T>> {
        override fun onResponse(call: Call<HttpResult<T>>, response: Response<HttpResult<T>>) {
            val body = response.body()
            // Only a body with code 1 counts as success; otherwise the body's code and msg are
            // used, or the HTTP status and message when there is no body.
            if (body?.code == 1) {
                onSuccess(body.data)
                // When data is null, msg is published as the payload, so endpoints typed as String
                // receive the message text.
                live.postValue(Resource.Success(body.data ?: body.msg as T))
            } else {
                live.postValue(Resource.DataError(body?.code ?: response.code(), body?.msg ?: response.message()))
            }
        }

        override fun onFailure(call: Call<HttpResult<T>>, t: Throwable) = live.postValue(Resource.DataError(-1, t.message))
    })
}
