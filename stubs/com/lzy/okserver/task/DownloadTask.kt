// Stand-in for OkServer's DownloadTask: downloads its url with OkHttp on a background thread.
package com.lzy.okserver.task

import android.os.Handler
import android.os.Looper
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.io.Serializable
import kotlin.concurrent.thread

private val client = OkHttpClient()

class DownloadTask(private val tag: String?, private val url: String) {
    val progress = Progress()
    private val listeners = LinkedHashMap<Any?, DownloadListener>()
    @Volatile
    private var run = 0

    // priority and extra1 ignore their argument here; OkServer records it on the task's Progress.
    fun priority(priority: Int) = this

    fun extra1(extra: Serializable?) = this

    fun save() = apply { OkDownload.getInstance().tasks[tag] = this }

    fun register(listener: DownloadListener) = apply { listeners[listener.tag] = listener }

    fun unRegister(tag: String) {
        listeners.remove(tag)
    }

    fun start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) return
        val file = File(OkDownload.folder, url.substringBefore('?').substringAfterLast('/'))
        progress.filePath = file.path
        val id = ++run
        progress.status = Progress.WAITING
        post(id, Progress.WAITING, 0f, null)
        thread(isDaemon = true) {
            try {
                OkDownload.folder.mkdirs()
                // Each start downloads from byte zero and overwrites the file; OkServer resumes a
                // paused task from its saved offset.
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                    val body = response.body!!
                    val total = body.contentLength().toFloat()
                    val input = body.byteStream()
                    val buffer = ByteArray(8192)
                    var done = 0L
                    var shown = -1
                    file.outputStream().use { out ->
                        while (id == run) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            out.write(buffer, 0, n)
                            done += n
                            val fraction = if (total > 0) done / total else 0f
                            if ((fraction * 100).toInt() != shown) {
                                shown = (fraction * 100).toInt()
                                post(id, Progress.LOADING, fraction, null)
                            }
                        }
                    }
                }
                post(id, Progress.FINISH, 1f, null)
            } catch (e: Exception) {
                post(id, Progress.ERROR, progress.fraction, e)
            }
        }
    }

    fun pause() = post(++run, Progress.PAUSE, progress.fraction, null)

    fun remove() {
        run++
        progress.status = Progress.NONE
        OkDownload.getInstance().tasks.remove(tag)
        for (listener in listeners.values.toList()) listener.onRemove(progress)
        listeners.clear()
    }

    private fun post(id: Int, status: Int, fraction: Float, e: Throwable?) {
        Handler(Looper.getMainLooper()).post {
            if (id != run) return@post
            progress.status = status
            progress.fraction = fraction
            progress.exception = e
            for (listener in listeners.values.toList()) {
                listener.onProgress(progress)
                when (status) {
                    Progress.WAITING -> listener.onStart(progress)
                    Progress.ERROR -> listener.onError(progress)
                    Progress.FINISH -> listener.onFinish(File(progress.filePath), progress)
                }
            }
        }
    }
}
