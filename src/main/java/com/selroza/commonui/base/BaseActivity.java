/*
 * Fixes BaseVMActivity's binding type to the general ViewDataBinding for activities extending it.
 */
package com.selroza.commonui.base;

import androidx.databinding.ViewDataBinding;

import com.torsano.sy.BaseVMActivity;

public abstract class BaseActivity extends BaseVMActivity<ViewDataBinding> {
}
