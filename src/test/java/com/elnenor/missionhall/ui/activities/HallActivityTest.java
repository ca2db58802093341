/*
 * Drives the mission hall screen against `StandInServer` for a fresh user who has already earned
 * one reward. It checks the mission list, the new-mission mark, and the red dot on the records
 * entry. It then checks the intents for opening a mission and the wallet. It uses
 * `HallTestSupport.run` and `waitFor` to let requests and UI updates finish.
 */
package com.elnenor.missionhall.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnenor.missionhall.HallTestSupport;
import com.elnenor.missionhall.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

import static com.elnenor.missionhall.HallTestSupport.run;
import static com.elnenor.missionhall.HallTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HallActivityTest {

    @Before
    public void startServer() {
        StandInServer.start();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /** The hall lists the missions, marks new ones until opened, opens a mission, and shows the records' red dot. */
    @Test
    public void listsOpensMissionsAndShowsRecordRedDot() throws Exception {
        String userId = HallTestSupport.newUser();
        // Gives the user a rewarded record before the hall opens, which the red-dot check below
        // relies on.
        HallTestSupport.earnVideoReward(userId);
        // The activity reads its inputs from a `Bundle` stored under the extra key `"data"`.
        Bundle data = new Bundle();
        data.putString("appName", "art_camera");
        data.putString("userId", userId);
        data.putString("appVersion", "1.0");
        ActivityController<HallActivity> controller = Robolectric.buildActivity(HallActivity.class,
                new Intent().putExtra("data", data)).setup();
        HallActivity hall = controller.get();
        RecyclerView list = hall.findViewById(R.id.rv_hall);
        // Three missions and the footer.
        waitFor("missions", () -> list.getAdapter().getItemCount() == 4);
        // Lets the rows lay out so `findViewHolderForAdapterPosition(0)` is not null.
        run(200);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("新手任务：分享任务大厅", ((TextView) first.findViewById(R.id.tv_missionname)).getText().toString());
        // The first mission has not been opened yet, so its new mark shows.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_new_mission_hall).getVisibility());
        waitFor("record red dot", () -> hall.findViewById(R.id.iv_hall_record_red).getVisibility() == View.VISIBLE);

        first.performClick();
        // Robolectric records the started intent instead of launching it, so the detail activity
        // is not actually opened.
        Intent detail = shadowOf(hall).getNextStartedActivity();
        assertEquals(MissionInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The first mission's id is `"1"`; the tag tells the detail screen it was opened from the
        // hall.
        assertEquals("1", detail.getBundleExtra("data").getString("missionId"));
        assertEquals("mission_hall_activity", detail.getBundleExtra("data").getString("mission_activity_tag"));

        // Pausing and resuming makes the hall refresh, after which the opened mission should lose
        // its new mark.
        controller.pause().resume();
        waitFor("opened mission no longer new", () -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_new_mission_hall).getVisibility() == View.GONE);

        hall.findViewById(R.id.tv_hall_wallet).performClick();
        Intent wallet = shadowOf(hall).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), wallet.getComponent().getClassName());
        // The wallet receives the same user id the hall was given.
        assertEquals(userId, wallet.getBundleExtra("data").getString("userId"));
    }
}
