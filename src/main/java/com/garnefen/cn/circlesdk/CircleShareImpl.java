/*
 * Builds an ACTION_SEND intent that targets a fixed activity in the package named by
 * circlePackage, carrying text, one image or one video, an app name and the caller's package name,
 * and reports every outcome to one static listener as a code and a message. A client gets the
 * single instance from getInstance, sets the data and listener, then calls share(). share() checks
 * that the package is installed, its version and that data is present before calling startShare.
 * startShare validates the media, app name and media mix, then starts the activity for a result.
 * handleResult takes the returned intent, finishes the given activity and posts success or cancel
 * to the listener 800 ms later. Context, appName, shareData and the no* flags live on the
 * singleton, so they carry over between calls.
 */
package com.garnefen.cn.circlesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import share.ShareContent;
import util.FileUtils;

import java.io.File;

public  class CircleShareImpl implements  CircleShareApi {
	
	/**
	 * Compared with the "backtype" int extra in handleResult; any other value produces no
	 * callback.
	 */
	public static final int BACK_TYPE_SUCCESS = 0;
	public static final int BACK_TYPE_CANCEL = 1;
	/**
	 * Minimum versionCode of the target package: 17 to share at all, 30 to share a video.
	 */
	private static final int MIN_SHARE_VERSION = 17;
	private static final int MIN_VIDEO_VERSION = 30;
	/**
	 * Created on the first getInstance call. Later calls take their context, so a share starts
	 * from the activity that asks for it; their appname is ignored.
	 */
	private static CircleShareImpl instance = null;
	/**
	 * Static, so it outlives instances; it is replaced by setOnCallBackListener, and every report
	 * checks it for null first.
	 */
	private static OnCallBackListener callBackListener;
	final String circlePackage = "com.garnefen.circle";
	final String shareActivityName = "com.garnefen.circle.XAlien";



	/**
	 * startShare only accepts values above 0, so the default -1, or 0, gives codeNoAppKey unless a
	 * positive value is set.
	 */
	int appName = -1;
	ShareContent shareData = null;
	/**
	 * These are passed as the listener's type. codeStart means the activity was launched, and
	 * codeNotInstalled is also reported for any exception inside startShare.
	 */
	final int codeStart = 10000;
	final int codeNotInstalled = 10001;
	final int codeNoData = 10002;
	final int codeNoAppKey = 10003;
	final int codeVersionUnsupported = 10004;
	final int codeNoMedia = 10005;
	final int codeInvalidUri = 10006;
	final int codeVideoVersionUnsupported = 10007;
	final int codeMixedMedia = 10008;
	final int codeInvalidVideo = 10009;

	Context context;
	/**
	 * A Handler built with no Looper argument binds to the constructing thread's Looper, so the
	 * first getInstance call must run on a Looper thread.
	 */
	Handler handler = new Handler();

	/**
	 * noImage and noVideo are set back to true at the start of each startShare. noAppKey starts
	 * true and is only set false, once appName > 0, after which it stays false for this instance.
	 */
	boolean noImage = true;
	boolean noAppKey = true;
	boolean noVideo = true;

	private CircleShareImpl(Context context,int appName) {
		this.context = context;
		this.appName =  appName;
		
	}
	
    /**
     * The caller's context is kept, and startShare casts it to Activity, so a sharing caller's
     * context must be an Activity.
     */
    public synchronized static CircleShareImpl getInstance(Context context,int appname) {
    	if (instance == null) {
			instance = new CircleShareImpl(context,appname);
		}
    	// Replaced on every call, so the Activity cast in startShare uses the latest caller.
    	instance.context = context;
        return instance;
    }
    
    
    @Override
    public  void setAppName( int appname)
    {
    	// Overrides the appname given to the first getInstance call, which is the only one the
    	// constructor keeps.
    	this.appName = appname;
    }
    
