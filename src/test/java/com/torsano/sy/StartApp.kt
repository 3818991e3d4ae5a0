/*
 * Boots MainActivity through create, start, resume and visible against a freshly started local
 * BackendServer, waits until at least two dialogs are up, then prints every shown, non-empty
 * TextView of the activity and of each shown dialog, walking each view tree depth-first.
 */
package com.torsano.sy

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The start command: MyApplication and MainActivity under Robolectric against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        println("backend stand-in at " + TestApp.startServer().url())
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().start().resume().visible().get()
        // Polls up to 500 times, 10 ms apart, idling the main looper before each check, and throws
        // AssertionError if fewer than two dialogs ever show.
        TestApp.waitUntil { ShadowDialog.getShownDialogs().size > 1 }
        println("== MainActivity")
        printTexts(activity.window.decorView)
        for (dialog in ShadowDialog.getShownDialogs()) {
            println("== dialog")
            printTexts(dialog.window!!.decorView)
        }
    }

    private fun printTexts(view: View) {
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
