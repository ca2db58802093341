/*
 * Lets the user choose a sex and submit it as a user-info update. On creation it reads the stored
 * sex string into the sex field and ticks the matching checkmark, and row clicks only change that
 * field locally. The update button encodes the field back to a string, starts the update, shows a
 * loading animation and registers as a UserInfoListener. That listener's callback unregisters and
 * posts a SexRefreshTask, so onSexUpdated finishes on the application handler's thread.
 */
package cn.garmevio.pMix.user.output.fragment.info;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.user.bean.User;
import cn.garmevio.pMix.user.bean.UserInfo;
import cn.garmevio.pMix.user.output.activity.UserActivity;
import cn.garmevio.pMix.user.output.listener.UserInfoListener;
import cn.garmevio.pMix.user.output.manager.UserManager;
import cn.garmevio.pMix.user.task.UserUpdateTask;

import com.elnenor.frame.fragment.FrameFragment;
import com.elnenor.frame.utils.Logger2;

import frame.toast.ToastHelper;

public class UserSexFragment extends FrameFragment implements UserInfoListener {

    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.tv_sex_man)
    TextView tvSexMan;
    @BindView(R.id.iv_choose_man)
    ImageView ivChooseMan;
    @BindView(R.id.tv_sex_woman)
    TextView tvSexWoman;
    @BindView(R.id.iv_choose_woman)
    ImageView ivChooseWoman;
    @BindView(R.id.rl_middle)
    RelativeLayout rlMiddle;
    @BindView(R.id.ll_load_anim)
    LinearLayout llLoadAnim;
    @BindView(R.id.iv_load_img)
    ImageView ivLoadImg;
    // 0 = unset, 1 = male, 2 = female
    private int sex;

    @Override
    protected void onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_sex, container, false);
        setContentView(contentView);
        // Must come before loadSex, since showSex writes to the bound checkmark views, which are
        // null until binding.
        ButterKnife.bind(this, contentView);
        loadSex();
        showUpdateButton();
    }

    private void loadSex() {
        UserManager userManager = UserManager.getInstance();
        UserInfo userInfo = userManager.getUserInfo();
        if (userInfo != null) {
            sex = parseSex(userInfo.getSex());

        } else {
            // Without user info, sex keeps its field value, which is 0 on a new instance, so both
            // checkmarks are cleared.
            ToastHelper.showAtBottom(getContext(), "用户信息异常，请重新登录");
        }
        showSex(sex);
    }

    /**
     * Maps "男" to 1 and "女" to 2; null, empty or any other text gives 0.
     */
    private int parseSex(String sex) {
        int intSex = 0;
        if (!TextUtils.isEmpty(sex)) {
            if ("男".equals(sex)) {
                intSex = 1;
            } else if ("女".equals(sex)) {
                intSex = 2;
            }
        }
        return intSex;
    }

    /**
     * A value other than 0, 1 or 2 still sets the field but leaves both checkmarks unchanged.
     */
    private void showSex(int sex) {
        this.sex = sex;
        switch (sex) {
            case 0:
                ivChooseMan.setImageBitmap(null);
                ivChooseWoman.setImageBitmap(null);
                break;
            case 1:
                ivChooseMan.setImageResource(R.drawable.ic_sex_choose);
                ivChooseWoman.setImageBitmap(null);
                break;
            case 2:
                ivChooseMan.setImageBitmap(null);
                ivChooseWoman.setImageResource(R.drawable.ic_sex_choose);
                break;
        }
    }

    private void showUpdateButton() {
        tvUpdate.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.tv_update, R.id.rl_man, R.id.rl_woman})
    public void onViewClicked(View view) {
        // Row clicks only change the selection; nothing is sent until tv_update submits the
        // current value.
        switch (view.getId()) {
            case R.id.tv_update:
                updateSex();
                break;
            case R.id.rl_man:
                Logger2.log("UserSexFragment", "onViewClicked: " + 0);
                showSex(1);
                break;
            case R.id.rl_woman:
                Logger2.log("UserSexFragment", "onViewClicked: " + 1);
                showSex(2);
                break;
        }
    }

    private void updateSex() {
        Logger2.log("UserSexFragment", "updateSex: ");
        // Nothing happens when checkNetwork returns false; the cast requires the host to be a
        // UserActivity.
        if (((UserActivity) getActivity()).checkNetwork()) {
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            if (userInfo == null) {
                ToastHelper.showAtBottom(getContext(), "用户信息异常，请重新登录");
            } else {
                // The button stays disabled until onSexUpdated runs, so repeated taps cannot start
                // a second update.
                tvUpdate.setEnabled(false);
                // Code 0 is sent as an empty string; for example, sex 2 becomes "女".
                String sexString = "";
                if (sex == 1) {
                    sexString = "男";
                } else if (sex == 2) {
                    sexString = "女";
                }
                userInfo.setSex(sexString);
                User user = UserManager.getInstance().getUser();
                UserUpdateTask.getInstance().updateUserInfo(userInfo, user.getAccessToken(), user.getRefreshToken(), 4);
                showLoading(true);
                UserManager.getInstance().addUserInfoListener(this);
            }
        }
    }

    /**
     * The cast requires iv_load_img to hold an AnimationDrawable; otherwise start or stop throws
     * ClassCastException.
     */
    private void showLoading(boolean show) {
        if (show) {
            rlMiddle.setVisibility(View.GONE);
            llLoadAnim.setVisibility(View.VISIBLE);
            ((AnimationDrawable) ivLoadImg.getDrawable()).start();
        } else {
            rlMiddle.setVisibility(View.VISIBLE);
            llLoadAnim.setVisibility(View.GONE);
            ((AnimationDrawable) ivLoadImg.getDrawable()).stop();
        }
    }

    @Override
    public void onUserInfoChanged(int code, UserInfo userInfo) {
        // Unregistering first gives one refresh per submission, and posting defers the view
        // changes to the application handler's thread.
        UserManager.getInstance().removeUserInfoListener(this);
        CoreApplication.getInstance().handler.post(SexRefreshTask.create(this, code));
    }

    /**
     * Status 0 closes this screen through popFragment; any other status restores the form and, if
     * the login is gone, finishes the activity.
     */
    final void onSexUpdated(int status) {
        tvUpdate.setEnabled(true);
        if (status == 0) {
            ((UserActivity) getActivity()).popFragment();
        } else {
            showLoading(false);
            if (!UserManager.getInstance().isLogin()) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the registration if the screen is destroyed while an update is still pending.
        UserManager.getInstance().removeUserInfoListener(this);
    }
}
