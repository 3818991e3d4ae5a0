/*
 * Caches values as Gson JSON strings under a key in the private "api_cache" preferences file;
 * reads return the raw JSON, or null when the key is absent.
 */
package com.selroza.commonui.util

import android.content.Context
import com.google.gson.Gson

object ApiCacheImpl {
    private fun sp(context: Context) = context.getSharedPreferences("api_cache", 0)

    fun saveApi(context: Context, key: String, data: Any?) = sp(context).edit().putString(key, Gson().toJson(data)).apply()

    fun getApiCacheString(context: Context, key: String): String? = sp(context).getString(key, null)
}
