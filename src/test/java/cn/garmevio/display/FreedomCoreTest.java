/*
 * Drives FreedomCore in a 600x1000 view. Its callback returns fixed-size show bitmaps (300x300
 * main, 100x50 piece) and records every output request as "source wxh" in outputs. setUp lays out
 * the core, switches it to piece mode and sets the main image, so each test works with pieces over
 * that image. The tests cover the size and scale of an export, one-for-one dragging afterwards,
 * the piece limit, and a touch that misses every piece.
 */
package cn.garmevio.display;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.garmevio.puzzles.FreedomCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FreedomCoreTest {

    private final List<String> outputs = new ArrayList<>();
    private FreedomCore core;

    @Before
    public void setUp() {
        core = new FreedomCore(RuntimeEnvironment.getApplication(), 600, 1000);
        CoreViewV3.InitData data = new CoreViewV3.InitData();
        data.callback = new CoreViewV3.ControlCallback() {
            public Bitmap makeShowImg(Object src, int w, int h) {
                return Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            }

            public Bitmap makeShowPiece(Object src, int w, int h) {
                return Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
            }

            public Bitmap makeOutputImg(Object src, int w, int h) {
                return output(src, w, h);
            }

            public Bitmap makeOutputPiece(Object src, int w, int h) {
                return output(src, w, h);
            }
        };
        core.onLayout(data);
        core.operateMode = CoreViewV3.MODE_PIECE;
        core.setMainImage("main", null);
    }

    private Bitmap output(Object src, int w, int h) {
        outputs.add(src + " " + w + "x" + h);
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void exportFitsTheFrameAndLeavesTheScreenMappingAsItWas() {
        assertEquals(0, core.addPiece("p", null));
        Bitmap out = core.exportBitmap(1024);
        // the 600x800 frame (3:4 in a 600x1000 view) fits a 1024 square as 768x1024
        assertEquals(768, out.getWidth());
        assertEquals(1024, out.getHeight());
        // the main image covers the frame (300x300 at 800/300), the piece keeps its size, x1.28
        assertEquals("main 1024x1024", outputs.get(0));
        assertEquals("p 128x64", outputs.get(1));

        // after the export a drag moves the piece by the finger's distance again
        drag(300, 500, 340, 520);
        // The drag moves 40 right and 20 down, starting on the 100x50 piece at 250,475, so the
        // piece ends at 290,495.
        assertEquals(290f, core.pieces.get(0).x, 0.01f);
        assertEquals(495f, core.pieces.get(0).y, 0.01f);
    }

    @Test
    public void piecesStopAtTheLimitAndATouchBesideThemMovesNone() {
        for (int i = 0; i < core.maxPieceCount; i++) {
            assertEquals(i, core.addPiece("p" + i, null));
        }
        // Past maxPieceCount, addPiece gives -1 instead of an index.
        assertEquals(-1, core.addPiece("extra", null));

        // The drag starts at 10,10, outside every piece, so nothing is selected and the first
        // piece keeps its x of 250.
        drag(10, 10, 60, 60);
        assertEquals(-1, core.selectedIndex);
        assertEquals(250f, core.pieces.get(0).x, 0);
    }

    private void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        core.onTouchEvent(e);
        e.recycle();
    }
}
