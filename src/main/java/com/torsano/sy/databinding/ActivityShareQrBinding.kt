/*
 * Binding for the share QR layout with no views or variables of its own.
 */
package com.torsano.sy.databinding

import android.view.View
import androidx.databinding.ViewDataBinding

class ActivityShareQrBinding(root: View) : ViewDataBinding(root)
