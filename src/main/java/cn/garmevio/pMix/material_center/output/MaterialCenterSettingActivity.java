/*
 * Lets the user reorder and delete play types over a blurred snapshot of the calling screen. start
 * recycles any earlier snapshot, blurs the caller's window into a static bitmap, and slides the
 * activity in from the right. A SettingListAdapter feeds the RecyclerView and an ItemTouchHelper
 * drives drags, while FakeViewFollower keeps an overlay view aligned with the row being dragged.
 * Each resume schedules a hint banner one second later; it shows only while MaterialSettings
 * reports its flag as off, and it turns the flag on when it ends. onDestroy cancels the banner and
 * asks the adapter to save its order.
 */
package cn.garmevio.pMix.material_center.output;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.manager.MaterialManager;
import cn.garmevio.pMix.material.model.PlayType;
import cn.garmevio.pMix.material_center.adapter.SettingListAdapter;
import cn.garmevio.pMix.material_center.helper.SimpleItemTouchHelperCallback;
import cn.garmevio.pMix.material_center.output.assist.MaterialListCache;
import cn.garmevio.pMix.material_center.settings.MaterialSettings;
import cn.garmevio.pMix.material.codes.StatisticsManager;

import frame.TimeRecord;
import frame.activity.BaseActivity;
import frame.dialog.ConfirmDialog;
import frame.util.BitmapUtils2;
import frame.view.alpha.AlphaImageView;
import frame.view.blurkit.BlurKitEngine;

public class MaterialCenterSettingActivity extends BaseActivity {

	public static final String TAG = "SettingActivity";

	@BindView(R.id.ll_fake_material_setting) LinearLayout mLlFake;
	@BindView(R.id.rv_list_material_setting) RecyclerView mRv;
	@BindView(R.id.aiv_back_material_setting) AlphaImageView mAivBack;
	@BindView(R.id.iv_bg_material_setting) ImageView mIvBg;
	@BindView(R.id.ll_toast_material_setting) LinearLayout mLlToast;

	private boolean firstResume = true;
	SettingListAdapter listAdapter;
	ItemTouchHelper itemTouchHelper;
	ConfirmDialog deleteDialog;
	private TimeRecord pageTracker;
	FakeViewFollower fakeViewFollower;
	private ValueAnimator toastAnimator;

	// - blurred background to host activity -------------------------------------------------------

	private static Bitmap blurredBackground;

	// - enter activity method ---------------------------------------------------------------------

