package com.chinamobile.icloud.im.sync.platform;

/** A caller's hooks around a request the SDK runs on its own thread. */
public interface AbAsyncTask {
    /**
     * Identifies the request; the same action code is the first argument of both hooks.
     */
    int getAction();

    void onPreAsyncTask(int action);

    void onAsyncTaskResult(int action, String result);
}
