/*
 * Holds one process-wide flag, set by MyApplication.initSDK after its SDK setup task has run.
 */
package com.box.persistence

object ConfigApp {
    var isSdkInit = false
}
