// Stand-in for the Umeng share SDK: a list-dialog share board and ACTION_SEND shares to the platform's app.
package com.umeng.socialize

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.umeng.socialize.bean.SHARE_MEDIA

object PlatformConfig {
    @JvmStatic
    fun setWeixin(appId: String, secret: String) {}

    @JvmStatic
    fun setWXFileProvider(authority: String) {}

    @JvmStatic
    fun setQQZone(appId: String, appKey: String) {}

    @JvmStatic
    fun setQQFileProvider(authority: String) {}
}

object UMShareAPI {
    fun get(context: Context) = this

    fun release() {}

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}

class SnsPlatform(val mShowWord: String, val media: SHARE_MEDIA?)

fun interface ShareBoardlistener {
    fun onclick(snsPlatform: SnsPlatform, media: SHARE_MEDIA?)
}

interface UMShareListener {
    fun onResult(media: SHARE_MEDIA)
    fun onError(media: SHARE_MEDIA, t: Throwable)
}

class UMWeb(val url: String) {
    var title = ""
    var description = ""
}

class ShareAction(private val context: Context) {
    private val items = ArrayList<SnsPlatform>()
    private lateinit var board: ShareBoardlistener
    private var dialog: AlertDialog? = null
    private lateinit var platform: SHARE_MEDIA
    private lateinit var web: UMWeb
    private lateinit var callback: UMShareListener

    fun setDisplayList(vararg media: SHARE_MEDIA) = apply { media.mapTo(items) { SnsPlatform(it.label, it) } }

    /**
     * The key word and both icons are ignored here, while Umeng draws the icons and hands the key
     * word back with the clicked platform.
     */
    fun addButton(showWord: String, keyWord: String, icon: String, grayIcon: String) = apply { items += SnsPlatform(showWord, null) }

    fun setShareboardclickCallback(listener: ShareBoardlistener) = apply { board = listener }

    fun open() {
        val labels = Array<CharSequence>(items.size) { items[it].mShowWord }
        dialog = AlertDialog.Builder(context).setItems(labels) { _, i -> board.onclick(items[i], items[i].media) }.show()
    }

    fun close() {
        dialog?.dismiss()
    }

    fun setPlatform(media: SHARE_MEDIA) = apply { platform = media }

    fun withMedia(media: UMWeb) = apply { web = media }

    fun setCallback(listener: UMShareListener) = apply { callback = listener }

    fun share() {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform.pkg)
            .putExtra(Intent.EXTRA_TEXT, "${web.title}\n${web.description}\n${web.url}")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
            // Reports success as soon as the app opens, while Umeng reports only after the
            // platform returns.
            callback.onResult(platform)
        } catch (e: ActivityNotFoundException) {
            callback.onError(platform, e)
        }
    }
}
