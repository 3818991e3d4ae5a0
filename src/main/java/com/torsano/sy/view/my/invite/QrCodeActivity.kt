/*
 * Shows the required url extra as a 400 by 400 pixel QR code, with the url text below it, both
 * added to the plain layout's root. startSelf opens this screen through SkipUtil, passing the url
 * parameter.
 */
package com.torsano.sy.view.my.invite

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.box.util.SkipUtil
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.torsano.sy.view.PlainActivity

class QrCodeActivity : PlainActivity("二维码") {
    override fun onSubscribeUi() {
        super.onSubscribeUi()
        val url = intent.getStringExtra("url")!!
        val s = 400
        val m = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, s, s)
        // Pixels are filled row by row: index it reads column it % s and row it / s, so pixel 401
        // takes matrix cell (1, 1).
        val px = IntArray(s * s) { if (m[it % s, it / s]) Color.BLACK else Color.WHITE }
        val v = mBinding.root as ViewGroup
        v.addView(ImageView(this).apply { setImageBitmap(Bitmap.createBitmap(px, s, s, Bitmap.Config.ARGB_8888)) })
        v.addView(TextView(this).apply { text = url })
    }

    companion object {
        fun startSelf(activity: Activity, url: String) =
            SkipUtil.skipForParameter(activity, QrCodeActivity::class.java, mapOf("url" to url))
    }
}
