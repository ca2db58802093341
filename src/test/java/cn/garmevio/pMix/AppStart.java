/*
 * Drives the app under Robolectric from its launcher entry to the home screen and records what
 * ends up shown. start() resolves the LAUNCHER activity through the package manager and then
 * loops: open() builds and sets up each activity, runFor() advances the main looper in slices and
 * drains started services through runService(), and the next started activity intent becomes the
 * next screen. On the guide screen tapGuideStart() plays the user's part. Once MainActivity is
 * reached, printTexts() dumps the visible text and the decor view is drawn into target/home.png.
 * StandInServer is started first and stopped last, so the app's requests have somewhere to go.
 */
package cn.garmevio.pMix;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): Robolectric as the host. It starts the stand-in server, creates
 * CoreApplication from the manifest, grants the permissions a user would, launches the manifest's
 * LAUNCHER activity, runs the activities and services the app starts (tapping the guide's start
 * button as a user would), and stops on the home screen: it prints what is shown and writes
 * target/home.png. Not a test: run it with {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server must be running before any application code makes requests; start() returns
        // its base URL, which is printed so the address shows in the log.
        System.out.println("stand-in server: " + StandInServer.start());
        // Reporting external storage as mounted lets code that checks the storage state carry on
        // as it would on a device with usable storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the app's permission checks pass without a request dialog to answer.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        System.out.println("application: " + app.getClass().getName());

        // The launcher entry is resolved from the manifest, not named here; found.get(0) throws if
        // this package declares no LAUNCHER activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        Intent intent = new Intent(launch).setClassName(app, found.get(0).activityInfo.name);
        Activity shown = null;
        // At most 40 screens are followed; the loop also ends when a screen starts nothing within
        // its waiting window, which leaves intent null.
        for (int step = 0; step < 40 && intent != null; step++) {
            shown = open(intent);
            System.out.println("shown: " + shown.getClass().getSimpleName());
            intent = null;
            // Each screen gets up to 200 runs of 100 ms of looper time (20 s) to start its
            // successor.
            for (int t = 0; t < 200 && intent == null; t++) {
                runFor(100);
                intent = shadowOf(app).getNextStartedActivity();
                // t == 20 means about 2 s of looper time on the guide without a next screen; the
                // start button is then tapped once.
                if (intent == null && shown.getClass().getSimpleName().equals("GuideActivity") && t == 20) {
                    tapGuideStart(shown);
                }
            }
            // MainActivity is the home screen, so following stops there even if it starts further
            // activities.
            if (shown.getClass().getSimpleName().equals("MainActivity")) {
                break;
            }
        }
        // Extra time lets the home screen finish its asynchronous loads before its text and pixels
        // are captured.
        runFor(2000);
        View root = shown.getWindow().getDecorView();
        System.out.println("on screen (" + shown.getClass().getName() + "):");
        printTexts(root, "  ");
        // Math.max(1, …) keeps createBitmap from getting a zero size, which it rejects, when the
        // decor view was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        StandInServer.stop();
    }

    /**
     * setup() drives the activity through create, start, resume and visible, so the returned
     * activity is on screen; the intent must name an explicit component for the class lookup.
     */
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        controller.setup();
        return controller.get();
    }

    /** Lets time pass on the main looper while background threads work; runs started services. */
    private static void runFor(long ms) throws Exception {
        // Each 50 ms slice advances the looper clock and then sleeps 10 ms of real time so threads
        // off the main looper can post their results; runFor(100), for example, is two slices.
        for (long done = 0; done < ms; done += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            Intent service;
            // Services queued during the slice are drained in order, including any that a service
            // started in turn.
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                runService(service);
            }
        }
    }

    /**
     * Instead of using a worker thread, onHandleIntent is invoked reflectively on the calling
     * thread, so the work is finished before runFor goes on; onDestroy follows, as it does after a
     * handled intent.
     */
    private static void runService(Intent intent) throws Exception {
        Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        if (IntentService.class.isAssignableFrom(cls)) {
            Service service = Robolectric.buildService(cls, intent).create().get();
            Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, intent);
            service.onDestroy();
        } else {
            // Services that are not IntentServices get onStartCommand with flags 0 and start id 1
            // and are not destroyed here.
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        }
    }

    /** The guide's last page waits for the user: show it and tap its start button. */
    private static void tapGuideStart(Activity guide) {
        // Ids are resolved by name at runtime; getIdentifier returns 0 when no such id exists.
        int pagerId = guide.getResources().getIdentifier("guild_viewpager", "id", guide.getPackageName());
        ((android.support.v4.view.ViewPager) guide.findViewById(pagerId)).setCurrentItem(2, false);
        // Index 2 selects the third page without animation; idling runs the queued layout work so
        // btn_start exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View start = guide.findViewById(guide.getResources().getIdentifier("btn_start", "id", guide.getPackageName()));
        System.out.println("tap: guide start");
        start.performClick();
    }

    /**
     * Depth-first walk that prints the non-empty text of each visible TextView; a view that isn't
     * visible is skipped with its whole subtree, because its children are not shown either.
     */
    private static void printTexts(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }
}
