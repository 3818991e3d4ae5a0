/*
 * Shares a web link with a title and description to one social platform through the Umeng share
 * API. Both public entry points pass their arguments to share, which builds the web media and
 * reports the platform on success or null on error.
 */
package com.box.util

import android.app.Activity
import android.content.Context
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.UMWeb
import com.umeng.socialize.bean.SHARE_MEDIA

object ShareUtils {
    @JvmStatic
    fun doSingleShare(context: Context, url: String, title: String, desc: String, img: String, media: SHARE_MEDIA, callback: (SHARE_MEDIA?) -> Unit) {
        share(ShareAction(context), url, title, desc, media, callback)
    }

    @JvmStatic
    fun doShareWithBoard(activity: Activity, url: String, title: String, desc: String, img: String, media: SHARE_MEDIA?, shareAction: ShareAction?, callback: (SHARE_MEDIA?) -> Unit) {
        share(shareAction ?: ShareAction(activity), url, title, desc, media ?: return callback(null), callback)
    }

    private fun share(action: ShareAction, url: String, title: String, desc: String, media: SHARE_MEDIA, callback: (SHARE_MEDIA?) -> Unit) {
        val web = UMWeb(url)
        web.title = title
        web.description = desc
        // Platform, media and listener are set on the action before share starts the request.
        action.setPlatform(media).withMedia(web).setCallback(object : UMShareListener {
            // Success reports the platform the library passes back; errors report null, the same
            // value doShareWithBoard gives for a missing media.
            override fun onResult(media: SHARE_MEDIA) = callback(media)
            override fun onError(media: SHARE_MEDIA, t: Throwable) = callback(null)
        }).share()
    }
}
