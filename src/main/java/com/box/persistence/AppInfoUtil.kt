/*
 * Reads and clears user and channel data kept in the preferences owned by SharedPreferenceImpl,
 * storing the user profile as Gson JSON.
 */
package com.box.persistence

import android.content.Context
import com.box.persistence.bean.UserInfo
import com.box.persistence.mmkv.SharedPreferenceImpl
import com.google.gson.Gson

object AppInfoUtil {
    enum class ChannelType { Normal, DouYin, KuaiShou }

    private val sp get() = SharedPreferenceImpl.sp

    /**
     * Computed once when the object first loads, so SharedPreferenceImpl.init must have run; the
     * first enum name found case-insensitively inside the stored cps value wins, otherwise Normal.
     */
    @JvmField var mChannelType = ChannelType.values().firstOrNull { getCpsName(null).contains(it.name, true) } ?: ChannelType.Normal

    @JvmStatic fun getCpsName(context: Context?) = sp.getString("cps", "default")!!

    fun resetInfo() {
        val edit = sp.edit()
        // Removes the profile JSON, the login flag and the identity fields, leaving keys such as
        // cps in place.
        listOf("userInfo", "isLogin", "uid", "userName", "nickName", "avatar").forEach { edit.remove(it) }
        edit.apply()
    }

    /**
     * An absent key makes Gson return null, which falls back to an empty UserInfo.
     */
    fun getUserInfo() = Gson().fromJson(sp.getString("userInfo", null), UserInfo::class.java) ?: UserInfo()

    fun setUserInfo(info: UserInfo?) = sp.edit().putString("userInfo", Gson().toJson(info)).apply()

    fun isLogin() = SharedPreferenceImpl.isLogin()
}
