/*
 * Changes the user's password using two fields, each with a visibility toggle, that are sanitized
 * as the user types. submit checks a minimum length, starts an asynchronous update, shows a
 * loading animation and registers with UserManager as a listener. The result arrives through
 * onUserInfoChanged, which unregisters and then posts handleUserInfoResult through the application
 * handler. There a state of 0 pops the page, while any other state hides the loading animation and
 * closes the activity if the user is no longer logged in.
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
import android.widget.CheckBox;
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
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.PasswordVisibilityUtil;

import frame.util.InputTextUtil;

/**
 * Implements UserInfoListener so it can receive the outcome of the password update started in
 * submit.
 */
public class UserPsdFragment extends FrameFragment implements UserInfoListener {
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.et_old_psd)
    EditText etOldPsd;
    @BindView(R.id.cb_eye_old_psd)
    CheckBox cbEyeOldPsd;
    @BindView(R.id.et_new_psd)
    EditText etNewPsd;
    @BindView(R.id.cb_eye_new_psd)
    CheckBox cbEyeNewPsd;
    @BindView(R.id.rl_middle)
    RelativeLayout rlMiddle;
    @BindView(R.id.ll_warning)
    LinearLayout llWarning;
    @BindView(R.id.tv_warning_msg)
    TextView tvWarningMsg;
    @BindView(R.id.ll_load_anim)
    LinearLayout llLoadAnim;
    @BindView(R.id.iv_load_img)
    ImageView ivLoadImg;

    @Override
    protected void onBaseCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_psd, container, false);
        setContentView(view);
        ButterKnife.bind(this, view);
        initViews();
        bindListeners();
    }

    /**
     * One watcher serves both fields, so an edit in either field re-sanitizes both of them.
     */
    private void bindListeners() {
        etOldPsd.addTextChangedListener(textWatcher);
        etNewPsd.addTextChangedListener(textWatcher);
    }

    private void initViews() {
        // The update action is made visible here and disabled during a request by submit.
        tvUpdate.setVisibility(View.VISIBLE);
        PasswordVisibilityUtil.bindToggle(etNewPsd,cbEyeNewPsd);
        PasswordVisibilityUtil.bindToggle(etOldPsd,cbEyeOldPsd);
    }

    @OnClick(R.id.tv_update)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_update:
                submit();
                break;
        }
    }

    /**
     * Both lengths are measured with InputTextUtil.getLength and must be at least 8. For example,
     * an old password of 8 and a new one of 7 shows the minimum-length warning, and nothing is
     * sent.
     */
    private void submit() {
        String oldPsd = etOldPsd.getText().toString();
        String newPsd = etNewPsd.getText().toString();
        int oldLength = InputTextUtil.getLength(oldPsd);
        int newLength = InputTextUtil.getLength(newPsd);
        if (oldLength < 8 || newLength < 8) {
            llWarning.setVisibility(View.VISIBLE);
            tvWarningMsg.setText(getResources().getString(R.string.user_psd_min_length));
        } else {
            // Disabled so the update cannot be sent twice while a request is pending. It is
            // re-enabled in handleUserInfoResult.
            tvUpdate.setEnabled(false);
            User user = UserManager.getInstance().getUser();
            UserUpdateTask.getInstance().updatePassword(user.getUserId(), user.getAccessToken(), oldPsd, newPsd, user.getRefreshToken());
            showLoading(true);
            // Registration makes onUserInfoChanged receive the next result. The listener removes
            // itself on the first result.
            UserManager.getInstance().addUserInfoListener(this);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        // Set to false just before a helper's own setText, so the nested onTextChanged call caused
        // by that rewrite does nothing and resets the flag.
        boolean skipChange = true;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Logger2.log("UserPsdFragment", "beforeTextChanged: start = " + start + " count = " + count + " after =" + after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (skipChange) {
                boolean oldSpaceFlag;
                boolean newSpaceFlag;
                Logger2.log("UserPsdFragment", "afterTextChanged: ");
                // Spaces are stripped first and the length is capped at 20 afterwards. Both fields
                // are handled on every user edit, whichever field changed.
                oldSpaceFlag = removeSpaces(etOldPsd);
                newSpaceFlag = removeSpaces(etNewPsd);
                limitLength(etOldPsd, 20);
                limitLength(etNewPsd, 20);

                llWarning.setVisibility(oldSpaceFlag || newSpaceFlag ? View.VISIBLE : View.GONE);
                // The warning reflects only spaces in the latest edit. The minimum-length message
                // set by submit is hidden by the next edit.
                if (oldSpaceFlag || newSpaceFlag) {
                    llWarning.setVisibility(View.VISIBLE);
                    tvWarningMsg.setText(getResources().getString(R.string.user_psd_have_space));
                } else {
                    llWarning.setVisibility(View.GONE);
                }
            }
            skipChange = true;
        }

        private boolean removeSpaces(EditText editText) {
            String oldPsd = editText.getText().toString();
            boolean hasSpaceError = !TextUtils.isEmpty(oldPsd) && oldPsd.contains(" ");
            if (hasSpaceError) {
                skipChange = false;
                String s1 = oldPsd.replace(" ", "");
                // The cursor goes one before the old selection start, clamped to 0 through the new
                // length. For example, with "ab c" and the cursor at 4, the text becomes "abc" and
                // the cursor goes to 3.
                int index = editText.getSelectionStart() - 1;
                editText.setText(s1);
                if (index > s1.length()) {
                    index = s1.length();
                }
                editText.setSelection(index >= 0 ? index : 0);
            }
            return hasSpaceError;
        }

        private void limitLength(final EditText editText, int length) {
            String s = editText.getText().toString();
            String limit = InputTextUtil.limit(s, length);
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

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void showLoading(boolean visible) {
        // The middle form and the loading animation take turns being shown. The cast requires the
        // image's drawable to be an AnimationDrawable.
        if (visible) {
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
    public void onUserInfoChanged(final int loginState, UserInfo userInfo) {
        // Unregistering first makes only one result reach this page. The UI work is posted through
        // CoreApplication's handler instead of running in this callback.
        UserManager.getInstance().removeUserInfoListener(this);
        CoreApplication.getInstance().handler.post(() -> handleUserInfoResult(loginState));
    }

    void handleUserInfoResult(int loginState) {
        tvUpdate.setEnabled(true);
        Logger2.log("UserPsdFragment", "userInfoChange: getActivity() = " + getActivity());
        // The fragment may already be detached when the posted result runs. In that case only the
        // button is re-enabled.
        if (getActivity() == null) {
            return;
        }
        // A state of 0 leaves the page. Any other state restores the form so the user can retry,
        // unless the user has been logged out.
        if (loginState == 0) {
            ((UserActivity) getActivity()).popFragment();
        } else {
            showLoading(false);
            // 已退出登录时关闭页面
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
        // Unregisters in case the page is destroyed before any result arrives.
        UserManager.getInstance().removeUserInfoListener(this);
    }
}
