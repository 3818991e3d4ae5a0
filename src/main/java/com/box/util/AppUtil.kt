/*
 * Android helpers for installing an APK through a content URI, checking whether a package is
 * installed and checking whether a file path exists.
 */
package com.box.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import androidx.core.content.FileProvider
import java.io.File

object AppUtil {
    fun installApk(context: Context, file: File) {
        // The authority must match a FileProvider declared in the manifest, otherwise
        // getUriForFile throws.
        val uri = FileProvider.getUriForFile(context, "com.zhe3.box.fileProvider", file)
        context.startActivity(
            Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
    }

    fun isAppInstalled(context: Context?, packageName: String?) = getOtherPackageInfo(context, packageName) != null

    fun getOtherPackageInfo(context: Context?, packageName: String?): PackageInfo? =
        runCatching { context!!.packageManager.getPackageInfo(packageName!!, 0) }.getOrNull()

    fun isApkFileExit(path: String?) = File(path ?: "").exists()
}
