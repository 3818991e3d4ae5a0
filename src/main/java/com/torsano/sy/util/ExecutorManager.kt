/*
 * Runs tasks on one shared cached thread pool, which adds threads as needed and reuses idle ones.
 */
package com.torsano.sy.util

import java.util.concurrent.Executors

object ExecutorManager {
    private val executor = Executors.newCachedThreadPool()

    fun run(task: () -> Unit) {
        executor.execute(task)
    }
}
