/*
 * Shows a web invite page in a WebView and turns certain links the page opens into native actions:
 * a share dialog or QR code screen for the user's invite link, going back, or opening a game's
 * details. onSubscribeUi registers the share platforms, reads the page address from the intent's
 * "url" extra, configures and loads the WebView, and installs the client that catches those links.
 * Back navigation walks the WebView's history before leaving, both from the back key and from the
 * page's goback link. Activity results are passed on to the UMeng share API, which is released
 * when the activity is destroyed.
 */
package com.torsano.sy.view.my.invite

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.selroza.commonui.base.BaseActivity
import com.selroza.commonui.common.EventCenter
import com.box.persistence.mmkv.SharedPreferenceImpl
import com.box.util.SkipUtil
import com.box.util.StatusBarUtil
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.torsano.sy.R
import com.torsano.sy.dialog.ShareDialog
import com.torsano.sy.view.game_detail.GameDetailActivity

class ShareQrActivity : BaseActivity() {
    private lateinit var wv: WebView
    private var url: String? = null
    private var mShareAction: ShareAction? = null

    override fun getLayoutView(): Int = R.layout.activity_share_qr

    override fun isBindEventBusHere(): Boolean {
        return false
    }

    override fun onEventComming(eventCenter: EventCenter<*>?) {

    }

    override fun onSubscribeUi() {
        StatusBarUtil.setStatusBarTransparentDark(this)
        // Share platform keys and file provider authorities are registered here, before any share
        // dialog can be opened from the page.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
        PlatformConfig.setWXFileProvider("com.zhe3.box.fileProvider")
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setQQFileProvider("com.zhe3.box.fileProvider")

        // Callers must supply the "url" extra, because it is later passed to loadUrl with a
        // non-null assertion.
        url = intent.getStringExtra("url")
        if (!TextUtils.isEmpty(url)) {
            Log.d("ll", "ShareQrActivity onSubscribeUi url=$url")
        }
        wv = findViewById(R.id.gm_webview)
        wv.setBackgroundColor(ContextCompat.getColor(this, R.color.color_F7F7F7))
        val settings = wv.settings
        settings.javaScriptEnabled = true
        settings.loadsImagesAutomatically = true
        settings.loadWithOverviewMode = true
        settings.domStorageEnabled = true
        settings.setDomStorageEnabled(true)
        // A wide viewport combined with overview mode fits the page to the screen width; pinch
        // zoom stays on while the on-screen zoom buttons are hidden.
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.loadsImagesAutomatically = true
        settings.defaultTextEncodingName = "utf-8"
        settings.allowFileAccess = true
        settings.setAllowUniversalAccessFromFileURLs(false)
        settings.setAllowFileAccessFromFileURLs(false)
        settings.setAllowContentAccess(true)
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        Log.i("ll", "加载的h5url===$url")
        wv.loadUrl(url!!)
        wv.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            // The page triggers native actions through the share, qrcode, goback and gogame schemes
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (!TextUtils.isEmpty(url)) {
                    val index = url.indexOf("//") + 2
                    // The share dialog and the QR code screen both receive the same invite link:
                    // the share_url string resource followed by the stored uid.
                    val shareUrl = getString(R.string.share_url) + SharedPreferenceImpl.getUid()
                    when {
                        url.startsWith("share") -> {
                            ShareDialog(this@ShareQrActivity, shareUrl).show()
                            return true
                        }
                        url.startsWith("qrcode") -> {
                            QrCodeActivity.startSelf(this@ShareQrActivity, getString(R.string.share_url) + SharedPreferenceImpl.getUid())
                            return true
                        }
                        // This matches the back key: it steps back through the page history while
                        // there is some, and closes the screen otherwise.
                        url.startsWith("goback") -> {
                            if (wv.canGoBack()) {
                                this@ShareQrActivity.onWebViewGoBack()
                            } else {
                                this@ShareQrActivity.finish()
                            }
                            return true
                        }
                        url.startsWith("gogame") -> {
                            val gid = url.substring(index)
                            val map = HashMap<String, Any>()
                            // The text after "//" must be a decimal integer, or parseInt throws.
                            map["gid"] = Integer.parseInt(gid)
                            SkipUtil.skipForParameter(this@ShareQrActivity, GameDetailActivity::class.java, map)
                            return true
                        }
                    }
                }
                // Any URL that matches none of the schemes, and any empty URL, returns false, so
                // the WebView loads it normally.
                return false
            }
        }
    }

    private fun onWebViewGoBack() {
        wv.goBack()
    }

    /**
     * Back steps back through page history while there is some. It then returns false without
     * passing the key on.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
            onWebViewGoBack()
        } else {
            return super.onKeyDown(keyCode, event)
        }
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mShareAction?.close()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The share API instance for this activity is released once the activity is gone.
        UMShareAPI.get(this).release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from the apps a share opens are passed to the share SDK, so it can finish that
        // share.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        fun copyStr(context: Context, str: String?) {
            // On versions after Honeycomb, the text goes in as a plain-text ClipData on the
            // content ClipboardManager. Older versions set it on the legacy text ClipboardManager.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                val clip = ClipData.newPlainText("simple text", str)
                clipboard.setPrimaryClip(clip)
            } else {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
                clipboard.text = str
            }
        }
    }
}
