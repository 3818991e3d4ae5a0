/*
 * Hosts a web page under a native toolbar whose title, right-hand text and white style come from
 * Intent extras, which startSelf and startSelfWithWhite fill through SkipUtil. onSubscribeUi reads
 * those extras, registers the share platforms, configures and loads the WebView, and installs a
 * WebViewClient that turns links beginning with share, qrcode, goback or gogame into native
 * actions. The share board built there is kept in mShareAction and closed on a configuration
 * change, while the Umeng share API receives activity results and is released on destroy. The
 * toolbar back arrow and the hardware back key both step through the WebView history before
 * leaving.
 */
package com.torsano.sy.view.webh5

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.selroza.commonui.common.EventCenter
import com.box.persistence.mmkv.SharedPreferenceImpl
import com.box.util.ShareUtils
import com.box.util.SkipUtil
import com.box.util.StatusBarUtil
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.torsano.sy.R
import com.torsano.sy.databinding.ActivityWebTopBinding
import com.torsano.sy.view.game_detail.GameDetailActivity
import com.torsano.sy.view.my.invite.QrCodeActivity

import dagger.hilt.android.AndroidEntryPoint

// 带有android标题栏的WebView
@AndroidEntryPoint
open class WebTopActivity : BoxBaseActivity<ActivityWebTopBinding?>() {
    private lateinit var wv: WebView
    private lateinit var back: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvTitleRight: TextView
    private var ll_title: LinearLayout? = null
    /**
     * Share board built when the page follows a share link; null until then, and replaced by a new
     * instance on each share link.
     */
    private var mShareAction: ShareAction? = null
    private var title: String? = null
    private var titleRight: String? = null
    private var url: String? = null
    /**
     * Set only when the "white" extra is exactly the string "1"; it switches the back icon and
     * both toolbar texts to white.
     */
    private var isWhite = false
    private var orderId: String = ""
    private var money: String = ""
    override fun onSubscribeUi() {
        StatusBarUtil.setStatusBarTransparentDark(this)
        mBinding!!.gmWebview.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.color_F7F7F7
            )
        )
        mBinding!!.lifecycleOwner = this
        //友盟分享初始化
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
        PlatformConfig.setWXFileProvider("com.zhe3.box.fileProvider")
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setQQFileProvider("com.zhe3.box.fileProvider")
        // Extras are copied into a local Bundle and each key is read only if present, so missing
        // extras leave title and titleRight null and isWhite false.
        val bundle = Bundle()
        if (intent.extras != null) {
            bundle.putAll(intent.extras)
            if (bundle.containsKey("title")) {
                title = bundle.getString("title")
            }
            if (bundle.containsKey("titleRight")) {
                titleRight = bundle.getString("titleRight")
            }
            if (bundle.containsKey("white") && bundle.getString("white")
                    .equals("1", ignoreCase = false)
            ) {
                isWhite = true
            }
        }
        // The url extra is required: loadUrl below uses url!!, which throws if the caller did not
        // supply it.
        url = intent.getStringExtra("url")
        if (!TextUtils.isEmpty(url)) Log.d("ll", "WebTopActivity onSubscribeUi url=$url")
        wv = findViewById(R.id.gm_webview)
        back = findViewById(R.id.toolbar_image_left)
        tvTitle = findViewById(R.id.toolbar_title)
        tvTitleRight = findViewById(R.id.toolbar_more)
        if (isWhite) {
            back.setImageResource(R.mipmap.ic_common_back_white)
            tvTitle.setTextColor(getResources().getColor(R.color.white))
            tvTitleRight.setTextColor(getResources().getColor(R.color.white))
        }
        if (!TextUtils.isEmpty(title)) tvTitle.setText(title)
        if (!TextUtils.isEmpty(titleRight)) {
            tvTitleRight.setVisibility(View.VISIBLE)
            tvTitleRight.setText(titleRight)
        }
        // The back arrow steps back through page history while there is any, and closes the
        // activity only from the first page.
        back.setOnClickListener(View.OnClickListener {
            if (wv.canGoBack()) onWebViewGoBack() else finish()
        })
        tvTitleRight.setOnClickListener(View.OnClickListener { })
        // JavaScript and DOM storage are on for the hosted pages, while pages loaded from file
        // URLs are kept from reading other file URLs or other origins.
        val settings = wv.getSettings()
        settings.setJavaScriptEnabled(true)
        settings.setLoadsImagesAutomatically(true)
        settings.setLoadWithOverviewMode(true)
        settings.setDomStorageEnabled(true)
        settings.setDomStorageEnabled(true)
        settings.setUseWideViewPort(true)
        settings.setLoadWithOverviewMode(true)
        settings.setSupportZoom(true)
        settings.setBuiltInZoomControls(true)
        settings.setDisplayZoomControls(false)
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        settings.setLoadsImagesAutomatically(true)
        settings.setDefaultTextEncodingName("utf-8")
        settings.setAllowFileAccess(true)
        settings.setAllowUniversalAccessFromFileURLs(false)
        settings.setAllowFileAccessFromFileURLs(false)
        settings.setAllowContentAccess(true)
        settings.setCacheMode(WebSettings.LOAD_DEFAULT)
        Log.i("ll", "加载的h5url===$url")
        wv.loadUrl(url!!)
        // Only navigations after the first load pass through this client; the first page is
        // started directly by loadUrl, which does not call shouldOverrideUrlLoading.
        wv.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView , s: String) : Boolean {
                if (!TextUtils.isEmpty(s)) {
                    Log.w("ll", "WebTopActivity shouldOverrideUrlLoading $s")
                }
                if (!TextUtils.isEmpty(s)) {
                    val i = s.indexOf("//") + 2
                    // The per-user share link is the share_url string with the stored uid
                    // appended; the copy text, the platform share and the QR code page all use
                    // this form.
                    val shareUrl =
                        getString(R.string.share_url) + SharedPreferenceImpl.getUid()
                    // Matching is by prefix on the whole link, and returning true keeps the
                    // WebView from trying to load these command links as pages.
                    if (s.startsWith("share")) {
                        mShareAction = ShareAction(this@WebTopActivity)
                            .setDisplayList(
                                SHARE_MEDIA.WEIXIN,
                                SHARE_MEDIA.WEIXIN_CIRCLE,
                                SHARE_MEDIA.QQ,
                                SHARE_MEDIA.QZONE
                            )
                            .addButton(
                                "复制链接",
                                "3折手游",
                                "umeng_socialize_copyurl",
                                "umeng_socialize_copyurl"
                            )
                            .setShareboardclickCallback { snsPlatform, share_media ->
                                if (snsPlatform.mShowWord == "复制链接") {
                                    // trimIndent drops the blank first and last lines and the
                                    // common eight-space indent, leaving four lines of share text
                                    // with the link on the third.
                                    copyStr(
                                        this@WebTopActivity,
                                        ("\n        " +
                                                "[分享]来嘛？全网热门手游折扣充值！\n        " +
                                                "手游折扣自助充值，海量福利！\n        " +
                                                "$shareUrl\n        " +
                                                "来自: ${getString(R.string.share_title)}\n        ").trimIndent()
                                    )
                                    Toast.makeText(
                                        this@WebTopActivity,
                                        "复制链接成功",
                                        Toast.LENGTH_LONG
                                    ).show()
                                } else {
                                    // Every other board entry shares the same link, title,
                                    // description and image to the chosen platform through the
                                    // kept ShareAction.
                                    ShareUtils.doShareWithBoard(
                                        this@WebTopActivity,
                                        shareUrl,
                                        getString(R.string.share_title),
                                        getString(R.string.share_desc),
                                        getString(R.string.share_img),
                                        share_media,
                                        mShareAction
                                    ) { share_media -> }
                                }
                            }
                        if (mShareAction != null) {
                            mShareAction!!.open()
                        }
                        return true
                    } else if (s.startsWith("qrcode")) {
                        // Opens the QR code page with the same per-user share link.
                        QrCodeActivity.startSelf(
                            this@WebTopActivity,
                            getString(R.string.share_url) + SharedPreferenceImpl.getUid()
                        )
                        return true
                    } else if (s.startsWith("goback")) {
                        // Same rule as the toolbar back arrow: leave the page history first, then
                        // close.
                        if (wv.canGoBack()) onWebViewGoBack() else finish()
                        return true
                    } else if (s.startsWith("gogame")) {
                        //去游戏详情
                        val gid = s.substring(i)
                        val map = HashMap<String, Any>()
                        map["gid"] = gid.toInt()
                        SkipUtil.skipForParameter(
                            this@WebTopActivity,
                            GameDetailActivity::class.java,
                            map
                        )
                        return true
                    }
                }
                // Any other link, including ordinary http pages, is loaded in this same WebView
                // and reported as handled, so it never goes to an external browser.
                view.loadUrl(s)
                return true
            }
        })
    }

    override fun onSubscribeData() {
        super.onSubscribeData()
    }

    private fun onWebViewGoBack() {
        wv.goBack()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // While the page has history, the back key only steps back and returns without calling
        // super, so the base class never sees this press and the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
            onWebViewGoBack()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onEventComming(eventCenter: EventCenter<*>) {}
    override fun isBindEventBusHere(): Boolean {
        return false
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_web_top
    }

    /**
     * A rotation or other configuration change closes any open share board.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (mShareAction != null) {
            mShareAction!!.close()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the Umeng share API held for this activity once it is destroyed.
        UMShareAPI.get(this).release()
    }

    //回调结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results of screens opened by the share platforms to the share SDK, which
        // reports them through its own callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * @param activity 跳转的activity
         * @param url     需要加载的url
         * @param title 标题
         */
        fun startSelf(activity: Activity, url: String, title: String) {
            // Only url and title are passed, so the page opens with the default dark toolbar and
            // no right-hand text.
            val map = HashMap<String, Any>()
            map["url"] = url
            map["title"] = title
            SkipUtil.skipForParameter(activity, WebTopActivity::class.java, map)
        }

        /**
         * @param activity 跳转的activity
         * @param url     需要加载的url
         * @param title 标题
         */
        fun startSelfWithWhite(activity: Activity, url: String, title: String) {
            val map = HashMap<String, Any>()
            map["url"] = url
            map["title"] = title
            // The string "1" is the exact value onSubscribeUi compares against to turn on the
            // white toolbar.
            map["white"] = "1"
            SkipUtil.skipForParameter(activity, WebTopActivity::class.java, map)
        }

        fun copyStr(context: Context, str: String?) {
            // Newer systems take ClipData through the content ClipboardManager; older ones fall
            // back to the text-only clipboard service, which stores the string directly.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("simple text", str)
                clipboard.setPrimaryClip(clip)
            } else {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
                clipboard.text = str
            }
        }
    }
}
