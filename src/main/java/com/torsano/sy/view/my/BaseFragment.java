/*
 * Base fragment that inflates a data-binding layout and fixes the setup order. onCreateView stores
 * the host activity and the binding. onViewCreated then registers on the default EventBus if the
 * subclass opts in, and calls onSubscribeUi before onSubscribeData. Registered subclasses receive
 * EventCenter events through onEventComming on the main thread, and are unregistered in
 * onDestroyView.
 */
package com.torsano.sy.view.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.selroza.commonui.common.EventCenter;
import com.torsano.sy.BaseVMActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment<T extends ViewDataBinding> extends Fragment {
    protected T mBinding;
    protected Activity mActivity;

    protected abstract int setContentView();

    protected boolean isBindEventBusHere() {
        return false;
    }

    protected abstract void onEventComming(EventCenter eventCenter);

    protected abstract void onSubscribeUi();

    protected void onSubscribeData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = requireActivity();
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = DataBindingUtil.inflate(inflater, setContentView(), container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isRegistered check avoids the exception EventBus throws on a second register, for
        // example when the view is created again.
        if (isBindEventBusHere() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        onSubscribeUi();
        onSubscribeData();
    }

    /**
     * Because the subscription is sticky, a fragment that registers late still receives the last
     * posted EventCenter as soon as it registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(EventCenter eventCenter) {
        onEventComming(eventCenter);
    }

    /**
     * The loading-dialog helpers require the host activity to be a BaseVMActivity; any other host
     * fails the cast.
     */
    public void showLoadingDialog() {
        ((BaseVMActivity<?>) mActivity).showLoadingDialog();
    }

    public void showLoadingDialog(String message) {
        ((BaseVMActivity<?>) mActivity).showLoadingDialog(message);
    }

    public void dismissLoadingDialog() {
        ((BaseVMActivity<?>) mActivity).dismissLoadingDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
