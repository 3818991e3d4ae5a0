/*
 * Builds page addresses by appending fixed paths to a base address read from the box.server system
 * property.
 */
package com.box.httpserver.network

object HttpUrl {
    @JvmStatic
    val baseUrl: String get() = System.getProperty("box.server", "http://127.0.0.1:8808/").let { if (it.endsWith("/")) it else "$it/" }

    @JvmStatic
    fun getUrlPublicH5() = baseUrl + "h5/"

    @JvmStatic
    val user_information get() = getUrlPublicH5() + "agreement"

    @JvmStatic
    val user_yinsi get() = getUrlPublicH5() + "privacy"
}
