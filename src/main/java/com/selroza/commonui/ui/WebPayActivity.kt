/*
 * Web page activity that sets result code 900 whenever it finishes, before the normal finish runs.
 */
package com.selroza.commonui.ui

import com.torsano.sy.view.webh5.WebTopActivity

class WebPayActivity : WebTopActivity() {
    override fun finish() {
        setResult(900)
        super.finish()
    }
}
