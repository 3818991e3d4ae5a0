/*
 * Base activity that inflates a data-binding layout, optionally subscribes to EventBus and manages
 * one reusable loading dialog. onCreate sets context, binds getLayoutView into mBinding, registers
 * with EventBus when isBindEventBusHere returns true, then calls onSubscribeUi followed by
 * onSubscribeData, so both can use mBinding. Events reach onEventComming on the main thread.
 * onDestroy dismisses the dialog and unregisters.
 */
package com.torsano.sy;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selroza.commonui.common.EventCenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseVMActivity<T extends ViewDataBinding> extends AppCompatActivity {
    protected T mBinding;
    protected Context context;
    private ProgressDialog loadingDialog;

    protected abstract int getLayoutView();

    /**
     * Override to return true to receive EventCenter events; registration happens before
     * onSubscribeUi runs.
     */
    protected boolean isBindEventBusHere() {
        return false;
    }

    protected abstract void onEventComming(EventCenter eventCenter);

    protected abstract void onSubscribeUi();

    protected void onSubscribeData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mBinding = DataBindingUtil.setContentView(this, getLayoutView());
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        onSubscribeUi();
        onSubscribeData();
    }

    /**
     * sticky = true also delivers the most recent sticky EventCenter at registration, so an
     * activity can see an event posted before it started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(EventCenter eventCenter) {
        onEventComming(eventCenter);
    }

    public void showLoadingDialog() {
        showLoadingDialog("加载中...");
    }

    public void showLoadingDialog(String message) {
        // The dialog is created once and reused; later calls change only its message.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        // The check skips unregistering activities that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
