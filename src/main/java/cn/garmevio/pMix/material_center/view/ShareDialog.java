/*
 * Bottom share sheet over a dimmed background that lets the user send the current material to one
 * of four share targets. The sheet slides in and out by animating its bottom margin between minus
 * the sheet height and zero, while the background dim follows the same progress. show() does
 * nothing until setMaterial has supplied a material, and dismiss() only starts the slide-out; the
 * real window dismissal happens when that animation ends. A successful share reports to the
 * integration manager.
 */
package cn.garmevio.pMix.material_center.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.integration.IntegrationNetManager;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.material_center.output.bean.ArticleInfoBean;
import cn.garmevio.pMix.share.ShareManager;

import frame.view.alpha.AlphaLinearLayout;
import frame.view.alpha.AlphaTextView;

public class ShareDialog extends Dialog
		implements View.OnClickListener
{
	private static final String TAG = "DownLoadDialog";
	
	/* ---------------------------------------------------------------------- */
	
	protected Context context;
	/**
	 * The sliding sheet; its bottom margin is the animated value, so it must sit in a
	 * RelativeLayout.
	 */
	private RelativeLayout sheetLayout;
	/**
	 * Full-screen backdrop: its alpha is driven from 0 to 0.6 during the slide, and tapping it
	 * closes the dialog.
	 */
	private View bgView;
	private AlphaTextView cancelButton;
	private AlphaLinearLayout wechatMomentButton;
	private AlphaLinearLayout wechatButton;
	private AlphaLinearLayout weiboButton;
	private AlphaLinearLayout qzoneButton;
	
	/* ---------------------------------------------------------------------- */
	
	private int sheetHeight;
	private View contentView;
	/**
	 * Only one slide animation is kept; animateSheet checks it to decide whether a new request is
	 * dropped or replaces it.
	 */
	private ValueAnimator animator;
	private ArticleInfoBean.DataBean.RetDataBean.ListBean material; // 取出分享所需信息
	
	/* ---------------------------------------------------------------------- */
	
	public ShareDialog(Context context)
	{
		super(context, R.style.FullDialogTheme);
		this.context = context;
		setup(context);
	}
	
	@Override
	public void show()
	{
		// With no material set the call returns silently, which also keeps onClick from reading a
		// null material.
		if(material != null)
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sheetLayout
					.getLayoutParams();
			// Parks the sheet fully below the bottom edge before the window appears, so the first
			// frame does not flash it in its laid-out position.
			params.bottomMargin = -sheetHeight;
			sheetLayout.setLayoutParams(params);
			
			super.show();
			animateSheet(true);
		}
	}
	
	@Override
	public void dismiss()
	{
		// Closing is deferred: the window is only dismissed through super.dismiss() once the
		// slide-out animation finishes.
		animateSheet(false);
	}
	
	/**
	 * Drops the context reference; initSheetHeight and findViews read it, but both run only from
	 * the constructor.
	 */
	public void release()
	{
		context = null;
	}
	
	public void setMaterial(ArticleInfoBean.DataBean.RetDataBean.ListBean articleInfo)
	{
		material = articleInfo;
	}
	/* ---------------------------------------------------------------------- */
	
	private void setup(Context context)
	{
		// findViews must run before bindListeners, which attaches listeners to the views it looks
		// up.
		this.context = context;
		initWindow();
		findViews();
		initSheetHeight();
		bindListeners();
	}
	
	private void initWindow()
	{
		Window win = getWindow();
		if(win != null)
		{
			win.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			win.setAttributes(params);
		}
	}
	
	private void findViews()
	{
		contentView = LayoutInflater.from(context)
				.inflate(R.layout.dialog_share, null);
		setContentView(contentView);
		sheetLayout = findViewById(R.id.rl_dialog_share);
		wechatMomentButton = findViewById(R.id.all_share1_dialog_share);
		wechatButton = findViewById(R.id.all_share2_dialog_share);
		weiboButton = findViewById(R.id.all_share3_dialog_share);
		qzoneButton = findViewById(R.id.all_share4_dialog_share);
		cancelButton = findViewById(R.id.atv_share_material_cancel);
		bgView = findViewById(R.id.view_bg);
	}
	
	private void initSheetHeight()
	{
		// Dimension is in pixels and truncated to int; it must be non-zero because updateSheet
		// divides by the distance between start and end.
		sheetHeight = (int) context.getResources().getDimension(R.dimen.xx_570);
	}
	
	private void bindListeners()
	{
		bgView.setOnClickListener(this);
		// Giving the sheet its own click listener makes it consume taps, so touches on the sheet
		// never reach bgView and close the dialog.
		sheetLayout.setOnClickListener(ShareDialogClickListener.getInstance());
		cancelButton.setOnClickListener(this);
		wechatMomentButton.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		qzoneButton.setOnClickListener(this);
	}
	
	// consumes clicks on the sheet so they don't reach the background
	static void onSheetClick(View v)
	{
	}
	
	// 微信朋友圈\微信\微博\QQ空间 分享
	private ShareManager.ShareCallbackAdapter shareListener = new ShareManager.ShareCallbackAdapter()
	{
		// Only a successful share triggers the integration request; failures and cancels fall
		// through to the adapter's defaults.
		@Override
		public void onSuccess()
		{
			super.onSuccess();
			onShareDone();
		}
	};
	
	// button logic
	@Override
	public void onClick(View view)
	{
		// The share cases read material directly; show() only opens the dialog when it is set.
		switch(view.getId())
		{
			case R.id.view_bg:
				ShareDialog.this.dismiss();
				break;

			case R.id.all_share1_dialog_share:
				StatisticsManager.getInstance().trackClick("P320_B02_M03_P04_L11_F03");
				StatisticsManager.getInstance().trackEventId(material.getStat_share_id());
				ShareManager.getInstance().shareImage(getContext(),
						material.getShare_img(),
						true,
						false,
						material.getShare_title(),
						material.getShare_content(),
						material.getShare_url(),
						"WE_CHAT_MOMENT",
						shareListener);
				break;

			case R.id.all_share2_dialog_share:
				StatisticsManager.getInstance().trackClick("P320_B02_M03_P04_L11_F03");
				StatisticsManager.getInstance().trackEventId(material.getStat_share_id());
				ShareManager.getInstance().shareImage(getContext(),
						material.getShare_img(),
						true,
						false,
						material.getShare_title(),
						material.getShare_content(),
						material.getShare_url(),
						"WECHAT",
						shareListener);
				break;

			// Weibo gets empty title and link, with the title plus a hashtag sent as the text body
			// instead.
			case R.id.all_share3_dialog_share:
				StatisticsManager.getInstance().trackClick("P320_B02_M03_P04_L11_F03");
				StatisticsManager.getInstance().trackEventId(material.getStat_share_id());
				ShareManager.getInstance().shareImage(getContext(),
						material.getShare_img(),
						true,
						false,
						"",
						material.getShare_title() + " #图片合成器#",
						"",
						"WEIBO",
						shareListener);
				break;

			case R.id.all_share4_dialog_share:
				StatisticsManager.getInstance().trackClick("P320_B02_M03_P04_L11_F03");
				StatisticsManager.getInstance().trackEventId(material.getStat_share_id());
				// Same call as the other targets except the fourth flag is true here.
				ShareManager.getInstance().shareImage(getContext(),
						material.getShare_img(),
						true,
						true,
						material.getShare_title(),
						material.getShare_content(),
						material.getShare_url(),
						"QZONE",
						shareListener);
				break;
			case R.id.atv_share_material_cancel:
				ShareDialog.this.dismiss();
				break;
			default:
				break;
		}
	}
	
	private void animateSheet(final boolean show)
	{
		// With sheetHeight 570, showing runs -570 to 0 and hiding runs 0 to -570; a hide always
		// starts from 0, not from the sheet's current margin.
		final int startY = show ? -sheetHeight : 0;
		final int endY = show ? 0 : -sheetHeight;
		
		// A show call made while the sheet is still sliding is dropped. A hide call stops it.
		if(animator != null && animator.isRunning())
		{
			if(show)
			{
				return;
			}
			// cancel() fires onAnimationEnd; removing listeners first stops a running hide's end
			// listener from dismissing the window before the new slide-out plays.
			animator.removeAllListeners();
			animator.cancel();
		}
		
		animator = ValueAnimator.ofInt(startY, endY);
		animator.setDuration(500L);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(ShareSlideListener.create(this, endY, startY));
		animator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);
				// Only the slide-out ends in a real dismissal; a finished slide-in leaves the
				// dialog open.
				if(!show)
				{
					ShareDialog.super.dismiss();
				}
			}
		});
		animator.start();
	}
	
	final void updateSheet(final int start, final int end, ValueAnimator animator)
	{
		int value = (int) animator.getAnimatedValue();
		// Progress is the distance from zero over the total travel: with start and end 570 apart,
		// a value of -285 gives ratio 0.5, backdrop alpha 0.3; value 0 gives 0.6 and -570 gives 0.
		float ratio = Math.abs(value * 1f / (start - end));
		float alpha = 1f - ratio;
		bgView.setAlpha(alpha * .6f);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sheetLayout
				.getLayoutParams();
		// A negative bottom margin pushes the sheet below the window edge by that many pixels.
		params.bottomMargin = value;
		sheetLayout.setLayoutParams(params);
	}
	
	// 分享成功后通知积分模块
	private void onShareDone()
	{
		IntegrationNetManager.getInstance().requestIntegrationShare();
	}
}
