/*
 * Base class for fragments that build their own root view and swap other fragments into
 * containers. onCreateView hands inflation to the subclass's inflateView, which must store the
 * view in rootView through inflateLayout or setRootView. replaceWithTransition commits at once,
 * while queueWithTransition stores a PendingTransaction that onResume later commits in order. The
 * pop, show and lookup helpers act on the activity's support fragment manager, not this fragment's
 * child manager.
 */
package base.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import util.ActivityUtil;
import util.DebugLog;

import com.elnenor.integration.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base fragment with helpers for replacing and popping fragments.
 */

public abstract class BaseFragment extends Fragment {

    /**
     * this is the default transition for fragment animations when it is replaced to another fragment.
     */
    public static final int TRANSITION_DEFAULT = 6661;
    /**
     * These values only select a case in replaceWithTransition and runQueuedTransactions; RESERVED
     * matches no case in either, so it gives a replace with no animation.
     */
    public static final int TRANSITION_FADE = 6662;
    public static final int TRANSITION_RESERVED = 6663;
    public static final int TRANSITION_DISMISS = 6664;
    public static final int TRANSITION_TEST = 6665;
    public static final int TRANSITION_MIX_1 = 6666;
    public static final int TRANSITION_MIX_2 = 6667;

    /**
     * Returned by onCreateView; it stays null, and the fragment gets no view, unless inflateView
     * sets it.
     */
    protected View rootView;
    /**
     * Created on the first queueWithTransition call; null means nothing has been queued yet.
     */
    private List<PendingTransaction> pendingTransactions;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        inflateView(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * Do the instantiation of the view controllers here
     */
    protected abstract void inflateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected void inflateLayout(@LayoutRes int rootRes){
        // Inflates with a null parent, so the root's layout_ attributes have no parent to apply
        // against; it also uses the activity's inflater, not the one given to onCreateView.
        rootView = LayoutInflater.from(getActivity()).inflate(rootRes, null);
    }

    protected void setRootView(View view) {
        rootView = view;
    }


    /** fragment.replace with custom animation if it is needed. */
    protected void replaceWithAnimations(@IdRes int containerRes, Fragment fragment,boolean hasAnimation,int... animations) {
        // Start a child fragment transaction
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Uses the child fragment manager, so containerRes must be inside this fragment's layout,
        // and no back-stack entry is added. When hasAnimation is true, animations needs at least
        // two ids, enter then exit, or indexing throws; further ids are ignored.
        if(hasAnimation){
            transaction.setCustomAnimations(animations[0], animations[1]);
        }
        transaction.replace(containerRes, fragment);
        // Commit the transaction
        ActivityUtil.prepareForTransaction(getActivity());
        // Commits even after state is saved, where commit() would throw; the change can then be
        // lost on restore.
        transaction.commitAllowingStateLoss();
    }

    protected void replaceWithTag(@IdRes int containerRes, Fragment fragment, String tag) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // A null tag gives a plain replace with no back-stack entry; a non-null tag both names the
        // fragment for findFragmentByTag and names the back-stack entry.
        if (tag == null) {
            transaction.replace(containerRes, fragment);
        } else {
            transaction.replace(containerRes, fragment, tag);
            transaction.addToBackStack(tag);
        }
        ActivityUtil.prepareForTransaction(getActivity());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Fragment.replace with predefined transitions.
     *
     * @param containerRes      the container resource id to receive the fragment
     * @param fragment          the fragment to replace completely, old fragment will receive onPause and onStop if needed.
     * @param transitionDefault transition style of this fragment, select from the TRANSITION_ constants
     * @param tag               tag for the FragmentManager to track this fragment with
     */
    public void replaceWithTransition(@IdRes int containerRes, Fragment fragment, int transitionDefault, String tag) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Each case sets enter, exit, popEnter and popExit resources, except FADE, which uses the
        // platform close transition; MIX_2 reuses its show and dismiss pair for the pop direction.
        switch (transitionDefault) {
            case TRANSITION_DEFAULT:
                transaction.setCustomAnimations(
                        R.anim.fragment_enter,
                        R.anim.fragment_exit,
                        R.anim.fragment_enter_pop,
                        R.anim.fragment_exit_pop
                );
                break;
            case TRANSITION_DISMISS:
                transaction.setCustomAnimations(
                        R.anim.fragment_enter,
                        R.anim.fragment_dismis,
                        R.anim.fragment_enter_pop,
                        R.anim.fragment_dismis_pop
                );
                break;
            case TRANSITION_FADE:
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                break;
            case TRANSITION_TEST:
                transaction.setCustomAnimations(
                        R.anim.fragment_test_in,
                        R.anim.fragment_test_out,
                        R.anim.fragment_test_out_pup,
                        R.anim.fragment_test_in_pop
                );
                break;
            case TRANSITION_MIX_1:
                transaction.setCustomAnimations(
                        R.anim.fragment_mix_1_up,
                        R.anim.fragment_mix_1_down,
                        R.anim.fragment_mix_1_up_pop,
                        R.anim.fragment_mix_1_down_pop
                );
                break;
            case TRANSITION_MIX_2:
                transaction.setCustomAnimations(
                        R.anim.fragment_mix_2_show,
                        R.anim.fragment_mix_2_dismis,
                        R.anim.fragment_mix_2_show,
                        R.anim.fragment_mix_2_dismis
                );
                break;
            default:
                break;
        }
        // Always adds a back-stack entry, named by tag even when it is null, and commit() throws
        // IllegalStateException if the activity has already saved its state.
        transaction.addToBackStack(tag).replace(containerRes, fragment).commit();
    }

