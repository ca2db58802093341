/*
 * Keeps a process-wide stack of fragments shown in one container of an activity, alongside the
 * support fragment manager. pushFragment replaces the container content and records the fragment,
 * and popFragment drops the top record and puts the one below back into the container. Because no
 * transaction is added to the fragment manager's back stack, this stack is the only navigation
 * history. Pass the same container id to both calls. clearFragments resets the history without
 * changing what is on screen.
 */
package cn.garmevio.pMix.main.output.assist;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import cn.garmevio.pMix.R;

import com.elnenor.frame.utils.InputMethodUtil;
import com.elnenor.frame.utils.Logger2;

import java.util.Stack;

/***
 * fragment 堆栈管理类
 * 
 */

public class FragmentStackManager {
    private static volatile FragmentStackManager instance;

    /**
     * Created lazily on the first push and null until then; popFragment and clearFragments treat
     * null as empty.
     */
    private Stack<Fragment> fragmentStack;

    public static FragmentStackManager getInstance() {
        if (instance == null) {
            synchronized (FragmentStackManager.class) {
                if (instance == null) {
                    instance = new FragmentStackManager();
                }
            }
        }
        return instance;
    }

    private FragmentStackManager() {

    }

    public void pushFragment( AppCompatActivity activity, int id, Fragment fragment, boolean isAnim) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

        if (fragmentStack == null) {
            fragmentStack = new Stack<>();
        }
        if (isAnim) {
            // The new fragment enters from the right and the old one leaves to the left;
            // popFragment uses the mirror pair.
            transaction.setCustomAnimations(R.anim.anim_in_right, R.anim.anim_out_left);
        }
        transaction.replace(id, fragment);
        fragmentStack.add(fragment);
        InputMethodUtil.hideKeyboard(activity);
        try {
            // commitNow applies the change synchronously; if it throws, the same transaction is
            // committed asynchronously without the saved-state check.
            transaction.commitNow();
        } catch (Exception e) {
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * 返回fragment
     */
    public boolean popFragment( AppCompatActivity activity, int id, boolean isAnim) {
        // Returns true only when a previous fragment was put back into the container, so false
        // tells the caller there was nothing beneath to return to.
        boolean isQuit = false;

        if (fragmentStack != null) {
            Logger2.log("BaseActivity", "popFragment: fragmentStack.size() = " + fragmentStack.size());

            // With one entry, the record is removed but the screen is left as it is and false is
            // returned. With zero entries, nothing changes.
            if (fragmentStack.size() == 1) {
                // 栈底了
                fragmentStack.remove(fragmentStack.lastElement());
            } else if (fragmentStack.size() != 0) {
                // 退栈

                fragmentStack.remove(fragmentStack.lastElement());

                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                if (isAnim) {
                    transaction.setCustomAnimations(R.anim.anim_in_left, R.anim.anim_out_right);
                }
                transaction.replace(id, fragmentStack.lastElement());
                try {
                    transaction.commitNow();
                } catch (Exception e) {
                    transaction.commitAllowingStateLoss();
                }
                InputMethodUtil.hideKeyboard(activity);
                isQuit = true;
            }
        }
        return isQuit;
    }

    public void clearFragments(){
        if (fragmentStack != null){
            fragmentStack.clear();
        }
    }
}
