// Stand-in for the OkServer download manager: keeps the saved download tasks by tag.
package com.lzy.okserver;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.task.DownloadTask;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OkDownload {
    public static File folder = new File(System.getProperty("java.io.tmpdir"), "okdownload");
    private static final OkDownload INSTANCE = new OkDownload();
    public final Map<String, DownloadTask> tasks = new HashMap<>();

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /**
     * Always a new task here; OkServer returns the saved task with this tag if there is one.
     */
    public static DownloadTask request(String tag, GetRequest<File> request) {
        return new DownloadTask(tag, request.getUrl());
    }

    public DownloadTask getTask(String tag) {
        return tasks.get(tag);
    }

    public void removeTask(String tag) {
        DownloadTask task = tasks.get(tag);
        if (task != null) task.remove();
    }
}
