// Stand-in for OkGo's Progress: the state of a download task.
package com.lzy.okgo.model

class Progress {
    var status = NONE
    var fraction = 0f
    var filePath = ""
    var exception: Throwable? = null

    companion object {
        const val NONE = 0
        const val WAITING = 1
        const val LOADING = 2
        const val PAUSE = 3
        const val ERROR = 4
        const val FINISH = 5
    }
}
