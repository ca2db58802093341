package cn.garmevio.tianutils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(byte[] header) throws Exception {
        File f = tmp.newFile();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(f));
        out.write(header);
        out.writeInt(2);
        out.writeInt(8);            // record 1: an int and a float
        out.writeInt(7);
        out.writeFloat(1.5f);
        out.writeInt(3);            // record 2: three bytes
        out.write(new byte[]{1, 2, 3});
        out.close();
        return f;
    }

    @Test
    public void readsRecordsInOrderAndStopsAtEachRecordsEnd() throws Exception {
        RecordReader reader = new RecordReader();
        assertEquals(2, reader.open(write(RecordFormat.HEADER).getPath()));

        reader.nextRecord();
        assertEquals(7, reader.readInt());
        assertEquals(1.5f, reader.readFloat(), 0);
        assertEquals(0, reader.readInt());          // past the record's end
        reader.nextRecord();
        assertNull(reader.readBytes(4));            // longer than the record
        assertArrayEquals(new byte[]{1, 2, 3}, reader.readBytes(-1));
        assertFalse(reader.nextRecord());
        reader.close();
    }

    @Test
    public void fileWithAnotherHeaderIsRefused() throws Exception {
        byte[] header = RecordFormat.HEADER.clone();
        header[0]++;
        RecordReader reader = new RecordReader();
        assertEquals(-1, reader.open(write(header).getPath()));
        assertFalse(reader.nextRecord());
    }

    @Test
    public void stopFlingHoldsTheListWhereItIs() {
        SimpleHorizontalListView list = listOf100();
        drag(list, 10, 250, 240, 150, 50);
        frameAfter(list, 100);
        list.stopFling();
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
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(50, list.getMeasuredHeight());
    }

    private static SimpleHorizontalListView listOf100() {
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

    private static void frameAfter(View v, long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        v.draw(new Canvas(Bitmap.createBitmap(300, 50, Bitmap.Config.ARGB_8888)));
    }
}
