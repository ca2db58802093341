/*
 * Full-screen prompt that unlocks a material once the user shares it to the WeChat moment target.
 * The content fades in on show and fades out on dismiss, and the window closes when the fade-out
 * ends. A caller-supplied listener hears either onUnlocked with the material id after a successful
 * share, or onDismissed when the user closes without sharing. The dismissing flag, reset on each
 * show, keeps onDismissed to one call per showing.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.material_center.output.bean.ArticleInfoBean;
import cn.garmevio.pMix.share.ShareManager;

import frame.view.alpha.AlphaTextView;

public class UnlockDialog extends Dialog
{
	private static final String TAG = "DownLoadDialog";
	
	public interface UnlockDialogListener
	{
		// 用户点击转发后素材已解锁，回传素材ID
		void onUnlocked(String id);
		
		// 未执行解锁操作，而是直接关闭了对话框
		void onDismissed();
	}
	
	/* ---------------------------------------------------------------------- */
	
	protected Context context;
	private RelativeLayout rootLayout;
	private ImageView blurBackground;
	private TextView useButton;
	private AlphaTextView cancelButton;
	
	private View bgView;
	
	private ValueAnimator animator;
	/**
	 * Set by the first dismiss() of a showing and cleared by show(); repeated dismiss calls during
	 * the fade-out return early.
	 */
	private boolean dismissing;
	private UnlockDialogListener callback;
	private ArticleInfoBean.DataBean.RetDataBean.ListBean material; // 取需要分享的信息
	
	/* ---------------------------------------------------------------------- */
	
	private View contentView;
	
	/* ---------------------------------------------------------------------- */
	
	public UnlockDialog(Context context)
	{
		super(context, R.style.FullDialogTheme);
		this.context = context;
		setup(context);
	}
	
	public void setMaterial(ArticleInfoBean.DataBean.RetDataBean.ListBean articleInfo)
	{
		material = articleInfo;
	}
	
	public void setCallback(UnlockDialogListener callback)
	{
		this.callback = callback;
	}
	
	@Override
	public void show()
	{
		// Cleared before showing so a dialog reused after an earlier dismiss can report
		// onDismissed again.
		dismissing = false;
		super.show();
		animateDialog(true);
	}
	
	@Override
	public void dismiss()
	{
		// onDismissed fires once per showing, before the fade begins. The share-success path
		// bypasses this method.
		if(dismissing)
		{
			return;
		}
		dismissing = true;
		if(callback != null)
		{
			callback.onDismissed();
		}

		animateDialog(false);
	}
	
	public void release()
	{
		context = null;
	}
	
	/* ---------------------------------------------------------------------- */
	
	private void setup(Context context)
	{
		this.context = context;
		initWindow();
		findViews();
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
				.inflate(R.layout.dialog_unlock, null);
		setContentView(contentView);
		useButton = findViewById(R.id.atv_use_dialog_unlock);
		cancelButton = findViewById(R.id.atv_cancel_dialog_unlock);
		bgView = findViewById(R.id.view_bg);
	}
	
	private void bindListeners()
	{
		useButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Without a material the use button does nothing.
				if(material != null)
				{
					ShareManager.getInstance().shareImage(context,
							material.getShare_img(),
							false,
							false,
							material.getShare_title(),
							material.getShare_content(),
							material.getShare_url(),
							"WE_CHAT_MOMENT",
							new ShareManager.ShareCallbackAdapter()
							{
								@Override
								public void onSuccess()
								{
									// Tracked only after the share succeeds, not on the button
									// press itself.
									StatisticsManager.getInstance().trackClick("P320_B02_M03_P04_L11_F02");
									if(callback != null)
									{
										callback.onUnlocked(material.getArt_id());
									}
									// Closes the window immediately with no fade and without
									// onDismissed, so the listener sees exactly one of the two
									// callbacks.
									UnlockDialog.super.dismiss();
								}
							});
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				UnlockDialog.this.dismiss();
			}
		});
	}
	
	private void animateDialog(final boolean show)
	{
		// A show made while a fade runs is dropped; a hide cancels a running fade-in.
		if(!show && animator != null && animator.isRunning())
		{
			// Cancelling a fade-in runs its end listener, but show was true there, so it does not
			// dismiss.
			animator.cancel();
		}
		// After the cancel above only a running fade-in or fade-out blocks a new animation, so a
		// show during a fade-out is ignored.
		if(animator == null || !animator.isRunning())
		{
			// Fade-out starts from the current alpha: a fade-in cancelled at 0.4 fades 0.4 to 0
			// rather than jumping to 1.
			animator = ValueAnimator.ofFloat(show ? 0 : contentView.getAlpha(), show ? 1 : 0);
			animator.setDuration(500L);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.addUpdateListener(UnlockAlphaListener.create(this));
			animator.addListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationEnd(Animator animation)
				{
					super.onAnimationEnd(animation);
					if(!show)
					{
						UnlockDialog.super.dismiss();
					}
				}
			});
			animator.start();
		}
	}
	
	void updateAlpha(ValueAnimator animator)
	{
		// ofFloat animators yield Float values, so the cast holds for animators built in
		// animateDialog.
		float alpha = (float) animator.getAnimatedValue();
		
		contentView.setAlpha(alpha);
	}
}
