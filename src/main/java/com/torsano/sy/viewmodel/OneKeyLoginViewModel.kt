/*
 * doLoginWithOneKey posts a token and publishes to loginResult. changePwd sends uid, pwd and the
 * current p1 text as the new password, using an empty string when p1 is null, and publishes to
 * pwdResult.
 */
package com.torsano.sy.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selroza.commonui.net.Resource
import com.torsano.sy.model.LoginResult

class OneKeyLoginViewModel : ViewModel() {
    val p1 = MutableLiveData("")
    val p2 = MutableLiveData("")
    val loginResult = MutableLiveData<Resource<LoginResult>>()
    val pwdResult = MutableLiveData<Resource<String?>>()

    fun doLoginWithOneKey(token: String) = api.oneKeyLogin(token).into(loginResult)

    fun changePwd(uid: String, pwd: String) = api.changePwd(uid, pwd, p1.value ?: "").into(pwdResult)
}
