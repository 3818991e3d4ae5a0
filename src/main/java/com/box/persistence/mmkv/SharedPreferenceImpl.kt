/*
 * Wraps one private preferences file named "box" behind typed getters and setters for login state,
 * user identity, tips, accounts and a generated device id. init must run before any accessor,
 * because sp is lateinit and every accessor reads it; MyApplication.onCreate makes this call.
 * Absent strings read as empty and absent flags as false. Every write goes through apply, so it is
 * visible to later reads at once while the disk write happens in the background.
 */
package com.box.persistence.mmkv

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

object SharedPreferenceImpl {
    lateinit var sp: SharedPreferences

    @JvmStatic fun init(context: Context) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        sp = context.getSharedPreferences("box", 0)
    }

    /**
     * The non-null default of "" is what makes the !! hold for absent keys.
     */
    private fun str(key: String) = sp.getString(key, "")!!
    /**
     * Putting a null string removes the key, so the next read returns the empty default.
     */
    private fun put(key: String, value: String?) = sp.edit().putString(key, value).apply()
    private fun flag(key: String) = sp.getBoolean(key, false)
    private fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    @JvmStatic fun getUid() = str("uid")
    @JvmStatic fun setUid(uid: String?) = put("uid", uid)
    @JvmStatic fun getUserName() = str("userName")
    @JvmStatic fun setUserName(name: String?) = put("userName", name)
    @JvmStatic fun getUserNickName() = str("nickName")
    @JvmStatic fun setUserNickName(name: String?) = put("nickName", name)
    @JvmStatic fun getUserAvatar() = str("avatar")
    @JvmStatic fun setUserAvatar(url: String?) = put("avatar", url)
    @JvmStatic fun isLogin() = flag("isLogin")
    @JvmStatic fun setIsLogin(login: Boolean) = put("isLogin", login)
    @JvmStatic fun isMainTip() = flag("mainTip")
    @JvmStatic fun setMainTip(shown: Boolean) = put("mainTip", shown)
    @JvmStatic fun setFirstInstalled() = put("firstInstalled", true)
    @JvmStatic fun isShowOneKeyLogin() = flag("oneKeyLogin")
    @JvmStatic fun setShowOneKeyLogin(show: Boolean) = put("oneKeyLogin", show)
    @JvmStatic fun getSecure() = str("secure")
    @JvmStatic fun setSecure(secure: String) = put("secure", secure)
    @JvmStatic fun isShowChargeTip() = flag("chargeTip")
    @JvmStatic fun setShowChargeTip(shown: Boolean) = put("chargeTip", shown)
    @JvmStatic fun getAutoAccount() = str("autoAccount")
    @JvmStatic fun setAutoAccount(accounts: String) = put("autoAccount", accounts)
    /**
     * Returns 0 when the height has never been stored.
     */
    @JvmStatic fun getStatusBarHeight() = sp.getInt("statusBarHeight", 0)

    /**
     * The first call stores a random UUID; later calls return that same value until the key is
     * cleared, for example by clearing app data.
     */
    @JvmStatic fun getImei(context: Context) =
        str("imei").ifEmpty { UUID.randomUUID().toString().also { put("imei", it) } }
}
