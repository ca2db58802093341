/*
 * Base class for the wallet screens hosted in WalletActivity. It bundles fragment-transaction
 * helpers for the container R.id.fl_fragment_container, activity launch helpers, lazy-load hooks
 * driven by the user-visible hint, and a blurred-background image cached per screen class in the
 * app cache directory. Each fragment registers itself as the single back-press handler once its
 * view is created, and onWalletActivityBackPressed then routes by the concrete class's simple name
 * to the screen that should follow. Subclasses supply initViews, initListeners and loadData and
 * assign contentView, and they must run inside a WalletActivity because several helpers cast
 * getActivity() to it.
 */
package com.elnenor.missionhall.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.elnenor.missionhall.R;
import com.elnenor.missionhall.callback.common.HallCallBack;
import com.elnenor.missionhall.ui.activities.WalletActivity;
import com.elnenor.missionhall.utils.common.Logger;
import com.elnenor.missionhall.utils.newBlurUtil.NewBlurHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class HallBaseFragment extends Fragment implements HallCallBack.IWalletActivityBackPressed {
    private static final String TAG = HallBaseFragment.class.getSimpleName();

    /**
     * Assigned by subclasses in onCreateView; nothing in this base class sets it.
     */
    protected View contentView;
    /**
     * The fragment that switchFragment last showed; it starts as this fragment in onCreate, so the
     * first switch hides the caller.
     */
    protected Fragment currentFragment;
    /**
     * Mirrors the last hint passed through setUserVisibleHint and stays false until the first hint
     * arrives.
     */
    protected boolean userVisible;
    /**
     * When true, onResume hides the soft keyboard; a subclass can clear it before onResume to keep
     * the keyboard open.
     */
    protected boolean hideKeyboardOnResume = true;
    /**
     * Becomes true in onCreate and is not reset anywhere in this class.
     */
    protected boolean created = false;
    /**
     * Bitmap that applyBlurBackground paints; setBlurBackground also writes it to the per-class
     * cache file.
     */
    protected Bitmap blurBackground;

    /**
     * Request codes passed by subclasses to replaceFragmentInContainer; for example,
     * RemainingFragment uses REQUEST_CODE_FIRST when it opens WithdrawFragment.
     */
    public static final int REQUEST_CODE_FIRST = 6661;
    public static final int REQUEST_CODE_SECOND = 6662;
    public static final int REQUEST_CODE_THIRD = 6663;
    public static final int REQUEST_CODE_FOURTH = 6664;
    public static final int REQUEST_CODE_FIFTH = 6665;
    /**
     * Simple class name of the screen that led here. The back handler reads it only for
     * ConfirmationFragmentV2, returning to AccountFragment when the name matches that class and to
     * RemainingFragment otherwise.
     */
    public String preFragmentTag;
    public boolean loadPending;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back from super rather than taken from the argument. onUserInvisible
        // runs on every false hint, which can come before onCreate. onUserVisible runs on every
        // true hint.
        if (getUserVisibleHint()) {
            userVisible = true;
            onUserVisible();
        } else {
            userVisible = false;
            onUserInvisible();
        }
    }

    protected void onUserInvisible() {
    }

    /**
     * Every true hint calls onLazyLoad, so an override loads again each time the page becomes
     * visible unless it guards the call itself.
     */
    protected void onUserVisible() {
        onLazyLoad();
    }

    protected void onLazyLoad() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be set before switchFragment runs, because that method's first hide() targets
        // this value.
        currentFragment = this;
        created = true;

    }

    /**
     * Returns the support Fragment default view, which is null. Subclasses must override this and
     * return a real view, because onResume calls getView().getWindowToken().
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // HallCallBack keeps one back-press handler, so the fragment whose view was created most
        // recently receives the activity's back presses. This lasts until another fragment
        // registers or the homepage branch clears the handler.
        HallCallBack.getInstance().setIWalletActivityBackPressed(null);
        HallCallBack.getInstance().setIWalletActivityBackPressed(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; getActivity() and getView() must both be non-null at this point.
        if (hideKeyboardOnResume) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService
                    (Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    /**
     * 子类传递Bundle对象给下一个Activity
     *
     * @param activityClazz
     * @param bundle
     */
    public void startActivityWithData(Class activityClazz, Bundle bundle) {
        // The whole bundle is nested under the "data" extra; a null or empty bundle adds no extra
        // at all.
        Intent intent = new Intent(getActivity(), activityClazz);
        if (bundle != null && bundle.size() != 0) {
            intent.putExtra("data", bundle);
        }
        // The host must be a WalletActivity, because after startActivity the enter transition is
        // applied through a cast.
        startActivity(intent);
        ((WalletActivity) getActivity()).overridePendingTransitionEnter();
    }

    /**
     * 启动带动画的 Activity
     *
     * @param activityClazz
     * @param bundle
     * @param options
     */
    public void startActivityWithOptions(Class activityClazz, Bundle bundle, Bundle options) {
        Intent intent = new Intent(getActivity(), activityClazz);
        if (bundle != null && bundle.size() != 0) {
            intent.putExtra("data", bundle);
        }
        // The startActivity overload that takes options exists from API 16, so the launch happens
        // only on API 16 and above, and no WalletActivity enter transition is applied.
        if (Build.VERSION.SDK_INT >= 16) {

            startActivity(intent, options);
        }
    }


    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void loadData();

    /**
     * replace fragment
     *
     * @param newTag        fragment 的tag
     * @param fragment      将要加载的fragment
     * @param requestCode   请求码
     */
    public void replaceFragmentInContainer(@IdRes int layoutId, Fragment fragment, int requestCode, String newTag) {

        // The transaction is skipped when the fragment is detached; the four animations are enter,
        // exit, popEnter and popExit, with the new screen sliding in from the right.
        if (getActivity() != null) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right);
            // A null or empty tag replaces without a back-stack entry; any other tag is pushed, so
            // Back restores the previous screen.
            if (TextUtils.isEmpty(newTag)) {
                fragmentTransaction.replace(layoutId, fragment).commit();
            } else {
                fragmentTransaction.addToBackStack(newTag).replace(layoutId, fragment).commit();
            }

        }

    }

    /**
     * Always pushes a back-stack entry under tag, without animations.
     */
    public void replaceFragmentToBackStack(HallBaseFragment fragment, String tag) {

        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(tag)
                .replace(R.id.fl_fragment_container, fragment)
                .commit();
    }

    /**
     * 切换Fragment ，隐藏当前Fragment，显示将要加载Fragment
     *
     * @param nextFragment
     */
    public void switchFragment(Fragment nextFragment, String newTag) {
        // Hide and show keep both fragments alive along with their view state. For example, with A
        // current, switchFragment(B, "b") adds B under tag "b" and hides A; a later
        // switchFragment(A, ...) only hides B and shows A. Passing the current fragment does
        // nothing.
        if (currentFragment != nextFragment) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            if (!nextFragment.isAdded()) {
                fragmentTransaction.hide(currentFragment).add(R.id.fl_fragment_container, nextFragment, newTag).show(nextFragment).commit();
                currentFragment = nextFragment;
            } else {
                fragmentTransaction.hide(currentFragment).show(nextFragment).commit();
                currentFragment = nextFragment;
            }
        }
    }

    public void replaceFragmentAnimated(HallBaseFragment fragment) {

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        // The animation order mirrors replaceFragmentInContainer's, so the new screen slides in
        // from the left; no back-stack entry is added.
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_left, R.anim.slide_to_right, R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.replace(R.id.fl_fragment_container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * clear back stack
     */
    public void popAllBackStack() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // popBackStackImmediate runs synchronously, so the count drops on each pass and the loop
        // ends when the stack is empty.
        while (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate();
        }
    }

    /**
     * Queues an asynchronous pop, which has no effect on an empty back stack; a detached fragment
     * skips the call.
     */
    public void popFragment() {
        if (getActivity() != null) {

            getActivity()
                    .getSupportFragmentManager()
                    .popBackStack();
        }
    }

    /**
     * The tag must name a fragment that is already in the manager; this fragment is hidden rather
     * than removed, so it keeps its state.
     */
    public void showFragmentByTag(String tag) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .hide(this)
                .show(getActivity().getSupportFragmentManager().findFragmentByTag(tag))
                .commit();
    }

    public void popBackStackTimes(int times) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // Pops up to the given number of entries one at a time. Once the stack is empty, further
        // popBackStackImmediate calls return false and change nothing; a zero or negative count
        // pops nothing.
        for (int i = 0; i < times; i++) {
            manager.popBackStackImmediate();
        }
    }

    protected Bitmap captureBlurBackground() {
        // Passes the window's decor view, not this fragment's view, to
        // NewBlurHelper.takeScreenShot, then passes that result to NewBlurHelper.blur.
        View view = getActivity().getWindow().getDecorView();
        Bitmap bitmap = NewBlurHelper.takeScreenShot(view);
        return NewBlurHelper.blur(bitmap,getContext());
    }

    /**
     * A null bitmap clears the field but leaves any cached file in place; a non-null bitmap is
     * also written to disk on a background thread.
     */
    public void setBlurBackground(Bitmap bitmap) {
        blurBackground = bitmap;
        if (bitmap != null) {
            saveBlurBitmap(bitmap);
        }
    }

    protected void applyBlurBackground(View contentView) {

        // View.setBackground was added in API 16, so on older versions the background is left
        // unchanged.
        if (blurBackground != null && Build.VERSION.SDK_INT >= 16) {
            contentView.setBackground(new BitmapDrawable(blurBackground));
        }
    }

    @Override
    public void onWalletActivityBackPressed() {
        // Back presses are routed by comparing simple class names, so each branch matches exactly
        // one concrete screen, and a class whose name matches none of them ignores Back. On the
        // homepage the activity finishes and the handler is cleared, so no fragment receives later
        // presses.
        if (TextUtils.equals(getClass().getSimpleName(), WalletHomepageFragment.class.getSimpleName())) {
            getActivity().finish();
            ((WalletActivity) getActivity()).overridePendingTransitionExit();
            //回退钱包首页重置回掉
            HallCallBack.getInstance().setIWalletActivityBackPressed(null);
            //回调主界面页面
            HallCallBack.IMHExit tmpIMHExit = HallCallBack.getInstance().mIMHExit;
            if (null != tmpIMHExit) {
                tmpIMHExit.onMHExit();
            }
        }
        if (TextUtils.equals(getClass().getSimpleName(), AccountFragment.class.getSimpleName())) {
            replaceFragmentAnimated(new WalletHomepageFragment());
        }

        if (TextUtils.equals(getClass().getSimpleName(), ConfirmationFragmentV2.class.getSimpleName())) {
            Logger.i("back", "onWalletActivityBackPressed: "+preFragmentTag);
            // A null preFragmentTag falls through to the RemainingFragment branch.
            if (TextUtils.equals(preFragmentTag, AccountFragment.class.getSimpleName())) {
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_fragment_container, new AccountFragment())
                        .commit();

            } else {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_fragment_container, new RemainingFragment())
                        .commit();
            }

        }

        if (TextUtils.equals(getClass().getSimpleName(), AccountEditCreateFragment.class.getSimpleName())) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_fragment_container, new ConfirmationFragmentV2())
                    .commit();
        }

        // These branches pop the back stack instead of building a new screen; on an empty stack,
        // popFragment has no effect.
        if (TextUtils.equals(getClass().getSimpleName(), AccountManagerFragment.class.getSimpleName())) {
            popFragment();
        }
        if (TextUtils.equals(getClass().getSimpleName(), RemainingFragment.class.getSimpleName())) {
            replaceFragmentAnimated(new WalletHomepageFragment());

        }
        if (TextUtils.equals(getClass().getSimpleName(), WithdrawFragment.class.getSimpleName())) {
            replaceFragmentAnimated(new RemainingFragment());

        }

        if (TextUtils.equals(getClass().getSimpleName(), WithdrawSuccessFragment.class.getSimpleName())) {

            replaceFragmentAnimated(new WalletHomepageFragment());
        }

        if (TextUtils.equals(getClass().getSimpleName(), BillDetailFragment.class.getSimpleName())) {
            popFragment();
        }
        if (TextUtils.equals(getClass().getSimpleName(), BillListFragment.class.getSimpleName())) {

            // Pops when there is an entry to pop and otherwise rebuilds the homepage, so Back
            // always leads to some screen.
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                replaceFragmentAnimated(new WalletHomepageFragment());
            }
        }
    }

    private Bitmap loadCachedBlurBitmap() {

        // Uses the same relative path as saveBlurBitmap, keyed by the concrete class's simple
        // name, so each screen class reads back only its own last image. decodeFile returns null
        // when the file is missing or cannot be decoded.
        String gaussBgName = "com.elnenor.missionhall/wallet/fragmet/gaussbg/" + getClass().getSimpleName();
        File f = new File(getActivity().getCacheDir(), gaussBgName);
        Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
        Logger.i("compress", "getStoredGaussBg: gaussBgName = " + f.getAbsolutePath());
        return bitmap;
    }

    private void saveBlurBitmap(final Bitmap bitmap) {
        // Writes off the main thread. The parent directories are created, createNewFile leaves an
        // existing file alone, and FileOutputStream truncates it, so each save replaces the
        // previous image as a quality-60 JPEG. Any exception is printed, and the stream is closed
        // in finally.
        new Thread() {
            @Override
            public void run() {
                super.run();
                FileOutputStream out = null;
                try {
                    String gaussBgName = "com.elnenor.missionhall/wallet/fragmet/gaussbg/" + HallBaseFragment.this.getClass().getSimpleName();
                    File f = new File(getActivity().getCacheDir(), gaussBgName);
                    f.getParentFile().mkdirs();
                    f.createNewFile();
                    out = new FileOutputStream(f);
                    if (bitmap != null) {
                        boolean compress = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                        Logger.i("compress", "run: gaussBgName = " + f.getAbsolutePath() + "; compress = " + compress);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }.start();
    }

    /**
     * Casts the host to WalletActivity and, on API 16 and above, sets the cached image as the
     * container background; without a cached file the background stays as it is.
     */
    private void setContainerBackground() {
        WalletActivity activity = (WalletActivity) getActivity();
        FrameLayout flFmCon = activity.getFlFmCon();
        if (flFmCon != null && Build.VERSION.SDK_INT >= 16) {
            Bitmap cachedBlurBitmap = loadCachedBlurBitmap();
            if (cachedBlurBitmap != null) {
                flFmCon.setBackground(new BitmapDrawable(getResources(), cachedBlurBitmap));
            }
        }
    }

    /**
     * The stored name is what the ConfirmationFragmentV2 branch of onWalletActivityBackPressed
     * compares against.
     */
    public void setPreFragmentTag(String preFragmentTag) {
        this.preFragmentTag = preFragmentTag;
        Logger.i(TAG, "setPreFragmentTag: " +preFragmentTag);
    }
}