    /**
     * Only records the replacement; nothing is committed until this fragment's next onResume, and
     * entries then run in the order added.
     */
    public void queueWithTransition(@IdRes int containerRes, Fragment fragment, int transitionDefault, String tag) {
        PendingTransaction pendingTransaction = new PendingTransaction(containerRes, fragment, transitionDefault, tag);
        if (pendingTransactions == null)
            pendingTransactions = new ArrayList<>();
        pendingTransactions.add(pendingTransaction);
    }

    private void runQueuedTransactions(List<PendingTransaction> transactions) {
        // Commits each entry as its own transaction, each adding its own back-stack entry.
        if (transactions != null && transactions.size() > 0) {
            for (PendingTransaction pendingTransaction : transactions) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Unlike replaceWithTransition, DEFAULT here uses fragment_enter_null and
                // fragment_exit_null for enter and exit, and MIX_1 and MIX_2 fall to default with
                // no animation.
                switch (pendingTransaction.animation) {
                    case TRANSITION_DEFAULT:
                        transaction.setCustomAnimations(
                                R.anim.fragment_enter_null,
                                R.anim.fragment_exit_null,
                                R.anim.fragment_enter_pop,
                                R.anim.fragment_exit_pop);
                        break;
                    case TRANSITION_DISMISS:
                        transaction.setCustomAnimations(
                                R.anim.fragment_enter,
                                R.anim.fragment_dismis,
                                R.anim.fragment_enter_pop,
                                R.anim.fragment_dismis_pop
                        );
                        break;
                    case TRANSITION_FADE:
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                        break;
                    case TRANSITION_TEST:
                        transaction.setCustomAnimations(
                                R.anim.fragment_test_in,
                                R.anim.fragment_test_out,
                                R.anim.fragment_test_out_pup,
                                R.anim.fragment_test_in_pop
                        );
                        break;
                    default:
                        break;
                }
                transaction.addToBackStack(pendingTransaction.tag).replace(pendingTransaction.containerId, pendingTransaction.fragment).commit();
                // Clearing each entry drops its fragment reference, and emptying the list after
                // the loop keeps a later onResume from committing the same entries again.
                pendingTransaction.clear();
            }
            transactions.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume; with a null or empty queue it does nothing.
        runQueuedTransactions(pendingTransactions);
    }

    public void popAllBackStack() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // popBackStackImmediate is synchronous, so the count drops on each pass until the back
        // stack is empty.
        while (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
        }
    }

    public void popTopBackStack() {
        DebugLog.log("fuck", "backFragment: " + getActivity().getSupportFragmentManager().getBackStackEntryCount());
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

    public void showFragmentByTag(String tag) {
        // Hides this fragment and shows the one under tag in one transaction with no back-stack
        // entry, so Back does not reverse it.
        getActivity().getSupportFragmentManager().beginTransaction().hide(this).show(getActivity().getSupportFragmentManager().findFragmentByTag(tag)).commit();
    }

    public void popBackStackTimes(int times) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Pops up to times entries; pops on an empty stack change nothing, and times of zero or
        // less pops nothing.
        for (int index = 0; index < times; index++) {
            fragmentManager.popBackStackImmediate();
        }
    }

    public boolean hasFragment(Fragment fragment) {
        boolean has = false;
        // If getActivity() or the fragment list is null, the NullPointerException is caught and
        // false is returned.
        try {
            List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
            has = fragments.contains(fragment);
        } catch (NullPointerException e) {
        }
        return has;
    }

}
