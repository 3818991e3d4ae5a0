/*
 * Sealed load state: Loading carries nothing, Success carries data, and DataError carries a code
 * and message with null data.
 */
package com.selroza.commonui.net

sealed class Resource<T>(val data: T? = null, val errorCode: Int? = null, val errorMsg: String? = null) {
    class Loading<T> : Resource<T>()
    class Success<T>(data: T?) : Resource<T>(data)
    class DataError<T>(errorCode: Int, errorMsg: String?) : Resource<T>(null, errorCode, errorMsg)
}
