/*
 * WebTopActivity subclass; startSelfWithStatus starts it from the given context with the url as an
 * extra.
 */
package com.torsano.sy.view.webh5

import android.content.Context
import android.content.Intent

class WebImmersionActivity : WebTopActivity() {
    companion object {
        fun startSelfWithStatus(context: Context, url: String) {
            context.startActivity(Intent(context, WebImmersionActivity::class.java).putExtra("url", url))
        }
    }
}
