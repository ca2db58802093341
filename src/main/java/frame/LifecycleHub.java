/*
 * Lazily created process-wide relay that forwards activity resume and pause events to one
 * registered callback and forwards finished timing records to one registered listener. Each setter
 * replaces the previous receiver, and events that arrive while none is set are dropped.
 */
package frame;

import android.content.Context;

/**
 * 全局生命周期桥梁，转发Activity的生命周期及计时数据
 */


public class LifecycleHub {

    private static LifecycleHub instance;
    private LifecycleCallback callback;

    private TimingListener timingListener;

    /**
     * Double-checked locking, so only the first calls take the lock and one of them creates the
     * instance.
     */
    public static LifecycleHub getInstance(){
        if(instance == null){
            synchronized (LifecycleHub.class){
                if(instance == null){
                    instance = new LifecycleHub();
                }
            }
        }
        return instance;
    }

    public void setLifecycleCallback(LifecycleCallback callback) {
        this.callback = callback;
    }

    public void dispatchResume(Context context){
        if(callback != null){
            callback.onResume(context);
        }
    }

    public void dispatchPause(Context context){
        if(callback != null){
            callback.onPause(context);
        }
    }

    /**
     * This overload only registers the listener; the TimeRecord overload below does the
     * forwarding.
     */
    public void reportTiming(TimingListener listener){
        this.timingListener = listener;
    }

    public void reportTiming(TimeRecord timeRecord){
        if(timingListener != null){
            timingListener.onTimingReported(timeRecord);
        }
    }

    public interface LifecycleCallback{
        void onResume(Context context);
        void onPause(Context context);
    }

    public interface TimingListener{
        void onTimingReported(TimeRecord timeRecord);
    }
}
