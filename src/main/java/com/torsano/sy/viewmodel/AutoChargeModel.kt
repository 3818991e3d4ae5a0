/*
 * View model for charging a game. Each method sends one request through into, which publishes
 * Loading and then Success or DataError on that method's own LiveData. Every request carries the
 * stored uid plus gid, plat_id, plat_username and money, all built by form.
 */
package com.torsano.sy.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.box.persistence.mmkv.SharedPreferenceImpl
import com.selroza.commonui.net.Resource
import com.torsano.sy.model.GameChargeResult
import com.torsano.sy.model.PayResult

class AutoChargeModel : ViewModel() {
    val gameChargeData = MutableLiveData<Resource<GameChargeResult>>()
    val ptbData = MutableLiveData<Resource<String>>()
    val zfbData = MutableLiveData<Resource<PayResult>>()
    val wxData = MutableLiveData<Resource<PayResult>>()
    val orderData = MutableLiveData<Resource<String>>()

    /**
     * Extra pairs are appended after the fixed keys; if a pair repeats a key, mapOf keeps the
     * later value.
     */
    private fun form(gid: String, plat_id: String, plat_username: String, money: String, vararg more: Pair<String, String>) =
        mapOf("uid" to SharedPreferenceImpl.getUid(), "gid" to gid, "plat_id" to plat_id, "plat_username" to plat_username, "money" to money, *more)

    fun gameChargeInfo(gid: String, plat_id: String, plat_username: String, money: String) =
        api.gameChargeInfo(form(gid, plat_id, plat_username, money)).into(gameChargeData)

    fun autoPtb(gid: String, plat_id: String, plat_username: String, money: String, coupon_id: String) =
        api.autoPtb(form(gid, plat_id, plat_username, money, "coupon_id" to coupon_id)).into(ptbData)

    fun autoWxZfb(
        gid: String, plat_id: String, plat_username: String, money: String, coupon_id: String,
        type: String, couponMoney: String, payType: String
    ) = api.autoWxZfb(
        form(gid, plat_id, plat_username, money, "coupon_id" to coupon_id, "type" to type, "coupon_money" to couponMoney, "paytype" to payType)
    ).into(if (type == "weixin") wxData else zfbData)

    fun checkOrder(orderId: String) = api.checkOrder(orderId).into(orderData)
}
