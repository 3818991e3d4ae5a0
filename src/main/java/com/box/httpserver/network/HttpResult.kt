/*
 * Generic server response holding a status code, an optional message and an optional payload of
 * type T.
 */
package com.box.httpserver.network

class HttpResult<T>(val code: Int, val msg: String?, val data: T?)
