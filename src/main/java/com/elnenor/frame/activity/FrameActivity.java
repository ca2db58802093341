/*
 * A base activity that runs a fixed chain of empty creation hooks and reports each lifecycle step
 * as an int code to a single listener. It also keeps one root view and one pending permission
 * callback. onCreate calls ten overridable hooks in a set order and then sends EVENT_CREATE, and
 * each other lifecycle override sends its code after super returns. Every setContentView overload
 * records the view that the three root-view getters return. checkPermissions either answers at
 * once or stores its callback until onRequestPermissionsResult arrives with the private request
 * code. A static list records the page classes passed to register.
 */
package com.elnenor.frame.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's activities. onCreate calls the content hook; each subclass overrides the one
 * name it uses (initActivity, onInit, initContent, ...), the rest stay empty. The root view is the
 * view given to setContentView, under three getter names.
 */
public abstract class FrameActivity extends AppCompatActivity {
    /** The page classes the areas register with the frame. */
    private static final List<Class<?>> REGISTERED = new ArrayList<>();

    /**
     * contains and add both run under the class lock, so two threads cannot add the same class
     * twice; contains is a linear scan of the list.
     */
    public static synchronized void register(Class<?> pageClass) {
        if (!REGISTERED.contains(pageClass)) {
            REGISTERED.add(pageClass);
        }
    }
    /**
     * Each lifecycle override below sends its own code after its super call returns, so a listener
     * sees the activity already in that state.
     */
    public static final int EVENT_CREATE = 1;
    public static final int EVENT_START = 2;
    public static final int EVENT_RESTART = 3;
    public static final int EVENT_RESUME = 4;
    public static final int EVENT_PAUSE = 5;
    public static final int EVENT_STOP = 6;
    public static final int EVENT_DESTROY = 7;

    /**
     * Marks the requests made by checkPermissions; onRequestPermissionsResult passes results with
     * any other code to super and ignores them.
     */
    private static final int REQUEST_PERMISSIONS = 0x7F01;

    private View contentView;
    private ActivityLifeListener lifeListener;
    /**
     * Holds the callback of the request in flight; a second request made before the answer arrives
     * replaces it.
     */
    private PermissionCallback permissionCallback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hooks run in this fixed order after super.onCreate, so each can rely on the earlier
        // ones. A listener set inside any hook still receives EVENT_CREATE, because it is sent
        // last.
        initActivity(savedInstanceState);
        onInit(savedInstanceState);
        initContent(savedInstanceState);
        initOnCreate(savedInstanceState);
        initialize(savedInstanceState);
        onCreate2(savedInstanceState);
        onCreate3(savedInstanceState);
        onCreate4(savedInstanceState);
        onCreateContent(savedInstanceState);
        onBaseCreate(savedInstanceState);
        dispatchLifeEvent(EVENT_CREATE);
    }

    protected void initActivity(Bundle savedInstanceState) {
    }

    protected void onInit(Bundle savedInstanceState) {
    }

    protected void initContent(Bundle savedInstanceState) {
    }

    protected void initOnCreate(Bundle savedInstanceState) {
    }

    protected void initialize(Bundle savedInstanceState) {
    }

    protected void onCreate2(Bundle savedInstanceState) {
    }

    protected void onCreate3(Bundle savedInstanceState) {
    }

    protected void onCreate4(Bundle savedInstanceState) {
    }

    protected void onCreateContent(Bundle savedInstanceState) {
    }

    protected void onBaseCreate(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The layout is inflated against android.R.id.content with attachToRoot false, so its root
        // layout params are resolved without adding it twice. The View overload then records and
        // attaches it.
        setContentView(getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(android.R.id.content), false));
    }

    @Override
    public void setContentView(View view) {
        // Recording the view here means the layout-id overload, which passes through this method,
        // also leaves contentView set.
        contentView = view;
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentView = view;
        super.setContentView(view, params);
    }

    /**
     * All three getters return the same field, which stays null until a setContentView overload
     * runs.
     */
    public View getContentView() {
        return contentView;
    }

    public View getRootLayout() {
        return contentView;
    }

    /** The root view (the name is the callers'). */
    public View getActivityHandler() {
        return contentView;
    }

    public void openActivity(Class<?> cls, boolean finishSelf) {
        // finish runs only after startActivity, so the next activity is already requested when
        // this one closes.
        startActivity(new Intent(this, cls));
        if (finishSelf) {
            finish();
        }
    }

    public void startActivity(Class<?> cls, boolean finishSelf) {
        openActivity(cls, finishSelf);
    }

    /**
     * Answers at once when every permission is held, else asks the user and answers from
     * onRequestPermissionsResult.
     */
    public void checkPermissions(String[] permissions, PermissionCallback callback) {
        // Only permissions not yet granted are collected, so the system dialog asks for just
        // those. An empty array leaves missing empty, and the callback gets true at once.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }
        // The callback is saved before the request because the answer arrives later in
        // onRequestPermissionsResult. A null callback is stored too, and then nobody is told.
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    public void requestPermissions(String[] permissions, BlurCallback callback) {
        checkPermissions(permissions, callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // An empty result array (a cancelled request) starts this at false. Otherwise every result
        // is ANDed in, so results {granted, denied} give false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // The field is cleared before the callback runs, so a callback that starts a new request
        // keeps its new callback.
        PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        if (callback != null) {
            callback.onResult(granted);
        }
    }

    /** One listener at a time; a later call replaces the earlier one. */
    public void setOnActivityLifeListener(ActivityLifeListener listener) {
        // Passing null removes the listener, because dispatchLifeEvent skips a null one.
        lifeListener = listener;
    }

    private void dispatchLifeEvent(int event) {
        if (lifeListener != null) {
            lifeListener.onLifeEvent(event);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatchLifeEvent(EVENT_START);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        dispatchLifeEvent(EVENT_RESTART);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatchLifeEvent(EVENT_RESUME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        dispatchLifeEvent(EVENT_PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dispatchLifeEvent(EVENT_STOP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EVENT_DESTROY is the last code sent and, like the others, goes out after the super call.
        dispatchLifeEvent(EVENT_DESTROY);
    }
}
