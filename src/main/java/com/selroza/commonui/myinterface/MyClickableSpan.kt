/*
 * A clickable text span whose tap target depends on the type code it was built with. "1" and "2"
 * each open UerAgreementActivity with a url from HttpUrl and a title as extras, "5" opens a fixed
 * external link through ACTION_VIEW, and any other code does nothing.
 */
package com.selroza.commonui.myinterface

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.selroza.commonui.ui.UerAgreementActivity
import com.box.httpserver.network.HttpUrl

class MyClickableSpan(private val context: Context, private val type: String) : ClickableSpan() {
    override fun onClick(widget: View) {
        when (type) {
            "1" -> {
                val intent = Intent(context, UerAgreementActivity::class.java)
                intent.putExtra("url", HttpUrl.user_information)
                intent.putExtra("title", "用户协议")
                context.startActivity(intent)
            }
            "2" -> {
                val intent = Intent(context, UerAgreementActivity::class.java)
                intent.putExtra("url", HttpUrl.user_yinsi)
                intent.putExtra("title", "隐私政策")
                context.startActivity(intent)
            }
            "5" -> {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data =
                    Uri.parse("https://work.weixin.qq.com/kfid/KFID_PLACEHOLDER")
                context.startActivity(intent)
            }
        }
    }

    /**
     * The override does not call super, so the link colour ClickableSpan would normally apply is
     * not set; only the underline is turned off.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }


}
