/*
 * Extension that sets a click listener running f on the child view with the given id.
 */
package com.torsano.sy.databinding

import android.view.View

internal fun View.onClick(id: Int, f: () -> Unit) = findViewById<View>(id).setOnClickListener { f() }
