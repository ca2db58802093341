/*
 * Full-screen dialog that slides in, looks up an article's material, downloads its zip through
 * MaterialDownloader and then broadcasts a request to unzip it. show registers with
 * MaterialListCache and starts the slide-in, and fetchMaterial runs only when that animation ends.
 * fetchMaterial either downloads at once or, for a share-locked material not yet unlocked, hands
 * the article to the UnlockCallback. dismiss cancels the download, unregisters and starts the
 * slide-out; the end of the slide-out closes the dialog, opens MixActivity when onDataChanged
 * asked for it, and calls release.
 */
package cn.garmevio.pMix.material_center.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.material_center.net.MaterialDownloader;
import cn.garmevio.pMix.material_center.net.MaterialNetManager;
import cn.garmevio.pMix.material_center.output.bean.ArticleInfoBean;
import cn.garmevio.pMix.material_center.output.assist.MaterialListCache;
import cn.garmevio.pMix.material_center.settings.MaterialSettings;
import cn.garmevio.pMix.mix.output.activity.MixActivity;
import cn.garmevio.pMix.mix.output.enumerate.MixChannel;
import cn.garmevio.pMix.mix.view.CustomProgressBar;

import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.ScreenUtils;

import frame.view.alpha.AlphaTextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDownloadDialog extends Dialog
        implements MaterialListCache.DataChangeListener
{
	private static final String TAG = "DownLoadDialog";
	
	public interface UnlockCallback
	{
		// Called when the article is locked behind a share and not yet unlocked.
		void onArticleReady(ArticleInfoBean.DataBean.RetDataBean.ListBean article);
	}
	
	/* ---------------------------------------------------------------------- */
	
	protected Activity activity;
	private String materialId;
	private String materialType;
	private MixChannel channel;
	private View bgView;
	private RelativeLayout rootLayout;
	private ImageView blurBackground;
	private TextView statusText; // 正在获取/下载/解压
	private TextView nameText; // 素材名字
	private CustomProgressBar progressBar;
	private AlphaTextView cancelButton;
	private TextView errorText; // 显示错误信息
	
	private UnlockCallback unlockCallback;
	
	private ValueAnimator animator;
	
	/* ---------------------------------------------------------------------- */
	
	private View contentView;
	private String downloadUrl;
	private MaterialDownloader downloader;
	private String zipPath;
	/**
	 * Set only by onDataChanged, and read when the slide-out ends.
	 */
	private boolean openMixOnDismiss;
	
	/* ---------------------------------------------------------------------- */
	
	public ArticleDownloadDialog(Activity context, String ID, String type, MixChannel channel)
	{
		super(context, R.style.FullDialogTheme);
		this.activity = context;
		this.channel = channel;
		materialId = ID;
		materialType = type;
		setup(context);
	}
	
	@Override
	public void show()
	{
		super.show();
		// The bar stays invisible while the article info is fetched; fetchMaterial sets its alpha
		// back to 1 once a download URL is known.
		progressBar.setAlpha(0f); // 进度条现在隐藏
		MaterialListCache.getInstance().addListener(this);
		animateDialog(true);
	}
	
	@Override
	public void dismiss()
	{
		// This does not close the dialog yet: Dialog.dismiss is reached only at the end of the
		// slide-out animation.
		downloader.cancel();
		MaterialListCache.getInstance().removeListener(this);
		animateDialog(false);
	}
	
	/**
	 * 释放内存
	 */
	public void release()
	{
		// activity is null after this, so nothing that needs it may run later.
		MaterialNetManager.getInstance().clearArticleCallback(); //去掉获取素材信息的回调
		activity = null;
	}
	
	/**
	 * 获取压缩包路径
	 */
	public String getZipPath()
	{
		// Null until the downloader has reported a completed file.
		return zipPath;
	}
	
	/**
	 * 开始下载
	 */
	public void startDownload()
	{
		// downloadUrl is null until fetchMaterial has loaded a non-empty list.
		downloader.download(downloadUrl);
	}
	
	/* ---------------------------------------------------------------------- */
	
	private void setup(Activity context)
	{
		activity = context;
		// initWindow must run before bindListeners, because it creates the downloader that
		// bindListeners gives its listener.
		initWindow();
		findViews();
		bindListeners();
	}
	
	private void initWindow()
	{
		downloader = new MaterialDownloader();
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
		contentView = LayoutInflater.from(activity)
				.inflate(R.layout.dialog_download, null);
		setContentView(contentView);
		
		statusText = findViewById(R.id.tv_dialog_download);
		nameText = findViewById(R.id.tv_name_dialog_download);
		errorText = findViewById(R.id.tv_title_error_dialog_download);
		
		progressBar = findViewById(R.id.cpb_dialog_download);
		rootLayout = findViewById(R.id.ll_dialog_download);
		blurBackground = findViewById(R.id.iv_blur_background);
		cancelButton = findViewById(R.id.atv_cancel_dialog_download);
		bgView = findViewById(R.id.view_bg);
	}
	
	private void bindListeners()
	{
		downloader.setListener(new MaterialDownloader.DownloadListener()
		{
			@Override
			public void onProgress(float progress)
			{
				progressBar.setProgress(progress);
			}
			
			@Override
			public void onComplete(String path)
			{
				// Within this class the dialog then closes only through the cancel button or
				// onDataChanged; the unzip itself happens outside it.
				reportDownloadStat();
				statusText.setText("正在解压");
				zipPath = path; // 保存路径

				//请求后台解压素材
				progressBar.setProgress(1f);
				Intent intent = new Intent();
				intent.setAction("cn.garmevio.pMix.material.receiver.action_req_upzip");
				intent.putExtra("id", materialId);
				intent.putExtra("zip_path", path);
				intent.putExtra("channel", "mission");
				CoreApplication.getInstance().sendBroadcast(intent);
			}


			@Override
			public void onFailure()
			{
				showError("下载出错");
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dismiss();
			}
		});
	}
	
	private boolean isUnlocked(String id)
	{
		// Returns MaterialSettings.isPlayLocked(id) unchanged: the unlock stores true under that
		// flag (DetailDialogAssist), so true means unlocked and the material downloads at once.
		return MaterialSettings.getInstance().isPlayLocked(id);
	}
	
	private void fetchMaterial()
	{
		statusText.setText("正在获取");
		MaterialNetManager.getInstance().fetchArticle(materialId, materialType,
				new MaterialNetManager.ArticleCallback()
				{
					@Override
					public void onArticleLoaded(ArticleInfoBean result)
					{
						// Only the first entry of the list is used, for its name, URL and unlock
						// type.
						List<ArticleInfoBean.DataBean.RetDataBean.ListBean> list = result.getData().getRet_data().getList();
						if(list.size() > 0)
						{
							statusText.setText("正在下载");
							progressBar.setAlpha(1f);
							nameText.setText("「" + list.get(0).getName() + "」");
							downloadUrl = list.get(0).getMaterialURL();
							Logger2.log(TAG, "downLoadUrl:" + downloadUrl);

							// 判断是否有转发锁
							if(list.get(0).getUnlock_type().equals("share_weixin"))
							{
								// 已解锁？
								if(isUnlocked(materialId))
								{
									downloader.download(downloadUrl); // 可以下载
								}
								else if(unlockCallback != null) // 未解锁，转交外部
								{
									unlockCallback.onArticleReady(list.get(0));
								}
							}
							else
							{
								downloader.download(downloadUrl);
							}
						}
						else
						{
							// 素材数据为空
							showError("数据为空");
						}
					}
					

					@Override
					public void onArticleFailed(String msg)
					{
						showError("connect Failed");
					}
				});
				
	}
	
	private void showError(String info)
	{
		Logger2.log(TAG, info);
		errorText.setVisibility(View.VISIBLE);
		statusText.setVisibility(View.INVISIBLE);
		nameText.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		// The button still calls dismiss; only its label changes from cancel to confirm.
		cancelButton.setText("确认");
	}
	
	private void showProgressState()
	{
		errorText.setVisibility(View.INVISIBLE);
		statusText.setVisibility(View.VISIBLE);
		nameText.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		cancelButton.setText("取消");
	}
	
	private void animateDialog(final boolean show)
	{
		int height = rootLayout.getHeight();
		int screenH = ScreenUtils.getScreenHeight(getContext());
		// Distance that moves the layout from the screen's centre fully off it; for example a 1920
		// px screen and an 800 px layout give (1920 + 800) / 2 = 1360, so a show runs from -1360
		// to 0 and a hide from 0 to 1360. Before the layout has been measured its height is 0, and
		// the distance is half the screen.
		final int endValue = (screenH + height) / 2;
		final int startValue = show ? -endValue : 0;
		
		// A show call made while the previous animation runs is dropped. A hide call stops it.
		if(animator != null && animator.isRunning())
		{
			if(show)
			{
				return;
			}
			// Cancelling a ValueAnimator fires onAnimationEnd, so the listeners are removed first;
			// otherwise the interrupted show would still call fetchMaterial.
			animator.removeAllListeners();
			animator.cancel();
		}
		
		final int toValue = show ? 0 : endValue;
		
		animator = ValueAnimator.ofInt(startValue, toValue);
		animator.setDuration(500L);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(DownLoadAlphaListener.create(this, toValue, startValue, show));
		animator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);
				if(show)
				{
					fetchMaterial();
				}
				else
				{
					// The overridden dismiss only starts this animation, so the real close has to
					// go through the superclass.
					ArticleDownloadDialog.super.dismiss();
					// Restores the progress layout, so a dialog left in its error state opens
					// normally on the next show.
					showProgressState();
					if(openMixOnDismiss)
					{
						// This must come before release, which nulls activity.
						MixActivity.start(activity, materialId, channel, 0);
						activity.overridePendingTransition(0, 0);
					}
					release();
				}
			}
		});
		animator.start();
	}
	
	final void updateAlpha(final int endValue, final int startValue, boolean show,
			ValueAnimator animator)
	{
		int value = (int) animator.getAnimatedValue();
		// The animated value over the animation's span: for a show from -1360 to 0, a value of
		// -680 gives ratio 0.5 and alpha 0.5, and the content fades in as the value nears 0.
		float ratio = Math.abs(value * 1f / (endValue - startValue));
		float alpha = 1f - ratio;
		contentView.setAlpha(alpha);
	}
	
	/* ---------------------------------------------------------------------- */
	
	// called when the material data changed.
	@Override
	public void onDataChanged(String articleID)
	{
		// Only a change to this dialog's material closes the dialog and opens MixActivity once
		// it is gone.
		if(!materialId.equals(articleID))
		{
			return;
		}
		// Set before dismiss so that the end of the slide-out sees it.
		openMixOnDismiss = true;
		dismiss();
	}
	
	/* ---------------------------------------------------------------------- */

	public void setUnlockCallback(UnlockCallback callback)
	{
		unlockCallback = callback;
	}
	
	// 统计素材下载
	private void reportDownloadStat()
	{
		try
		{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("series_id", materialId);
			// A null channel is reported under the fallback name in place of a channel name.
			jsonObject.put("download_channel", channel==null?"未知":channel.getName());
			StatisticsManager.getInstance().track2("material_download", jsonObject);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
