/*
 * Base for user-feature tests that boots the app against StandInServer and drives UserActivity.
 * startApp copies System.out into an in-memory log, mounts external storage, grants permissions,
 * starts the server, clears UserManager's static instance and runs initConfig. stopServer tears
 * down each UserActivity opened through open(), restores System.out and stops the server. Time
 * moves through run(), which alternates main-looper idling with short real sleeps so HTTP threads
 * can answer. The account helpers chain SmsTask, RegisterTask, LoginTask and UserInfoTask, reading
 * SMS codes from the server's printed log.
 */
package cn.garmevio.pMix.user;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.user.bean.User;
import cn.garmevio.pMix.user.bean.UserInfo;
import cn.garmevio.pMix.user.output.activity.UserActivity;
import cn.garmevio.pMix.user.output.manager.UserManager;
import cn.garmevio.pMix.user.task.LoginTask;
import cn.garmevio.pMix.user.task.RegisterTask;
import cn.garmevio.pMix.user.task.SmsTask;
import cn.garmevio.pMix.user.task.UserInfoTask;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as it starts (permissions granted, CoreApplication.initConfig) against the stand-in
 * server, with helpers to drive UserActivity.
 */
public abstract class UserTestBase {
    /** The account the stand-in server starts with. */
    protected static final String PHONE = "13800138000";
    protected static final String PASSWORD = "12345678";

    protected CoreApplication app;
    /**
     * Holds every byte printed to System.out during a test, fed through TeeStream; smsCode
     * searches it.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private PrintStream out;
    /**
     * Controllers created by open(), kept so stopServer can take each one through pause, stop and
     * destroy.
     */
    private final List<ActivityController<UserActivity>> opened = new ArrayList<>();

    @Before
    public void startApp() {
        // The real System.out is kept so stopServer can restore it.
        out = System.out;
        // Autoflush makes each println reach the log at once, so a code the server prints is
        // searchable straight away.
        System.setOut(new PrintStream(new TeeStream(out, log), true));
        app = CoreApplication.getInstance();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        StandInServer.start();
        // Cleared before initConfig, so the previous test's manager is not the one this test's
        // startup uses.
        newUserManager();
        app.initConfig();
        // 300 ms of looper time lets startup work posted by initConfig run before the test begins.
        run(300);
    }

    @After
    public void stopServer() {
        for (ActivityController<UserActivity> controller : opened) {
            // Walks the lifecycle back from resumed, so each opened activity ends destroyed.
            controller.pause().stop().destroy();
        }
        System.setOut(out);
        StandInServer.stop();
    }

