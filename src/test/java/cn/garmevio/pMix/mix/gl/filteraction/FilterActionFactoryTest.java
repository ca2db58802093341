/*
 * Checks the argument rules of FilterActionFactory.createFilterAction for each blend type. An
 * action built from an image can be passed as the input of a later call. The three two-input types
 * throw IllegalArgumentException without their second bitmap and build once it is given. A call
 * with no inputs at all is refused as well.
 */
package cn.garmevio.pMix.mix.gl.filteraction;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.cyberagent.android.gpuimage.data.a_2;
import jp.co.cyberagent.android.gpuimage.data.em.BlendType;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FilterActionFactoryTest {

    /**
     * A 4 by 4 bitmap is enough, since only argument checks and the links between actions are
     * under test.
     */
    private final Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

    @Test
    public void twoInputFiltersNeedBothInputsOneInputFiltersDoNot() {
        // TRANSFORM with only the first bitmap gives the action that the later calls reuse as
        // their input.
        a_2 source = FilterActionFactory.createFilterAction(image, null, null, null, BlendType.TRANSFORM);
        assertSame(source, FilterActionFactory.createFilterAction(null, null, source, null, BlendType.GRAYSCALE).e());
        // For each two-input type, a call with only the first bitmap must fail, while a call with
        // the second bitmap plus source must succeed.
        for (BlendType twoInputs : new BlendType[]{BlendType.ERASER_BLEND, BlendType.LOOK_UP, BlendType.SCREEN_BLEND_SKY}) {
            try {
                FilterActionFactory.createFilterAction(image, null, null, null, twoInputs);
                fail(twoInputs + " built without a second input");
            } catch (IllegalArgumentException expected) {
            }
            assertNotNull(FilterActionFactory.createFilterAction(null, image, source, null, twoInputs).g());
        }
        try {
            // With every input null, even BlendType.NOTHING is refused.
            FilterActionFactory.createFilterAction(null, null, null, null, BlendType.NOTHING);
            fail("built without a first input");
        } catch (IllegalArgumentException expected) {
        }
    }
}
