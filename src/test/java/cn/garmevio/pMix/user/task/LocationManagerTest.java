/*
 * Checks findLocationName against the locations the manager loads for the application. A 3-digit
 * id such as "702" names a country only. A 6-digit id adds a second level, giving "中国 香港". A
 * 9-digit id gives three names joined by spaces. An unknown second part, an empty id and an id
 * whose length is no multiple of three all give "".
 */
package cn.garmevio.pMix.user.task;

import cn.garmevio.pMix.user.bean.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    /** Region names by id: the id's length picks the level; unknown ids give "". */
    @Test
    public void findsTheRegionNameById() {
        LocationManager manager = LocationManager.getInstance();
        List<Location> locations = manager.getLocations(RuntimeEnvironment.getApplication());
        assertEquals("新加坡", manager.findLocationName("702", locations));
        assertEquals("中国 香港", manager.findLocationName("156007", locations));
        assertEquals("中国 广东 深圳", manager.findLocationName("156003002", locations));
        assertEquals("", manager.findLocationName("156099", locations));
        assertEquals("", manager.findLocationName("", locations));
        // Four digits fit no level's length, so nothing is found.
        assertEquals("", manager.findLocationName("1560", locations));
    }
}