    /** A fresh process has a fresh UserManager (the test runner keeps statics between tests). */
    protected static void newUserManager() {
        // Depends on UserManager having a static field named instance; a missing field surfaces as
        // IllegalStateException.
        try {
            Field instance = UserManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets time pass on the main looper while the HTTP threads work. */
    protected static void run(long ms) {
        // Advances in steps of 50 ms. run(120), for example, takes three steps (at 0, 50 and 100),
        // which gives 150 ms of looper time and about 15 ms of real sleep.
        for (long done = 0; done < ms; done += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(5);
        }
    }

    protected static void waitFor(String what, BooleanSupplier condition) {
        // Up to 300 rounds of run(50), about 15 seconds of looper time. The condition is checked
        // once more in the assertion, so a failure reports what.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            run(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** UserActivity opened on a page, as SettingFragment and the mission hall open it. */
    protected UserActivity open(String tag) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // On the host, start() only records the intent. The intent is taken back with
        // getNextStartedActivity and used to build the real UserActivity.
        UserActivity.start(host, null, null, tag, false);
        ActivityController<UserActivity> controller = Robolectric.buildActivity(UserActivity.class, shadowOf(host).getNextStartedActivity());
        // Added before setup, so stopServer still destroys it if setup throws.
        opened.add(controller);
        controller.setup();
        run(600);
        return controller.get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The resource entry name in the message shows which view was missing or disabled.
        assertTrue("clickable " + activity.getResources().getResourceEntryName(id), view != null && view.isEnabled());
        view.performClick();
        // 400 ms lets the click's network round trip and UI updates run before the caller checks
        // anything.
        run(400);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String newPhone() {
        // nextInt gives 0 to 99999999, padded to eight digits, so every phone has 11 digits: 42
        // becomes "13900000042".
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** The n-th code the stand-in server logged for this phone, or null. */
    protected String smsCode(String phone, int n) {
        // Matches printed lines such as "SMS code for +86 <phone>: 123456". The phone goes into
        // the pattern as is, which works for digit strings.
        Matcher m = Pattern.compile("SMS code for \\+86 " + phone + ": (\\d{6})").matcher(log.toString());
        // i counts matches and n starts at 1, so smsCode(p, 2) gives the second code sent to p.
        // The result is null when fewer than n codes were printed.
        for (int i = 0; m.find(); ) {
            if (++i == n) {
                return m.group(1);
            }
        }
        return null;
    }

    /** A newly registered account (SMS code, then RegisterTask), logged in; returns its phone. */
    protected String newAccount(String password) {
        String phone = newPhone();
        // Earlier listeners are cleared so only the listener set below receives the register
        // answer.
        SmsTask.getInstance().clearListener();
        RegisterTask.getInstance().clearListener();
        SmsTask.getInstance().sendSmsCode("+86", phone, "register");
        waitFor("code sent", () -> smsCode(phone, 1) != null);
        // An array lets the anonymous listener set the flag. Success and failure both end the
        // wait, and the login check below tells which one happened.
        boolean[] done = {false};
        RegisterTask.getInstance().setOnRegisterNetListener(new RegisterTask.RegisterListener() {
            @Override
            public void onSuccess(User user) {
                done[0] = true;
            }

            @Override
            public void onFailure(String error) {
                done[0] = true;
            }
        });
        RegisterTask.getInstance().register("+86", password, phone, smsCode(phone, 1));
        waitFor("register answered", () -> done[0]);
        // Cleared again so this listener does not answer a later register call.
        RegisterTask.getInstance().clearListener();
        // login returns non-null only when both login and user info succeeded.
        assertTrue("registered", login(phone, password) != null);
        return phone;
    }

    /** Logs in the way LoginFragment does: LoginTask, UserInfoTask, then UserManager.setUser. */
    protected static User login(String phone, String password) {
        // The references are effectively final holders that the listener callbacks can write to.
        // done gets the UserInfo on success or the error message on failure, so any non-null value
        // ends the wait.
        AtomicReference<User> user = new AtomicReference<>();
        AtomicReference<Object> done = new AtomicReference<>();
        LoginTask.getInstance().setOnLoginNetListener(new LoginTask.LoginListener() {
            @Override
            public void onSuccess(User u) {
                user.set(u);
                // User info is requested only after login succeeds, using the returned user's id
                // and tokens. Its success then hands the user to UserManager.
                UserInfoTask.getInstance().setOnGetUserInfoListener(new UserInfoTask.UserInfoListener() {
                    @Override
                    public void onUserInfoSuccess(UserInfo info) {
                        UserManager.getInstance().setUser(u, info);
                        done.set(info);
                    }

                    @Override
                    public void onUserInfoFailure(int code, String message) {
                        done.set(message);
                    }
                });
                UserInfoTask.getInstance().getUserInfo(u.getUserId(), u.getAccessToken(), u.getRefreshToken());
            }

            @Override
            public void onFailure(String error) {
                done.set(error);
            }
        });
        LoginTask.getInstance().login("+86", phone, password);
        waitFor("login answered", () -> done.get() != null);
        // Returns the user only if the info step delivered a UserInfo; a login or info failure
        // gives null.
        return done.get() instanceof UserInfo ? user.get() : null;
    }

    /**
     * Copies each byte to a, then to b. The write to b locks on b, the same monitor
     * ByteArrayOutputStream's own synchronized methods use, so an HTTP thread's write and
     * log.toString() on the test thread don't interleave.
     */
    private static class TeeStream extends java.io.OutputStream {
        private final java.io.OutputStream a, b;

        TeeStream(java.io.OutputStream a, java.io.OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public void write(int c) throws java.io.IOException {
            a.write(c);
            synchronized (b) {
                b.write(c);
            }
        }
    }
}
