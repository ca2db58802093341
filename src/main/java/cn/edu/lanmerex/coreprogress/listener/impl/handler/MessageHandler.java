/*
 * Base Handler, fixed to the main looper, that decodes progress messages. handleMessage reads the
 * what code and gets the listener from a weak reference. If the listener is still alive, it
 * unpacks the ProgressModel in obj and passes its three values to onStart, onProgress or onFinish.
 * Subclasses implement those three methods to route the values. If the listener has been
 * collected, the message is dropped without a callback, and unknown codes go to the default
 * Handler behaviour.
 */
package cn.edu.lanmerex.coreprogress.listener.impl.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.edu.lanmerex.coreprogress.listener.impl.ProgressListenerBase;
import cn.edu.lanmerex.coreprogress.listener.impl.model.ProgressModel;

import java.lang.ref.WeakReference;

public abstract class MessageHandler extends Handler {
    public static final int WHAT_PROGRESS = 1;
    public static final int WHAT_START = 2;
    public static final int WHAT_FINISH = 3;

    /**
     * Weak, so a pending message does not keep a listener alive after everything else lets go of
     * it.
     */
    private final WeakReference<ProgressListenerBase> listenerRef;

    public MessageHandler(ProgressListenerBase listener) {
        // Using the main looper makes every callback run on the UI thread, whichever thread sent
        // the message.
        super(Looper.getMainLooper());
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_PROGRESS:
                ProgressListenerBase listener = listenerRef.get();
                if (listener != null) {
                    // For these codes obj must be a ProgressModel, and ProgressListenerBase sets
                    // one on each message it sends.
                    ProgressModel weakModel = (ProgressModel) msg.obj;
                    onProgress(listener, weakModel.getCurrentBytes(), weakModel.getContentLength(), weakModel.isDone());
                }
                break;
            case WHAT_START:
                listener = listenerRef.get();
                if (listener != null) {
                    ProgressModel weakModel = (ProgressModel) msg.obj;
                    onStart(listener, weakModel.getCurrentBytes(), weakModel.getContentLength(), weakModel.isDone());
                }
                break;
            case WHAT_FINISH:
                listener = listenerRef.get();
                if (listener != null) {
                    ProgressModel weakModel = (ProgressModel) msg.obj;
                    onFinish(listener, weakModel.getCurrentBytes(), weakModel.getContentLength(), weakModel.isDone());
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    public abstract void onStart(ProgressListenerBase listener, long currentBytes, long contentLength, boolean done);

    public abstract void onProgress(ProgressListenerBase listener, long currentBytes, long contentLength, boolean done);

    public abstract void onFinish(ProgressListenerBase listener, long currentBytes, long contentLength, boolean done);
}
