/*
 * Pre-initializes Umeng with the app key and the channel from AppInfoUtil, the same values that
 * InitUmTask later passes to the full init.
 */
package com.torsano.sy.task;

import android.content.Context;

import com.alibaba.android.alpha.Task;
import com.box.persistence.AppInfoUtil;
import com.umeng.commonsdk.UMConfigure;

/**
 *   预初始化友盟
 */
public class PreInitUmTask extends Task {
    private Context mContext;

    public PreInitUmTask(String name, Context context, boolean main) {
        super(name, main);
        this.mContext = context;
    }

    @Override
    public void run() {
        UMConfigure.preInit(mContext, "YOUR_UMENG_APP_KEY", AppInfoUtil.getCpsName(mContext));
    }

}
