/*
 * Shows the detail screen for one mission and lets the user receive it and carry it out. Request
 * values (appName, userId, missionId, missionInstanceId, appVersion, activityTag) come from intent
 * extras and from JSON stored in shared preferences under "mission_info_activity", and onDestroy
 * writes them back there. On each resume, initMyData waits 300 ms and sends two signed JSON
 * requests: one for mission content, one for the agreement rule. The content reply fills the
 * static views once and, on every load, picks one of three bottom panels from the time window, the
 * status and the upload flags. The bottom button runs a login check, then a mobile-binding check,
 * then doMission, which either receives the mission (retrying every second while the server
 * answers PROCESSING) or starts the flow for the mission type.
 */
package com.elnenor.missionhall.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnenor.hzbeautycommonlib.ShareValueHZCommon;
import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticEvent;
import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker;
import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.Constant.KeyConstant;
import com.elnenor.missionhall.R;
import com.elnenor.missionhall.callback.common.HallCallBack;
import com.elnenor.missionhall.info.AppLogoCacher;
import com.elnenor.missionhall.info.InnerADManager;
import com.elnenor.missionhall.info.dialog.ErrorPromptDialog;
import com.elnenor.missionhall.info.dialog.InfoAllShareDialog;
import com.elnenor.missionhall.info.dialog.PhotoUploadDialog;
import com.elnenor.missionhall.info.dialog.RewardPromptDialog;
import com.elnenor.missionhall.info.dialog.ShareDialog;
import com.elnenor.missionhall.info.video_info.MissionVideoWebManager;
import com.elnenor.missionhall.model.interact_gz.MHInteractTask;
import com.elnenor.missionhall.model.interact_gz.MissionStoreSPParams;
import com.elnenor.missionhall.model.missioninfo.jsonbean.InfoInitPostBean;
import com.elnenor.missionhall.model.missioninfo.jsonbean.PostJsonOfRule;
import com.elnenor.missionhall.model.missioninfo.jsonbean.ReceiveMissionPostBean;
import com.elnenor.missionhall.model.missioninfo.jsonbean.TransferToJoinMissionBean;
import com.elnenor.missionhall.model.missioninfo.responsebean.BindMobileBean;
import com.elnenor.missionhall.model.missioninfo.responsebean.MissionInfoBeanOfNormal;
import com.elnenor.missionhall.model.missioninfo.responsebean.ReceiveMissionBean;
import com.elnenor.missionhall.model.missioninfo.responsebean.RuleBean;
import com.elnenor.missionhall.model.missioninfo.responsebean.TransferToJoinMission;
import com.elnenor.missionhall.utils.ClickUtil;
import com.elnenor.missionhall.utils.HttpUtils;
import com.elnenor.missionhall.utils.TimeManager;
import com.elnenor.missionhall.utils.common.DeviceUtils;
import com.elnenor.missionhall.utils.common.Logger;
import com.elnenor.missionhall.utils.gz_Iutil.TellIsReadAdMission;
import com.elnenor.missionhall.utils.http.OkHttpManager;
import com.elnenor.missionhall.utils.http.OkHttpUICallback;
import com.elnenor.missionhall.utils.http.OtherOkHttpUICallback;
import com.elnenor.missionhall.utils.http.UrlEncryption;
import com.elnenor.missionhall.utils.hz_Iutil.ClickTaskRecord;
import com.elnenor.missionhall.utils.interact_gz.BitmapUtils;
import com.elnenor.missionhall.utils.interact_gz.ShareIconUtil;
import com.elnenor.missionhall.utils.interact_gz.UserMaterialMission.CompleteUserMaterialUtil;
import com.elnenor.missionhall.utils.net.NetWorkUtils;
import com.elnenor.missionhall.utils.newBlurUtil.NewBlurHelper;
import com.elnenor.missionhall.utils.sp.SharePreferenceUtil;
import com.elnenor.missionhall.utils.toastUtils.ToastUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.mellarix.permissionschecker.PermissionChecker;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 任务详情页面
 * */
public class MissionInfoActivity extends HallBaseActivity implements View.OnClickListener
{
	public static final int SHARE_FAIL_RESULT_CODE = 1002;
	public static final int SHARE_SUCCESS_RESULT_CODE = 1001;
	private static final String TAG = "MissionInfoActivity";


	private RelativeLayout mRlRoot;
	private ImageView mBack;
	private TextView mToolBarTitle;
	private TextView mtv_MissionRule;

	/**
	 * Sent as "paramType" in the rule request. The reply entries keyed "text" and "url" fill
	 * agreement and agreementUrl in initRuleView.
	 */
	private String paramType = "AGREEMENT";

	private String agreement;
	private String agreementUrl;

	/**
	 * Keys matched against RuleBean.DataBean.getParamKey(). Any other key is ignored.
	 */
	private static final String TYPE_TEXT_AGREEMENT = "text";
	private static final String TYPE_URL_AGREEMENT = "url";

	private ImageView miv_Banner_Info;
	private RelativeLayout mrlWrapper;
	private RelativeLayout mrlBtnWrapper;
	private TextView tv_MissionName;
	private TextView mtv_Cash_Amount;
	private TextView mtv_Integration_Amount;
	private TextView mtv_Coupon_Amount;
	private TextView tv_missionDate;
	private TextView tv_missionRemainTask;


	//任务领取完成的状态提示
	private RelativeLayout mRlReceiveDoneWrapper;
	private Button mBtnReceiveDone;

	//其他状态的任务详情提示
	private RelativeLayout mRlStatusDescWrapper;
	private TextView mTvStatusDesc;

	//上传过照片的提示
	private LinearLayout mLLUploadWrapper;
	private Button mBtnUploadDone;

	private Button mBtnUpload;

	/**
	 * Placeholder that initView adds to mrlWrapper. It is removed when the content reply arrives,
	 * when that request fails, or when appName/appVersion are missing, and it is swapped for the
	 * no-network layout when offline. Every removal first checks indexOfChild, so repeated
	 * removals do nothing.
	 */
	private View mPreLoadingView; //加载中的view，占位圖
	private ImageView mIv_preLoad;
	private AnimationDrawable animationDrawable;


	private String missionType;
	private String missionId;
	private String userId;
	/**
	 * Compared with the STATUS_* strings below. Set from the content reply, then changed locally
	 * to RUNNING after receiving and to WAITING after a photo upload.
	 */
	private String missionStatus;
	private String appName;
	private String appVersion;
	/**
	 * Never set to "-1". The intent, the preferences, the content reply and the receive reply only
	 * overwrite it with other values. A logout clears it to "", so the next content request leaves
	 * it out.
	 */
	private String missionInstanceId;

	/**
	 * Chooses where onExitMissionInfo goes: "mission_hall_activity", "mission_record_activity",
	 * "mh_external_open_info", or a plain finish for anything else. It also chooses which screen
	 * is tracked in getIntentParams.
	 */
	private String activityTag;

	private RelativeLayout rl_visible;

	private RelativeLayout mRLWebWrapper;

	private WebView webView;

	/**
	 * Type of the profile-completion mission. Receiving this type can fail with 11028, and
	 * continueDoMission creates materialUtil for it.
	 */
	private static final String TYPE_MATERIAL = "MATERIAL";
	/**
	 * Null until a material mission is launched. After that, onResume and onExitMissionInfo ask it
	 * whether the profile is complete.
	 */
	private CompleteUserMaterialUtil materialUtil;
	private String linkType;
	private String link;
	private String index;

	private String template;
	private String itemId;
	private String searchKey;
	private boolean isUpload;
	private boolean isFinish;
	private boolean isUploaded;
	private String STATUS_WAITING = "WAITING";
	private String STATUS_SUCCESS = "SUCCESS";
	private String STATUS_RUNNING = "RUNNING";
	private String STATUS_FAIL = "FAIL";
	private String STATUS_OFFLINE = "OFFLINE";
	/**
	 * The literal text "null" marks a mission this user has not yet received. initBtnMission,
	 * executeMissionFromGZ and doMission compare missionStatus against it.
	 */
	private String STATUS_NULL = "null";

	private String TYPE_NEWER = "NEWER";
	private String TYPE_FORM = "FORM";
	private String TYPE_DISCOVER = "DISCOVER";
	private String TYPE_WELFARE = "WELFARE";
	private String TYPE_VIDEO = "VIDEO";
	private String TYPE_EXPAND = "EXPAND";
	private String TYPE_CPA = "CPA";

	private String RECEIVER_ID = "receiverId";
	private String APP_NAME = "appName";
	private String MISSION_ID = "missionId";
	private String MISSION_INSTANCE_ID = "missionInstanceId";

	private String USER_ID = "userId";
	private String SIGN = "sign";
	private String SYSTEM = "system";
	private String DEVICE_ID = "deviceId";
	private String APP_VERSION = "appVersion";

	/**
	 * Read from the intent extra "hasLog". showAwardDialog shows the reward once and then clears
	 * it, so later reloads do not show the dialog again.
	 */
	private boolean isHasAward = false;


	private ContentObserver mContentObserver;

	private ImageView mIvInfoAllShare;
	/**
	 * True only after a successful content reply. It is reset on offline or failed loads and gates
	 * the share-all icon in onClick.
	 */
	private boolean isShowMissionInfo;
	/**
	 * True from onCreate until the first successful content reply. The static sections (banner,
	 * name, dates, awards, remaining count, web content, statistics map) are filled only once. The
	 * status-dependent parts refresh on every resume.
	 */
	private boolean isCreate;
	private String mInfoShareAllHtmlUrl;

	/**
	 * Holds the TimeManager.msg_start value that was already logged, so the SMS observer logs one
	 * success per share start.
	 */
	private long startTimeOfShare2MsgTemp;
	/**
	 * Cash and score from the intent extras "mh_cash" and "score". RewardPromptDialog shows them
	 * when isHasAward is set.
	 */
	private int cashRecord;
	private int scoreRecord;
	private String mMissionName;
	/**
	 * Set from the binding-result bundle. executeMissionFromGZ continues the mission automatically
	 * only when it is true.
	 */
	private boolean isBindMobileSuccess;




	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registered before anything else reads state. onDestroy unregisters it.
		registerContentObserver();
		getIntentParams(getIntent());
		/**
		 * 權限
		 * */
		permissionChecker = new PermissionChecker(MissionInfoActivity.this);
		isCreate =  true;

