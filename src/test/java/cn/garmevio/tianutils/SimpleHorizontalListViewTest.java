/*
 * Tests scrolling and measuring of SimpleHorizontalListView, using 100 items of 100 × 50 px in a
 * view laid out at 300 × 50. drag sends a touch sequence, advancing the main looper between
 * events. frameAfter advances the looper and draws once, so work done per frame can move
 * scrollOffset. Two tests start a fling, stop it with stopFling or a small drag, and check that
 * scrollOffset stays put through the next frame. The third test checks the measured height.
 */
package cn.garmevio.tianutils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SimpleHorizontalListViewTest {

    @Test
    public void stopFlingHoldsTheListWhereItIs() {
        SimpleHorizontalListView list = listOf100();
        // Moves from 250 to 50 px at 50 ms steps, 200 px leftward in the last two steps, which
        // leaves the list scrolling after the lift.
        drag(list, 10, 250, 240, 150, 50);
        frameAfter(list, 100);
        list.stopFling();
        // scrollOffset is read straight from the field. It must not change through the next drawn
        // frame.
        int offset = list.scrollOffset;
        frameAfter(list, 100);
        assertEquals(offset, list.scrollOffset);
    }

    @Test
    public void aSmallDragDuringAFlingKeepsTheListWhereItIsLetGo() {
        SimpleHorizontalListView list = listOf100();
        drag(list, 10, 250, 240, 150, 50);
        frameAfter(list, 100);
        // Caught with a finger, nudged 2 px and let go slowly.
        drag(list, 200, 150, 149, 147);
        int offset = list.scrollOffset;
        frameAfter(list, 100);
        assertEquals(offset, list.scrollOffset);
    }

    @Test
    public void anUnspecifiedHeightIsTheItemHeight() {
        SimpleHorizontalListView list = listOf100();
        // An UNSPECIFIED height of 0 must come out as itemHeight, 50.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(50, list.getMeasuredHeight());
    }

    private static SimpleHorizontalListView listOf100() {
        // itemWidth and itemHeight are set on the fields before setItems. layout is called without
        // measure, giving a 300 px wide view, so three items are visible.
        SimpleHorizontalListView list = new SimpleHorizontalListView(RuntimeEnvironment.getApplication());
        list.itemWidth = 100;
        list.itemHeight = 50;
        ArrayList<SimpleHorizontalListView.ListItem> items = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            items.add(new SimpleHorizontalListView.ListItem());
        }
        list.setItems(items);
        list.layout(0, 0, 300, 50);
        return list;
    }

    /** Presses at xs[0], moves through the rest and lifts at the last, stepMs apart. */
    private static void drag(View v, long stepMs, int... xs) {
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs[0], 25, 0));
        for (int i = 1; i < xs.length; i++) {
            ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS);
            v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, xs[i], 25, 0));
        }
        ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS);
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, xs[xs.length - 1], 25, 0));
    }

    /**
     * The bitmap matches the 300 × 50 layout, so one draw covers the whole view.
     */
    private static void frameAfter(View v, long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        v.draw(new Canvas(Bitmap.createBitmap(300, 50, Bitmap.Config.ARGB_8888)));
    }
}
