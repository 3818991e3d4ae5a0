/*
 * Retrofit declaration of the backend endpoints used by the view models. Requests.kt creates it
 * through NetManager and runs each Call with into. Every call returns an HttpResult wrapper whose
 * payload is a model class, or a String for action endpoints. GET requests pass values as query
 * parameters, form POST requests pass them as url-encoded fields, and payWithWxYk sends a raw
 * RequestBody.
 */
package com.torsano.sy.repository

import com.box.httpserver.network.HttpResult
import com.box.persistence.bean.UserInfo
import com.torsano.sy.model.BoxSettingResult
import com.torsano.sy.model.GameChargeResult
import com.torsano.sy.model.GameDetailHeadResult
import com.torsano.sy.model.GameDetailIntroduceResult
import com.torsano.sy.model.LoginResult
import com.torsano.sy.model.PayResult
import com.torsano.sy.model.UpdateResult
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {
    @GET("api/version")
    fun version(): Call<HttpResult<UpdateResult>>

    @GET("api/setting")
    fun boxSetting(): Call<HttpResult<BoxSettingResult>>

    @GET("api/user")
    fun userInfo(@Query("uid") uid: String): Call<HttpResult<UserInfo>>

    /**
     * AutoChargeModel.form builds this map, so each of its keys becomes a query parameter.
     */
    @GET("api/charge/info")
    fun gameChargeInfo(@QueryMap query: Map<String, String>): Call<HttpResult<GameChargeResult>>

    @FormUrlEncoded
    @POST("api/charge/ptb")
    fun autoPtb(@FieldMap form: Map<String, String>): Call<HttpResult<String>>

    @FormUrlEncoded
    @POST("api/charge/order")
    fun autoWxZfb(@FieldMap form: Map<String, String>): Call<HttpResult<PayResult>>

    @GET("api/charge/check")
    fun checkOrder(@Query("orderid") orderId: String): Call<HttpResult<String>>

    @GET("api/game/head")
    fun detailHead(@Query("gid") gid: String, @Query("uid") uid: String): Call<HttpResult<GameDetailHeadResult>>

    @GET("api/game/introduce")
    fun detailIntroduce(@Query("gid") gid: String): Call<HttpResult<GameDetailIntroduceResult>>

    @FormUrlEncoded
    @POST("api/game/unlock")
    fun gameUnlock(@Field("gid") gid: String, @Field("uid") uid: String): Call<HttpResult<String>>

    @FormUrlEncoded
    @POST("api/game/collect")
    fun gameCollection(@Field("gid") gid: String, @Field("uid") uid: String): Call<HttpResult<String>>

    @FormUrlEncoded
    @POST("api/login/onekey")
    fun oneKeyLogin(@Field("token") token: String): Call<HttpResult<LoginResult>>

    /**
     * The payload type is a nullable String; OneKeyLoginViewModel passes its p1 value as newpwd.
     */
    @FormUrlEncoded
    @POST("api/user/pwd")
    fun changePwd(@Field("uid") uid: String, @Field("pwd") pwd: String, @Field("newpwd") newPwd: String): Call<HttpResult<String?>>

    @POST("api/pay/wxyk")
    fun payWithWxYk(@Body body: RequestBody): Call<HttpResult<PayResult>>
}
