// Stand-in for the ViewAnimator library: a translationX ObjectAnimator with an end callback.
package com.github.florent37.viewanimator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

class ViewAnimator private constructor(private val view: View) {
    private lateinit var animator: ObjectAnimator
    private var stop: (() -> Unit)? = null

    fun translationX(vararg values: Float) = apply { animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, *values) }

    /**
     * Throws unless translationX came first; the real library accepts these calls in any order.
     */
    fun duration(ms: Long) = apply { animator.duration = ms }

    fun onStop(listener: () -> Unit) = apply { stop = listener }

    fun start() = apply {
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                stop?.invoke()
            }
        })
        animator.start()
    }

    companion object {
        fun animate(view: View) = ViewAnimator(view)
    }
}
