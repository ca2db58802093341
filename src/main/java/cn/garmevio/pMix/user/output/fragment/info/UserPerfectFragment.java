/*
 * Completes a user's profile with an avatar and a nickname, then submits both as a user-info
 * update. The avatar URL must be set through setHeadUrl before the view is created so the avatar
 * can be loaded. onBaseCreateView binds the views, starts page statistics, loads the avatar,
 * focuses the nickname field, and then registers for back presses with the host UserActivity
 * before attaching the nickname watcher. The watcher rewrites the field's own text, and its
 * skipChange flag makes the re-entrant callbacks from those rewrites do nothing. A back press
 * discards the pending user info, while a successful submit finishes the activity. Every cast
 * assumes the host activity is a UserActivity.
 */
package cn.garmevio.pMix.user.output.fragment.info;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.user.bean.User;
import cn.garmevio.pMix.user.bean.UserInfo;
import cn.garmevio.pMix.user.output.activity.UserActivity;
import cn.garmevio.pMix.user.output.manager.UserManager;
import cn.garmevio.pMix.user.task.UserUpdateTask;

import com.elnenor.frame.callback.BackInterceptor;
import com.elnenor.frame.fragment.FrameFragment;
import com.elnenor.frame.utils.BitmapUtil;
import com.elnenor.frame.utils.Logger2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import frame.toast.ToastHelper;
import frame.util.InputTextUtil;

/**
 * Implements BackInterceptor so the host activity can hand back presses to interceptBack while
 * this page is showing.
 */
