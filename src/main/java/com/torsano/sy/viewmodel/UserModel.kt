/*
 * Fetches user info for the stored uid; on success the data goes to AppInfoUtil.setUserInfo before
 * userInfo is updated.
 */
package com.torsano.sy.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.box.persistence.AppInfoUtil
import com.box.persistence.bean.UserInfo
import com.box.persistence.mmkv.SharedPreferenceImpl
import com.selroza.commonui.net.Resource

class UserModel : ViewModel() {
    val userInfo = MutableLiveData<Resource<UserInfo>>()

    fun getUserInfo() = api.userInfo(SharedPreferenceImpl.getUid()).into(userInfo) { AppInfoUtil.setUserInfo(it) }
}
