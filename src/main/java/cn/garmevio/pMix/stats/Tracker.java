package cn.garmevio.pMix.stats;

import android.content.Context;

import com.elnenor.frame.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 埋点统计引擎: keeps each tracked event with its time (seconds, as text) until flush hands the
 * batch to the log.
 */
public class Tracker {

    private final Context context;
    private final List<String[]> pending = new ArrayList<>();

    public Tracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void track(String event, String seconds) {
        pending.add(new String[]{event, seconds});
    }

    public synchronized void flush() {
        for (String[] e : pending) {
            Logger2.debug("Tracker", context.getPackageName() + " event " + e[0] + " at " + e[1]);
        }
        pending.clear();
    }
}
