/*
 * Robolectric test that a TimeCircleView set to 1000 ms reports its timeout, with finish true, by
 * 1500 ms of main-looper time. Calling resume() after it has run out must not report a second
 * timeout.
 */
package frame.view;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeCircleViewTest {

    @Test
    public void aTimerResumedAfterItRanOutTimesOutOnlyOnce() {
        final List<Boolean> timeouts = new ArrayList<>();
        TimeCircleView view = new TimeCircleView(RuntimeEnvironment.getApplication());
        view.setTotalTime(1000);
        view.setTimeOutListener(new TimeCircleView.OnTimeoutListener() {
            public void onTimeout(boolean finish) {
                timeouts.add(finish);
            }
        });
        view.start();
        // 1500 ms is past the 1000 ms total, so the single timeout must have fired by now.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("[true]", timeouts.toString());

        // The screen showing the timer comes back to the front.
        view.resume();
        // 500 ms more of looper time must add nothing to the list.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("[true]", timeouts.toString());
    }
}
