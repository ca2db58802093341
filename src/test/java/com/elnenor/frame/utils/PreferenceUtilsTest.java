/*
 * Checks that `PreferenceUtils.putValue` and `getValue` store and read each supported type, with
 * the type of the default value choosing how a key is read. A null `SharedPreferences` is also
 * tested: writes are ignored and reads return the default.
 */
package com.elnenor.frame.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceUtilsTest {

    @Test
    public void eachTypeReadsBackUnderTheDefaultsType() {
        // A private preferences file named `"t"` in the test application.
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("t", Context.MODE_PRIVATE);
        PreferenceUtils.putValue(sp, "b", true);
        PreferenceUtils.putValue(sp, "i", 7);
        // 1L << 40 is 1099511627776, which does not fit in an int, so reading it back intact shows
        // it was stored as a long.
        PreferenceUtils.putValue(sp, "l", 1L << 40);
        PreferenceUtils.putValue(sp, "f", 1.5f);
        PreferenceUtils.putValue(sp, "s", "x");
        // Each default below has the same type as the value written, which is what makes
        // `getValue` read the key with the matching getter.
        assertEquals(true, PreferenceUtils.getValue(sp, "b", false));
        assertEquals(7, PreferenceUtils.getValue(sp, "i", 0));
        assertEquals(1L << 40, PreferenceUtils.getValue(sp, "l", 0L));
        assertEquals(1.5f, PreferenceUtils.getValue(sp, "f", 0f));
        assertEquals("x", PreferenceUtils.getValue(sp, "s", "d"));
        // An absent key gives back the default that was passed in.
        assertEquals(true, PreferenceUtils.getValue(sp, "missing", true));
    }

    @Test
    public void nullPreferencesGiveTheDefaultAndIgnoreWrites() {
        // Must not throw on a null preferences object.
        PreferenceUtils.putValue(null, "k", 1);
        assertEquals(false, PreferenceUtils.getValue(null, "is_debug_mode", false));
        assertEquals("d", PreferenceUtils.getValue(null, "k", "d"));
    }
}
