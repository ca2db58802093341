/*
 * Shows a user's head image in a HeadIconView, and on confirm saves the clipped image to a temp
 * file and uploads it as the new head. setHeadUrl starts the Glide load, which enables the confirm
 * button and, once a bitmap arrives, sets headLoaded; onViewClicked does nothing until then.
 * uploadHead registers a listener on the UploadHeadTask singleton before it starts the upload, and
 * the listener's results are posted through the application handler. On success the icon URL is
 * written into the cached UserInfo and pushed to the server, then the hosting UserActivity gets
 * the URL and pops this fragment.
 */
package cn.garmevio.pMix.user.output.fragment.info;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.user.bean.User;
import cn.garmevio.pMix.user.bean.UserInfo;
import cn.garmevio.pMix.user.output.activity.UserActivity;
import cn.garmevio.pMix.user.output.manager.UserManager;
import cn.garmevio.pMix.user.task.UploadHeadTask;
import cn.garmevio.pMix.user.task.UserUpdateTask;

import com.elnenor.frame.fragment.FrameFragment;
import com.elnenor.frame.storage.AppStorage;
import com.elnenor.frame.utils.ImageUtils;
import com.elnenor.frame.utils.Logger2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import frame.toast.ToastHelper;
import frame.view.HeadIconView;

import java.io.File;

/**
 * 用户头像页
 */
public class UserHeadFragment extends FrameFragment {
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;

    @BindView(R.id.eiv_head_img)
    HeadIconView eivHeadImg;

    @BindView(R.id.iv_btn_ok)
    ImageView ivBtnOk;

    @BindView(R.id.iv_load_img)
    ImageView ivLoadImg;

    @BindView(R.id.ll_load_anim)
    LinearLayout llLoadAnim;

    /**
     * 头像地址
     */
    private String headUrl;

    /**
     * 头像是否加载完成
     */
    private boolean headLoaded;

