/*
 * Keeps one app-wide stack of fragments and swaps them into a container view: pushFragment shows a
 * new fragment and remembers it, and popFragment drops the top entry and shows the one beneath it
 * again. Callers pass the activity and container id on every call, so the stack holds only
 * Fragment instances and callers must pass the same container they pushed into. The stack lives in
 * a lazily created singleton and is shared by every caller until clearStack empties it.
 */
package cn.garmevio.pMix.user.output.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import cn.garmevio.pMix.R;

import com.elnenor.frame.utils.InputMethodUtil;
import com.elnenor.frame.utils.Logger2;

import java.util.Stack;

public class FragmentNavigator {

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile FragmentNavigator instance;

    private Stack<Fragment> fragmentStack;

    /**
     * 获取单例对象
     *
     * @return 当前类单例对象
     */
    public static FragmentNavigator getInstance() {
        // The unlocked check skips synchronization once the instance exists, and the second check
        // inside the lock stops two threads that both saw null from creating two objects.
        if (instance == null) {
            synchronized (FragmentNavigator.class) {
                if (instance == null) {
                    instance = new FragmentNavigator();
                }
            }
        }
        return instance;
    }

    /**
     * 构造方法
     */
    private FragmentNavigator() {

    }

    /**
     * Fragment入栈跳转
     *
     * @param activity         当前activity
     * @param containerId      容器布局ID
     * @param fragment         需要跳转的Fragment
     * @param isOperatedOrHide 是否滑动过场动画 true滑动过场 false直接切换
     */
    public void pushFragment(AppCompatActivity activity, int containerId, Fragment fragment, boolean isOperatedOrHide) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // The stack is created on the first push, so popFragment and clearStack treat a null stack
        // as empty.
        if (fragmentStack == null) {
            fragmentStack = new Stack<>();
        }
        if (isOperatedOrHide) {
            transaction.setCustomAnimations(R.anim.anim_in_right, R.anim.anim_out_left);
        }
        transaction.replace(containerId, fragment);
        fragmentStack.add(fragment);
        InputMethodUtil.hideKeyboard(activity);
        // commitNow throws IllegalStateException once the activity has saved its state; the
        // fallback still applies the replace, but the change may be lost if that state is
        // restored.
        try {
            transaction.commitNow();
        } catch (Exception e) {
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Fragment出栈跳转
     *
     * @param activity         当前activity
     * @param containerId      容器布局ID
     * @param isOperatedOrHide 是否滑动过场动画 true滑动过场 false直接切换
     * @return 是否出栈成功
     */
    public boolean popFragment(AppCompatActivity activity, int containerId, boolean isOperatedOrHide) {
        boolean isSuccess = false;
        if (fragmentStack != null) {
            Logger2.debug("BaseActivity", "popFragment: fragmentStack.size() = " + fragmentStack.size());
            // A lone entry is removed without touching the container, so that fragment stays on
            // screen and false is returned. With two or more entries the top is dropped, the new
            // top is shown with the mirrored animation pair, and true is returned.
            if ((fragmentStack.size()) == 1) {
                fragmentStack.remove(fragmentStack.lastElement());
            } else if (fragmentStack.size() != 0) {
                fragmentStack.remove(fragmentStack.lastElement());
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                if (isOperatedOrHide) {
                    transaction.setCustomAnimations(R.anim.anim_in_left, R.anim.anim_out_right);
                }
                transaction.replace(containerId, fragmentStack.lastElement());
                try {
                    transaction.commitNow();
                } catch (Exception e) {
                    transaction.commitAllowingStateLoss();
                }
                InputMethodUtil.hideKeyboard(activity);
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    /**
     * 清空fragment堆栈
     */
    public void clearStack() {
        if (fragmentStack != null) {
            fragmentStack.clear();
        }
    }

}
