/*
 * Binding for the login layout with no views or variables of its own.
 */
package com.torsano.sy.databinding

import android.view.View
import androidx.databinding.ViewDataBinding

class ActivityLoginBinding(root: View) : ViewDataBinding(root)
