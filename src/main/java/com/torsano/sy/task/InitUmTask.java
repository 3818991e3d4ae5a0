/*
 * Runs as a startup task that fully initializes Umeng for phone devices, turns on automatic page
 * collection, sets WeChat and QQ share keys with one file provider authority, then registers for
 * push. Every call uses the context given at construction, in that order.
 */
package com.torsano.sy.task;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.alpha.Task;
import com.box.persistence.AppInfoUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.socialize.PlatformConfig;

public class InitUmTask extends Task {
    private Context mContext;

    public InitUmTask(String name, Context context, boolean main) {
        super(name, main);
        this.mContext = context;
    }

    @Override
    public void run() {
        // The channel comes from the same AppInfoUtil call as in pre-init, and the final push
        // secret argument is passed as null.
        UMConfigure.init(mContext, "YOUR_UMENG_APP_KEY", AppInfoUtil.getCpsName(mContext), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // 微信
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setWXFileProvider("com.zhe3.box.fileProvider");

        // QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.zhe3.box.fileProvider");

        // Registration reports back through the callback, which only logs the device token or the
        // error code and description and stores nothing.
        PushAgent.getInstance(mContext).register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i("ll", "InitUmTask 注册成功 deviceToken:" + deviceToken);
            }
            @Override
            public void onFailure(String s, String s1) {
                Log.e("ll", "InitUmTask 注册失败 code:" + s +", desc:" + s1);
            }
        });
    }



}