	public interface OnCallBackListener {
		/**
		 * @param type
		 *            结果或错误码
		 * @param desc
		 *            描述
		 */
		void onCallBack(int type, String desc);
	}
  
  
	/**
	 * pcontext must be an Activity; it is finished before the result is read. Null data, or a
	 * backtype other than 0 or 1, finishes it with no callback.
	 */
	@Override
	public void handleResult( Intent data,Context pcontext) 
	{
		((Activity)pcontext).finish();
				if (data != null) {
					int type = data.getExtras().getInt("backtype");
					if (type == CircleShareImpl.BACK_TYPE_CANCEL) {
						if (callBackListener != null) {
							// The callback runs 800 ms later on the handler's thread;
							// removeCallbacksAndMessages(null) then drops anything else still
							// queued on this handler.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									callBackListener.onCallBack(CircleShareImpl.BACK_TYPE_CANCEL,
											"取消分享");
									handler.removeCallbacksAndMessages(null);
								}
							}, 800);
						}
					}
					if (type == CircleShareImpl.BACK_TYPE_SUCCESS) {
						if (callBackListener != null) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									callBackListener.onCallBack(CircleShareImpl.BACK_TYPE_SUCCESS,
											"分享成功");
									handler.removeCallbacksAndMessages(null);
								}
							}, 800);
						}
					}
				}


	}

	
	/**
	 * The checks run in this order: installed, versionCode >= 17, data set. Example: version 20
	 * with data calls startShare and returns true; version 15 reports codeVersionUnsupported and
	 * returns false. A true result only means startShare ran, since its own errors go to the
	 * listener.
	 */
	@Override
	public boolean share() {
		boolean res = false;
		if (isCircleInstalled()) {
			if (isVersionSupported()) {
				if (shareData != null) {
					startShare();
					res = true;
				} else {
					if (callBackListener != null) {
						callBackListener.onCallBack(codeNoData, "缺少分享数据");
					}
				}
			} else {
				if (callBackListener != null) {
					callBackListener.onCallBack(codeVersionUnsupported, "当前版本在一起不支持分享");
				}
			}
		} else {
			if (callBackListener != null) {
				callBackListener.onCallBack(codeNotInstalled, "没有安装在一起");
			}
		}
		return res;
	}

	/**
	 * Passing null turns off all reports.
	 */
	public static void setOnCallBackListener(OnCallBackListener l) {
		callBackListener = l;
	}

	@Override
	public void setShareData(ShareContent t) {
		shareData = t;
	}


	private void openMarket()
	{
		try 
		{
			Uri uri = Uri.parse("market://details?id=" + circlePackage);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
		}
		catch (Exception e)
		{
			Toast.makeText(context,"您没有安装应用市场",Toast.LENGTH_SHORT).show();
		}
	
	}
	
	
	private void startShare() {
		try 
		{
			// Clearing these first keeps the image or video of an earlier share from counting now.
			noImage = true;
			noVideo = true;
			Intent intent = new Intent();
			intent.setClassName(circlePackage,shareActivityName);
			intent.setAction(Intent.ACTION_SEND);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			if (shareData.getTextObject() != null) {
				intent.putExtra("circle.share.text", shareData.getTextObject().text);
			}

			if (shareData.getImageObject() != null && shareData.getImageObject().localUri != null) {

				if("content".equals(shareData.getImageObject().localUri.getScheme())){
					shareData.getImageObject().localUri = Uri.parse("file://"+FileUtils.getPath(shareData.getImageObject().localUri,context));
				}

				// An invalid image ends the share here, so no later check or report runs.
				if (!isLocalFileValid(shareData.getImageObject().localUri)) {
					if (callBackListener != null) {
						callBackListener.onCallBack(codeInvalidUri, "Uri不合法");
					}
					return;
				}
				noImage = false;
				intent.putExtra("circle.share.imgpath", shareData.getImageObject().localUri);
				intent.putExtra("circle.share.imgui", shareData.getImageObject().url);
				// If a video is also present its setType replaces this one, but that mix is then
				// rejected below.
				intent.setType("image/*");
			}

			if (shareData.getVideoObject() != null && shareData.getVideoObject().localUri != null) {
				if("content".equals(shareData.getVideoObject().localUri.getScheme())){
					shareData.getVideoObject().localUri = Uri.parse("file://"+FileUtils.getPath(shareData.getVideoObject().localUri,context));
				}
				if (!isLocalFileValid(shareData.getVideoObject().localUri)) {
					if (callBackListener != null) {
						callBackListener.onCallBack(codeInvalidUri, "Uri不合法");
					}
					return;
				}
				
				if (!isValidVideo(shareData.getVideoObject().localUri)) {
					if (callBackListener != null) {
						callBackListener.onCallBack(codeInvalidVideo, "视频不合规格");
					}
					return;
				}
				
				noVideo = false;
				intent.putExtra("circle.share.videopath", shareData.getVideoObject().localUri);
				intent.putExtra("circle.share.videoui", shareData.getVideoObject().url);
				intent.setType("video/*");
			}

			if (appName > 0) {
				noAppKey = false;
				intent.putExtra("circle.share.appname", appName);
			}

			if (noAppKey) 
			{
				if (callBackListener != null) 
				{
					callBackListener.onCallBack(codeNoAppKey, "APPKEY不合法");
				}
			}
			else 
			{
				// Time and package name are added only once an app name has been accepted.
				intent.putExtra("circle.share.time", System.currentTimeMillis());
				intent.putExtra("circle.share.packagename", getPackageName());
				
				// Outcomes in order: no media gives codeNoMedia; a video with versionCode below 30
				// gives codeVideoVersionUnsupported; image plus video gives codeMixedMedia;
				// otherwise the activity is launched. Example: an image alone with appName 5
				// launches, while a video on version 25 is rejected.
				if (noImage && noVideo) 
				{
					if (callBackListener != null) 
					{
						callBackListener.onCallBack(codeNoMedia, "请选择一张图片或者一个视频");
					}
				} 
				else if (!noVideo && getCircleVersionCode() < MIN_VIDEO_VERSION) 
				{
					if (callBackListener != null) 
					{
						callBackListener.onCallBack(codeVideoVersionUnsupported,"当前版本在一起不支持分享视频");
					}
				} 
				else if (!noVideo && !noImage) 
				{
					if (callBackListener != null) 
					{
						callBackListener.onCallBack(codeMixedMedia, "不能同时分享视频跟图片");
					}
				} 
				else 
				{
					((Activity) context).startActivityForResult(intent,291);
					if (callBackListener != null) 
					{
						// Reported right after the launch; the final outcome arrives later through
						// handleResult.
						callBackListener.onCallBack(codeStart, "启动分享");
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any exception, for example a ClassCastException when context is not an Activity,
			// shows a toast and is reported as codeNotInstalled.
			Toast.makeText(context,"启动分享失败",Toast.LENGTH_SHORT).show();
			if (callBackListener != null) {
				callBackListener.onCallBack(codeNotInstalled, "启动分享失败");
			}
		}

	}

	/**
	 * 只支持mp4视频
	 */
	private boolean isValidVideo(Uri uri) {
		// The result is true only if the duration is 2000 to 300000 ms, width and height are both
		// at most 2000, and the path ends in ".mp4" or ".MP4". Example: 90 s at 1920x1080 named
		// a.mp4 passes, while 1 s, or a.Mp4, fails. Missing metadata makes Integer.valueOf throw,
		// and the catch then returns false.
		boolean res = false;
		String path = uri.getPath();
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
				int duration = Integer.valueOf(retriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
				int videoWidth = Integer.valueOf(retriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
				int videoHeight = Integer.valueOf(retriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

				if (duration < 2000 || duration > 300000) {
					res = false;
				}else if ( videoWidth > 2000 ||  videoHeight> 2000){
					res = false;
				} else if (path.endsWith(".mp4") || path.endsWith(".MP4")) {
					res = true;
				}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				// Released in finally even when reading fails; errors from release are ignored.
				retriever.release();
			} catch (Exception ex) {
			}
		}
		return res;
	}

	
	private boolean isLocalFileValid(Uri uri) {
		boolean res = false;
		// A URI without a scheme is rejected at once; otherwise its path must name a file that
		// exists.
		if (uri.getScheme() != null) {
			try {
				File file = new File(uri.getPath());
				if (file.exists()) {
					res = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return res;
	}
	
	
	@Override
	public String getPackageName() {
		// The caller's package, from the current context; startShare sends it as an extra.
		return context.getPackageName();
	}

	
	private boolean isVersionSupported() {
		int code = getCircleVersionCode();
		return code >= MIN_SHARE_VERSION;
	}

	
	private int getCircleVersionCode() {
		// Stays 0 when the package is missing, so both version checks fail.
		int code = 0;
		try {
			code = context.getPackageManager().getPackageInfo("com.garnefen.circle", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	private boolean isCircleInstalled() {
		// True unless the lookup throws NameNotFoundException; the lookup runs under the class
		// lock.
		boolean res = true;
		try {
			synchronized (CircleShareImpl.class) 
			{
				context.getPackageManager().getPackageInfo(circlePackage,PackageManager.GET_ACTIVITIES);
			}
		} catch (PackageManager.NameNotFoundException e) {
			res = false;
		}
		return res;
	}



}
