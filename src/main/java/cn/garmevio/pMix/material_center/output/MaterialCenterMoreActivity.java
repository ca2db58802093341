/*
 * Shows the items of one material group over a blurred snapshot of the screen that opened it.
 * start recycles any earlier snapshot, blurs the caller's window into a static bitmap, and
 * launches with the group id only when the blur is usable. initialize reads that id, sets the
 * background, builds MoreListAssist for the group, takes the title from MaterialListCache, and
 * wires the scroll fade and the back button. The page timer runs from onResume to onPause.
 */
package cn.garmevio.pMix.material_center.output;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material_center.output.assist.MaterialListCache;
import cn.garmevio.pMix.material_center.output.assist.MoreListAssist;
import cn.garmevio.pMix.material.codes.StatisticsManager;

import frame.TimeRecord;
import frame.activity.BaseActivity;
import frame.util.BitmapUtils2;
import frame.util.ColorUtils;
import frame.view.alpha.AlphaImageView;
import frame.view.blurkit.BlurKitEngine;

public class MaterialCenterMoreActivity extends BaseActivity {

	public static final String TAG = "MaterialCenterMore";

	@BindView(R.id.rl_title_material_more) RelativeLayout mRlTitle;
	@BindView(R.id.tv_title_material_more) TextView mTvTitle;
	@BindView(R.id.iv_bg_material_more) ImageView mIvBg;
	@BindView(R.id.aiv_back_material_more) AlphaImageView mAivBack;

	private MoreListAssist listAssist;
	private float titleStartOffset;
	private float titleEndOffset;
	private boolean titleVisible;
	private String groupId;
	private boolean firstResume = true;
	private TimeRecord pageTracker;

	// - blurred background to host activity -------------------------------------------------------

	private static Bitmap blurredBackground;

	// - enter activity method ---------------------------------------------------------------------

	public static boolean start(Activity activity, String groupId) {
		// The static reference outlives each instance, so the snapshot from an earlier launch is
		// recycled before it is replaced.
		BitmapUtils2.recycleBitmap(blurredBackground);
		Bitmap bitmap = BlurKitEngine.getInstance().blur(activity.getWindow().getDecorView(), 25, 0.12f);
		if (BitmapUtils2.isUsable(bitmap)) {
			blurredBackground = bitmap;
			Intent intent = new Intent(activity, MaterialCenterMoreActivity.class);
			// The key "groupid" must match the one read in initialize.
			intent.putExtra("groupid", groupId);
			activity.startActivity(intent);
			return true;
		}
		// false tells the caller that the blur failed and nothing was launched.
		return false;
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.activity_material_more);
		ButterKnife.bind(this);
		groupId = getIntent().getStringExtra("groupid");
		if (TextUtils.isEmpty(groupId))
			finish();

		if (BitmapUtils2.isUsable(blurredBackground)) {
			mIvBg.setImageBitmap(blurredBackground);
		}
		initAssist();
		initTitle();
		bindListeners();
	}

	private void initAssist() {
		pageTracker = new TimeRecord("P320_B02_M03_P03_L1");
		listAssist = new MoreListAssist();
		listAssist.init(this, groupId);
	}

	private void initTitle() {
		titleStartOffset = getResources().getDimension(R.dimen.xx_108);
		titleEndOffset = getResources().getDimension(R.dimen.xx_192);
		// The name comes from the shared cache that the home screen fills, so this screen expects
		// the cache to hold the group.
		mTvTitle.setText(MaterialListCache.getInstance().findListById(groupId).getName());
	}

	private void bindListeners() {
		listAssist.setOffsetListener(new MoreListAssist.OffsetListener() {

			@Override
			public void onOffset(int offset) {
				// Same fade as the home screen. Alpha is 0 below the start bound and rises
				// linearly to 0.96 at the end bound, where the title text becomes visible.
				offset = Math.abs(offset);
				float alpha = 0;
				if (offset < titleStartOffset) {
					alpha = 0.0f;
				} else if (offset < titleEndOffset) {
					alpha = 0.96f * ((offset - titleStartOffset) * 1.0f / (titleEndOffset - titleStartOffset));
				} else {
					alpha = 0.96f;
				}
				mRlTitle.setBackgroundColor(ColorUtils.parseColorWithAlpha("181818", alpha));
				if (offset < titleEndOffset) {
					if (titleVisible) {
						titleVisible = false;
						mTvTitle.setVisibility(View.INVISIBLE);
					}
				} else {
					if (!titleVisible) {
						titleVisible = true;
						mTvTitle.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		mAivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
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
	public void finish() {
		// Tracks the exit before the activity closes.
		StatisticsManager.getInstance().trackClick("P320_B02_M03_P03_L1_F00");
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(listAssist!=null)
		{
			listAssist.release();
		}
	}
}
