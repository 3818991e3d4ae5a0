package com.torsano.sy.task;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.alpha.Task;
import com.box.persistence.AppInfoUtil;

/**
 * Start-up task of the DouYin channel: only that channel's builds report to its ad platform.
 */
public class DouYinTask extends Task {
    private Context mContext;

    public DouYinTask(String name, Context context, boolean main) {
        super(name, main);
        this.mContext = context;
    }

    @Override
    public void run() {
        if (AppInfoUtil.mChannelType == AppInfoUtil.ChannelType.DouYin) {
            Log.i("ll", "DouYinTask init, channel " + AppInfoUtil.getCpsName(mContext));
        }
    }
}
