/*
 * Tests the HTTP path to `StandInServer` together with the request message format. `HostSetting`
 * rewrites a URL whose host belongs to the maker so it reaches the local server. The first test
 * builds a signed message with `RequestMessage.build`, sends it as the `req` query parameter
 * through `HttpHelper.getSync`, and checks both the server's reply and the signature the server
 * received. The second test checks that URLs pass through unchanged when the system property is
 * cleared.
 */
package com.elnenor.frame.net;

import android.app.Application;
import android.util.Base64;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import frame.util.SignUtil;
import okhttp3.Request;
import okhttp3.Response;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandInRequestTest {

    @After
    public void tearDown() {
        // Stops the server after each test so the next `start` begins without routes left over
        // from earlier tests.
        StandInServer.stop();
    }

    /** The maker's host named in the URL is replaced by the stand-in's; path, query and req arrive. */
    @Test
    public void httpHelperReachesTheStandInThroughTheSettingWithTheRequestMessage() throws Exception {
        StandInServer.start();
        final AtomicReference<JSONObject> seen = new AtomicReference<>();
        // Keeps the decoded message for checks after the call, and answers with the `page` value
        // read back from the request, which shows the payload survived the round trip.
        StandInServer.instance().route("/api/echo", request -> {
            JSONObject message = request.message();
            seen.set(message);
            request.json(new JSONObject().put("code", 200).put("page", request.req().getInt("page")));
        });
        JSONObject payload = new JSONObject().put("page", 3);
        // Builds the message for version `"88.8.8"` around the payload `{"page":3}`.
        String msg = RequestMessage.build(false, "88.8.8", null, payload, RuntimeEnvironment.getApplication());
        // Base64 without line breaks, then URL-encoded, because Base64 output can contain `+`, `/`
        // and `=`, which would be misread inside a query string.
        String req = URLEncoder.encode(Base64.encodeToString(msg.getBytes(), Base64.NO_WRAP), "UTF-8");

        final AtomicReference<String> body = new AtomicReference<>();
        // The assertion right after this call reads `body`, so it relies on the callback having
        // run before `getSync` returns.
        HttpHelper.getSync(null, "http://open.materials.example/api/echo?req=" + req, new HttpHelper.Callback() {
            @Override
            public void onFailure(Request request, Exception e) {
                body.set("failed: " + e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    body.set(response.body().string());
                } catch (Exception e) {
                    body.set("unread: " + e);
                }
            }
        });

        // An `"unread"` or `"failed"` text in `body` would fail here and show the cause in the
        // assertion message.
        assertEquals("{\"code\":200,\"page\":3}", body.get());
        JSONObject message = seen.get();
        assertEquals("88.8.8", message.getString("version"));
        // Rebuilds the signed fields from what the server saw (`version`, `time`, and `param` as a
        // JSON string), then expects `SignUtil.sign` over them to reproduce the `sign` field.
        Map<String, String> signed = new HashMap<>();
        signed.put("version", "88.8.8");
        signed.put("time", message.getString("time"));
        signed.put("param", message.getJSONObject("param").toString());
        assertEquals(SignUtil.sign(signed), message.getString("sign"));
    }

    @Test
    public void withoutTheSettingUrlsStayAsWritten() {
        // Saves the property so it can be restored in `finally`, keeping the rewrite on for any
        // test that runs afterwards.
        String kept = System.getProperty(HostSetting.PROPERTY);
        System.clearProperty(HostSetting.PROPERTY);
        try {
            assertEquals("http://open.materials.example/a?b=1", HostSetting.rewrite("http://open.materials.example/a?b=1"));
        } finally {
            System.setProperty(HostSetting.PROPERTY, kept);
        }
    }
}
