/*
 * Shows a short toast with the given message on the given context.
 */
package com.box.util

import android.content.Context
import android.widget.Toast

object ToastUtil {
    @JvmStatic fun toast(context: Context?, msg: String?) = Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}