public class UserPerfectFragment extends FrameFragment implements BackInterceptor {

    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.et_nickname)
    EditText etNickName;
    @BindView(R.id.btn_next)
    RelativeLayout btnNext;
    @BindView(R.id.ll_warning)
    LinearLayout llWaring;
    @BindView(R.id.tv_warning_msg)
    TextView rvWaringMsg;

    /**
     * Recomputed by the watcher on every user edit. It is true only when the last edit contained a
     * space that was stripped, and it alone currently drives the warning banner.
     */
    private boolean hasSpaceError;
    private boolean hasLengthError;
    private boolean hasMinLengthError;
    /**
     * Only stored, never reloaded. When set after the view exists, the avatar is not shown, but
     * submit still sees the value. An empty value makes submit ask for an avatar.
     */
    private String headUrl;
    /**
     * Starts false, so the next button is disabled until the watcher sees a non-empty nickname.
     */
    private boolean nickNameValid;

    @Override
    protected void onBaseCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //init view.
        View view = inflater.inflate(R.layout.fragment_perfect, container, false);
        setContentView(view);
        Logger2.log("UserPerfectFragment", "onBaseCreateView: ");
        // Binding has to happen before loadHeadAndFocus and bindListeners, because both use the
        // bound views.
        ButterKnife.bind(this, view);
        beginPageStat();
        loadHeadAndFocus();
        bindListeners();
    }

    /**
     * @param headUrl 头像url
     */
    public void setHeadUrl(String headUrl) {
        // Must be called before the view is created for the avatar to load.
        this.headUrl = headUrl;
    }

    private void beginPageStat() {
        StatisticsManager.getInstance().pageStart("完善资料页");
    }

    /**
     * The text watcher is attached after the avatar load and focus, so the first sanitizing pass
     * runs only on user input.
     */
    private void bindListeners() {
        ((UserActivity) getActivity()).addBackInterceptor(this);
        etNickName.addTextChangedListener(nickNameWatcher);
    }

    /**
     * The banner is visible while any error flag is set. The message is replaced only when
     * clearText is true. Example: typing "a b" sets hasSpaceError, which shows the banner with the
     * space message. The next clean edit clears the flag and hides the banner.
     */
    private void updateWarning(boolean clearText, String w) {
        boolean showWaring = (hasSpaceError || hasLengthError || hasMinLengthError);
        if (showWaring) {
            llWaring.setVisibility(View.VISIBLE);
            if (clearText) {
                rvWaringMsg.setText(w);
            }
        } else {
            llWaring.setVisibility(View.GONE);
        }
    }

    private void loadHeadAndFocus() {
        if (!TextUtils.isEmpty(headUrl)) {
            // Glide loads asynchronously, so the avatar appears after this method returns,
            // possibly after the focus request below.
            Glide.with(getContext()).load(headUrl).asBitmap().into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                    showHead((Bitmap) resource, glideAnimation);
                }

                public void showHead(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The loaded bitmap goes through BitmapUtil.toHeadBitmap before display.
                    resource = BitmapUtil.toHeadBitmap(resource);
                    ivHead.setImageBitmap(resource);
                }
            });
        }
        //根据昵称显示按钮，进入完善页默认按钮false
        btnNext.setEnabled(nickNameValid);
        // Both focus flags are set before requestFocus so the field can take focus even when
        // entered by touch.
        etNickName.setFocusable(true);
        etNickName.setFocusableInTouchMode(true);
        etNickName.requestFocus();
    }

    @OnClick({R.id.rl_head, R.id.btn_next, R.id.iv_photo})
    public void onViewClicked(View view) {
        // The header area and the photo icon both open the avatar page, and the next button
        // submits.
        switch (view.getId()) {
            case R.id.rl_head:
            case R.id.iv_photo:
                ((UserActivity) getActivity()).showFragment("USER_HEAD", true);
                break;
            case R.id.btn_next:
                Logger2.log("UserPerfectFragment", "onViewClicked:btn_next ");
                submit();
                break;
        }
    }

    /**
     * The checks run in a fixed order: avatar, then nickname, then network, then local user info.
     * Only the first check that fails produces a message. The update is sent only when all of them
     * pass.
     */
    private void submit() {
        String nickName = etNickName.getText().toString();
        if (TextUtils.isEmpty(headUrl)) {
            ((UserActivity) getActivity()).showMsgDialog("请上传头像");
        } else if (TextUtils.isEmpty(nickName)) {
            ((UserActivity) getActivity()).showMsgDialog("请输入昵称");
        } else if (((UserActivity) getActivity()).checkNetwork()) {
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            // Without local user info there is nothing to update, so the user is only told to log
            // in again.
            if (userInfo == null) {
                ToastHelper.showAtBottom(getContext(), "用户信息异常，请重新登录");
            } else {

                userInfo.setNickname(nickName);
                User user = UserManager.getInstance().getUser();
                // Tokens come from UserManager's current user. The update is asynchronous, and its
                // result is not awaited before the activity finishes below.
                UserUpdateTask.getInstance().updateUserInfo(userInfo, user.getAccessToken(), user.getRefreshToken(), 2);
                // The stored callback is fired once and then cleared, so a later submit or back
                // press cannot trigger it again.
                BackInterceptor backInterceptor = UserManager.getInstance().getCallback();
                if (backInterceptor != null) {
                    backInterceptor.interceptBack();
                    UserManager.getInstance().setCallback(null);
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * The field is sanitized in place on each change: first the length is capped at 16, then
     * filtered characters are removed, then spaces are stripped.
     */
    private TextWatcher nickNameWatcher = new TextWatcher() {
        // Shared by the three helpers. A helper sets it to false just before its own setText, so
        // the nested onTextChanged call caused by that setText skips processing.
        boolean skipChange = true;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A nested call skips the work and resets the flag to true at the end. Control then
            // returns to the outer call, so its remaining helpers still run. For example, a cap at
            // 16 followed by a space strip gives two nested calls, and each is skipped.
            if (skipChange) {
                //对特殊字符程序过滤。
                limitLength(etNickName, 16);
                filterIllegal(etNickName);
                hasSpaceError = removeSpaces(etNickName);
                //显示warning
                updateWarning(hasSpaceError, getResources().getString(R.string.user_nick_have_space));
            }
            skipChange = true;
        }

        @Override
        public void afterTextChanged(Editable s) {
            //根据昵称显示按钮
            nickNameValid = !TextUtils.isEmpty(etNickName.getText().toString());
            btnNext.setEnabled(nickNameValid);
        }

        private void limitLength(final EditText editText, int length) {
            String s = editText.getText().toString();
            String limit = InputTextUtil.limit(s, length);
            if (!s.equals(limit)) {
                skipChange = false;
                // The cursor is placed one before the old selection start, clamped to the range 0
                // to the new length. For example, with " abc" and the cursor at 1, the cursor goes
                // to 0.
                int index = editText.getSelectionStart() - 1;
                editText.setText(limit);
                if (index > limit.length()) {
                    index = limit.length();
                }
                editText.setSelection(index >= 0 ? index : 0);
            }
        }

        private void filterIllegal(EditText editText) {
            String s = editText.getText().toString();
            String limit = InputTextUtil.filter(s);
            if (!s.equals(limit)) {
                skipChange = false;
                int index = editText.getSelectionStart() - 1;
                editText.setText(limit);
                if (index > limit.length()) {
                    index = limit.length();
                }
                editText.setSelection(index >= 0 ? index : 0);
            }
        }

        private boolean removeSpaces(EditText editText) {
            String nickName = editText.getText().toString();
            // An empty field never counts as an error. The result is returned and stored in the
            // field by the caller.
            boolean hasSpaceError = !TextUtils.isEmpty(nickName) && nickName.contains(" ");
            if (hasSpaceError) {
                skipChange = false;
                String s1 = nickName.replace(" ", "");
                // Example: with "ab c" and the cursor at 4, the text becomes "abc", the index
                // becomes 3, and the cursor stays at the end.
                int index = editText.getSelectionStart() - 1;
                editText.setText(s1);
                if (index > s1.length()) {
                    index = s1.length();
                }
                editText.setSelection(index >= 0 ? index : 0);
            }
            return hasSpaceError;
        }
    };

    /**
     * Removing itself first stops later back presses from reaching this page. It then pops the
     * page and refreshes the login views, and it returns true.
     */
    @Override
    public boolean interceptBack() {
        ((UserActivity) getActivity()).removeBackInterceptor(this);
        ((UserActivity) getActivity()).popFragment();
        ((UserActivity) getActivity()).refreshLoginViews();
        // Discards the user info held by UserManager, so the uncompleted profile is not kept after
        // leaving.
        UserManager.getInstance().destroyUserInfo();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.log("UserPerfectFragment", "onDestroy: ");
        // This ends the page statistics begun by beginPageStat. The page name string must match
        // for the two to pair.
        StatisticsManager.getInstance().pageEnd("完善资料页");
        ((UserActivity) getActivity()).removeBackInterceptor(this);
    }

}
