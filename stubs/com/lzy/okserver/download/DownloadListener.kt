// Stand-in for OkServer's DownloadListener: download events, delivered on the main thread.
package com.lzy.okserver.download

import com.lzy.okgo.model.Progress
import java.io.File

abstract class DownloadListener(val tag: Any?) {
    abstract fun onStart(progress: Progress)
    abstract fun onProgress(progress: Progress)
    abstract fun onError(progress: Progress)
    abstract fun onFinish(t: File, progress: Progress)
    abstract fun onRemove(progress: Progress)
}
