/*
 * Robolectric tests of the mission hall's HTTP helpers: the signature that UrlEncryption.getUrl
 * builds, the typed parsing behind OkHttpManager's ResultCallback, and the tips that
 * MissionHallEntryTip reports. Async answers are captured in an AtomicReference or a list and
 * polled with HallTestSupport.waitFor. StandInServer runs around each test.
 */
package com.elnenor.missionhall.utils.http;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.HallTestSupport;
import com.elnenor.missionhall.model.mission_hall.Task;
import com.elnenor.missionhall.model.missioninfo.jsonbean.InfoInitPostBean;
import com.elnenor.missionhall.utils.gz_Iutil.MissionHallEntryTip;
import com.elnenor.missionhall.utils.gz_Iutil.StoreTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import standin.StandInServer;

import static com.elnenor.missionhall.HallTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MissionHallRulesTest {

    @Before
    public void startServer() {
        StandInServer.start();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /** The signature: HMAC-SHA256 of the URL-encoded, key-sorted query, Base64, URL-encoded. */
    @Test
    public void signsTheSortedEncodedQuery() throws Exception {
        // The params go into an unordered HashMap, so a match shows that getUrl sorts the keys
        // itself.
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", "1700000000000");
        params.put("receiverId", "42");
        params.put("appName", "art_camera");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("YOUR_SIGN_KEY".getBytes(), "HmacSHA256"));
        // The expected value is built independently. The pairs are joined in key order (appName,
        // receiverId, timestamp), the whole string is URL-encoded and hashed with HMAC-SHA256, and
        // the digest is Base64-encoded without line breaks and URL-encoded again.
        byte[] digest = mac.doFinal(URLEncoder.encode("appName=art_camera&receiverId=42&timestamp=1700000000000", "UTF-8").getBytes());
        String expected = URLEncoder.encode(Base64.encodeToString(digest, Base64.NO_WRAP), "UTF-8");
        assertEquals(expected, UrlEncryption.getUrl(params));
    }

    /** An answer is parsed into the callback's type argument, nested lists included. */
    @Test
    public void parsesTheAnswerIntoTheCallbackType() throws IOException {
        InfoInitPostBean bean = new InfoInitPostBean();
        bean.setAppName("art_camera");
        final AtomicReference<Task> task = new AtomicReference<>();
        // The anonymous subclass fixes Task as the type argument, which the parser uses to build
        // Task along with its nested data and awardRule lists. onError is empty, so a failed
        // request leaves the reference null and the test stops at waitFor.
        OkHttpManager.getInstance().postAsyncJson(HttpConstant.MISSIONS, JSON.toJSONString(bean), new OkHttpUICallback.ResultCallback<Task>() {
            @Override
            public void onSuccess(Task response) {
                task.set(response);
            }

            @Override
            public void onError(Call call, IOException e) {
            }
        });
        waitFor("missions", () -> task.get() != null);
        // The counts and awardType must match the server's MISSIONS answer, down to the first rule
        // of the first mission.
        assertEquals(3, task.get().getData().size());
        assertEquals(3, task.get().getData().get(0).getAwardRule().get(0).getAwardType());
    }

    /** The entry tip: an unread reward is gettable; a recommendation seen since is cleared. */
    @Test
    public void entryTipShowsRewardsAndClearsSeenRecommendations() throws IOException {
        final List<String> shown = new ArrayList<>();
        // Each tip is recorded as content|gettable, so one string per call captures both values.
        MissionHallEntryTip.MissionEntryTipUpdateListener listener = (des, content, gettable) -> shown.add(content + "|" + gettable);
        String userId = HallTestSupport.newUser();
        HallTestSupport.earnVideoReward(userId);
        MissionHallEntryTip.showTips(RuntimeEnvironment.getApplication(), userId, "MISSIONHALL", "1", "art_camera", "ANDROID", "1.0", listener);
        waitFor("reward tip", () -> shown.size() == 1);
        // The user with one unread reward gets a reward tip marked gettable.
        assertEquals("你有1个任务奖励|true", shown.get(0));

        String other = HallTestSupport.newUser();
        // A second new user has no reward and gets a recommendation starting with 新任务, marked not
        // gettable.
        MissionHallEntryTip.showTips(RuntimeEnvironment.getApplication(), other, "MISSIONHALL", "1", "art_camera", "ANDROID", "1.0", listener);
        waitFor("recommendation tip", () -> shown.size() == 2);
        assertEquals(true, shown.get(1).startsWith("新任务") && shown.get(1).endsWith("|false"));
        // Storing a click time of now, after that recommendation, makes the next call for the same
        // user report empty content.
        StoreTime.setClickTime(System.currentTimeMillis(), RuntimeEnvironment.getApplication());
        MissionHallEntryTip.showTips(RuntimeEnvironment.getApplication(), other, "MISSIONHALL", "1", "art_camera", "ANDROID", "1.0", listener);
        waitFor("cleared tip", () -> shown.size() == 3);
        assertEquals("|false", shown.get(2));
    }
}
