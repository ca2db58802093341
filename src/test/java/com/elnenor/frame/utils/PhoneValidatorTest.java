/*
 * Checks that `PhoneValidator` turns a URL array into one string and back without losing items.
 * This holds even when a URL contains a comma, and it holds for the JSON-array path through
 * `parseArray` and `stringToList`.
 */
package com.elnenor.frame.utils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneValidatorTest {

    @Test
    public void joinedUrlsSplitBackEvenWithCommas() throws Exception {
        // The comma inside the first URL's query (`x=1,2`) must not split it into two items on the
        // way back.
        String[] urls = {"http://m.example/a?x=1,2&y=3", "http://m.example/b"};
        assertArrayEquals(urls, PhoneValidator.splitToArray(PhoneValidator.listToString(urls)));
        assertArrayEquals(urls, PhoneValidator.stringToList(PhoneValidator.parseArray(new JSONArray("[\"http://m.example/a?x=1,2&y=3\",\"http://m.example/b\"]"))));
        // An empty JSON array and a null string both come back as a zero-length array, not null.
        assertEquals(0, PhoneValidator.splitToArray(PhoneValidator.parseArray(new JSONArray())).length);
        assertEquals(0, PhoneValidator.splitToArray(null).length);
    }
}
