/*
 * Adds nothing to BaseVMActivity; subclasses choose the binding type.
 */
package com.torsano.sy.view.game_detail;

import androidx.databinding.ViewDataBinding;

import com.torsano.sy.BaseVMActivity;

public abstract class BaseMVVMActivity<T extends ViewDataBinding> extends BaseVMActivity<T> {
}
