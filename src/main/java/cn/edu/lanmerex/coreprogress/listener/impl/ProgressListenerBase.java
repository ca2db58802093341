/*
 * Turns progress reports from whatever thread calls update into callbacks on the main thread.
 * update queues messages on a handler bound to the main looper, and that handler calls onStart,
 * onProgress or onFinish on this listener. Only the first update of an instance sends a start
 * message. Every update sends a progress message, and an update with done set adds a finish
 * message after it. A Handler runs messages in the order they were sent, so a subclass sees start,
 * then progress, then finish. Subclasses must implement onProgress; onStart and onFinish do
 * nothing by default.
 */
package cn.edu.lanmerex.coreprogress.listener.impl;

import android.os.Handler;
import android.os.Message;

import cn.edu.lanmerex.coreprogress.listener.ProgressListener;
import cn.edu.lanmerex.coreprogress.listener.impl.handler.MessageHandler;
import cn.edu.lanmerex.coreprogress.listener.impl.model.ProgressModel;

public abstract class ProgressListenerBase implements ProgressListener {
    /**
     * MessageHandler keeps this listener only through a weak reference, so queued messages do not
     * keep it reachable.
     */
    private final Handler handler = new ListenerDispatcher(this);
    /**
     * Never reset, so onStart fires at most once per instance.
     */
    private boolean started = false;

    @Override
    public void update(long currentBytes, long contentLength, boolean done) {
        // 开始回调只发送一次
        if (!started) {
            started = true;
            Message startMsg = Message.obtain();
            // Each message gets its own ProgressModel, so values already queued keep the numbers
            // they were sent with.
            startMsg.obj = new ProgressModel(currentBytes, contentLength, done);
            startMsg.what = MessageHandler.WHAT_START;
            handler.sendMessage(startMsg);
        }

        // 先正常回调
        Message progMsg = Message.obtain();
        progMsg.obj = new ProgressModel(currentBytes, contentLength, done);
        progMsg.what = MessageHandler.WHAT_PROGRESS;
        handler.sendMessage(progMsg);

        // 后执行结束状态回调
        if (done) {
            // Queued after this update's progress message, so onProgress with done=true runs
            // before onFinish.
            Message endMsg = Message.obtain();
            endMsg.obj = new ProgressModel(currentBytes, contentLength, done);
            endMsg.what = MessageHandler.WHAT_FINISH;
            handler.sendMessage(endMsg);
        }
    }

    public void onStart(long currentBytes, long contentLength, boolean done) {
    }

    public abstract void onProgress(long currentBytes, long contentLength, boolean done);

    public void onFinish(long currentBytes, long contentLength, boolean done) {
    }

    /**
     * Static, so it holds no hidden reference to the outer listener; it only routes each decoded
     * message to the matching listener method.
     */
    private static class ListenerDispatcher extends MessageHandler {
        public ListenerDispatcher(ProgressListenerBase listener) {
            super(listener);
        }

        @Override
        public void onStart(ProgressListenerBase listener, long currentBytes, long contentLength, boolean done) {
            if (listener != null) {
                listener.onStart(currentBytes, contentLength, done);
            }
        }

        @Override
        public void onProgress(ProgressListenerBase listener, long currentBytes, long contentLength, boolean done) {
            if (listener != null) {
                listener.onProgress(currentBytes, contentLength, done);
            }
        }

        @Override
        public void onFinish(ProgressListenerBase listener, long currentBytes, long contentLength, boolean done) {
            if (listener != null) {
                listener.onFinish(currentBytes, contentLength, done);
            }
        }
    }
}
