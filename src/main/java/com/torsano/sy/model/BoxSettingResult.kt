/*
 * Server settings payload holding isAlionekeylogin and allowScreenshot, which starts at 1.
 */
package com.torsano.sy.model

data class BoxSettingResult(var isAlionekeylogin: Boolean = false, var allowScreenshot: Int = 1)
