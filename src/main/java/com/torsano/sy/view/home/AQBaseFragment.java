/*
 * Adds nothing to BaseFragment; subclasses supply the binding type and layout.
 */
package com.torsano.sy.view.home;

import androidx.databinding.ViewDataBinding;

import com.torsano.sy.view.my.BaseFragment;

public abstract class AQBaseFragment<T extends ViewDataBinding> extends BaseFragment<T> {
}