		// Replaces any login-result callback held by the HallCallBack singleton. onDestroy sets it
		// back to null. An empty userIdLocal also clears missionInstanceId, so the next content
		// request is sent without an instance id.
		HallCallBack.ILoginResult iLoginResult = new HallCallBack.ILoginResult()
		{
			@Override
			public void loginResult(String userIdLocal) {
				/**
				 * 若登录后，返回更新userId
				 * */
				if(!TextUtils.isEmpty(userIdLocal)){
					userId = userIdLocal;
					Logger.d(TAG,"loginResult: \"完善用户资料任务\" 登录状态同步更新 userId = "+userIdLocal);
				}else{
					userId = userIdLocal;
					missionInstanceId = "";
					Logger.d(TAG,"loginResult: \"完善用户资料任务\" 登录状态同步更新 userId = "+userIdLocal);

				}
			}
		};
		HallCallBack.getInstance().setLoginResult(iLoginResult);

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Page-start event. onPause posts the matching end event.
		EventBus.getDefault().post(new MHStatisticEvent("任务详情页", MHStatisticEvent.PageAction.start, MHStatisticEvent.MHStatisticsFlag.Page));
		// After a material mission, a completed profile triggers an extra initMyData on top of the
		// one below, so this resume can send two loads.
		if(materialUtil != null){
			materialUtil.getUserInfoCompleted(new CompleteUserMaterialUtil.IUserMateriaCompleted() {
				@Override
				public void onSuccessCompleted() {
					initMyData();
				}

				@Override
				public void onFailedCompleted() {
				}
			});
		}
		// Runs on every resume. The first reply after onCreate fills everything, and later replies
		// only refresh status, share data and buttons.
		initMyData();
	}

	@Override
	protected void initView()
	{
		setContentView(R.layout.activity_mission_info_v3);
		mRlRoot = findViewById(R.id.activity_mission_info);
		mrlWrapper = findViewById(R.id.rl_scrollview);
		rl_visible = findViewById(R.id.rl_visiable);
		mToolBarTitle = findViewById(R.id.hall_toolbar_title);
		mBack = findViewById(R.id.hall_toolbar_back);
		mtv_MissionRule = findViewById(R.id.tv_missionrule_info);
		miv_Banner_Info = findViewById(R.id.iv_banner_info);
		tv_MissionName = findViewById(R.id.tv_MissionName);
		mtv_Cash_Amount = findViewById(R.id.tv_cash_amount);
		mtv_Integration_Amount = findViewById(R.id.tv_integration_amount);
		mtv_Coupon_Amount = findViewById(R.id.tv_coupon_amount);
		inVisibleAwardView();
		webView = findViewById(R.id.webview_missioninfo);
		// Inflated with attachToRoot false so the layout parameters come from mrlWrapper, then
		// added explicitly so it can later be removed by reference.
		mPreLoadingView = LayoutInflater.from(MissionInfoActivity.this).inflate(R.layout.item_loaddata_before, mrlWrapper, false);//预加载效果
		mIv_preLoad = mPreLoadingView.findViewById(R.id.iv_drawablelist);
		mrlWrapper.addView(mPreLoadingView);
		startLoadAnimation(); //开始加载动画
		tv_missionDate = findViewById(R.id.tv_time_info);
		tv_missionRemainTask = findViewById(R.id.tv_remainingCount_info);

		mRlReceiveDoneWrapper = findViewById(R.id.rl_receive_domisson_wrapper_missioninfo);
		mBtnReceiveDone = findViewById(R.id.btn_receive_domisson_missioninfo);
		mRlReceiveDoneWrapper.setVisibility(View.GONE);

		mRlStatusDescWrapper = findViewById(R.id.rl_status_desc_wrapper_missioninfo);
		mTvStatusDesc = findViewById(R.id.tv_status_desc_missioninfo);
		mRlStatusDescWrapper.setVisibility(View.GONE);


		mLLUploadWrapper = findViewById(R.id.fl_upload_wrapper_missioninfo);
		mBtnUploadDone = findViewById(R.id.btn_upload_domission_missioninfo);
		mBtnUpload = findViewById(R.id.btn_upload_missioninfo);
		mLLUploadWrapper.setVisibility(View.GONE);

		mRlButtonAbove = findViewById(R.id.button_above);

		mrlBtnWrapper = findViewById(R.id.rl_btnwrapper_missioninfo);
		mRLWebWrapper = findViewById(R.id.rl_web_wrapper);

		mIvInfoAllShare = findViewById(R.id.iv_info_all_share);
	}

	/**
	 * If the drawable is not an AnimationDrawable, the cast throws. The exception is caught and
	 * printed, and the placeholder stays still.
	 */
	private void startLoadAnimation(){
		try {
			mIv_preLoad.setImageResource(R.drawable.drawablelist_loading);
			animationDrawable = (AnimationDrawable) mIv_preLoad.getDrawable();
			animationDrawable.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initListener()
	{
		mBack.setOnClickListener(this);

		mBtnReceiveDone.setOnClickListener(this);
		mBtnUploadDone.setOnClickListener(this);
		mBtnUpload.setOnClickListener(this);

		// Empty listener so taps on the bottom wrapper are consumed and do not reach the views
		// behind it.
		mrlBtnWrapper.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//拦截底部事件
			}
		});
		mIvInfoAllShare.setOnClickListener(this);
	}

	/**
	 * All award labels start hidden. initAwardView reveals only the ones with a positive amount.
	 */
	private void inVisibleAwardView(){
		mtv_Cash_Amount.setVisibility(View.GONE);
		mtv_Integration_Amount.setVisibility(View.GONE);
		mtv_Coupon_Amount.setVisibility(View.GONE);
	}

	@Override
	protected void initData()
	{
		// Loads the request values last saved by storeParamsBeforeFinish.
		getRequestParamsFormSP();//获取sp中请求参数
	}


	/**
	 * Uses the background from getGaussBgFromMissionHallExcute when that returns true. Otherwise
	 * it decodes the cached file "mission_info_activity" from getCacheDir() on a worker thread and
	 * posts it to the main looper as the window background. A missing or unreadable file gives a
	 * null bitmap and changes nothing. The API 16 check is there because View.setBackground needs
	 * that level.
	 */
	private void getGaussBitmapFormCacheAndSetGaussBg() {
		//【策略】: 先从任务大厅获取，取不到再读本地缓存

		if(getGaussBgFromMissionHallExcute()){
			return;
		}

		new Thread(){
			@Override
			public void run() {
				super.run();
				try{
					File cacheFile = new File(getCacheDir(),"mission_info_activity");
					Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
					if(bitmap != null){
						Handler handler = new Handler(Looper.getMainLooper());
						handler.post(new Runnable() {
							@Override
							public void run() {
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
									getWindow().getDecorView().setBackground(new BitmapDrawable(getResources(),bitmap));
								}
							}
						});
					}
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		}.start();
	}

	/**
	 * With nothing saved, the default "" is parsed. A null result leaves every field unchanged.
	 * The instance id is skipped when it is "-1", so a stale -1 never replaces a real id.
	 */
	private void getRequestParamsFormSP(){
		String jsonStr = (String) SharePreferenceUtil.getData(this,"mission_info_activity","");
		MissionStoreSPParams params = JSON.parseObject(jsonStr, MissionStoreSPParams.class);
		if(params != null){
			activityTag = params.getActivityTag();

			Logger.d(TAG,"getRequestParamsFormSP: activityTag = "+activityTag);
			appName = params.getAppName();
			missionId = params.getMissionId();
			userId = params.getReceiverId();
			appVersion = params.getAppVersion();
			if(!TextUtils.equals(params.getMissionInstanceId(),"-1")){
				missionInstanceId = params.getMissionInstanceId();

			}
		}
	}



	/**
	 * Both branches post to a Handler on the calling thread after 300 ms. Online: a missing
	 * appName gives only a toast; otherwise both requests are sent and app logos are cached.
	 * Offline: rl_visible is hidden, the placeholder is replaced by the no-network layout, and
	 * isShowMissionInfo is cleared so the share icon shows a network toast.
	 */
	private void initMyData()
	{
		boolean netWorkAvailable = NetWorkUtils.isNetworkAvailable(getApplicationContext());
		if(netWorkAvailable){
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{

					if(TextUtils.isEmpty(appName)){
						ToastUtils.showToast(getApplicationContext(),"数据获取异常，请稍后再试");
					}else{
						setDataToAllView(appName,missionId,missionInstanceId,userId);
						AppLogoCacher.cacheAppLogos(MissionInfoActivity.this);
					}
				}
			}, 300);
		}else{
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					rl_visible.setVisibility(View.GONE);
					final View noNetView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_net_off, mrlWrapper, false);
					mrlWrapper.removeView(mPreLoadingView);
					mrlWrapper.addView(noNetView);

				}
			}, 300);

			isShowMissionInfo = false;

		}


	}



	/**
	 * Reads three independent extras in order, so within one intent a later block's userId wins.
	 * "data" comes from the hall or record screen and clears both return flags. "mh_login_userid"
	 * marks a return from login. "mh_bindmobile_bundle_key" marks a return from binding and clears
	 * the login flag. executeMissionFromGZ reads these flags after the next successful load.
	 */
	private void getIntentParams(Intent intent) {

		if(intent.hasExtra("data")){
			setIsFromGZ(false,false);

			Bundle bundle = intent.getBundleExtra("data");
			String appName = bundle.getString("appName");
			String userId = bundle.getString("userId");
			String missionId = bundle.getString("missionId");
			String missionInstanceId = bundle.getString("missionInstanceId");
			String activityTag = bundle.getString("mission_activity_tag");
			appVersion = bundle.getString("appVersion");
			// The tracked screen depends on which list opened this page.
			if(TextUtils.equals(activityTag,"mission_hall_activity")){
				MHStatisticsTracker.trackScreen("P320_B01_M85_P02_L1");
			}else{
				MHStatisticsTracker.trackScreen("P320_B01_M85_P09_L11");
				MHStatisticsTracker.trackClick("P320_B01_M85_P09_L11_F01");
			}

			/**进入任务详情页，可以获取到的积分和现金*/
			scoreRecord = bundle.getInt("score");
			cashRecord = bundle.getInt("mh_cash");
			isHasAward = bundle.getBoolean("hasLog");
			Logger.i(TAG,"getIntentParams: isHasAward1"+isHasAward);
			this.appName = appName;
			this.userId = userId;
			this.missionId = missionId;
			// "-1" means no instance exists yet, so the field keeps its previous value.
			if(!TextUtils.equals(missionInstanceId,"-1")){
				this.missionInstanceId = missionInstanceId;

			}
			this.activityTag = activityTag;
			Logger.d(TAG,"getIntentParams: activityTag = "+activityTag);

		}

		if(intent.hasExtra("mh_login_userid")){
			/**
			 * 该key是登录时的userId，登录后执行任务，直接把userId传进来了
			 *
			 * */
			userId = intent.getStringExtra("mh_login_userid");
			setIsFromGZ(true,false);
		}

		if(intent.hasExtra("mh_bindmobile_bundle_key")){
			Bundle bindMobileBundle = intent.getBundleExtra("mh_bindmobile_bundle_key");
			isBindMobileSuccess = bindMobileBundle.getBoolean("mh_bindmobile_success");
			String bingdMobileUserId = bindMobileBundle.getString("mh_bindmobile_userid");
			// An empty user id in the binding result keeps the current userId.
			if(!TextUtils.isEmpty(bingdMobileUserId)){
				userId = bingdMobileUserId;
			}
			setIsFromGZ(false,true);
		}

	}

	@Override
	public void setupToolBar()
	{
		mToolBarTitle.setText("任务详情");
	}

	/**
	 * 设置需要的参数，请求后台，获取数据，为各个view设置数据
	 */
	private void setDataToAllView(String appName, String missionId, String missionInstanceId, String userId)
	{
		setDataToViewOfNormal(appName,missionId,missionInstanceId,userId);
		setDataToViewOfRule();
		Logger.i(TAG, "setDataToAllView: " +missionId+"     :   "+missionInstanceId+"    :   "+userId);
	}

	/**
	 * 获取一般的任务详情数据，为view设置数据
	 * */
	private void setDataToViewOfNormal(String appName, String missionId, String missionInstanceId, String userId)
	{

		Logger.i(TAG, "setDataToAllView: " +missionId+"     :   "+missionInstanceId+"    :   "+userId);
		//为空及显示错误信息，取消请求数据
		if(TextUtils.isEmpty(appName)||TextUtils.isEmpty(appVersion)){
			ToastUtils.showToast(getApplicationContext(),"请求参数异常，请稍后再试");
			if(mrlWrapper.indexOfChild(mPreLoadingView) != -1){
				mrlWrapper.removeView(mPreLoadingView);
			}
			return;
		}

		String normalRequestJson = getNormalRequestJson(appName,missionId,missionInstanceId,userId);
		if(normalRequestJson != null){
			getDataOfNormalFromNet(normalRequestJson);
		}
	}

	/**
	 * 获取任务详情底部规则的数据，为view设置数据
	 * */
	private void setDataToViewOfRule()
	{
		String rulePostJson = getRulePostJson();
		if(rulePostJson != null){
			getDataOfRuleFromNet(rulePostJson);
		}
	}

	/**
	 * 访问后台
	 * */
	private void getDataOfNormalFromNet(String json)
	{
		Logger.d(TAG, "getDataOfNormalFromNet"+json);
		Logger.d(TAG, "getDataOfNormalFromNet"+HttpConstant.MISSION_CONTENT);
		try {
			OkHttpManager.getInstance().otherPostAsyncJson(HttpConstant.MISSION_CONTENT, json, new OtherOkHttpUICallback.ResultCallback<MissionInfoBeanOfNormal>() {
				@Override
				public void onSuccess(MissionInfoBeanOfNormal response, String jsonResult)
				{
					if(mrlWrapper.indexOfChild(mPreLoadingView) != -1){
						mrlWrapper.removeView(mPreLoadingView);
					}
					try {
						JSONObject jsonObject = JSON.parseObject(jsonResult);
						Logger.d(TAG, "onSuccess: "+jsonResult);
						if(jsonObject != null){
							int code = jsonObject.getIntValue("code");
							switch (code){
								case 200://请求成功
									try {


										MissionInfoBeanOfNormal infoBeanOfNormal = JSON.parseObject(jsonResult, MissionInfoBeanOfNormal.class);
										if(infoBeanOfNormal != null){
											initNormalView(infoBeanOfNormal);
											Logger.d(TAG, "onSuccess: data "+infoBeanOfNormal.getData());
											Logger.d(TAG, "onSuccess: code "+infoBeanOfNormal.getCode());
											Logger.d(TAG, "onSuccess: success "+infoBeanOfNormal.isSuccess());
										}else{
											ToastUtils.showToast(getApplicationContext(),"抱歉，数据获取异常，请稍后再试");
											Logger.d(TAG, "onSuccess: infoBeanOfNormal 是空的  ");
										}
									}catch (Exception e){
										e.printStackTrace();
										ToastUtils.showToast(getApplicationContext(),"抱歉，数据获取异常，请稍后再试");
										Logger.d(TAG, "onSuccess: json 解析 异常  ");
									}

									break;

								case 120://任务已不存在
									onMissionNotExist();
									break;

								case 11030://任务不支持当前版本
									onMissionNotSupportVersion();

									break;



								default:
									break;
							}

						}else{
							ToastUtils.showToast(getApplicationContext(),"抱歉，数据获取异常，请稍后再试");
							Logger.d(TAG, "onSuccess: json obj is null ");
						}
					}catch (Exception e){
						e.printStackTrace();
						Logger.d(TAG, "onSuccess: mission info 响应结果是一堆乱七八糟的东西");
						ToastUtils.showToast(getApplicationContext(),"抱歉，数据获取异常，请稍后再试");
					}
				}

				@Override
				public void onError(Call call, IOException e) {
					if(mrlWrapper.indexOfChild(mPreLoadingView) != -1){
						mrlWrapper.removeView(mPreLoadingView);
					}
					ToastUtils.showToast(getApplicationContext(),"抱歉，数据获取异常，请稍后再试");
					Logger.d(TAG, "onError: 走了 error ");
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 任务不支持当前版本使用
	 *
	 * */
	private void onMissionNotSupportVersion()
	{
		// Shows the type-5 prompt. Dismissing it leaves the page through onExitMissionInfo, so the
		// user is not left on an empty screen.
		ErrorPromptDialog errorPromptDialog = new ErrorPromptDialog(MissionInfoActivity.this);
		errorPromptDialog.setType(5);
		errorPromptDialog.show();
		errorPromptDialog.setDismissListener(new ErrorPromptDialog.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				onExitMissionInfo();
			}
		});
	}

	/**
	 * 任务已不存在
	 *
	 * */
	private void onMissionNotExist()
	{
		// Same pattern as above with the type-4 prompt.
		ErrorPromptDialog errorPromptDialog = new ErrorPromptDialog(MissionInfoActivity.this);
		errorPromptDialog.setType(4);
		errorPromptDialog.show();
		errorPromptDialog.setDismissListener(new ErrorPromptDialog.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				onExitMissionInfo();
			}
		});
	}

	/**
	 * 获取底部规则的数据
	 * */
	private void getDataOfRuleFromNet(final String rulePostJson)
	{
		try {
			OkHttpManager.getInstance().postAsyncJson(HttpConstant.GETMISSION_RULES, rulePostJson, new OkHttpUICallback.ResultCallback<RuleBean>() {
				@Override
				public void onSuccess(RuleBean ruleBeanOfMissionInfo)
				{
					initRuleView(ruleBeanOfMissionInfo,rulePostJson);
				}

				@Override
				public void onError(Call call, IOException e) {
					//出错什么都不做
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}



	}

	/**
	 * 为访问一般的任务详情组织访问json请求体
	 */
	private String getNormalRequestJson(String appName, String missionId, String missionInstanceId, String userId)
	{


		Logger.i(TAG, "setDataToAllView: " +missionId+"     :   "+missionInstanceId+"    :   "+userId);
		//签名的参数map和密文
		InfoInitPostBean bean = new InfoInitPostBean();
		HashMap<String,String> paramsMap = new HashMap<>();
		paramsMap.put(APP_NAME,appName);
		bean.setAppName(appName);
		if(!TextUtils.isEmpty(userId)){
			paramsMap.put(RECEIVER_ID,userId);
			bean.setReceiverId(userId);
		}
		if(!TextUtils.isEmpty(missionId)){
			paramsMap.put(MISSION_ID,missionId);
			bean.setMissionId(missionId);
		}
		if(!TextUtils.isEmpty(missionInstanceId)){
			paramsMap.put(MISSION_INSTANCE_ID,missionInstanceId);
			bean.setMissionInstanceId(missionInstanceId);
		}
		// One timestamp is shared by the signed map and the bean, so the server sees the same
		// value that was signed.
		String timestamp = String.valueOf(System.currentTimeMillis());
		paramsMap.put(HttpConstant.TIMESTAMP,timestamp);
		bean.setTimestamp(timestamp);
		paramsMap.put(SYSTEM,KeyConstant.SYSTEM);
		bean.setSystem(KeyConstant.SYSTEM);
		paramsMap.put(APP_VERSION,appVersion);
		bean.setAppVersion(appVersion);
		String sign = UrlEncryption.getUrl(paramsMap);
		bean.setSign(sign);
		//获取需要的json对象，用于请求
		String json = "";
		try {
			json = JSON.toJSONString(bean);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return json;

	}


	/**
	 * 获取底部规则的访问json请求体
	 *
	 */
	private String getRulePostJson()
	{
		//签名的参数map和密文
		HashMap<String,String> paramsMap = new HashMap<>();
		paramsMap.put("paramType",paramType);
		String timestamp = String.valueOf(System.currentTimeMillis());
		paramsMap.put(HttpConstant.TIMESTAMP,timestamp);
		String sign = UrlEncryption.getUrl(paramsMap);
		//获取需要的json对象，用于请求
		PostJsonOfRule jsonBean = new PostJsonOfRule(paramType,sign,String.valueOf(System.currentTimeMillis()));
		// Sets on the bean the same timestamp that went into the signature, whatever the
		// constructor received as its third argument.
		jsonBean.setTimestamp(timestamp);
		String json = JSON.toJSONString(jsonBean);
		Logger.i(TAG, "getRulePostJson :"+json);
		return json;
	}

	/**
	 * 获取一般的任务详情数据后，为view设置数据
	 *
	 * */
	private void initNormalView(MissionInfoBeanOfNormal infoBeanOfNormal)
	{
		if(mrlWrapper != null && mrlWrapper.indexOfChild(mPreLoadingView) != -1){
			animationDrawable.stop();
			mrlWrapper.removeView(mPreLoadingView);
		}
		if(infoBeanOfNormal != null&&infoBeanOfNormal.isSuccess()&&infoBeanOfNormal.getData() != null){
			isShowMissionInfo = true;
			if(isCreate){
				isCreate = false;
				sendGetMissionSensors(infoBeanOfNormal);
				setBannerImgInfo(infoBeanOfNormal);
				setMissionName(infoBeanOfNormal);
				setMissionTime(infoBeanOfNormal);
				setMissionAward(infoBeanOfNormal);
				setMissionCount(infoBeanOfNormal);
				setWebViewInfoContent(infoBeanOfNormal);
			}
			//----------------------------------------------返回数据在刷新部分------------------------
			setMissionType(infoBeanOfNormal.getData().getMissionType());
			setMissionStatus(infoBeanOfNormal.getData().getStatus());
			setMissionId(infoBeanOfNormal.getData().getId());
			setMissionInfor(infoBeanOfNormal);
			setShareParams(infoBeanOfNormal);
			initBtnMission(infoBeanOfNormal);

			executeMissionFromGZ();
			showAwardDialog();


		}else{
			//报错
			ToastUtils.showToast(getApplicationContext(),"数据获取异常，请稍后再试");
			isShowMissionInfo = false;

		}

	}

	/**
	 * Copies the fields that continueDoMission uses (link, linkType, itemId, searchKey) and the
	 * upload flags that decide the panels in initBtnMission and onMissionReceived.
	 */
	private void setMissionInfor(MissionInfoBeanOfNormal infoBeanOfNormal)
	{
		linkType = infoBeanOfNormal.getData().getLinkType();
		link = infoBeanOfNormal.getData().getLink();
		index = infoBeanOfNormal.getData().getIndex();
		template = infoBeanOfNormal.getData().getTemplate();
		itemId = infoBeanOfNormal.getData().getItemId();
		searchKey = infoBeanOfNormal.getData().getSearchKey();
		isUpload = infoBeanOfNormal.getData().isIsUpload();
		isFinish = infoBeanOfNormal.getData().isIsFinish();
		isUploaded = infoBeanOfNormal.getData().isIsUploaded();
	}

	/**
	 * Runs on every successful load but shows the dialog at most once, because the flag is cleared
	 * after showing.
	 */
	private void showAwardDialog(){
		if(isHasAward){
			RewardPromptDialog dialog = new RewardPromptDialog(MissionInfoActivity.this);
			dialog.show();
			dialog.showReward(cashRecord,scoreRecord);
			isHasAward = false;
		}
	}

	/**
	 * After returning from login or binding, the mission button is pressed automatically, but only
	 * if the mission is still unreceived. Each flag is cleared on every path, so the automatic
	 * press happens at most once per return. The login path needs a non-empty userId, and the
	 * binding path needs isBindMobileSuccess.
	 */
	private void executeMissionFromGZ() {
		/**
		 * 因为登录页面跳转到该页面，得到的userId并不知道是否已更新
		 *
		 * */
		if(getIsFromLoginGZ()){
			if(TextUtils.isEmpty(userId)){
				setIsFromLoginGZ(false);
			}else{
				setIsFromLoginGZ(false);
				if(TextUtils.equals(missionStatus,STATUS_NULL)){
					onMissionBtnClicked();
				}
			}
		}

		if(getIsFromBindGZ()){
			if(!isBindMobileSuccess){
				setIsFromBindGZ(false);
			}else{
				setIsFromBindGZ(false);
				if(TextUtils.equals(missionStatus,STATUS_NULL)){
					onMissionBtnClicked();
				}
			}
		}

	}

	public void setMissionType(String missionType){
		this.missionType = missionType;
	}

	/**
	 * A missionInstanceId of -1 from the reply means there is no instance. The field keeps its
	 * previous value and no share link is made. appHtmlUrl is assigned before makeShareHtmlUrl
	 * because that method reads it. The share icon is stored so that inviteShare can read its
	 * local path.
	 */
	private void setShareParams(MissionInfoBeanOfNormal infoBeanOfNormal)
	{
		MissionInfoBeanOfNormal.DataBean dataBean = infoBeanOfNormal.getData();
		final String appHtmlUrl = dataBean.getAppHtmlUrl();
		final String shardDesc = dataBean.getShareDesc();
		final String shareTitle = dataBean.getShareTitle();
		final String shareIcon = dataBean.getShareIcon();
		Logger.i(TAG, "setShareParams: appHtmlUrl = " + appHtmlUrl+ " shareDesc = "+shardDesc+" shareTitle = "+shareTitle+" shareIcon = "+shareIcon);
		int missionInstanceId = dataBean.getMissionInstanceId();
		this.appHtmlUrl = appHtmlUrl;
		this.shareTitle = shareTitle;
		shareDesc = shardDesc;
		shareImgUrl = shareIcon;
		if(!TextUtils.equals(String.valueOf(missionInstanceId),"-1")){
			this.missionInstanceId = String.valueOf(missionInstanceId);

		}
		makeShareHtmlUrl(missionInstanceId);
		if(!TextUtils.isEmpty(shareIcon)){
			try {
				ShareIconUtil.storeShareIcon(getApplicationContext(), shareIcon);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		//分享全部需要参数
		mMissionName = dataBean.getMissionName();
		// Overwrites missionId with the reply's id, the same value setMissionId has just set,
		// before building the share-all link.
		missionId = String.valueOf(dataBean.getId());
		mInfoShareAllHtmlUrl = makeInfoShareAllHtmlUrl(missionId, "art_camera");


	}

	/**
	 * Appends the query without URL-encoding. Example: missionId "42" and token "art_camera" give
	 * INFO_MISSION_SHARE_ALL_PAGE + "?missionId=42&appToken=art_camera".
	 */
	private String makeInfoShareAllHtmlUrl(String missionId, String appToken) {
		StringBuilder builder = new StringBuilder(HttpConstant.INFO_MISSION_SHARE_ALL_PAGE);
		builder.append("?missionId="+missionId+"&appToken="+appToken);
		return builder.toString();
	}

	private void setBannerImgInfo(MissionInfoBeanOfNormal infoBeanOfNormal){
		if(infoBeanOfNormal != null&&infoBeanOfNormal.getData() != null&&!TextUtils.isEmpty(infoBeanOfNormal.getData().getPic())){
			// Glide is given the application context, so the load is not tied to this activity's
			// lifecycle.
			Glide.with(getApplicationContext()).load(infoBeanOfNormal.getData().getPic()).into(miv_Banner_Info);
			Logger.e(TAG,"setBannerImgInfo: banner img url = "+infoBeanOfNormal.getData().getPic());
		}
	}

	/**
	 * Null entries are skipped. Each entry can reveal one label, and a later entry of the same
	 * type overwrites the text.
	 */
	private void setMissionAward(MissionInfoBeanOfNormal infoBeanOfNormal){
		List<MissionInfoBeanOfNormal.DataBean.AwardRuleBean> awardRuleBeans = infoBeanOfNormal.getData().getAwardRule();
		if(awardRuleBeans != null){
			for (MissionInfoBeanOfNormal.DataBean.AwardRuleBean bean : awardRuleBeans) {
				if(bean != null){
					int awardType = bean.getAwardType();
					initAwardView(awardType,bean);
				}

			}
		}


	}
	/**
	 * Type 2 shows points with "分" and type 3 shows cash with "元". Example: type 3 with amount 5
	 * gives "5元". Other types and amounts of zero or less leave the labels hidden.
	 */
	private void initAwardView(int awardType, MissionInfoBeanOfNormal.DataBean.AwardRuleBean bean)
	{
		if(awardType == 2 && bean.getAmount()>0){
			mtv_Integration_Amount.setVisibility(View.VISIBLE);
			mtv_Integration_Amount.setText(bean.getAmount()+"分");


		}
		if(awardType == 3 && bean.getAmount()>0){

			mtv_Cash_Amount.setVisibility(View.VISIBLE);
			mtv_Cash_Amount.setText(bean.getAmount()+"元");

		}


	}

	private void setMissionName(MissionInfoBeanOfNormal infoBeanOfNormal)
	{
		String missionName = infoBeanOfNormal.getData().getMissionName();
		tv_MissionName.setText(missionName);
	}

	private void setMissionCount(MissionInfoBeanOfNormal infoBeanOfNormal){
		infoBeanOfNormal.getData().getTotalSnapshot();
		int availableCount = infoBeanOfNormal.getData().getAvailableCount();
		// Example: availableCount 12 gives "剩余 12 名".
		tv_missionRemainTask.setText("剩余 "+availableCount+" 名");
	}

	/**
	 * Both times are epoch milliseconds, formatted with "yyyy.MM.dd" in the device's default time
	 * zone and joined with "-".
	 */
	private void setMissionTime(MissionInfoBeanOfNormal infoBeanOfNormal){

		long beginTime = infoBeanOfNormal.getData().getBeginTime();
		long endTime = infoBeanOfNormal.getData().getEndTime();
		Logger.i(TAG,"TIME>>>>"+beginTime+">>>>"+endTime);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
		String beginTimeStr = simpleDateFormat.format(new Date(beginTime));
		String endTimeStr = simpleDateFormat.format(new Date(endTime));
		tv_missionDate.setText("时间 "+beginTimeStr+"-"+endTimeStr);
	}

	private void setWebViewInfoContent(MissionInfoBeanOfNormal infoBeanOfNormal){
		// MissionVideoWebManager renders the reply's content list into mRLWebWrapper. This runs
		// only on the first successful load.
		new MissionVideoWebManager(this,mRLWebWrapper,infoBeanOfNormal.getData().getContentList()).loadContent();
	}

	/**
	 * 为不同的任务类型，设置规则
	 *
	 * */
	private void initRuleView(RuleBean ruleBeanOfMissionInfo, String rulePostJson)
	{
		if(ruleBeanOfMissionInfo != null&&ruleBeanOfMissionInfo.getData() != null&&ruleBeanOfMissionInfo.isSuccess()){
			for (int i = 0; i < ruleBeanOfMissionInfo.getData().size(); i++) {
				if(ruleBeanOfMissionInfo.getData().get(i) != null){
					RuleBean.DataBean dataBean = ruleBeanOfMissionInfo.getData().get(i);
					if(TextUtils.equals(dataBean.getParamKey(),TYPE_TEXT_AGREEMENT)){
						agreement = dataBean.getMissionParamValue();
					}else if(TextUtils.equals(dataBean.getParamKey(),TYPE_URL_AGREEMENT)){
						agreementUrl = dataBean.getMissionParamValue();
					}

				}
			}
			if(!TextUtils.isEmpty(agreement)){
				SpannableStringBuilder builder = new SpannableStringBuilder(agreement);
				int i = agreement.indexOf("《");
				int j = agreement.lastIndexOf("》");
				if(i != -1 && j > i){
					builder.setSpan(new ArgumentTextClick(),i,j+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					builder.setSpan(new ForegroundColorSpan(Color.parseColor("#565656")), i, j+1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				// LinkMovementMethod is needed for the ClickableSpan to receive taps.
				mtv_MissionRule.setMovementMethod(LinkMovementMethod.getInstance());
				mtv_MissionRule.setText(builder);
			}

		}
	}

	/**
	 * Signs userId and the timestamp. The request is sent only for a non-empty userId, and
	 * Integer.valueOf throws NumberFormatException when that id is not a decimal integer.
	 */
	@Deprecated
	private void transferToJoinMission(String userId)
	{
		HashMap<String,String> paramsMap = new HashMap<>();
		paramsMap.put(USER_ID,userId);
		String timestamp = String.valueOf(System.currentTimeMillis());
		paramsMap.put(HttpConstant.TIMESTAMP,timestamp);
		String sign = UrlEncryption.getUrl(paramsMap);
		if(!TextUtils.isEmpty(userId)){
			int userIdInt = Integer.valueOf(userId);
			TransferToJoinMissionBean bean = new TransferToJoinMissionBean(userIdInt,sign);
			bean.setTimestamp(timestamp);
			String jsonString = JSON.toJSONString(bean);
			/*
			作弊行为检查

			 */
			Logger.i(TAG, "transferToJoinMission: jsonString = "+jsonString+" ; baseurl = "+HttpConstant.MISSION_INFO_APPEND_CHEAT_TO_INSTANCE);
			try {
				OkHttpManager.getInstance().postAsyncJson(HttpConstant.MISSION_INFO_APPEND_CHEAT_TO_INSTANCE, jsonString, new OkHttpUICallback.ResultCallback<TransferToJoinMission>() {
					@Override
					public void onSuccess(TransferToJoinMission response) {
						Logger.i(TAG, "transferToJoinMission  --------------------  onSuccess:  succuss");
					}

					@Override
					public void onError(Call call, IOException e) {
						Logger.i(TAG, "transferToJoinMission  -----------------  onError:  fail");
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	//响应点击事件bean

	private class ArgumentTextClick extends ClickableSpan
	{

		@Override
		public void onClick(View v)
		{
			/**
			 * 跳转到协议页面
			 * */
			if(!TextUtils.isEmpty(agreementUrl)){
				Bundle bundle = new Bundle();
				bundle.putString(KeyConstant.AGREEMENT,agreementUrl);
				goToActivity(AgreementActivity.class,bundle);
				overridePendingTransitionEnter();
			}
		}

		@Override
		public void updateDrawState(TextPaint ds)
		{
			ds.setColor(Color.parseColor("#6c6c6c"));  //可以在这里直接设置颜色
			ds.setUnderlineText(false);//去除下划线
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		EventBus.getDefault().post(new MHStatisticEvent("任务详情页", MHStatisticEvent.PageAction.end, MHStatisticEvent.MHStatisticsFlag.Page));
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	private PermissionChecker permissionChecker;
	/**
	 * Checked before opening the photo picker. The permission result comes back to
	 * onRequestPermissionsResult under request code 0.
	 */
	private String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

	/**
	 * Allows up to 9 images in 3 columns with a camera tile. onActivityResult expects the
	 * selection under request code 21793.
	 */
	private void startPickPhoto(){
		//打开图片选择页面
		new com.mellarix.pickphotoview.activity.PickLauncher.Builder(this)
				.setMaxCount(9)
				.setFullScreen(false)
				.setSpanCount(3)
				.setShowCamera(true)
				.start();
	}

	public void setMissionStatus(String missionStatus)
	{
		this.missionStatus = missionStatus;
	}

	public void setMissionId(int id){
		missionId = String.valueOf(id);
	}

	/**
	 * 根据任务状态显示按钮
	 * */
	private void initBtnMission(MissionInfoBeanOfNormal data)
	{
		long beginTime = data.getData().getBeginTime();
		long endTime = data.getData().getEndTime();
		long currentTimeMillisLocal = System.currentTimeMillis();
		//判断任务是否在时间范围内
		if(beginTime > currentTimeMillisLocal || endTime < currentTimeMillisLocal){
			choiceShowWhichStatus(false,true,false);
			//未开始
			if(beginTime > currentTimeMillisLocal){
				mTvStatusDesc.setText("尚未开始敬请期待");
				mTvStatusDesc.setTextColor(Color.parseColor("#ff4781e4"));
			}
			//已结束
			if(endTime < currentTimeMillisLocal){
				mTvStatusDesc.setText("任务已结束");
				mTvStatusDesc.setTextColor(Color.parseColor("#ffffffff"));
				mRlStatusDescWrapper.setBackgroundColor(Color.parseColor("#ff666666"));
			}
			return;
		}

		//未领取
		if(TextUtils.equals(missionStatus,STATUS_NULL)){
			choiceShowWhichStatus(true,false,false);
			mBtnReceiveDone.setText("领取任务");
		}
		//待审核

		if(TextUtils.equals(missionStatus,STATUS_WAITING)){

			// Without an upload requirement, a WAITING material mission shows the review text.
			// Other types keep an active button: an invite share for NEWER missions, "去完成"
			// otherwise.
			if(!isUpload){
				//不需要上传图片
				if(TextUtils.equals(missionType,TYPE_MATERIAL)){
					choiceShowWhichStatus(false,true,false);
					mTvStatusDesc.setText("任务结果待审核中");
					mTvStatusDesc.setTextColor(Color.parseColor("#ffffc433"));
				}
				else{
					//一次性任务，保留按钮
					choiceShowWhichStatus(true,false,false);
					mBtnReceiveDone.setEnabled(true);
					mBtnReceiveDone.setBackgroundColor(Color.parseColor("#ff4781e4"));
					if(TextUtils.equals(missionType,TYPE_NEWER)){
						mBtnReceiveDone.setText("邀请分享");
					}else{
						mBtnReceiveDone.setText("去完成");
					}
				}
			}else{
				choiceShowWhichStatus(false,true,false);
				mTvStatusDesc.setText("任务结果待审核中");
				mTvStatusDesc.setTextColor(Color.parseColor("#ffffc433"));
			}
		}
		//已完成

		if(TextUtils.equals(missionStatus,STATUS_SUCCESS)){
			choiceShowWhichStatus(false,true,false);
			mTvStatusDesc.setText("任务已完成");
		}
		//已结束

		if(TextUtils.equals(missionStatus,STATUS_OFFLINE)){
			choiceShowWhichStatus(false,true,false);
			mTvStatusDesc.setText("任务已结束");
			mRlStatusDescWrapper.setBackgroundColor(Color.parseColor("#ff666666"));
		}
		//进行中

		if(TextUtils.equals(missionStatus,STATUS_RUNNING)){
			//凭证
			if(isUpload){
				// The upload panel is shown first. If a photo was already uploaded, the status
				// panel replaces it with the review text.
				choiceShowWhichStatus(false,false,true);
				if(isUploaded){
					//已上传

					choiceShowWhichStatus(false,true,false);
					mTvStatusDesc.setText("任务结果待审核中");
					mTvStatusDesc.setTextColor(Color.parseColor("#ffffc433"));
				}else{
					//未上传
					if(isFinish){
						//完成了
						mBtnUpload.setEnabled(true);
					}else{
						//未完成
						mBtnUpload.setEnabled(true);

					}
					if(TextUtils.equals(missionType,TYPE_NEWER)){
						mBtnUploadDone.setText("邀请分享");
					}else{
						mBtnUploadDone.setText("去完成");
					}

				}

			}else{
				//一次性任务
				choiceShowWhichStatus(true,false,false);
				mBtnReceiveDone.setEnabled(true);
				mBtnReceiveDone.setBackgroundColor(Color.parseColor("#ff4781e4"));
				if(TextUtils.equals(missionType,TYPE_NEWER)){
					mBtnReceiveDone.setText("邀请分享");
				}else{
					mBtnReceiveDone.setText("去完成");
				}
			}
		}
		//失败->可再次领取

		if(TextUtils.equals(missionStatus,STATUS_FAIL)){
			//凭证任务，保留按钮
			if(isUpload){
				choiceShowWhichStatus(false,false,true);
				//上传过，显示
				if(isUploaded){

					choiceShowWhichStatus(false,true,false);
					mTvStatusDesc.setText("任务结果待审核中");
					mTvStatusDesc.setTextColor(Color.parseColor("#ffffc433"));
				}else{
					if(isFinish){
						//完成了
						mBtnUpload.setEnabled(true);
					}else{
						//未完成
						mBtnUpload.setEnabled(true);

					}
					if(TextUtils.equals(missionType,TYPE_NEWER)){
						mBtnUploadDone.setText("邀请分享");
					}else{
						mBtnUploadDone.setText("去完成");
					}
				}

			}else{
				choiceShowWhichStatus(true,false,false);
				mBtnReceiveDone.setEnabled(true);
				mBtnReceiveDone.setBackgroundColor(Color.parseColor("#ff4781e4"));
				if(TextUtils.equals(missionType,TYPE_NEWER)){
					mBtnReceiveDone.setText("邀请分享");
				}else{
					mBtnReceiveDone.setText("去完成");
				}
			}

		}

	}

	/**
	 * Each true flag makes its own panel the only visible one. If several flags are true, the last
	 * one checked wins (upload over status over receive). If all are false, nothing changes.
	 */
	private void choiceShowWhichStatus(boolean showReceive,boolean showStatus,boolean showUpload){
		if(showReceive){
			mRlReceiveDoneWrapper.setVisibility(View.VISIBLE);
			mRlStatusDescWrapper.setVisibility(View.GONE);
			mLLUploadWrapper.setVisibility(View.GONE);
		}
		if(showStatus){
			mRlReceiveDoneWrapper.setVisibility(View.GONE);
			mRlStatusDescWrapper.setVisibility(View.VISIBLE);
			mLLUploadWrapper.setVisibility(View.GONE);
		}
		if(showUpload){
			mRlReceiveDoneWrapper.setVisibility(View.GONE);
			mRlStatusDescWrapper.setVisibility(View.GONE);
			mLLUploadWrapper.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();

		// Both bottom buttons share one action. It runs only when
		// ClickUtil.isClickMoreTimesInShortTime() returns true.
		if(id == R.id.btn_receive_domisson_missioninfo||id == R.id.btn_upload_domission_missioninfo){
			if(ClickUtil.isClickMoreTimesInShortTime()){
				onMissionBtnClicked();
			}
		}else if(v.getId() == R.id.hall_toolbar_back){

			onExitMissionInfo();
		}
		else if(v.getId() == R.id.btn_upload_missioninfo){
			// Uploading proof requires the mission to be finished. Without camera and storage
			// permission, they are requested first, and the picker opens from
			// onRequestPermissionsResult.
			if(isFinish){
				MHStatisticsTracker.trackScreen("P320_B01_M85_P07_L22");
				MHStatisticEvent e = new MHStatisticEvent("任务详情页---上传凭证", "1190823", MHStatisticEvent.MHStatisticsFlag.Event);
				EventBus.getDefault().post(e);
				if(permissionChecker.isLackPermissions(PERMISSIONS)){
					permissionChecker.requestPermissions();
				}else{
					startPickPhoto();
				}
			}else{
				ToastUtils.showToast(getApplicationContext(), "请先去完成任务才可以上传凭证");
			}

		}else if(v.getId() == R.id.iv_info_all_share){
			// Sharing needs loaded details, because the title and link come from setShareParams.
			if(isShowMissionInfo){
				MHStatisticsTracker.trackClick("P320_B01_M85_P02_L1_F02");
				InfoAllShareDialog output = new InfoAllShareDialog(MissionInfoActivity.this);
				output.show();
				output.setMissionId(missionId);
				//设置URL
				ShareValueHZCommon shareValueHZCommon = new ShareValueHZCommon();
				shareValueHZCommon.setShareTitle(mMissionName);
				shareValueHZCommon.setShareContent("任务名额限量发放，完成任务拿奖励哦");
				shareValueHZCommon.setShareLinkedUrl(mInfoShareAllHtmlUrl);
				output.setShareValue(shareValueHZCommon);
			}else{
				ToastUtils.showToast(getApplicationContext(),"当前网络不可用，请稍后再试");
			}

		}
	}



	/**
	 * 任务详情页按钮点击操作，根据任务状态，进行不同的操作
	 * */
	private void onMissionBtnClicked()
	{
		if(!TextUtils.isEmpty(userId)){
			//手机绑定
			bindMobile(userId);


		}else{

			//登录
			HallCallBack.OnLoginListener onLoginListener = HallCallBack.getInstance().onLoginListener;
			if(onLoginListener != null){

				onLoginListener.onLogin("mission_info_activity",MissionInfoActivity.this, BitmapUtils.getBitmapGaussBg(MissionInfoActivity.this));
				HallCallBack.ILoginResult iLoginResult = new HallCallBack.ILoginResult() {
					@Override
					public void loginResult(String userIdLocal) {
						/**
						 * 若登录后，返回更新userId
						 * */
						if(!TextUtils.isEmpty(userIdLocal)){
							userId = userIdLocal;
							setIsFromGZ(true,false);
						}else{
							userId = "";
							missionInstanceId = "";
						}
					}
				};
				HallCallBack.getInstance().setLoginResult(iLoginResult);
			}else{
				ToastUtils.showToast(getApplicationContext(),"哎呀，登录出错啦，请稍后再试");
			}
		}
	}
	/**
	 * The profile-completion check here has empty callbacks, so its result does not affect
	 * leaving. The hall route passes userId, appName, appVersion and this screen's tag to
	 * HallActivity. The record route opens MissionRecordActivity. The external route notifies the
	 * host's exit callback first. The WebView is destroyed on every route.
	 */
	private void onExitMissionInfo()
	{

		if(materialUtil != null){
			materialUtil.getUserInfoCompleted(new CompleteUserMaterialUtil.IUserMateriaCompleted() {
				@Override
				public void onSuccessCompleted() {

				}

				@Override
				public void onFailedCompleted() {
				}
			});


		}
		if(TextUtils.equals(activityTag,"mission_hall_activity")){
			MHStatisticsTracker.trackClick("P320_B01_M85_P02_L1_F01");
			//跳转回HallActivity
			Bundle bundle = new Bundle();
			bundle.putString("userId",userId);
			bundle.putString("appName",appName);
			bundle.putString("mission_activity_tag","mission_info_activity");
			bundle.putString("appVersion",appVersion);
			Intent intent = new Intent(MissionInfoActivity.this,HallActivity.class);
			intent.putExtra("mission_info_to_other_activity_intent_bundle_key",bundle);
			startActivity(intent);
			overridePendingTransitionExit();
			finish();
			destroyWebView();
		}else if(TextUtils.equals(activityTag,"mission_record_activity")){
			MHStatisticsTracker.trackClick("P320_B01_M85_P09_L11_F00");
			Logger.i(TAG, "onExitMissionInfo: ----------------mh_back_normal to record------------");
			Intent intent = new Intent(MissionInfoActivity.this,MissionRecordActivity.class);
			startActivity(intent);
			overridePendingTransitionExit();
			finish();
			destroyWebView();
		}else if(TextUtils.equals(activityTag,"mh_external_open_info")){
			HallCallBack.IMHExit exit = HallCallBack.getInstance().mIMHExit;
			if(exit != null){
				exit.onMHExit();
			}
			try{
				finish();
				overridePendingTransitionExit();
				destroyWebView();
			}catch (Exception e){
				e.printStackTrace();
			}

		}
		else{
			finish();
			destroyWebView();
			Logger.d(TAG,"onExitMissionInfo: activityTag = "+activityTag);
		}
	}

	/**
	 * 绑定手机号码，请求后台
	 * */
	private void bindMobile(String userId)
	{
		HashMap<String,String> map = new HashMap<>();
		map.put(USER_ID,userId);
		map.put(HttpConstant.TIMESTAMP,String.valueOf(System.currentTimeMillis()));
		String sign = UrlEncryption.getUrl(map);
		map.put(SIGN,sign);
		try {
			OkHttpManager.getInstance().getAsync(HttpConstant.MISSION_INFO_BIND_MOBILE, map, new OkHttpUICallback.ResultCallback<BindMobileBean>() {
				@Override
				public void onSuccess(BindMobileBean response)
				{
					if(!response.isSuccess()){
						ToastUtils.showToast(getApplicationContext(),"哎呀，绑定手机号失败，请稍后再试");
					}else{
						boolean isMobileBind = response.isData();

						if(!isMobileBind){
							//没有绑定手机号，去绑定
							HallCallBack.OnBindMobileListener onBindMobileListener = HallCallBack.getInstance().onBindMobileListener;
							if(onBindMobileListener != null){
								onBindMobileListener.onBindMobile("mission_info_activity",MissionInfoActivity.this);
								overridePendingTransitionEnter();
								finish();
							}else{
								ToastUtils.showToast(getApplicationContext(),"哎呀，绑定手机号失败，请稍后再试");
							}

						}else{
							//已绑定手机号，执行具体的任务
							doMission(missionType,missionStatus);
						}
					}

				}

				@Override
				public void onError(Call call, IOException e) {
					ToastUtils.showToast(getApplicationContext(),"当前网络不可用，请稍后再试");
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Filled by sendGetMissionSensors on the first successful load and sent with the
	 * "take_mission" event when a mission is received.
	 */
	Map<String, Object> mapSensorsGetMission;

	/**
	 * 执行具体的任务
	 * */
	private void doMission(String type, String missionStatus)
	{

		if(TextUtils.equals(missionStatus,STATUS_NULL)){
			//未领取的任务，就是领取
			MHStatisticsTracker.trackClick("P320_B01_M85_P02_L1_F03");
			//统计："任务详情页----领取任务"
			MHStatisticEvent e = new MHStatisticEvent("任务详情页----领取任务", "1190818", MHStatisticEvent.MHStatisticsFlag.Event);
			EventBus.getDefault().post(e);
			receiveMission(userId,missionId,appName,DeviceUtils.getUniquePsuedoDeviceID(),appVersion);
			MHStatisticsTracker.track("take_mission", mapSensorsGetMission);
		}else{
			//已领取的任务，跳转到任务页面
			continueDoMission(type);
			MHStatisticsTracker.trackScreen("P320_B01_M85_P05_L2");

		}
	}

	/**
	 * 获取任务详情统计所需要的参数
	 */
	public void sendGetMissionSensors(MissionInfoBeanOfNormal infoBeanOfNormal){

		long beginTime = infoBeanOfNormal.getData().getBeginTime();
		long endTime = infoBeanOfNormal.getData().getEndTime();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		String beginTimeStr = simpleDateFormat.format(new Date(beginTime));
		String endTimeStr = simpleDateFormat.format(new Date(endTime));
		//------get_mission------sensors------
		mapSensorsGetMission = new HashMap<>();
		mapSensorsGetMission.put("mission_id",infoBeanOfNormal.getData().getId()+"");
		mapSensorsGetMission.put("mission_type",infoBeanOfNormal.getData().getMissionType());
		mapSensorsGetMission.put("mission_name",infoBeanOfNormal.getData().getMissionName());
		mapSensorsGetMission.put("mission_time",beginTimeStr+"-"+endTimeStr);

		Logger.i(TAG, "sendGetMissionSensors   :"+beginTimeStr+"-"+endTimeStr);

	}

	/**
	 * 去任务，有不同的类型
	 * */
	private void continueDoMission(String type)
	{

		try {
			ClickTaskRecord clickTaskRecord = new ClickTaskRecord();
			clickTaskRecord.clickGoTaskRecord(missionId,missionInstanceId,appName, DeviceUtils.getUniquePsuedoDeviceID(),appVersion,KeyConstant.SYSTEM);
		} catch (Exception e) {
			e.printStackTrace();
		}
		MHStatisticsTracker.trackClick("P320_B01_M85_P05_L2_F00");
		if(TextUtils.equals(type,TYPE_NEWER)){
			//新手任务：邀请分享
			MHStatisticEvent e = new MHStatisticEvent("任务详情页----邀请分享（参与任务）", "1190819", MHStatisticEvent.MHStatisticsFlag.Event);
			EventBus.getDefault().post(e);
			inviteShare();

		}
		if(TextUtils.equals(type,TYPE_FORM)){
			//暂不处理

		}
		if(TextUtils.equals(type,TYPE_DISCOVER)){
			//暂不处理

		}
		if(TextUtils.equals(type,TYPE_WELFARE)){
			//暂不处理

		}
		if(TextUtils.equals(type,TYPE_VIDEO)){

			//广告任务


			MHStatisticEvent e = new MHStatisticEvent("任务详情页----去完成（广告任务）", "1190821", MHStatisticEvent.MHStatisticsFlag.Event);
			EventBus.getDefault().post(e);
			//0-外链；1-内链
			if(TextUtils.equals(linkType,"0")){
				if(!TextUtils.isEmpty(link)){
					/**
					 * 进浏览器观看
					 *
					 * */
					Uri uri = Uri.parse(link);
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(intent);
					onDoingADMission();
				}else{
					ToastUtils.showToast(getApplicationContext(),"哎呀，广告任务跳转失败啦。。。");
				}
			}else if(TextUtils.equals(linkType,"1")){
				if(!TextUtils.isEmpty(link) && HttpUtils.isHttpLink(link)){
					/**
					 * 直接打开广告页面观看
					 *
					 * */
					Intent intent = new Intent(MissionInfoActivity.this,AdvertiseActivity.class);
					intent.putExtra(KeyConstant.art_inner_ad,link);
					startActivity(intent);
					/**
					 * 设置监听，任务是否完成
					 *
					 * */
					InnerADManager.setInnerADListener(new InnerADManager.OnInnerADListener() {
						@Override
						public void onInnerADSuccess() {
							onDoingADMission();
						}
					});

				}else{
					//走内链
					StringBuffer mission_request_jump_ad = new StringBuffer("ArtCamera://open=");
					mission_request_jump_ad.append(link);
					String linkToDeeplink = mission_request_jump_ad.toString().trim();

					MHInteractTask task = new MHInteractTask(linkToDeeplink, 1,this);
					EventBus.getDefault().post(task);
					onDoingADMission();
				}
			}

		}
		if(TextUtils.equals(type,TYPE_EXPAND)){
			MHStatisticEvent e = new MHStatisticEvent("任务详情页----去完成（互动任务）", "1190820", MHStatisticEvent.MHStatisticsFlag.Event);
			EventBus.getDefault().post(e);
			//回调给外部，进行互动任务
			if(HallCallBack.getInstance().getMissionExpandStarting() != null){
				Logger.i(TAG,"continueDoMission: "+itemId+"      : "+searchKey);
				HallCallBack.getInstance().getMissionExpandStarting().onExpandStarting(itemId,searchKey,MissionInfoActivity.this);
			}else{
				ToastUtils.showToast(getApplicationContext(),"抱歉，打开互动任务失败，请稍后再试");
			}

		}
		if(TextUtils.equals(type,TYPE_CPA)){

			MHStatisticEvent e = new MHStatisticEvent("任务详情页----去完成（CPA）", "1190822", MHStatisticEvent.MHStatisticsFlag.Event);
			EventBus.getDefault().post(e);
			//cpa任务
			if(!TextUtils.isEmpty(link)){
				if(HttpUtils.isHttpLink(link)){
					Uri uri = Uri.parse(link);
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(intent);

				}else{
					//跳转到应用市场
					openMarket(link);
				}
			}else{
				ToastUtils.showToast(getApplicationContext(),"哎呀，链接为空，跳转失败啦...");
			}
			Logger.e(TAG,"continueDoMission: missionId = "+missionId+" ; link = "+link);

		}
		//完善用户资料任务

		if(TextUtils.equals(TYPE_MATERIAL,type)){
			materialUtil = new CompleteUserMaterialUtil(userId,missionInstanceId);
			MHInteractTask task = new MHInteractTask("", 3,this);
			EventBus.getDefault().post(task);
		}
	}

	/**
	 * 跳转到应用市场
	 * */
	private void openMarket(String appName)
	{
		Uri uri = Uri.parse("market://details?id="+appName.trim());
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		try{
			startActivity(intent);
		}catch (ActivityNotFoundException e){
			ToastUtils.showToast(getApplicationContext(),"尚未安装应用市场");
		}
	}

	/**
	 * Without an instance id there is nothing to report, so it returns silently. Otherwise
	 * TellIsReadAdMission reports the ad as read for this user and instance.
	 */
	private void onDoingADMission(){
		if(TextUtils.isEmpty(missionInstanceId)){
			return;
		}
		//回调通知后台,完成任务
		new TellIsReadAdMission().doingAdMission(userId,missionInstanceId);
	}

	/**
	 * 领取任务
	 * */
	private void receiveMission(String userId, String missionId, String appName, String deviceUniqueID, String appVersion)
	{

		//签名的参数map和密文
		HashMap<String,String> paramsMap = new HashMap<>();
		paramsMap.put(SYSTEM,KeyConstant.SYSTEM);
		paramsMap.put(MISSION_ID, String.valueOf(missionId));
		paramsMap.put(APP_NAME,appName);
		paramsMap.put(RECEIVER_ID,userId);
		paramsMap.put(DEVICE_ID,deviceUniqueID);
		paramsMap.put(APP_VERSION,appVersion);
		String timestamp = String.valueOf(System.currentTimeMillis());
		paramsMap.put(HttpConstant.TIMESTAMP,timestamp);
		String sign = UrlEncryption.getUrl(paramsMap);
		//获取需要的json
		ReceiveMissionPostBean postBean = new ReceiveMissionPostBean(Integer.valueOf(userId),Integer.valueOf(missionId),appName,sign,KeyConstant.SYSTEM,deviceUniqueID,appVersion);
		postBean.setTimestamp(timestamp);
		String json = JSON.toJSONString(postBean);
		Logger.i(TAG, "receiveMission: "+json);
		try {
			OkHttpManager.getInstance().postAsyncJson(HttpConstant.MISSION_INFO_CREATE_MISSION_INSTANCE, json, new OkHttpUICallback.ResultCallback<ReceiveMissionBean>() {
				@Override
				public void onSuccess(ReceiveMissionBean bean)
				{
					if(bean != null){
						if(!bean.isSuccess()){
							receiveMissionFailed(bean);
						}
						if(bean.isSuccess()&&bean.getData() != null){
							if(bean.getData().getMissionInstanceId() != -1){
								missionInstanceId = String.valueOf(bean.getData().getMissionInstanceId());
							}
							onMissionReceived(bean.getData().getMissionInstanceId(),bean.getData().getStatus());
						}
					}else{
						ToastUtils.showToast(getApplicationContext(),"领取任务失败啦，请稍后再试");
					}
				}

				@Override
				public void onError(Call call, IOException e)
				{
					ToastUtils.showToast(getApplicationContext(),"当前网络不可用，请稍后再试");
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Code 11028, for material missions only, shows the type-2 prompt. Code 11022 shows the type-1
	 * prompt for any type. Other codes give a toast. In every case the button goes back to "领取任务"
	 * and the overlay from onReceiving is hidden.
	 */
	private void receiveMissionFailed(ReceiveMissionBean bean)
	{
		if(bean != null){
			if(TextUtils.equals(missionType,TYPE_MATERIAL)){
				if(bean.getCode() == 11028){
					ErrorPromptDialog dialog = new ErrorPromptDialog(MissionInfoActivity.this);
					dialog.setType(2);
					dialog.show();
					dialog.setDismissListener(null);
				}else if(bean.getCode() == 11022){
					ErrorPromptDialog dialog = new ErrorPromptDialog(MissionInfoActivity.this);
					dialog.setType(1);
					dialog.show();
					dialog.setDismissListener(null);
				}else{
					ToastUtils.showToast(getApplicationContext(),"哎呀,领取任务出错啦，请稍后再试");
				}
			}else{
				if(bean.getCode() == 11022){
					ErrorPromptDialog dialog = new ErrorPromptDialog(MissionInfoActivity.this);
					dialog.setType(1);
					dialog.show();
					dialog.setDismissListener(null);
				}else{
					ToastUtils.showToast(getApplicationContext(),"哎呀,领取任务出错啦，请稍后再试");
				}
			}

			choiceShowWhichStatus(true,false,false);
			mBtnReceiveDone.setText("领取任务");
			mBtnReceiveDone.setEnabled(true);
			mBtnReceiveDone.setTextColor(Color.parseColor("#ffffffff"));
			mRlButtonAbove.setVisibility(View.GONE);
		}
	}

	/**
	 * 任务领取成功，更新任务详情界面
	 * */
	private void onMissionReceived(int missionInstanceId, String status)
	{
		//领取处理中，稍后重新请求
		if(TextUtils.equals(status,"PROCESSING")){
			onReceiving();
		}
		if(missionInstanceId != -1){
			missionStatus = STATUS_RUNNING;
			makeShareHtmlUrl(missionInstanceId);

			mBtnReceiveDone.setEnabled(true);
			mBtnReceiveDone.setTextColor(Color.parseColor("#ffffffff"));
			mRlButtonAbove.setVisibility(View.GONE);

			if(isUpload){
				choiceShowWhichStatus(false,false,true);
				if(isFinish){
					//完成了
					mBtnUpload.setEnabled(true);
				}else{
					//未完成
					mBtnUpload.setEnabled(true);

				}

				if(TextUtils.equals(missionType,TYPE_NEWER)){
					mBtnUploadDone.setText("邀请分享");
				}else{
					mBtnUploadDone.setText("去完成");
				}
			}else{
				//一次性任务
				choiceShowWhichStatus(true,false,false);
				if(TextUtils.equals(missionType,TYPE_NEWER)){
					mBtnReceiveDone.setText("邀请分享");
				}else{
					mBtnReceiveDone.setText("去完成");
				}
			}
		}
	}

	/**
	 * Disables the button, dims its text to the 0x66 alpha, shows the overlay and posts the retry
	 * message with a 1000 ms delay. The retry repeats until the server stops answering PROCESSING
	 * or onDestroy clears the queue.
	 */
	private void onReceiving(){
		mBtnReceiveDone.setEnabled(false);
		mBtnReceiveDone.setText("领取中...");
		mRlButtonAbove.setVisibility(View.VISIBLE);
		mBtnReceiveDone.setTextColor(Color.parseColor("#66ffffff"));
		mHandler.sendEmptyMessageDelayed(UPDATE_BTN_STATE_RECEIVE_MISSION,1000);
	}

	/**
	 * Share values set by setShareParams and read by inviteShare. shareLinkedUrl exists only once
	 * an instance id is known.
	 */
	private String appHtmlUrl;
	private String shareTitle;
	private String shareDesc;
	private String shareImgUrl;
	private String shareLinkedUrl;
	/**
	 * Message id for the retry of receiveMission.
	 */
	private final static int UPDATE_BTN_STATE_RECEIVE_MISSION = 201;
	/**
	 * Overlay shown while a receive request is pending and hidden on success or failure.
	 */
	private RelativeLayout mRlButtonAbove;

	/**
	 * Example: appHtmlUrl "<appHtmlUrl>" with id 7 gives "<appHtmlUrl>?missionInstanceId=7". When
	 * the id is -1 or appHtmlUrl is null, the previous link is kept.
	 */
	private void makeShareHtmlUrl(int missionInstanceId)
	{
		if(appHtmlUrl != null && missionInstanceId != -1){
			StringBuilder builder = new StringBuilder(appHtmlUrl);
			builder.append("?missionInstanceId="+missionInstanceId);
			String shareUrl = builder.toString();
			shareLinkedUrl = shareUrl;
		}
	}

	/**
	 * Bound to the looper of the thread that constructs the activity. The retry reads the current
	 * fields rather than values captured earlier.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if(msg.what == UPDATE_BTN_STATE_RECEIVE_MISSION){
				//请求接口
				receiveMission(userId,missionId,appName,DeviceUtils.getUniquePsuedoDeviceID(),appVersion);
			}
		}
	};


	/**
	 * Watches the SMS provider URI and everything under it. A change is logged as a share success
	 * only when TimeManager.msg_start is new and the change comes within 20 000 ms of it. Example:
	 * a change 15 000 ms after a new start is logged; a second change for the same start is
	 * skipped.
	 */
	private void registerContentObserver() {
		Uri uri = Uri.parse("content://sms/");
		mContentObserver = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange, Uri uri) {
				super.onChange(selfChange, uri);
				long currentTimeMillis = System.currentTimeMillis();
				long offset = currentTimeMillis - TimeManager.msg_start;
				if(startTimeOfShare2MsgTemp != TimeManager.msg_start&&offset <= 20*1000){

					Logger.i(TAG,"短信分享成功");

					startTimeOfShare2MsgTemp = TimeManager.msg_start;
				}

			}
		};
		getContentResolver().registerContentObserver(uri, true,mContentObserver);
	}

	/**
	 * 返回键监听
	 * */
	@Override
	public void onBackPressed()
	{
		onExitMissionInfo();
	}


	/**
	 * Saves the request values so getRequestParamsFormSP can restore them next time. Pending
	 * receive retries are dropped. The login callback is cleared so the singleton no longer calls
	 * into this activity. A registered IInfoDestory listener is notified last.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		destroyWebView();
		getContentResolver().unregisterContentObserver(mContentObserver);
		storeParamsBeforeFinish();

		//销毁后，停止发送跳转到其他页面的消息
		mHandler.removeCallbacksAndMessages(null);
		HallCallBack.getInstance().setLoginResult(null);
		if(iInfoDestory != null){

			iInfoDestory.onInfoDestory();
		}
	}

	/**
	 * Detaches the WebView from its parent before destroying it. The field is then set to null, so
	 * later calls, such as the one in onDestroy after onExitMissionInfo, skip the cleanup.
	 * Exceptions are printed and swallowed.
	 */
	public void destroyWebView() {
		try
		{
			if(null != webView)
			{
				ViewParent parent = webView.getParent();

				if (parent != null) {

					((ViewGroup)parent).removeView(webView);

				}

				webView.stopLoading();
				webView.getSettings().setJavaScriptEnabled(false);
				webView.clearHistory();
				webView.clearView();
				webView.removeAllViews();
				webView.destroy();
				webView = null;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}




	/**
	 * Writes the current fields as JSON under the same key that getRequestParamsFormSP reads.
	 */
	private void storeParamsBeforeFinish() {
		//存储请求参数
		MissionStoreSPParams params = new MissionStoreSPParams(userId,appName,missionId,missionInstanceId,activityTag,0,appVersion);
		if(params != null){
			String appParamsJsonString = JSON.toJSONString(params);
			SharePreferenceUtil.saveData(this,"mission_info_activity",appParamsJsonString);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Handles the picker result. An empty or missing list uploads nothing.
		if(requestCode == 21793){
			if(data != null){
				ArrayList<String> resultListPath = data.getStringArrayListExtra("intent_img_list_select");
				if(resultListPath != null&&resultListPath != null&&resultListPath.size()>0){
					onPickPhotoFinished(resultListPath);
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode){
			// Request code 0 is the one handled for the photo permissions. If any permission is
			// denied, the checker's dialog is shown instead of the picker.
			case 0:
				if(permissionChecker.hasAllPermissionsGranted(grantResults)){
					startPickPhoto();
				}else {
					permissionChecker.showDialog();
				}
				break;
			default:

				break;
		}
	}

	/**
	 * Uploads the chosen paths with the current ids. String.valueOf turns a null field into the
	 * text "null". Success switches the page to the waiting state locally, without a reload.
	 */
	private void onPickPhotoFinished(ArrayList<String> resultListPath){
		PhotoUploadDialog uploadDialog = new PhotoUploadDialog(MissionInfoActivity.this);
		uploadDialog.show();
		uploadDialog.uploadPhotos(resultListPath,String.valueOf(missionInstanceId),String.valueOf(userId),String.valueOf(missionId),appName);
		uploadDialog.setOnPhotoUploadSuccessListener(new PhotoUploadDialog.PhotoUploadSuccessListener()
		{
			@Override
			public void onPhotoUploadSuccess()
			{
				setUploadedPhotoWaitingStatus();
			}
		});
	}

	private void setUploadedPhotoWaitingStatus()
	{
		// Matches what the next load would report, so initBtnMission and doMission see WAITING
		// without a round trip.
		missionStatus = STATUS_WAITING;
		choiceShowWhichStatus(false,true,false);
		mTvStatusDesc.setText("任务结果待审核中");
		mTvStatusDesc.setTextColor(Color.parseColor("#fffdc534"));
	}



	/**
	 * Shares the title and description from the last content reply, the locally stored icon path
	 * and shareLinkedUrl, which stays null until an instance id is known.
	 */
	private void inviteShare(){
		ShareDialog shareDialog = new ShareDialog(MissionInfoActivity.this);
		shareDialog.show();

		ShareValueHZCommon shareValueHZCommon = new ShareValueHZCommon(shareTitle,shareDesc, ShareIconUtil.getShareIconPath(getApplicationContext()),shareLinkedUrl);
		shareDialog.setAnchorView(this.getWindow().getDecorView()).setShareData(shareValueHZCommon).setMissionId(missionId);

	}

	/**
	 * Takes a screenshot of the decor view and blurs it with NewBlurHelper.
	 */
	private Bitmap getGaussBitmap(){
		Bitmap bitmap = NewBlurHelper.takeScreenShot(this.getWindow().getDecorView());
		Bitmap blurBitmap = NewBlurHelper.blur(bitmap,this);
		return blurBitmap;
	}

	//---------------------任务详情页被销毁时，回调给外部---------

	public void setiInfoDestory(IInfoDestory iInfoDestory) {
		// Stores the listener that onDestroy notifies.
		this.iInfoDestory = iInfoDestory;
	}


	/**
	 * Set by getIntentParams and the login callback, and cleared by executeMissionFromGZ once it
	 * has acted on them.
	 */
	private boolean isFromLoginGZ;
	private boolean isFromBindGZ;
	public IInfoDestory iInfoDestory;

	/**
	 * Sets both flags together, so entering through one route clears the other.
	 */
	private void setIsFromGZ(boolean isFromLogin,boolean isFromBind){
		setIsFromLoginGZ(isFromLogin);
		setIsFromBindGZ(isFromBind);
	}

	private void setIsFromLoginGZ(boolean isFromLoginGZ){
		this.isFromLoginGZ = isFromLoginGZ;
	}

	private boolean getIsFromLoginGZ(){
		return isFromLoginGZ;
	}

	private void setIsFromBindGZ(boolean isFromBindGZ){
		this.isFromBindGZ = isFromBindGZ;
	}

	private boolean getIsFromBindGZ(){
		return isFromBindGZ;
	}

	/**
	 * Callback for the host, invoked at the end of onDestroy.
	 */
	public interface IInfoDestory{
		void onInfoDestory();
	}

}
