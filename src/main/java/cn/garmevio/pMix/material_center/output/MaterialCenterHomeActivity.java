/*
 * Shows the material center home list over a blurred snapshot of the screen that opened it, and
 * can pass straight on to a details screen. The static start methods blur the caller's window into
 * a shared static bitmap and launch only when that bitmap is usable. initialize then reads the
 * intent extras, loads play types from MaterialManager, routes to details if asked, and wires up
 * the list helper. Scroll offsets reported by HomeListAssist drive the title bar fade, and the
 * page timer runs from onResume to onPause. onDestroy recycles the shared bitmap and releases the
 * list helper.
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
import cn.garmevio.pMix.material.manager.MaterialManager;
import cn.garmevio.pMix.material.model.PlayType;
import cn.garmevio.pMix.material_center.output.assist.HomeListAssist;
import cn.garmevio.pMix.material_center.output.assist.MaterialListCache;
import cn.garmevio.pMix.mix.output.enumerate.MixChannel;
import cn.garmevio.pMix.material.codes.StatisticsManager;

import frame.TimeRecord;
import frame.activity.BaseActivity;
import frame.util.BitmapUtils2;
import frame.util.ColorUtils;
import frame.view.alpha.AlphaImageView;
import frame.view.blurkit.BlurKitEngine;

import java.util.List;

public class MaterialCenterHomeActivity extends BaseActivity {

	/**
	 * Intent extra keys. The route type and channel travel as serializables and are cast back in
	 * loadIntentExtras.
	 */
	private static final String ROUTE_TYPE_EXTRA    = "ROUTE_TYPE_KEY";
	private static final String DETAIL_ID_EXTRA     = "DETAIL_ID_KEY";
	private static final String SEARCH_KEY_EXTRA    = "SEARCH_KEY_KEY";
	private static final String CHANNEL_EXTRA       = "CHANNEL_KEY";

	@BindView(R.id.tv_title_material) TextView mTvTitleMaterial;
	@BindView(R.id.iv_bg_material) ImageView mIvBg;
	@BindView(R.id.aiv_playchange_material) AlphaImageView mAivPlayChange;
	@BindView(R.id.rl_tittle_material) RelativeLayout mRlTittle;
	@BindView(R.id.aiv_back_material) AlphaImageView mAivBack;

	public static String VERSION_NAME = "3.0.0";
	/**
	 * Static because the snapshot is not put in the intent. start or startDetail sets it just
	 * before launching, and onDestroy recycles it and sets it to null.
	 */
	private static Bitmap blurredBackground;

	private HomeListAssist listAssist;
	private float titleStartOffset;
	private float titleEndOffset;
	/**
	 * Records whether the title text is shown, so updateTitleAlpha changes visibility only when
	 * the offset crosses the end bound.
	 */
	private boolean titleVisible;
	private TimeRecord pageTracker;
	/**
	 * Makes listAssist.finishRefresh run on the first onResume only.
	 */
	private boolean firstResume = true;

	/**
	 * Defaults to HOME; loadIntentExtras overwrites it with whatever the intent holds.
	 */
	private RouteType routeType = RouteType.HOME;
	private String detailId;
	private String searchKey;
	private MixChannel channel;

	// - called from other activities --------------------------------------------------------------

	public static void start(Activity activity) {
		// If the blur gives no usable bitmap, nothing is launched and the caller gets no signal.
		Bitmap bitmap = BlurKitEngine.getInstance().blur(activity.getWindow().getDecorView(), 25, 0.12f);
		if (BitmapUtils2.isUsable(bitmap)) {
			blurredBackground = bitmap;

			Intent intent = new Intent(activity, MaterialCenterHomeActivity.class);
			intent.putExtra(ROUTE_TYPE_EXTRA, RouteType.HOME);
			activity.startActivity(intent);
		}
	}

	/**
	 * Works like start, but marks the route DETAIL_BACKHOME and carries the detail id, search key
	 * and channel, so the home screen opens details over itself right away.
	 */
	public static void startDetail(Activity activity, String detailId, String searchKey, MixChannel channel) {
		Bitmap bitmap = BlurKitEngine.getInstance().blur(activity.getWindow().getDecorView(), 25, 0.12f);
		if (BitmapUtils2.isUsable(bitmap)) {
			blurredBackground = bitmap;

			Intent intent = new Intent(activity, MaterialCenterHomeActivity.class);
			intent.putExtra(ROUTE_TYPE_EXTRA, RouteType.DETAIL_BACKHOME);
			intent.putExtra(DETAIL_ID_EXTRA, detailId);
			intent.putExtra(SEARCH_KEY_EXTRA, searchKey);
			intent.putExtra(CHANNEL_EXTRA, channel);

			activity.startActivity(intent);
		}
	}

	// - lifecycle methods -------------------------------------------------------------------------

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.activity_material_home);
		ButterKnife.bind(this);
		loadIntentExtras();

		// A null list finishes the activity, and none of the list setup below runs.
		List<PlayType> playTypes = MaterialManager.getInstance().getPlayTypes();
		if (playTypes == null) {
			finish();
		} else {
			// Runs before the list is built, so the details screen starts while home is still
			// initializing.
			routeToDetailIfNeeded();
			if (BitmapUtils2.isUsable(blurredBackground)) {
				mIvBg.setImageBitmap(blurredBackground);
			}
			setupList(playTypes);
			bindListeners();
		}
	}

	// - routing handlers --------------------------------------------------------------------------

	private void loadIntentExtras() {
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		routeType = (RouteType) intent.getSerializableExtra(ROUTE_TYPE_EXTRA);
		detailId = intent.getStringExtra(DETAIL_ID_EXTRA);
		searchKey = intent.getStringExtra(SEARCH_KEY_EXTRA);
		channel = (MixChannel) intent.getSerializableExtra(CHANNEL_EXTRA);
	}

	/**
	 * Opens details only when the route is DETAIL_BACKHOME and the id, key and channel are all
	 * present. If any is missing, the route is still reset and home just shows its list.
	 */
	private void routeToDetailIfNeeded() {
		if (routeType != RouteType.DETAIL_BACKHOME)
			return;
		if (!TextUtils.isEmpty(detailId) && !TextUtils.isEmpty(searchKey) && channel != null) {
			MaterialCenterDetailsActivity.startWithBitmap(this, blurredBackground, detailId, searchKey, channel);
		}

		// Both the field and the stored intent extra are reset. A later pass through
		// loadIntentExtras with this intent then reads HOME and does not open details again.
		resetRouteType();
	}

	private void resetRouteType() {
		routeType = RouteType.HOME;
		Intent intent = getIntent();
		if (intent != null) {
			intent.putExtra(ROUTE_TYPE_EXTRA, RouteType.HOME);
		}
	}

	// - initializing stuff ------------------------------------------------------------------------

	private void setupList(List<PlayType> playTypes) {
		pageTracker = new TimeRecord("P320_B01_M03_P01_L1");
		// Fills the shared cache that other material center screens read from; finish clears it
		// again.
		MaterialListCache.getInstance().setMaterialItems(playTypes);
		listAssist = new HomeListAssist();
		listAssist.init(this);
		// Scroll bounds for the title fade. bindListeners runs after this, so the callback always
		// sees set bounds.
		titleStartOffset = getResources().getDimension(R.dimen.xx_108);
		titleEndOffset = getResources().getDimension(R.dimen.xx_192);
	}

	private void bindListeners() {
		listAssist.setCallback(offset -> updateTitleAlpha(offset));
		mAivPlayChange.setOnClickListener(view -> onSettingClick(view));
		mAivBack.setOnClickListener(view -> onBackClick(view));
	}

	// - private(ish) helpers ----------------------------------------------------------------------

	// fades the title bar in between the two scroll offsets
	void updateTitleAlpha(int offset) {
		// Negative offsets count the same as positive ones. For example, with bounds of 108 and
		// 192 pixels, an offset of -150 becomes 150 and gives 0.96 * (150 - 108) / (192 - 108) =
		// 0.48.
		offset = Math.abs(offset);
		float alpha = 0;
		if (offset < titleStartOffset) {
			alpha = 0.0f;
		} else if (offset < titleEndOffset) {
			alpha = 0.96f * ((offset - titleStartOffset) * 1.0f / (titleEndOffset - titleStartOffset));
		} else {
			alpha = 0.96f;
		}
		// The base colour stays the same; only its alpha follows the scroll.
		mRlTittle.setBackgroundColor(ColorUtils.parseColorWithAlpha("181818", alpha));
		// The title text appears only once the offset reaches the end bound, the same point where
		// alpha reaches its cap of 0.96.
		if (offset < titleEndOffset) {
			if (titleVisible) {
				titleVisible = false;
				mTvTitleMaterial.setVisibility(View.INVISIBLE);
			}
		} else {
			if (!titleVisible) {
				titleVisible = true;
				mTvTitleMaterial.setVisibility(View.VISIBLE);
			}
		}
	}

	final void onSettingClick(View view) {
		StatisticsManager.getInstance().trackClick("P320_B02_M03_P01_L1_F01");
		MaterialCenterSettingActivity.start(this);
	}

	void onBackClick(View view) {
		finish();
	}

	// - lifecycle methods -------------------------------------------------------------------------

	@Override
	protected void onResume() {
		super.onResume();
		if (firstResume) {
			listAssist.finishRefresh();
			firstResume = false;
		}
		pageTracker.start();
	}

	@Override
	public void finish() {
		// Tracks the exit and clears the shared list cache on every finish, including the one
		// called from initialize when play types are null.
		super.finish();
		StatisticsManager.getInstance().trackClick("P320_B02_M03_P01_L1_F00");
		MaterialListCache.getInstance().clear();
	}

	@Override
	protected void onPause() {
		// Stops the timer started in onResume and reports it, so each resume is paired with one
		// report.
		pageTracker.stop();
		pageTracker.report();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the shared snapshot and clears the reference, so the next start blurs a new
		// one.
		if (blurredBackground != null && !blurredBackground.isRecycled()) {
			blurredBackground.recycle();
		}
		blurredBackground = null;
		// listAssist stays null when initialize finished early.
		if (listAssist != null) {
			listAssist.release();
		}
	}
}
