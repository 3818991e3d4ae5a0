/*
 * Version check payload: numeric version, display version, text and download URL.
 */
package com.torsano.sy.model

data class UpdateResult(var version: Int = 0, var boxversion: String = "", var text: String = "", var download_url: String = "")
