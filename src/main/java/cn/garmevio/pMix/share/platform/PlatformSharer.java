/*
 * Builds ShareSDK parameters for WeChat, WeChat Moments, Weibo, QZone and QQ, and builds circle
 * SDK share content. Each ShareSDK method first checks connectivity; when offline it shows a toast
 * and returns, so the listener never fires. It then fills ShareParams and looks up the platform.
 * If the client app is missing and the context is an AppCompatActivity, it shows an install
 * dialog; in every other case it attaches the listener and shares. isHttpImgUrl decides whether
 * imgUrl is sent as a remote URL or as a local file path.
 */
package cn.garmevio.pMix.share.platform;

import sharedata.ShareContent;
import sharedata.ShareImage;
import sharedata.ShareTitle;

import android.content.Context;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.stat.MaterialStats;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elnenor.frame.utils.NetworkUtil;
import com.garnefen.cn.circlesdk.CircleShareApi;
import com.garnefen.cn.circlesdk.CircleShareProvider;

import frame.dialog.MsgDialog;
import frame.toast.ToastHelper;

public class PlatformSharer {

	private static PlatformSharer instance;

	public static PlatformSharer getInstance() {
		if (instance == null) {
			synchronized (PlatformSharer.class) {
				if (instance == null) {
					instance = new PlatformSharer();
				}
			}
		}
		return instance;
	}

	private PlatformSharer() {
	}

	public void shareToWeChatMoments(Context context, String title, String content, String imgUrl,
									 boolean isHttpImgUrl, boolean isImageOnly, String jumpUrl,
									 PlatformActionListener listener) {
		if (!checkNetwork(context)) {
			return;
		}
		Platform.ShareParams shareParams = new Platform.ShareParams();
		shareParams.setTitle(title);
		shareParams.setText(content);
		// The same string goes either to setImageUrl for a remote image or to setImagePath for a
		// local file.
		if (isHttpImgUrl) {
			shareParams.setImageUrl(imgUrl);
		} else {
			shareParams.setImagePath(imgUrl);
		}
		shareParams.setUrl(jumpUrl);
		// jumpUrl is set in both cases; only the share type decides whether a plain image or a
		// webpage card is sent.
		if (isImageOnly) {
			shareParams.setShareType(Platform.SHARE_IMAGE);
		}else {
			shareParams.setShareType(Platform.SHARE_WEBPAGE);
		}

		Platform weChatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
		// If the client is missing but the context is not an AppCompatActivity, control reaches
		// the else branch and the share is still attempted.
		if (!weChatMoments.isClientValid() && context instanceof AppCompatActivity) {
			MsgDialog msgDialog = new MsgDialog(context);
			msgDialog.setTitleText("尚未安装微信");
			msgDialog.show();
		} else {
			weChatMoments.setPlatformActionListener(listener);
			weChatMoments.share(shareParams);
		}
	}

	public void shareToWeChat(Context context, String title, String content, String imgUrl,
							  boolean isHttpImgUrl, boolean isImageOnly, String jumpUrl,
							  PlatformActionListener listener) {
		if (!checkNetwork(context)) {
			return;
		}
		Platform.ShareParams shareParams = new Platform.ShareParams();
		shareParams.setTitle(title);
		shareParams.setText(content);

		if (isHttpImgUrl) {
			shareParams.setImageUrl(imgUrl);
		}else {
			shareParams.setImagePath(imgUrl);
		}
		shareParams.setUrl(jumpUrl);
		if (isImageOnly) {
			shareParams.setShareType(Platform.SHARE_IMAGE);
		}else {
			shareParams.setShareType(Platform.SHARE_WEBPAGE);
		}

		Platform weChatFriends = ShareSDK.getPlatform(Wechat.NAME);
		if (!weChatFriends.isClientValid() && context instanceof AppCompatActivity) {
			MsgDialog msgDialog = new MsgDialog(context);
			msgDialog.setTitleText("尚未安装微信");
			msgDialog.show();
		} else {
			weChatFriends.setPlatformActionListener(listener);
			weChatFriends.share(shareParams);
		}
	}

