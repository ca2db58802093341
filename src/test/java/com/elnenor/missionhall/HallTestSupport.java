/*
 * Gives the mission-hall tests helpers for waiting on asynchronous UI work and for setting up
 * server-side state for a user. `run` advances the main looper in 50 ms steps with short real
 * sleeps, and `waitFor` repeats `run` until a condition holds or fails an assertion.
 * `earnVideoReward` and `balance` call the app's HTTP layer through `OkHttpManager` and block
 * through `waitFor` until the callback fills an `AtomicReference`, so a failed request shows up as
 * a `waitFor` assertion failure rather than an exception.
 */
package com.elnenor.missionhall;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.Constant.KeyConstant;
import com.elnenor.missionhall.model.missioninfo.jsonbean.ReceiveMissionPostBean;
import com.elnenor.missionhall.model.missioninfo.responsebean.ReceiveMissionBean;
import com.elnenor.missionhall.model.wallet.WalletInfoBean;
import com.elnenor.missionhall.utils.gz_Iutil.TellIsReadAdMission;
import com.elnenor.missionhall.utils.http.OkHttpManager;
import com.elnenor.missionhall.utils.http.OkHttpUICallback;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.Call;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: run the main looper while the stand-in server answers, and give a user a reward. */
public final class HallTestSupport {

    /**
     * Each 50 ms step idles the main looper, where UI callbacks are posted, then sleeps 5 ms of
     * real time so background threads can reply; `ms` is rounded up to a whole number of steps.
     */
    public static void run(long ms) {
        for (long done = 0; done < ms; done += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        // At most 200 rounds, about 10 s of looper time, checking the condition before each round.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            run(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** A fresh user id for the stand-in server. */
    public static String newUser() {
        // For a non-negative `nanoTime` this gives an id from 100000 to 1099999, different from
        // run to run.
        return String.valueOf(System.nanoTime() % 1000000 + 100000);
    }

    /** Receives the video mission (id 2, 1 yuan) for the user and watches it, as the detail page does. */
    public static int earnVideoReward(String userId) throws IOException {
        final AtomicReference<ReceiveMissionBean> received = new AtomicReference<>();
        // Mission id 2 for the user; `parseInt` throws if `userId` is not numeric, which `newUser`
        // ids always are.
        ReceiveMissionPostBean bean = new ReceiveMissionPostBean(Integer.parseInt(userId), 2, "art_camera", "sign", KeyConstant.SYSTEM, "device", "1.0");
        bean.setTimestamp(String.valueOf(System.currentTimeMillis()));
        // The callback runs on the main looper, so the `waitFor` below is what lets it fire.
        OkHttpManager.getInstance().postAsyncJson(HttpConstant.MISSION_INFO_CREATE_MISSION_INSTANCE, JSON.toJSONString(bean),
                new OkHttpUICallback.ResultCallback<ReceiveMissionBean>() {
                    @Override
                    public void onSuccess(ReceiveMissionBean response) {
                        received.set(response);
                    }

                    @Override
                    public void onError(Call call, IOException e) {
                    }
                });
        waitFor("mission received", () -> received.get() != null);
        int instanceId = received.get().getData().getMissionInstanceId();
        // Reports the watched advert for the new instance, then runs the looper so that report's
        // request can finish before the caller goes on.
        new TellIsReadAdMission().doingAdMission(userId, String.valueOf(instanceId));
        run(300);
        return instanceId;
    }

    public static double balance(String userId) throws IOException {
        final AtomicReference<WalletInfoBean> info = new AtomicReference<>();
        Map<String, String> query = new HashMap<>();
        query.put("userId", userId);
        // Wallet info for the user, read back through the same callback-and-wait pattern.
        OkHttpManager.getInstance().getAsync(HttpConstant.WALLET_INFO, query, new OkHttpUICallback.ResultCallback<WalletInfoBean>() {
            @Override
            public void onSuccess(WalletInfoBean response) {
                info.set(response);
            }

            @Override
            public void onError(Call call, IOException e) {
            }
        });
        waitFor("wallet info", () -> info.get() != null);
        // Balance from the wallet response; if the response has no data, the caller sees a
        // `NullPointerException` here.
        return info.get().getData().getBalance();
    }
}
