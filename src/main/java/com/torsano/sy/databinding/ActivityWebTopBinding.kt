/*
 * Binding exposing the gm_webview WebView, looked up once from the root view.
 */
package com.torsano.sy.databinding

import android.view.View
import android.webkit.WebView
import androidx.databinding.ViewDataBinding
import com.torsano.sy.R

class ActivityWebTopBinding(root: View) : ViewDataBinding(root) {
    @JvmField val gmWebview: WebView = root.findViewById(R.id.gm_webview)
}