	public void shareToWeibo(Context context, String title, String content, String imgUrl,
							 boolean isHttpImgUrl, boolean isImageOnly, String jumpUrl,
							 PlatformActionListener listener) {
		if (!checkNetwork(context)) {
			return;
		}
		Platform.ShareParams shareParams = new Platform.ShareParams();
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		shareParams.setTitle(title);
		shareParams.setText(content);
		// Weibo sets no share type; leaving out the URL is the only difference for image-only
		// shares.
		if (!isImageOnly) {
			shareParams.setUrl(jumpUrl);
		}

		// The image is attached only when the Weibo client is valid, so a share without the client
		// carries title, text and URL only.
		if (weibo.isClientValid()) {
			if (isHttpImgUrl) {
				shareParams.setImageUrl(imgUrl);
			} else {
				shareParams.setImagePath(imgUrl);
			}

		}
		if (!weibo.isClientValid() && context instanceof AppCompatActivity) {
			MsgDialog msgDialog = new MsgDialog(context);
			msgDialog.setTitleText("尚未安装微博");
			msgDialog.show();
		} else {
			weibo.setPlatformActionListener(listener);
			weibo.share(shareParams);
		}
	}

	public void shareToQzone(Context context, String title, String content, String imgUrl,
							 boolean isHttpImgUrl, boolean isImageOnly, String jumpUrl,
							 PlatformActionListener listener) {
		if (!checkNetwork(context)) {
			return;
		}
		Platform.ShareParams shareParams = new Platform.ShareParams();
		// QZone and QQ send the link as a title URL; in image-only mode title, text and link are
		// all left unset and only the image is sent.
		if (!isImageOnly) {
			shareParams.setTitle(title);
			shareParams.setTitleUrl(jumpUrl);
			shareParams.setText(content);
		}
		if (isHttpImgUrl) {
			shareParams.setImageUrl(imgUrl);
		} else {
			shareParams.setImagePath(imgUrl);
		}

		Platform qZone = ShareSDK.getPlatform(QZone.NAME);
		if (!qZone.isClientValid() && context instanceof AppCompatActivity) {
			MsgDialog msgDialog = new MsgDialog(context);
			msgDialog.setTitleText("尚未安装QQ");
			msgDialog.show();
		} else {
			qZone.setPlatformActionListener(listener);
			qZone.share(shareParams);
		}
	}

	public void shareToQq(Context context, String title, String content, String imgUrl,
						  boolean isHttpImgUrl, boolean isImageOnly, String jumpUrl,
						  PlatformActionListener listener) {
		if (!checkNetwork(context)) {
			return;
		}
		Platform.ShareParams shareParams = new Platform.ShareParams();
		if (!isImageOnly) {
			shareParams.setTitle(title);
			shareParams.setTitleUrl(jumpUrl);
			shareParams.setText(content);
		}
		if (isHttpImgUrl) {
			shareParams.setImageUrl(imgUrl);
		} else {
			shareParams.setImagePath(imgUrl);
		}

		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		if (!qq.isClientValid() && context instanceof AppCompatActivity) {
			MsgDialog msgDialog = new MsgDialog(context);
			msgDialog.setTitleText("尚未安装QQ");
			msgDialog.show();
		} else {
			qq.setPlatformActionListener(listener);
			qq.share(shareParams);
		}
	}

	/**
	 * Unlike the other methods this does no network check; ShareManager passes its content string
	 * in as title.
	 */
	public void shareToCircle(Context context, String title, String filePath, MaterialStats stats) {
		CircleShareApi circleShareApi = CircleShareProvider.getShare(context, 5);
		ShareContent shareContent = new ShareContent();
		ShareTitle shareTitle = new ShareTitle();
		shareTitle.title = title;
		shareContent.setTitle(shareTitle);
		ShareImage shareImage = new ShareImage();
		shareImage.imageUri = Uri.parse("file://" + filePath);
		// stats must be non-null; its JSON text from MaterialStats.toString travels with the
		// image.
		shareImage.statData = stats.toString();
		shareContent.setImage(shareImage);
		circleShareApi.setShareData(shareContent);
		circleShareApi.share();
	}

	/**
	 * Returns false after showing the no_network string as a bottom toast, which the callers treat
	 * as a silent abort.
	 */
	private boolean checkNetwork(Context mContext) {
		if (!NetworkUtil.isNetworkConnected(mContext)) {
			ToastHelper.showAtBottom(mContext, mContext.getResources().getString(R.string.no_network));
			return false;
		}
		return true;
	}

}
