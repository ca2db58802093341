package frame;

import android.text.TextUtils;

public class TimeRecord {

    private long startTime;
    private long endTime;
    private String name;

    public TimeRecord(String name){
        this.name = name;
    }

    public TimeRecord(){}

    public boolean hasName(){
        return !TextUtils.isEmpty(name);
    }

    /**
     * Returns seconds between start and stop, or 0 if either was never called or stop came before
     * start; for example, start at 1000 ms and stop at 3500 ms give 2.5.
     */
    public float getDuration(){
        if(startTime == 0L
                || endTime == 0L
                || (endTime - startTime) < 0L)
            return 0f;

        return (endTime - startTime) / 1000f;
    }

    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name = name;
    }

    public void start(){
        startTime = System.currentTimeMillis();
    }

    public void stop(){
        endTime = System.currentTimeMillis();
    }

    /**
     * Stops first so the reported record already carries its end time.
     */
    public void finish(){
        stop();
        report();
    }

    public void report(){
        LifecycleHub.getInstance().reportTiming(this);
    }
}
