/*
 * Touch tests for recycleview's BaseAdapter and PressScaleTouchListener, run with a plain
 * Application. The first test puts three empty items in a horizontal RecyclerView. It lays the
 * view out at 1000 × 200 and sends down/up pairs through the second child's dispatchTouchEvent.
 * The second test calls the listener's onTouch directly for two touches, advancing the main looper
 * in between. Both tests record callbacks in heard and compare its string form with the expected
 * order.
 */
package cn.garmevio.recycleview;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseAdapterTest {

    /**
     * JUnit makes a new instance for each test, so entries never carry over from one test to the
     * other.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void aTapSelectsTheItemAndAHeldPressIsALongPress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListStyle style = new ListStyle() {
            public void attachStyle() {
            }

            public void detachStyle() {
            }
        };
        style.marginStart = 100;
        style.marginEnd = 100;
        BaseAdapter adapter = new BaseAdapter(style) {
            protected BaseItem createItem(Context context) {
                return new BaseItem(context) {
                    public void bindData(AbsAdapter.Item item, int pos) {
                    }

                    public void onSelect() {
                    }

                    public void onDeselect() {
                    }

                    public void reset() {
                    }
                };
            }
        };
        ArrayList<AbsAdapter.Item> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // The items are empty anonymous DraggableItems. bindData ignores them, so only their
            // positions matter.
            items.add(new AbsDragAdapter.DraggableItem() {
            });
        }
        adapter.setItems(items);
        adapter.setOnItemClickListener(new AbsAdapter.OnItemClickListener() {
            public void onItemTap(AbsAdapter.Item item, int position) {
                heard.add("tap " + position);
            }

            public void onItemSelected(AbsAdapter.Item item, int position) {
                heard.add("selected " + position);
            }

            public void onItemLongPress(AbsAdapter.Item item, int position) {
                heard.add("long " + position);
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Measuring and laying out by hand creates the children at fixed places, so getChildAt(1)
        // is the item at position 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 200);

        View second = list.getChildAt(1);
        // With no hold, a tap on an unselected item is told as a tap and then a selection.
        press(second, 0);
        assertEquals("[tap 1, selected 1]", heard.toString());

        heard.clear();
        // press never advances the looper, so the hold exists only in the event times. Held 100 ms
        // past the long-press timeout, the press must be told as a tap and a long press, with no
        // selection.
        press(second, ViewConfiguration.getLongPressTimeout() + 100);
        assertEquals("[tap 1, long 1]", heard.toString());
    }

    @Test
    public void aShortPressRightAfterAHeldOneIsNoLongPress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View v = new View(activity);
        PressScaleTouchListener listener = new PressScaleTouchListener() {
            protected void onLongPress(View view) {
                heard.add("long");
            }

            public void onPressSelect(View view) {
            }

            public void onPressTap(View view) {
            }

            public void onPressLongTap(View view) {
            }
        };
        listener.setPressed(true);
        // Held 250 ms: the 200 ms press animation ends and the long press is due at 500 ms.
        touch(listener, v, 250);
        // The first touch runs from 0 to 250 ms and this gap takes the clock to 300 ms. The second
        // touch therefore lasts from 300 to 550 ms and covers the 500 ms point.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // The second press spans 500 ms but is held only 250 ms.
        touch(listener, v, 250);
        assertEquals("[]", heard.toString());
    }

    /**
     * Calls onTouch directly at (5, 5) and idles the main looper for the hold, so callbacks the
     * listener posted on the down run before the up arrives.
     */
    private static void touch(PressScaleTouchListener listener, View v, long heldMs) {
        long down = SystemClock.uptimeMillis();
        listener.onTouch(v, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(heldMs, TimeUnit.MILLISECONDS);
        listener.onTouch(v, MotionEvent.obtain(down, down + heldMs, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * Unlike touch, this goes through the view's dispatchTouchEvent at (50, 50) and runs nothing
     * on the looper between down and up.
     */
    private static void press(View v, long heldMs) {
        long down = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0);
        v.dispatchTouchEvent(e);
        e = MotionEvent.obtain(down, down + heldMs, MotionEvent.ACTION_UP, 50, 50, 0);
        v.dispatchTouchEvent(e);
    }
}