    @Override
    protected void onBaseCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_head, container, false);

        setContentView(view);
        ButterKnife.bind(this,view);

        // The confirm button stays disabled until setHeadUrl starts a load.
        ivBtnOk.setEnabled(false);

        initHeadListener();

        // A new view starts with no usable bitmap, so confirm taps are ignored until the Glide
        // target delivers one.
        headLoaded = false;
        Logger2.debug("UserHeadFragment", "UserActivity onBaseCreateView: ");
    }

    /**
     * The confirm button is enabled as soon as a load starts, not when it finishes; the headLoaded
     * check in onViewClicked covers that window. Nothing happens when the fragment has no context.
     */
    private void loadHeadImage() {
        if (getContext() != null) {
            ivBtnOk.setEnabled(true);
            final long time = System.currentTimeMillis();
            // The image is loaded as a Bitmap into a SimpleTarget instead of straight into the
            // view, so the callback can both set the image and mark headLoaded.
            Glide.with(getContext())
                    .load(headUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Logger2.debug("UserHeadFragment", "initView: time2 - time1 = " + (System.currentTimeMillis() - time));
                            eivHeadImg.setImageBitmap(resource);
                            headLoaded = true;
                            Logger2.debug("UserHeadFragment", "initView: time3 - time1 = " + (System.currentTimeMillis() - time));
                        }
                    });
        }
    }

    /**
     * 头像按下与抬起状态的切换
     */
    private void initHeadListener() {
        // While the head view reports a press the confirm button is disabled, and it is enabled
        // again on release, so a tap cannot confirm mid-gesture.
        eivHeadImg.setOnDownOrUpListener(new HeadIconView.OnDownOrUpListener() {
            @Override
            public void onDown() {
                ivBtnOk.setEnabled(false);
            }

            @Override
            public void onUp() {
                ivBtnOk.setEnabled(true);
            }
        });
    }

    /**
     * Needs the views to be bound, because loadHeadImage touches ivBtnOk; each call starts a new
     * load for the given URL.
     */
    public void setHeadUrl(String url) {
        headUrl = url;
        loadHeadImage();
    }

    @OnClick(R.id.iv_btn_ok)
    public void onViewClicked() {
        // Taps before the first bitmap arrives are ignored.
        if (headLoaded) {
            // The directory and file name are fixed, so each confirm overwrites the previous temp
            // file; the path passed to uploadHead at 130 must be built from the same two parts.
            ImageUtils.saveBitmap(eivHeadImg.getClipBitmap(), AppStorage.tempDir, "headTemp.png", 50);
            uploadHead(AppStorage.tempDir + File.separator + "headTemp.png");
        }
    }

    /**
     * 上传头像
     */
    private void uploadHead(String headPath) {
        // 判断是否联网
        if (((UserActivity) getActivity()).checkNetwork()) {
            // 头像上传监听器
            UploadHeadTask.getInstance().setUploadHeadListener(new UploadHeadTask.UploadHeadListener() {
                @Override
                public void onSuccess(String newIconUrl) {
                    Logger2.debug("UserHeadFragment", "uploadSuccess: 头像上传成功 ！");
                    // 更新用户信息
                    UserInfo userInfo = UserManager.getInstance().getUserInfo();
                    // With no cached UserInfo the success result goes no further, and
                    // returnHeadResult is not called.
                    if (userInfo != null) {
                        Logger2.debug("UserHeadFragment", "uploadSuccess: iconPath = " + newIconUrl);
                        userInfo.setIcon(newIconUrl);

                        // 保存新的头像地址，用于同步服务器
                        User user = UserManager.getInstance().getUser();
                        // 0x8 is the flag bit that UserManager.reportModifiedItems reports under
                        // the 修改头像 statistic; the new icon is already set on userInfo, so it is
                        // what gets sent.
                        UserUpdateTask.getInstance().updateUserInfo(userInfo, user.getAccessToken(), user.getRefreshToken(), 0x8);
                        // The activity update and the pop run through the application handler, not
                        // inside the task callback.
                        CoreApplication.getInstance().handler.post(() -> returnHeadResult(newIconUrl));
                    }
                }

                @Override
                public void onFailure(String error) {
                    // A plain failure shows a fixed message, while a session expiry at 165 shows
                    // the error text it received.
                    CoreApplication.getInstance().handler.post(() -> showUploadFailed(error));
                }

                @Override
                public void onSessionExpired(String error) {
                    CoreApplication.getInstance().handler.post(() -> showUploadError(error));
                }
            });

            Logger2.debug("UploadHeadTask", "test: file.exists = " + new File(headPath).exists());
            // 显示加载动画
            showLoading(true);
            // Arguments go to uploadHeadPic in this order: user id, access token, file path,
            // refresh token.
            User user = UserManager.getInstance().getUser();
            UploadHeadTask.getInstance().uploadHeadPic(user.getUserId(), user.getAccessToken(), headPath, user.getRefreshToken());
        }
    }

    /**
     * 加载数据完成，回调Activity，将其从堆栈中出栈
     */
    void returnHeadResult(String newIconUrl) {
        ((UserActivity) getActivity()).updatePerfectFragment(newIconUrl);
        ((UserActivity) getActivity()).popFragment();
    }

    /**
     * 显示上传失败的消息
     */
    void showUploadFailed(String error) {
        // Logs the error and brings the head view and confirm button back so the user can try
        // again.
        Logger2.error("UserHeadFragment", "uploadFail: errorMsg = " + error);
        showLoading(false);
        ToastHelper.showAtBottom(getContext(),"上传失败");
    }

    /**
     * 显示上传错误的消息
     */
    void showUploadError(String error) {
        // Same as showUploadFailed, except that the toast shows the error text itself.
        Logger2.error("UserHeadFragment", "uploadFail: errorMsg = " + error);
        showLoading(false);
        ToastHelper.showAtBottom(getContext(), error);
    }

    /**
     * 显示加载动画
     */
    private void showLoading(boolean show){
        // Showing the loader hides the head area and the confirm button, so there can be no second
        // tap during an upload; ivLoadImg's drawable has to be an AnimationDrawable, or the casts
        // fail.
        if(show){
            rlHead.setVisibility(View.GONE);
            ivBtnOk.setVisibility(View.GONE);
            llLoadAnim.setVisibility(View.VISIBLE);
            ((AnimationDrawable)ivLoadImg.getDrawable()).start();
        }else{
            rlHead.setVisibility(View.VISIBLE);
            ivBtnOk.setVisibility(View.VISIBLE);
            llLoadAnim.setVisibility(View.GONE);
            ((AnimationDrawable)ivLoadImg.getDrawable()).stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener on the task singleton; uploadHead set it to callbacks that touch
        // this fragment's views and activity.
        UploadHeadTask.getInstance().clearListener();
    }
}
