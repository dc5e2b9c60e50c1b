package com.renlemex.renlemex.service;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The one thread that token refreshes run on, so that concurrent refresh requests are handled one
 * after another. Call prepareHandler after start.
 */
public class RefreshAuthTokenHandlerThread extends HandlerThread {

    private Handler handler;

    public RefreshAuthTokenHandlerThread() {
        super("RefreshAuthTokenHandlerThread");
    }

    public void prepareHandler() {
        handler = new Handler(getLooper());
    }

    public void postTask(Runnable task) {
        handler.post(task);
    }
}
