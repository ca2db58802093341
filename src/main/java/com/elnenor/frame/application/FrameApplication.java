package com.elnenor.frame.application;

import android.os.Handler;
import android.os.Looper;
import android.app.Application;

import com.elnenor.frame.utils.Logger2;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base application: creates the main-thread handler and the executors, then calls initialize().
 */
public abstract class FrameApplication extends Application {
    /** Posts to the main thread. */
    public Handler handler;
    public Executor executor;
    public ExecutorService threadPool;
    public ExecutorService singleThreadExecutor;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        threadPool = Executors.newCachedThreadPool();
        executor = threadPool;
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        initialize();
    }

    protected abstract void initialize();

    /** Switches the framework's own log output (Logger2). */
    public void initFrame(boolean debug) {
        Logger2.enabled = debug;
    }
}
