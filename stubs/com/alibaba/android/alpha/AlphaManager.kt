// Stand-in for the Alpha start-up task manager: runs the added tasks in order, UI ones on the main looper.
package com.alibaba.android.alpha

import android.content.Context
import android.os.Handler
import android.os.Looper
import kotlin.concurrent.thread

abstract class Task(val name: String, val inUiThread: Boolean) {
    abstract fun run()
}

class Project(val tasks: List<Task>) {
    class Builder {
        private val tasks = ArrayList<Task>()
        fun add(task: Task) = apply { tasks += task }
        fun create() = Project(tasks)
    }
}

object AlphaManager {
    private val projects = ArrayList<Project>()

    fun getInstance(context: Context) = this

    fun addProject(project: Project) {
        projects += project
    }

    /**
     * Runs tasks strictly one after another; real Alpha runs tasks without dependencies in
     * parallel.
     */
    fun start() {
        val tasks = projects.flatMap { it.tasks }.iterator()
        projects.clear()
        next(tasks)
    }

    private fun next(tasks: Iterator<Task>) {
        if (!tasks.hasNext()) return
        val task = tasks.next()
        val step = Runnable { task.run(); next(tasks) }
        if (task.inUiThread) Handler(Looper.getMainLooper()).post(step) else thread { step.run() }
    }
}
