/*
 * Adds nothing to BaseVMActivity; subclasses choose the binding type.
 */
package com.torsano.sy.view.webh5;

import androidx.databinding.ViewDataBinding;

import com.torsano.sy.BaseVMActivity;

public abstract class BoxBaseActivity<T extends ViewDataBinding> extends BaseVMActivity<T> {
}
