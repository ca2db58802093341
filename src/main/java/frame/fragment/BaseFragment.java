/*
 * Gives fragments a shared way to swap the fragment shown in a container and to time how long a
 * page is visible. replaceFragment runs a replacement at once. enqueueFragment stores a
 * PendingFragment that runPendingFragments commits on the next onResume. Both kinds add the change
 * to the back stack under the given tag and choose animations from the ANIM_ constants. Page
 * timing uses one TimeRecord: trackPage names it, and once it has a name onResume starts it and
 * onPause stops and reports it.
 */
package frame.fragment;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import cn.garmevio.pMix.R;

import com.elnenor.frame.fragment.FrameFragment;

import frame.LifecycleHub;
import frame.TimeRecord;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends FrameFragment {
	/**
	 * Animation selectors passed as animType; any other value leaves the transaction without
	 * custom animations.
	 */
	public static final int ANIM_DEFAULT = 6661;
	public static final int ANIM_FADE = 6662;
	public static final int ANIM_NONE = 6663;
	public static final int ANIM_DISMISS = 6664;
	public static final int ANIM_TEST = 6665;
	public static final int ANIM_MIX_1 = 6666;
	public static final int ANIM_MIX_2 = 6667;
	/**
	 * Created on the first enqueueFragment call and emptied each time onResume drains it.
	 */
	private List<PendingFragment> pendingFragments;
	private TimeRecord pageTracker = new TimeRecord();

	protected void trackPage(String pageName) {
		pageTracker.setName(pageName);
	}

	public void startPageTracking(){
		pageTracker.start();
	}

	public void endPageTracking(){
		pageTracker.stop();
		// Reports through LifecycleHub, whereas onPause reports with pageTracker.report().
		LifecycleHub.getInstance().reportTiming(pageTracker);
	}

	/**
	 * Needs the fragment to be attached, since the transaction comes from the fragment manager of
	 * getActivity().
	 */
	public void replaceFragment(@IdRes int containerId, Fragment fragment, int animType, String tag) {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		switch (animType) {
			case ANIM_DEFAULT:
				transaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_enter_pop, R.anim.fragment_exit_pop);
				break;
			case ANIM_FADE:
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
				break;
			case ANIM_DISMISS:
				transaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_dismis, R.anim.fragment_enter_pop, R.anim.fragment_dismis_pop);
				break;
			case ANIM_TEST:
				transaction.setCustomAnimations(R.anim.fragment_test_in, R.anim.fragment_test_out, R.anim.fragment_test_out_pup, R.anim.fragment_test_in_pop);
				break;
			case ANIM_MIX_1:
				transaction.setCustomAnimations(R.anim.fragment_mix_1_up, R.anim.fragment_mix_1_down, R.anim.fragment_mix_1_up_pop, R.anim.fragment_mix_1_down_pop);
				break;
			case ANIM_MIX_2:
				// ANIM_MIX_2 reuses the show and dismiss animations for the pop direction as well.
				transaction.setCustomAnimations(R.anim.fragment_mix_2_show, R.anim.fragment_mix_2_dismis, R.anim.fragment_mix_2_show, R.anim.fragment_mix_2_dismis);
			default:
				break;
		}
		transaction.addToBackStack(tag).replace(containerId, fragment);
		// The transaction is committed tolerating state loss and executed at once; if that
		// throws, it stays queued and runs asynchronously.
		transaction.commitAllowingStateLoss();
		try {
			getActivity().getSupportFragmentManager().executePendingTransactions();
		} catch (Exception e) {
			Log.w("BaseFragment", "replaceFragment deferred", e);
		}
	}

	/**
	 * Nothing is committed here; the replacement waits until this fragment next resumes and runs
	 * in enqueue order.
	 */
	public void enqueueFragment(@IdRes int containerId, Fragment fragment, int animType, String tag) {
		PendingFragment pendingFragment = new PendingFragment(containerId, fragment, animType, tag);
		if (pendingFragments == null) {
			pendingFragments = new ArrayList<>();
		}
		pendingFragments.add(pendingFragment);
	}

	/**
	 * Each queued entry gets its own transaction and back stack entry, committed with plain
	 * commit() from onResume.
	 */
	private void runPendingFragments(List<PendingFragment> fragments) {
		if (fragments != null && fragments.size() > 0) {
			for(PendingFragment fragment:fragments){
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				switch (fragment.animType) {
					case ANIM_DEFAULT:
						// Queued default replacements use the _null enter and exit animations,
						// unlike the default in replaceFragment.
						transaction.setCustomAnimations(R.anim.fragment_enter_null,
								R.anim.fragment_exit_null,
								R.anim.fragment_enter_pop,
								R.anim.fragment_exit_pop);
						break;
					case ANIM_FADE:
						transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
						break;
					case ANIM_DISMISS:
						transaction.setCustomAnimations(R.anim.fragment_enter,
								R.anim.fragment_dismis,
								R.anim.fragment_enter_pop,
								R.anim.fragment_dismis_pop);
						break;
					case ANIM_TEST:
						transaction.setCustomAnimations(R.anim.fragment_test_in,
								R.anim.fragment_test_out,
								R.anim.fragment_test_out_pup,
								R.anim.fragment_test_in_pop);
					default:
						break;
				}
				transaction.addToBackStack(fragment.tag).replace(fragment.containerId, fragment.fragment).commit();
				// Drops the entry's fragment reference; clearing the list afterwards stops a later
				// resume from replaying the queue.
				fragment.clear();
			}
			fragments.clear();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Timing only runs once trackPage has set a name.
		if(pageTracker.hasName()){
			pageTracker.start();
		}
		runPendingFragments(pendingFragments);
	}

	@Override
	public void onPause() {
		super.onPause();
		if(pageTracker.hasName()){
			pageTracker.stop();
			pageTracker.report();
		}
	}

	public void popBackStack() {
		Log.i("fuck", "popBack: "+getActivity().getSupportFragmentManager().getBackStackEntryCount());
		// Pops synchronously, so the count logged above is the back stack size before the pop.
		getActivity().getSupportFragmentManager().popBackStackImmediate();
	}
}
