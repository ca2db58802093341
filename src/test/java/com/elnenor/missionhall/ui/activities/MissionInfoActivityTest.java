/*
 * Tests the mission detail screen against `StandInServer`: receiving and completing an upload
 * mission and a video mission, playing the video the page reports, ignoring page callbacks after
 * the screen is destroyed, the SMS share fallback, and an agreement text without book-title marks.
 * Page script behaviour is driven by calling the registered JavaScript bridge by hand. Mission
 * rewards are checked through the records screen or the wallet balance from `HallTestSupport`.
 */
package com.elnenor.missionhall.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.Constant.KeyConstant;
import com.elnenor.missionhall.HallTestSupport;
import com.elnenor.missionhall.R;
import com.elnenor.missionhall.info.InnerADManager;
import com.elnenor.missionhall.info.video_info.MissionVideoWebManager;
import com.elnenor.missionhall.info.video_info.VideoPlayerActivity;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StandInServer;

import static com.elnenor.missionhall.HallTestSupport.run;
import static com.elnenor.missionhall.HallTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MissionInfoActivityTest {

    @Before
    public void startServer() {
        StandInServer.start();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /** An upload mission: receive, "go do", then the picked photo is uploaded as proof and the mission pays. */
    @Test
    public void uploadsPickedPhotosAsProof() throws Exception {
        String userId = HallTestSupport.newUser();
        Bundle data = new Bundle();
        data.putString("appName", "art_camera");
        data.putString("userId", userId);
        // Mission 3 is the upload mission in this test.
        data.putString("missionId", "3");
        data.putString("appVersion", "1.0");
        data.putString("mission_activity_tag", "mission_hall_activity");
        org.robolectric.android.controller.ActivityController<MissionInfoActivity> controller =
                Robolectric.buildActivity(MissionInfoActivity.class, new Intent().putExtra("data", data)).setup();
        MissionInfoActivity info = controller.get();
        // Grants the camera and storage permissions up front, so the upload goes straight to the
        // picker instead of asking for them.
        shadowOf(info.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        waitFor("detail", () -> "上传一张作品截图".equals(((TextView) info.findViewById(R.id.tv_MissionName)).getText().toString()));
        // One accepted tap per second of wall-clock time.
        Thread.sleep(1100);
        // First tap receives the mission; on success the button text is expected to become the "go
        // do" label.
        info.findViewById(R.id.btn_receive_domisson_missioninfo).performClick();
        Button goDo = info.findViewById(R.id.btn_upload_domission_missioninfo);
        waitFor("received", () -> goDo.isShown() && "去完成".equals(goDo.getText().toString()));
        // Waits past the one-second window again so the "go do" tap is not ignored.
        Thread.sleep(1100);
        goDo.performClick();
        // Each resume reloads the detail; the upload opens the picker once a reload, answered after
        // "go do" was recorded, says the task is done (before that a tap only shows a toast).
        Button upload = info.findViewById(R.id.btn_upload_missioninfo);
        // Each round checks whether a picker was already started, and if not reloads by
        // pause/resume, waits 500 ms and taps upload once more.
        waitFor("picker opened", () -> {
            if (shadowOf(info).peekNextStartedActivityForResult() == null) {
                controller.pause().resume();
                run(500);
                upload.performClick();
            }
            return shadowOf(info).peekNextStartedActivityForResult() != null;
        });
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(info).getNextStartedActivityForResult();
        // The result must come back under this request code for the activity to handle it.
        assertEquals(21793, picker.requestCode);

        // A real 8×8 PNG in the cache directory, so the upload has an actual image file to read.
        java.io.File photo = new java.io.File(info.getCacheDir(), "proof.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // Returns the chosen path under the key `"intent_img_list_select"`, which the activity
        // reads the picked list from.
        shadowOf(info).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra("intent_img_list_select", picked));
        waitFor("proof accepted and paid", () -> {
            try {
                // Each check sends a fresh wallet request; the test expects 3.0 once the proof is
                // accepted and paid.
                return HallTestSupport.balance(userId) == 3.0;
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The video mission's page reports its first video (as its script does, which no WebView runs here): the play button opens the player on it. */
    @Test
    public void playsTheVideoThePageReports() throws Exception {
        // `videoMission` supplies no user id, so this is the guest view of mission 2.
        MissionInfoActivity info = Robolectric.buildActivity(MissionInfoActivity.class, videoMission()).setup().get();
        WebView web = info.findViewById(R.id.webview_missioninfo);
        // Waits until the page HTML has been loaded into the WebView through
        // `loadDataWithBaseURL`.
        waitFor("page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // Parses that HTML with Jsoup and takes the first `<video>` element, so the URL reported
        // below is the one the page really holds.
        Element video = Jsoup.parse(shadowOf(web).getLastLoadDataWithBaseURL().data).getElementsByTag("video").first();
        // The bridge object registered under the name `"JSInterface"`, called here directly as the
        // page script would call it.
        MissionVideoWebManager.JsBridge page = (MissionVideoWebManager.JsBridge) shadowOf(web).getJavascriptInterface("JSInterface");
        page.obtainUrl(video.attr("src"), video.outerHtml());
        page.setFirstFrameImgSize(new float[] {0, 320, 40, 320, 180, 320});
        // Lets the UI updates posted from the bridge calls run on the main looper.
        run(100);
        View play = info.findViewById(R.id.iv_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        Intent player = shadowOf(info).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player is handed the `src` taken from the page's video element.
        assertEquals("http://video.stand.in/clip.mp4", player.getStringExtra(KeyConstant.video_url_info));
    }

    /** The page may finish loading or report its frame size after the detail page has closed: nothing is done then, and nothing crashes. */
    @Test
    public void ignoresThePageReportingAfterTheDetailCloses() throws Exception {
        org.robolectric.android.controller.ActivityController<MissionInfoActivity> controller =
                Robolectric.buildActivity(MissionInfoActivity.class, videoMission()).setup();
        WebView web = controller.get().findViewById(R.id.webview_missioninfo);
        waitFor("page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        MissionVideoWebManager.JsBridge page = (MissionVideoWebManager.JsBridge) shadowOf(web).getJavascriptInterface("JSInterface");
        // Destroys the activity before the page callbacks arrive.
        controller.pause().stop().destroy();
        // A late page-finished call on the destroyed screen must not crash.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        page.setFirstFrameImgSize(new float[] {0, 320, 40, 320, 180, 320});
        run(100);
        // The play button stays hidden because the late reports change nothing.
        assertEquals(View.GONE, controller.get().findViewById(R.id.iv_play).getVisibility());
    }

    /** Sharing by SMS on a device with no messaging app shows a toast instead of crashing. */
    @Test
    public void smsShareWithoutAMessagingAppShowsAToast() throws Exception {
        MissionInfoActivity info = Robolectric.buildActivity(MissionInfoActivity.class, videoMission()).setup().get();
        waitFor("detail", () -> "看完一段视频".equals(((TextView) info.findViewById(R.id.tv_MissionName)).getText().toString()));
        // Makes Robolectric throw `ActivityNotFoundException` when no activity matches a started
        // intent, as on a device with no messaging app.
        shadowOf(info.getApplication()).checkActivities(true);
        info.findViewById(R.id.iv_info_all_share).performClick();
        // Taps the SMS option in the share dialog that just opened.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg_info_all).performClick();
        assertEquals("哎呀，分享出错啦，请稍后再试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Detail → receive → "go do" opens the video advert; once watched, the records list the rewarded mission with its red dot. */
    @Test
    public void receivesDoesAndRecordsAVideoMission() throws Exception {
        String userId = HallTestSupport.newUser();
        Bundle data = new Bundle();
        data.putString("appName", "art_camera");
        data.putString("userId", userId);
        // Mission 2 is the video mission, opened here by a real user so it can be received.
        data.putString("missionId", "2");
        data.putString("appVersion", "1.0");
        data.putString("mission_activity_tag", "mission_hall_activity");
        MissionInfoActivity info = Robolectric.buildActivity(MissionInfoActivity.class, new Intent().putExtra("data", data)).setup().get();
        waitFor("detail", () -> "看完一段视频".equals(((TextView) info.findViewById(R.id.tv_MissionName)).getText().toString()));

        Button receive = info.findViewById(R.id.btn_receive_domisson_missioninfo);
        Thread.sleep(1100);
        receive.performClick();
        waitFor("received", () -> "去完成".equals(receive.getText().toString()));
        Thread.sleep(1100);
        // Second tap on the same button, now showing "go do", starts the mission.
        receive.performClick();
        // After the bind-mobile check.
        waitFor("advert opened", () -> shadowOf(info).peekNextStartedActivity() != null);
        Intent advert = shadowOf(info).getNextStartedActivity();
        assertEquals(AdvertiseActivity.class.getName(), advert.getComponent().getClassName());
        // The advert screen is given the video URL under the extra `"art_inner_ad"`.
        assertEquals("http://video.stand.in/clip.mp4", advert.getStringExtra("art_inner_ad"));
        // Robolectric does not run `AdvertiseActivity`, so the test reports success through the
        // static listener it would call, then runs the looper so the report completes.
        InnerADManager.innerADListener.onInnerADSuccess();
        run(300);

        Bundle records = new Bundle();
        records.putString("appName", "art_camera");
        records.putString("userId", userId);
        records.putString("appVersion", "1.0");
        // Opens the records screen for the same user.
        MissionRecordActivity record = Robolectric.buildActivity(MissionRecordActivity.class, new Intent().putExtra("data", records)).setup().get();
        RecyclerView list = record.findViewById(R.id.id_rv_recode_list);
        // The day title and the record.
        waitFor("records", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        run(200);
        // Position 1 is the first record, just after the day title.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("看完一段视频", ((TextView) row.findViewById(R.id.id_tv_record_name)).getText().toString());
        // The award icon is what marks the record as rewarded.
        assertEquals(View.VISIBLE, row.findViewById(R.id.id_iv_record_award).getVisibility());
    }

    /** An agreement text with no 《》 is shown as it is. */
    @Test
    public void showsAnAgreementWithoutBookTitleMarks() throws Exception {
        // A route whose agreement text has no book-title marks, in the response shape the rules
        // request reads.
        StandInServer.instance().route("/services/mission/plainAgreement", r -> r.json(new JSONObject().put("code", 200).put("success", true)
                .put("data", new JSONArray().put(new JSONObject().put("paramKey", "text").put("missionParamValue", "领取任务即表示同意用户协议")))));
        // Points the rules URL at the new route; `finally` restores it so later tests use the
        // original address.
        String rules = HttpConstant.GETMISSION_RULES;
        HttpConstant.GETMISSION_RULES = HttpConstant.BASE_URL + "/services/mission/plainAgreement";
        try {
            MissionInfoActivity info = Robolectric.buildActivity(MissionInfoActivity.class, videoMission()).setup().get();
            TextView rule = info.findViewById(R.id.tv_missionrule_info);
            waitFor("agreement", () -> "领取任务即表示同意用户协议".equals(rule.getText().toString()));
        } finally {
            HttpConstant.GETMISSION_RULES = rules;
        }
    }

    /** The video mission's detail, opened by a guest. */
    private static Intent videoMission() {
        // No `userId` in the bundle, so the detail opens as a guest.
        Bundle data = new Bundle();
        data.putString("appName", "art_camera");
        data.putString("missionId", "2");
        data.putString("appVersion", "1.0");
        return new Intent().putExtra("data", data);
    }
}
