/*
 * Checks on a Robolectric activity that ClipView ignores a second startRotateAnimation while the
 * first turn is still animating. Only a draw after animDuration has passed on the main looper ends
 * the turn, and only then does another call add 90 more.
 */
package cn.garmevio.display;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClipViewTest {

    @Test
    public void aSecondTurnWaitsUntilTheFirstAnimationHasRun() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClipView clip = new ClipView(activity, 600, 800, null);
        clip.setImage("key", Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888));

        clip.startRotateAnimation(90);
        // rotation holds the target angle as soon as the turn starts, not the angle drawn so far.
        assertEquals(90, clip.rotation);
        clip.draw(canvas);
        clip.startRotateAnimation(90);          // still animating: ignored
        assertEquals(90, clip.rotation);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clip.animDuration));
        clip.draw(canvas);                      // the first frame after the tween ends it
        clip.startRotateAnimation(90);
        assertEquals(180, clip.rotation);
    }
}
