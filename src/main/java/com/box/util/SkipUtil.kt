/*
 * Starts an activity of the given class, optionally adding each map entry as a string extra.
 */
package com.box.util

import android.app.Activity
import android.content.Intent

object SkipUtil {
    @JvmStatic fun skip(activity: Activity?, cls: Class<*>) = skipForParameter(activity, cls, null)

    @JvmStatic fun skipForParameter(activity: Activity?, cls: Class<*>, map: Map<String, Any?>?) {
        val intent = Intent(activity, cls)
        // Each value goes through toString, so a null value arrives as the text "null".
        map?.forEach { (key, value) -> intent.putExtra(key, value.toString()) }
        // A null activity throws here, after the intent has been built.
        activity!!.startActivity(intent)
    }
}
