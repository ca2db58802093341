/*
 * Checks under Robolectric that BlurKitEngine.blur returns a new bitmap and leaves the source
 * untouched. In the result, a lone white pixel on black spreads to its neighbours, and a scale of
 * 0.5 halves the 20-pixel sides.
 */
package frame.view.blurkit;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlurKitEngineTest {

    @Test
    public void blurSpreadsLightIntoANewScaledBitmapAndLeavesTheSource() {
        Bitmap src = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.BLACK);
        src.setPixel(10, 10, Color.WHITE);

        Bitmap out = BlurKitEngine.getInstance().blur(src, 2);
        assertNotSame(src, out);
        assertEquals(Color.WHITE, src.getPixel(10, 10));
        // The white pixel must lose brightness and the pixel two columns to its right must gain
        // some, while the far corner stays pure black.
        assertTrue(Color.red(out.getPixel(10, 10)) < 255);
        assertTrue(Color.red(out.getPixel(12, 10)) > 0);
        assertEquals(Color.BLACK, out.getPixel(0, 0));

        Bitmap small = BlurKitEngine.getInstance().blur(src, 2, 0.5f);
        assertEquals(10, small.getWidth());
        assertEquals(10, small.getHeight());
    }
}
