/*
 * Lets the user edit and submit a nickname. A TextWatcher cleans the text as it is typed: it caps
 * the length at 16, filters characters through InputTextUtil and removes spaces, showing a warning
 * row when spaces were removed. Submitting checks for non-empty input and a network connection,
 * writes the nickname into UserManager's shared UserInfo, shows a loading animation, registers as
 * a listener and starts UserUpdateTask. The callback unregisters and posts onNicknameUpdated,
 * which either pops this screen or restores the form.
 */
package cn.garmevio.pMix.user.output.fragment.info;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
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

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.user.bean.User;
import cn.garmevio.pMix.user.bean.UserInfo;
import cn.garmevio.pMix.user.output.activity.UserActivity;
import cn.garmevio.pMix.user.output.listener.UserInfoListener;
import cn.garmevio.pMix.user.output.manager.UserManager;
import cn.garmevio.pMix.user.task.UserUpdateTask;

import com.elnenor.frame.fragment.FrameFragment;

import frame.toast.ToastHelper;
import frame.util.InputTextUtil;

/**
 * 用户昵称界面
 */
public class UserNicknameFragment extends FrameFragment implements UserInfoListener {
    @BindView(R.id.et_nickname)
    EditText etNickName;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.rl_middle)
    RelativeLayout rlMiddle;
    @BindView(R.id.iv_load_img)
    ImageView ivLoadImg;
    @BindView(R.id.ll_load_anim)
    LinearLayout llLoadAnim;
    @BindView(R.id.tv_warning_msg)
    TextView rvWaringMsg;
    @BindView(R.id.ll_warning)
    LinearLayout llWaring;
    /**
     * Set by the watcher when spaces were just removed; updateWarning shows the warning row while
     * this flag or either of the next two is true.
     */
    private boolean hasSpace;
    private boolean hasIllegalChar;
    private boolean tooLong;


    private TextWatcher nicknameWatcher = new TextWatcher() {

        // Every setText inside the watcher calls onTextChanged again. Clearing this flag first
        // makes that nested call skip the checks, and the reset at the end of onTextChanged
        // re-arms the checks for the next edit.
        boolean shouldCheck = true;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (shouldCheck) {
                // The steps run in order: length, then filtering, then spaces. Each one reads the
                // current text, so it sees what the earlier steps produced.
                applyMaxLength(etNickName, 16);
                stripIllegal(etNickName);
                boolean hasSpace = removeSpaces(etNickName);
                UserNicknameFragment.this.hasSpace = hasSpace;
                // The message is always the space warning; updateWarning applies it only when
                // hasSpace is true.
                String waringMsg = getResources().getString(R.string.user_nick_have_space);
                updateWarning(hasSpace, waringMsg);
            }
            shouldCheck = true;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        private void applyMaxLength(EditText editText, int MAX) {
            String str_origin = editText.getText().toString();
            String str_edit = InputTextUtil.limitLength(str_origin, MAX);
            if (!str_origin.equals(str_edit)) {
                shouldCheck = false;
                // The cursor moves one place left of where it was and is clamped to the range 0 to
                // the new length. With the cursor at 17 and a 16-character result, idx is 16 and
                // the cursor ends up at the end.
                int idx = editText.getSelectionStart() - 1;
                editText.setText(str_edit);
                if (idx > str_edit.length()) {
                    idx = str_edit.length();
                }
                editText.setSelection(idx >= 0 ? idx : 0);
            }
        }

        private void stripIllegal(EditText editText) {
            String str_origin = editText.getText().toString();
            String str_edit = InputTextUtil.filterText(str_origin);
            if (!str_origin.equals(str_edit)) {
                shouldCheck = false;
                int idx = editText.getSelectionStart() - 1;
                editText.setText(str_edit);
                if (idx > str_edit.length()) {
                    idx = str_edit.length();
                }
                editText.setSelection(idx >= 0 ? idx : 0);
            }
        }

        private boolean removeSpaces(EditText editText) {
            boolean hasSpace = false;
            String str_origin = editText.getText().toString();
            // For "a b" with the cursor after the space (position 2), the text becomes "ab" and
            // the cursor moves to 1, just after "a".
            if (!TextUtils.isEmpty(str_origin) && str_origin.contains(" ")) {
                hasSpace = true;
            }
            if (hasSpace) {
                shouldCheck = false;
                String str_edit = str_origin.replace(" ", "");
                int idx = editText.getSelectionStart() - 1;
                editText.setText(str_edit);
                if (idx > str_edit.length()) {
                    idx = str_edit.length();
                }
                editText.setSelection(idx >= 0 ? idx : 0);
            }
            return hasSpace;
        }

    };

    @Override
    protected void onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nickname, container, false);
        setContentView(view);
        ButterKnife.bind(this, view);
        // initData runs before the watcher is attached, so filling in the stored nickname does not
        // trigger the checks.
        initData();
        bindListeners();
    }

    private void bindListeners() {
        etNickName.addTextChangedListener(nicknameWatcher);
    }

    private void updateWarning(boolean show, String waringMsg) {
        // Visibility depends only on the three flags; show decides only whether the message text
        // is replaced.
        if (hasSpace || hasIllegalChar || tooLong) {
            llWaring.setVisibility(View.VISIBLE);
            if (show) {
                rvWaringMsg.setText(waringMsg);
            }
        } else {
            llWaring.setVisibility(View.GONE);
        }
    }

    private void initData() {
        tvUpdate.setVisibility(View.VISIBLE);
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // With no user info, the field stays empty but the update button is still visible.
        if (userInfo == null) {
            ToastHelper.showAtBottom(getContext(), "用户信息异常，请重新登录");
            return;
        }
        etNickName.setText(userInfo.getNickname());
        etNickName.setFocusable(true);
        etNickName.setFocusableInTouchMode(true);
        etNickName.requestFocus();
    }

    @OnClick({R.id.tv_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_update:
                submitNickname();
                break;
        }
    }

    private void showLoading(boolean show) {
        if (show) {
            rlMiddle.setVisibility(View.GONE);
            llLoadAnim.setVisibility(View.VISIBLE);
            // The loading image's drawable is cast to AnimationDrawable; it is started and stopped
            // together with the visibility swap.
            AnimationDrawable loadAnim = (AnimationDrawable) ivLoadImg.getDrawable();
            loadAnim.start();
        } else {
            rlMiddle.setVisibility(View.VISIBLE);
            llLoadAnim.setVisibility(View.GONE);
            AnimationDrawable loadAnim = (AnimationDrawable) ivLoadImg.getDrawable();
            loadAnim.stop();
        }
    }

    private void submitNickname() {
        // The text has already been cleaned by the watcher, so only emptiness is checked here.
        String nickname = etNickName.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            ((UserActivity) getActivity()).showMsgDialog("请填写昵称");
            return;
        }
        if (!((UserActivity) getActivity()).checkNetwork()) {
            return;
        }
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            ToastHelper.showAtBottom(getContext(), "用户信息异常，请重新登录");
            return;
        }
        // Disabled until onNicknameUpdated runs, so the same request cannot be sent twice.
        tvUpdate.setEnabled(false);
        // The shared UserInfo is changed before the server answers; a failure does not restore the
        // old nickname.
        userInfo.setNickname(nickname);
        showLoading(true);
        // Registered just before the request so that the response reaches this fragment;
        // onUserInfoChanged removes it on the first callback.
        UserManager.getInstance().addUserInfoListener(this);
        User user = UserManager.getInstance().getUser();
        UserUpdateTask.getInstance().updateUserInfo(userInfo, user.getAccessToken(), user.getRefreshToken(), 2);
    }

    @Override
    public void onUserInfoChanged(int result, UserInfo userInfo) {
        UserManager.getInstance().removeUserInfoListener(this);
        // Unregisters before posting, so only the first result is handled; the UI work runs on the
        // application handler.
        CoreApplication.getInstance().handler.post(() -> onNicknameUpdated(result));
    }

    void onNicknameUpdated(int result) {
        tvUpdate.setEnabled(true);
        // Result 0 returns to the previous screen. Any other result hides the loading animation,
        // and the activity closes if the user is no longer logged in.
        if (result == 0) {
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
        // Removes the listener in case the fragment is destroyed while a request is still pending.
        UserManager.getInstance().removeUserInfoListener(this);
    }
}
