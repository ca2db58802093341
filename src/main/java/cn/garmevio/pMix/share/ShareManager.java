/*
 * Sends share requests to PlatformSharer according to a platform tag, and reports the outcome
 * through one ShareCallbackAdapter held on the singleton. shareImage stores the callback and then
 * dispatches. The shared platformListener later reads that field and forwards the ShareSDK
 * complete, error and cancel events to it. shareCircle registers a static listener on
 * CircleShareImpl that turns message text and result codes into callback calls, and then starts
 * the circle share. There is only one callback field, so a newer share call replaces the callback
 * seen by any share that is still pending.
 */
package cn.garmevio.pMix.share;

import android.content.Context;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.share.platform.PlatformSharer;
import cn.garmevio.pMix.stat.MaterialStats;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.elnenor.frame.utils.Logger2;
import com.mob.MobSDK;
import com.garnefen.cn.circlesdk.CircleShareImpl;

import java.util.HashMap;

public class ShareManager {

	public static final String WECHAT = "WECHAT";
	public static final String WE_CHAT_MOMENT = "WE_CHAT_MOMENT";
	public static final String WEIBO = "WEIBO";
	public static final String QZONE = "QZONE";
	public static final String QQ = "QQ";

	private static ShareManager instance;
	private ShareCallbackAdapter callback;

	/**
	 * Creates the single instance lazily, so MobSDK.init in the constructor runs only on the first
	 * call.
	 */
	public static ShareManager getInstance() {
		if (instance == null) {
			synchronized (ShareManager.class) {
				if (instance == null) {
					instance = new ShareManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Initializes MobSDK with the application object rather than a caller context, so the
	 * singleton holds no activity.
	 */
	private ShareManager() {
		MobSDK.init(CoreApplication.getInstance());
	}

	public void shareImage(Context context, String imgPath, boolean isHttpImgUrl, boolean isImageOnly,
						   String title, String content, String jumpUrl, String shareTag,
						   ShareCallbackAdapter callback) {
		Logger2.debug("ShareManager", "shareImg: imgPath = " + imgPath
				+ " isHttpImgUrl = " + isHttpImgUrl
				+ " title = " + title
				+ " content = " + content
				+ " jumpUrl = " + jumpUrl
				+ " tag = " + shareTag
		);
		// The callback must be stored before dispatch, because platformListener reads this field
		// only when the SDK reports back.
		this.callback = callback;
		// A String switch throws NullPointerException for a null tag; an unknown tag shares
		// nothing and never invokes the callback.
		switch (shareTag) {
			case WE_CHAT_MOMENT:
				PlatformSharer.getInstance().shareToWeChatMoments(context, title, content, imgPath,
						isHttpImgUrl, isImageOnly, jumpUrl, platformListener);
				break;
			case WECHAT:
				PlatformSharer.getInstance().shareToWeChat(context, title, content, imgPath,
						isHttpImgUrl, isImageOnly, jumpUrl, platformListener);
				break;
			case WEIBO:
				PlatformSharer.getInstance().shareToWeibo(context, title, content, imgPath,
						isHttpImgUrl, isImageOnly, jumpUrl, platformListener);
				break;
			case QZONE:
				PlatformSharer.getInstance().shareToQzone(context, title, content, imgPath,
						isHttpImgUrl, isImageOnly, jumpUrl, platformListener);
				break;
			case QQ:
				PlatformSharer.getInstance().shareToQq(context, title, content, imgPath,
						isHttpImgUrl, isImageOnly, jumpUrl, platformListener);
				break;
			default:
				break;
		}
	}

	public void shareCircle(Context context, String imgPath, String content,
							MaterialStats stats, ShareCallbackAdapter callback) {
		this.callback = callback;
		// The listener captures the callback parameter itself, not the field, and is set on
		// CircleShareImpl statically, replacing any earlier listener.
		CircleShareImpl.setOnCallBackListener(new CircleShareImpl.OnCallBackListener() {
			@Override
			public void onCallBack(int code, String msg) {
				if (msg.equals("分享成功")) {
					if (callback != null)
						callback.onSuccess();
				} else if (msg.equals("取消分享")) {
					if (callback != null)
						callback.onCancel2();
				}

				// 10000: jumping to the app, 10001: app not installed
				switch (code) {
					case 0:
					case 1:
						break;
					case 10000:
						if (callback != null)
							callback.onTip("正在跳转在一起");
						break;
					case 10001:
						if (callback != null)
							callback.onFailure("尚未安装在一起APP");
						break;
					default:
						if (callback != null)
							callback.onFailure("未知错误");
						break;
				}
			}
		});
		PlatformSharer.getInstance().shareToCircle(context, content, imgPath, stats);
	}

	/**
	 * Shared by all five ShareSDK platforms; each event goes to whatever callback is current when
	 * the event arrives.
	 */
	private PlatformActionListener platformListener = new PlatformActionListener() {
		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
			Logger2.debug("ShareManager", "onComplete: ");
			if (callback != null) {
				callback.onSuccess();
			}
		}

		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			Logger2.debug("ShareManager", "onError: throwable = " + throwable);
			if (callback != null) {
				// The throwable is only logged, and the callback receives an empty error message.
				callback.onFailure("");
			}
		}

		@Override
		public void onCancel(Platform platform, int i) {
			Logger2.debug("ShareManager", "onCancel: ");
			if (callback != null) {
				callback.onCancel2();
			}
		}
	};

	public ShareCallbackAdapter getCallback() {
		return callback;
	}


	/**
	 * Kept private; callers extend ShareCallbackAdapter, whose empty defaults let them override
	 * only the events they need.
	 */
	private interface ShareCallback {

		/**
		 * 分享成功
		 */
		void onSuccess();

		/**
		 * 分享失败
		 *
		 * @param errorMsg 错误原因
		 */
		void onFailure(String errorMsg);

		/**
		 * 取消分享
		 */
		void onCancel2();

		/**
		 * 分享提示
		 */
		void onTip(String tip);
	}

	public static abstract class ShareCallbackAdapter implements ShareCallback {

		@Override
		public void onSuccess() {

		}

		@Override
		public void onFailure(String errorMsg) {

		}

		@Override
		public void onCancel2() {

		}

		@Override
		public void onTip(String tip) {

		}
	}
}
