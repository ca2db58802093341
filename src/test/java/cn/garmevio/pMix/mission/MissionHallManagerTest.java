/*
 * Checks MissionHallManager.openMissionDetail with a link carrying missionId=2. The host must
 * start MissionInfoActivity with a "data" bundle holding the id and the tag mh_external_open_info.
 * The same call fills the login and exit listeners on the HallCallBack singleton, and calling the
 * exit listener clears mIMHExit again.
 */
package cn.garmevio.pMix.mission;

import android.app.Activity;
import android.content.Intent;

import com.elnenor.missionhall.callback.common.HallCallBack;
import com.elnenor.missionhall.ui.activities.MissionInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MissionHallManagerTest {

    /** An ad link opens the mission's detail with the hall's callbacks registered; leaving the hall releases them. */
    @Test
    public void opensMissionDetailFromAnAdLinkAndReleasesOnExit() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The mission id comes from the missionId query parameter of the link and is passed on as
        // the string "2".
        MissionHallManager.getInstance().openMissionDetail(host, "missionhallforartcamera://jumpToMissionDetail?missionId=2");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MissionInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getBundleExtra("data").getString("missionId"));
        assertEquals("mh_external_open_info", intent.getBundleExtra("data").getString("mission_activity_tag"));

        assertNotNull(HallCallBack.getInstance().onLoginListener);
        assertNotNull(HallCallBack.getInstance().mIMHExit);
        // Calling onMHExit directly stands for the user leaving the hall; afterwards the
        // singleton's exit listener must be null.
        HallCallBack.getInstance().mIMHExit.onMHExit();
        assertNull(HallCallBack.getInstance().mIMHExit);
    }
}
