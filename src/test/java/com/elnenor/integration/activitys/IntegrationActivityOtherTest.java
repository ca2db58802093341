/*
 * Drives the points screen end to end against `StandInServer`. `NavigationManager` starts the
 * screen from a host activity, and the test starts the recorded intent itself. It then checks the
 * balance, the tabs and the rows of the credit log, switches to the spending tab, opens the rules
 * page and comes back. The `run` and `waitFor` helpers advance the main looper in small steps
 * while the server answers on other threads.
 */
package com.elnenor.integration.activitys;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnenor.integration.R;
import com.elnenor.integration.navigation.NavigationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntegrationActivityOtherTest {

    @Before
    public void startServer() {
        StandInServer.start();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /** My points: the balance, the four tabs over the credit log, then the rules page and back. */
    @Test
    public void showsBalanceTabsAndRules() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A user the credit service has not seen yet: its log holds the register credit only.
        NavigationManager.getInstance().jumpToIntegration(System.nanoTime() % 1000000 + 900000, host);
        // Robolectric does not launch the intent `jumpToIntegration` asked for, so the test takes
        // it from the host's shadow and builds the activity from it.
        IntegrationActivityOther activity = Robolectric.buildActivity(IntegrationActivityOther.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor("balance", () -> "10".equals(((TextView) activity.findViewById(R.id.tv_my_integration)).getText().toString()));

        ViewGroup tabs = activity.findViewById(R.id.tablayout);
        // Four tab views; index 3 is the last tab, whose label is checked next.
        assertEquals(4, tabs.getChildCount());
        assertEquals("过期", ((TextView) tabs.getChildAt(3)).getText().toString());
        RecyclerView total = activity.findViewById(R.id.rv_total_2);
        // Header, the register credit, the load-more footer.
        waitFor("log", () -> total.getAdapter().getItemCount() == 3);
        // Lets the `RecyclerView` lay out its rows; `findViewHolderForAdapterPosition` returns
        // null for positions that are not laid out yet.
        run(200);
        // Position 1 is the first data row, just after the header.
        View row = total.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("注册", ((TextView) row.findViewById(R.id.tv_mode_totalintegra)).getText().toString());
        assertEquals("+10", ((TextView) row.findViewById(R.id.tv_number_totalintegra)).getText().toString());

        // Tab index 2 shows the spending list; this user has none, so its empty view should
        // appear.
        tabs.getChildAt(2).performClick();
        waitFor("spending tab empty", () -> activity.findViewById(R.id.rv_defray) != null
                && ((View) activity.findViewById(R.id.rv_defray).getParent())
                .findViewById(R.id.rl_empty_expireintegration).getVisibility() == View.VISIBLE);

        // Sends a real down/up touch pair rather than `performClick`, so listeners that react to
        // touch events also fire.
        touch(activity.findViewById(R.id.iv_next));
        waitFor("rules", () -> activity.findViewById(R.id.recycler_rule) != null
                && ((RecyclerView) activity.findViewById(R.id.recycler_rule)).getAdapter() != null);
        // The rules list should hold four items once its adapter is set.
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.recycler_rule)).getAdapter().getItemCount());

        touch(activity.findViewById(R.id.iv_back));
        // Done when the rules list has left the view tree and the balance view is back.
        waitFor("back on my points", () -> activity.findViewById(R.id.recycler_rule) == null
                && activity.findViewById(R.id.tv_my_integration) != null);
    }

    /**
     * Both events are at (0,0) with zero times; the following `run(400)` lets the resulting
     * navigation and any requests settle.
     */
    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        run(400);
    }

    /**
     * Moves the main looper's clock forward 50 ms per step, with a 5 ms real sleep per step so
     * network threads can deliver replies; `ms = 200` gives 4 steps.
     */
    private static void run(long ms) {
        for (long done = 0; done < ms; done += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Tries up to 200 rounds of `run(50)`, about 10 s of looper time. The final assert names
     * `what` if the condition still fails.
     */
    private static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            run(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }
}