	public static boolean start(Activity activity) {
		// The static reference outlives each instance, so the earlier snapshot is recycled before
		// it is replaced.
		BitmapUtils2.recycleBitmap(blurredBackground);
		Bitmap bitmap = BlurKitEngine.getInstance().blur(activity.getWindow().getDecorView(), 25, 0.12f);
		if (BitmapUtils2.isUsable(bitmap)) {
			blurredBackground = bitmap;
			Intent intent = new Intent(activity, MaterialCenterSettingActivity.class);
			activity.startActivity(intent);
			// A custom slide-in; finish plays the matching slide-out.
			activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_null);
			return true;
		}
		return false;
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.activity_material_setting);
		ButterKnife.bind(this);
		// blurredBackground was set by start just before launch.
		mIvBg.setImageBitmap(blurredBackground);
		pageTracker = new TimeRecord("P320_B01_M03_P02_L1");
		// Must come after ButterKnife.bind, because the follower's constructor reads the layout
		// params of mLlFake.
		fakeViewFollower = new FakeViewFollower();
		initList();
		mAivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Posted from onResume with a one-second delay and removed in onDestroy.
	 */
	private Runnable showToastTask = new Runnable() {
		@Override
		public void run() {
			showToast();
		}
	};

	private void showToast() {
		// Does nothing when the flag is already on or a banner animation is still running, so
		// repeated resumes do not stack animations.
		if (!MaterialSettings.getInstance().isSettingEnabled()
				&& (toastAnimator == null || !toastAnimator.isRunning())) {
			final int toastHeight = (int) getResources().getDimension(R.dimen.xx_132);
			// Animates from 0 to 5 over 5000 ms, so each unit of the value is one second of the
			// banner's timeline.
			toastAnimator = ValueAnimator.ofFloat(0, 5);
			toastAnimator.setDuration(5000);
			toastAnimator.addUpdateListener(animation -> updateToastPosition(toastHeight, animation));
			toastAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlToast.getLayoutParams();
					// The banner starts fully above its slot before it becomes visible.
					params.topMargin = -toastHeight;
					mLlToast.setLayoutParams(params);
					mLlToast.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// Turning the flag on here keeps later resumes from showing the banner again.
					MaterialSettings.getInstance().setSettingEnabled(true);
					mLlToast.setVisibility(View.GONE);
				}
			});
			toastAnimator.start();
		}

	}

	// slides the toast in during the first unit, holds it, then slides it out after the fourth
	void updateToastPosition(int toastHeight, ValueAnimator animation) {
		// For a height of 100 px: a value of 0.25 gives topMargin 0.75 * -100 = -75, values from 1
		// up to 4 hold it at 0, 4.5 gives 0.5 * -100 = -50, and 5 gives -100.
		float ratio = (float) animation.getAnimatedValue();
		if (ratio < 1) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlToast.getLayoutParams();
			params.topMargin = (int) ((1 - ratio) * -toastHeight);
			mLlToast.setLayoutParams(params);
		} else if (ratio < 4) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlToast.getLayoutParams();
			params.topMargin = 0;
			mLlToast.setLayoutParams(params);
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlToast.getLayoutParams();
			params.topMargin = (int) ((ratio - 4) * -toastHeight);
			mLlToast.setLayoutParams(params);
		}
	}

	private void initList() {
		listAdapter = new SettingListAdapter(this, new SettingListAdapter.SettingActionListener() {
			@Override
			public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
				// itemTouchHelper is created at the end of initList. This relies on the adapter
				// calling back only after initList has returned.
				itemTouchHelper.startDrag(viewHolder);
			}

			@Override
			public void onDeleteClick(final PlayType object) {
				// One dialog is reused for every deletion; its title and listener are replaced
				// each time.
				if (deleteDialog == null) {
					deleteDialog = new ConfirmDialog(MaterialCenterSettingActivity.this);
				}
				deleteDialog.setTitle("是否删除「" + object.getName() + "」玩法？");
				deleteDialog.show();
				// The listener captures the object for this deletion, replacing the one from any
				// earlier prompt.
				deleteDialog.setDialogListener(btn -> onDeleteConfirmed(object, btn));
			}

			final void onDeleteConfirmed(PlayType object, int btn) {
				// Only button value 1 deletes. The play is removed from the manager, then from the
				// shared list cache, then from the adapter.
				if (btn == 1) {
					MaterialManager.getInstance().deletePlay(object);
					MaterialListCache.getInstance().removeItemId(object.getMaterialId());
					listAdapter.removeItem(object);
				}
			}

			@Override
			public void onViewSelected(View view) {
				fakeViewFollower.follow(view);
			}

			@Override
			public void onViewCleared(View view) {
				fakeViewFollower.unfollow(view);
			}
		});
		mRv.setHasFixedSize(true);
		mRv.setAdapter(listAdapter);
		mRv.setLayoutManager(new LinearLayoutManager(this));
		// The callback wraps the adapter, so drags through the touch helper act on the adapter's
		// items.
		SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(listAdapter);
		itemTouchHelper = new ItemTouchHelper(callback);
		itemTouchHelper.attachToRecyclerView(mRv);
	}

	@Override
	public void finish() {
		StatisticsManager.getInstance().trackClick("P320_B02_M03_P02_L1_F00");
		super.finish();
		overridePendingTransition(R.anim.activity_null, R.anim.activity_right_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posted on every resume; the checks in showToast keep two banners from running at once.
		CoreApplication.getInstance().handler.postDelayed(showToastTask, 1000);
		if (firstResume) {
			firstResume = false;
		}
		pageTracker.start();
	}

	@Override
	protected void onPause() {
		pageTracker.stop();
		pageTracker.report();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removes a pending post and cancels a running banner, so neither touches views after the
		// activity is destroyed.
		CoreApplication.getInstance().handler.removeCallbacks(showToastTask);
		if (toastAnimator != null) {
			toastAnimator.cancel();
		}
		// Asks the adapter to save its current order, which includes any changes made by dragging.
		listAdapter.saveOrder();
		if (deleteDialog != null) {
			// Closes an open delete prompt while the activity goes away.
			deleteDialog.dismissSilently();
		}
		super.onDestroy();
	}

	/**
	 * Keeps the top margin of mLlFake matched to the on-screen position of a followed row. It
	 * polls every 5 ms on a Handler created on the thread that builds it, while a row is followed.
	 */
	class FakeViewFollower {

		View followedView;
		Handler handler;
		int offsetTop;
		/**
		 * The same params object is changed and set again on each poll.
		 */
		private final RelativeLayout.LayoutParams layoutParams;

		public FakeViewFollower() {
			this.handler = new Handler();
			this.offsetTop = (int) getResources().getDimension(R.dimen.xx_30);
			layoutParams = (RelativeLayout.LayoutParams) mLlFake.getLayoutParams();
		}

		public void follow(View followedView) {
			this.followedView = followedView;
			mLlFake.setVisibility(View.VISIBLE);
			// Starts the polling loop. unfollow sets followedView to null, which ends the loop at
			// its next run.
			handler.post(followRunnable);
		}

		public void unfollow(View view) {
			this.followedView = null;
			mLlFake.setVisibility(View.INVISIBLE);
		}

		// keeps the fake view aligned with the followed view while it is set
		Runnable followRunnable = new Runnable() {

			@Override
			public void run() {
				if (followedView != null) {
					int[] position = new int[2];
					followedView.getLocationOnScreen(position);
					// The row's screen y minus offsetTop; for example, a row at y 400 with
					// offsetTop 30 gives a top margin of 370.
					layoutParams.topMargin = position[1] - offsetTop;
					mLlFake.setLayoutParams(layoutParams);
					// Runs again every 5 ms until followedView becomes null.
					handler.postDelayed(this, 5);
				}
			}
		};
	}
}
