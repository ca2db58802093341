/*
 * Password-reset screen hosted by UserActivity: the user picks an area code, enters a phone
 * number, requests an SMS code, then types the code and a new password and submits. One
 * TextWatcher on all three inputs strips spaces from the password and caps its length, then
 * recomputes three validity flags; the confirm button is enabled only when all three are true.
 * Area-code changes recompute the phone flag and the phone input filter. Requesting a code and
 * submitting both repeat the phone and network checks, then hand the work to shared singleton
 * tasks. Their listener callbacks are re-posted to the application handler and check getContext()
 * before touching views. A 60-second timer keeps the code button disabled after a successful send,
 * and onDestroy cancels the timer and clears both task listeners.
 */
package cn.garmevio.pMix.user.output.fragment.login;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.user.bean.Area;
import cn.garmevio.pMix.user.output.activity.UserActivity;
import cn.garmevio.pMix.user.output.ui.LoadingButtonView;
import cn.garmevio.pMix.user.task.ForgetPwdTask;
import cn.garmevio.pMix.user.task.SmsTask;

import com.elnenor.frame.fragment.FrameFragment;
import com.elnenor.frame.utils.InputMethodUtil;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.NetworkUtil;
import com.elnenor.frame.utils.PasswordVisibilityUtil;
import com.elnenor.frame.utils.PhoneValidator;

import frame.toast.ToastHelper;
import frame.util.InputTextUtil;

public class ForgetFragment extends FrameFragment {


    /**
     * The three validity flags start false, so the confirm button starts disabled; initViews,
     * updatePhoneFilter and the watcher all recompute the same three-way conjunction.
     */
    private boolean isCheckCodeValid;
    private boolean isPasswordValid;

    @Override
    protected void initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget, container, false);
        setContentView(view);
        // Binding must come before initViews and bindListeners, which use the injected views.
        ButterKnife.bind(this, view);

        initViews();
        bindListeners();
    }

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.cb_psd_switch)
    CheckBox cbPsdSwitch;
    @BindView(R.id.ll_warning)
    LinearLayout llWarning;
    @BindView(R.id.et_check)
    EditText etCheck;
    @BindView(R.id.tv_get_check)
    TextView tvGetCheck;
    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;
    @BindView(R.id.btn_confirm)
    RelativeLayout btnConfirm;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.iv_anim_circle)
    ImageView ivAnimCircle;
    LoadingButtonView confirmHelper;
    private boolean isPhoneValid;
    /**
     * Area code as label text; setAreaCode may store it before the views exist, and initViews then
     * applies it.
     */
    private String areaCode;

    private void initViews() {
        confirmHelper = new LoadingButtonView(getContext(), btnConfirm, tvConfirm, ivAnimCircle);
        confirmHelper.setEnabledState(isCheckCodeValid && isPasswordValid && isPhoneValid);
        PasswordVisibilityUtil.bindToggle(etPassword, cbPsdSwitch);

        // A code chosen before the views were bound is shown here; the field is then re-read from
        // the label, so it matches what is displayed, including the layout's default text.
        if (!TextUtils.isEmpty(areaCode)) {
            tvAreaCode.setText(areaCode);
        }
        areaCode = tvAreaCode.getText().toString();
        updatePhoneFilter();
    }

    /**
     * For "+86" the phone input gets the 11-character filter and must pass the mobile-number
     * check; any other code removes all filters and treats every phone, even an empty one, as
     * valid.
     */
    private void updatePhoneFilter() {

        if ("+86".equals(areaCode)) {
            // The filter is created on first use and reused afterwards.
            if (phoneLengthFilter == null) {
                phoneLengthFilter = new InputTextUtil.LengthLimitFilter(11);
            }
            etPhone.setFilters(new InputFilter[]{phoneLengthFilter});
        } else {
            etPhone.setFilters(new InputFilter[0]);
        }

        String phone = etPhone.getText().toString();
        isPhoneValid = true;

        if ("+86".equals(areaCode)) {
            isPhoneValid = PhoneValidator.isMobileNumber(phone);
        }

        confirmHelper.setEnabledState(isCheckCodeValid && isPasswordValid && isPhoneValid);
    }


    private void bindListeners() {
        tvGetCheck.setOnClickListener(this::onGetCheckClick);
        tvAreaCode.setOnClickListener(this::onAreaCodeClick);
        btnConfirm.setOnClickListener(this::onConfirmClick);

        // The same watcher serves all three fields, so an edit in any of them re-cleans the
        // password and revalidates all three.
        etPassword.addTextChangedListener(inputWatcher);
        etPhone.addTextChangedListener(inputWatcher);
        etCheck.addTextChangedListener(inputWatcher);

    }

    private TextWatcher inputWatcher = new TextWatcher() {
        // false while the watcher itself rewrites the text, so that change is not processed again
        boolean skipNext = true;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (skipNext) {
                // Space removal runs before the length limit and before the checks. setText
                // re-enters this method synchronously; that nested call skips and resets skipNext.
                boolean hasSpaces = removeSpaces(etPassword);
                // The warning survives the nested setText because that nested call skips this
                // block; the next edit with no spaces hides it.
                llWarning.setVisibility(hasSpaces ? View.VISIBLE : View.GONE);
                limitLength(etPassword, 20);
                String phone = etPhone.getText().toString();
                String pwdCode = etCheck.getText().toString();
                String password = etPassword.getText().toString();//获取密码框内容

                // The password needs at least 8 and the code at least 6, as measured by
                // InputTextUtil.getLength; the password has already been capped at 20 above.
                isPasswordValid = InputTextUtil.getLength(password) >= 8;
                isCheckCodeValid = InputTextUtil.getLength(pwdCode) >= 6;

                isPhoneValid = true;

                if ("+86".equals(areaCode)) {
                    isPhoneValid = PhoneValidator.isMobileNumber(phone);
                }

                confirmHelper.setEnabledState(isCheckCodeValid && isPasswordValid && isPhoneValid);
            }
            skipNext = true;
        }

        // Rewrites the field only when truncation changed it and places the cursor one before its
        // old position, clamped to 0..result length. skipNext is cleared first so the nested
        // onTextChanged is ignored.
        private void limitLength(EditText editView, int maxLength) {
            String str = editView.getText().toString();

            String result = InputTextUtil.truncate(str, maxLength);

            if (!str.equals(result)) {
                skipNext = false;
                int index = editView.getSelectionStart() - 1;//光标
                editView.setText(result);
                if (index > result.length()) {
                    index = result.length();
                }
                editView.setSelection(index < 0 ? 0 : index);
            }
        }

        // Deletes every space and reports whether any were found. Example: typing a space into
        // "ab|cd" gives "ab |cd" with the cursor at 3; index becomes 2 and the text becomes
        // "abcd", so the cursor lands between b and c.
        private boolean removeSpaces(EditText editView) {
            String str = editView.getText().toString();
            boolean containsSpace = !TextUtils.isEmpty(str) && str.contains(" ");

            if (containsSpace) {
                skipNext = false;
                String result = str.replace(" ", "");
                int index = editView.getSelectionStart() - 1;
                editView.setText(result);
                if (index > result.length()) {
                    index = result.length();
                }
                editView.setSelection(index < 0 ? 0 : index);
            }

            return containsSpace;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };


    final void onGetCheckClick(View view) {
        hideKeyboard();
        requestCheckCode();
    }

    final void onAreaCodeClick(View v) {
        // The host must be a UserActivity; the picker calls setAreaCode with the chosen Area.
        UserActivity activity = (UserActivity) getActivity();
        activity.showAreaCodeFragment(this::setAreaCode);
    }


    void setAreaCode(Area area) {
        areaCode = area.getAreaCode();
        // If the views are not bound yet, only the field is stored, and initViews applies it
        // later.
        if (tvAreaCode != null) {
            tvAreaCode.setText(area.getAreaCode());
            updatePhoneFilter();
        }
    }

    void onConfirmClick(View view) {
        InputMethodUtil.hideKeyboard(getActivity());
        // Submission runs 300 ms later on the application handler, after the keyboard is hidden.
        // This is why submitReset rechecks getContext(): the fragment may have been detached in
        // the meantime.
        CoreApplication.getInstance().handler.postDelayed(this::submitReset, 300);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(etCheck.getWindowToken(), 0);
    }


    private void requestCheckCode() {

        String phone = etPhone.getText().toString();
        // Reads the area code from the label, shadowing the field. As in updatePhoneFilter, only
        // "+86" numbers are validated.
        String areaCode = tvAreaCode.getText().toString();

        boolean isValid = true;

        if ("+86".equals(areaCode)) {
            isValid = PhoneValidator.isMobileNumber(phone);
        }
        if (!isValid) {
            showMessage(getContext().getResources().getString(R.string.msg_phone_type_error));
        } else {
            if (!NetworkUtil.isNetworkConnected(getContext())) {
                showMessage(getContext().getResources().getString(R.string.msg_net_error));
            } else {
                // The button is disabled before sending and is re-enabled either on failure or
                // when the countdown finishes.
                tvGetCheck.setEnabled(false);
                SmsTask.getInstance().sendSmsCode(areaCode, phone, "find");
                // Sets the listener on the shared SmsTask singleton, replacing any earlier one;
                // onDestroy clears it. Each callback re-posts to the application handler and does
                // nothing if the fragment has no context.
                SmsTask.getInstance().setOnCheckNetListener(new SmsTask.SmsListener() {
                    @Override
                    public void onSuccess() {
                        CoreApplication.getInstance().handler.post(this::onCodeSent);
                    }

                    final void onCodeSent() {
                        if (getContext() != null) {
                            ToastHelper.showAtBottom(getContext(), "验证码发送成功！");
                            countDownTimer.start();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        CoreApplication.getInstance().handler.post(() -> onCodeFailed(msg));
                    }

                    final void onCodeFailed(String msg) {
                        if (getContext() != null) {

                            tvGetCheck.setEnabled(true);
                            showMessage(msg);
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs for 60 s with 1 s ticks and shows whole seconds left by integer division (42700 ms
     * shows 42), then restores the button. It is started only from onCodeSent.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCheck.setText(millisUntilFinished / 1000 + "s重新获取");
        }

        @Override
        public void onFinish() {
            tvGetCheck.setEnabled(true);
            tvGetCheck.setText("重新获取");
        }
    };

    /**
     * Set when a reset request starts; both reset callbacks compute their delay from it, and a
     * later submit overwrites it.
     */
    long requestStartTime;

    final void submitReset() {
        if (getContext() == null) {
            return;
        }
        String areaCode = tvAreaCode.getText().toString();
        String phone = etPhone.getText().toString();
        String password = etPassword.getText().toString();
        String pwdCode = etCheck.getText().toString();
        boolean isValid = true;
        if ("+86".equals(areaCode)) {
            isValid = PhoneValidator.isMobileNumber(phone);
        }
        if (!isValid) {
            showMessage(getContext().getResources().getString(R.string.msg_phone_type_error));
        } else {
            if (!NetworkUtil.isNetworkConnected(getContext())) {
                showMessage(getContext().getResources().getString(R.string.msg_net_error));
            } else {
                requestStartTime = System.currentTimeMillis();
                confirmHelper.showLoading();
                // Argument order is area code, password, phone, then code.
                ForgetPwdTask.getInstance().resetPassword(areaCode, password, phone, pwdCode);
                // Like the SMS listener, this replaces the ForgetPwdTask singleton's listener and
                // is cleared in onDestroy. Results are delayed through getRemainingDelay.
                ForgetPwdTask.getInstance().setOnRegisterNetListener(new ForgetPwdTask.ForgetListener() {
                    @Override
                    public void onSuccess() {
                        CoreApplication.getInstance().handler.postDelayed(this::onRegisterSuccess, getRemainingDelay(requestStartTime));
                    }

                    final void onRegisterSuccess() {
                        if (getContext() != null) {
                            confirmHelper.hideLoading();
                            onResetSuccess();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        CoreApplication.getInstance().handler.postDelayed(() -> onRegisterFailed(msg), getRemainingDelay(requestStartTime));
                    }

                    final void onRegisterFailed(String msg) {
                        if (getContext() != null) {
                            confirmHelper.hideLoading();
                            showMessage(msg);
                            // Failure also re-enables the code button, even while a countdown is
                            // still updating its text.
                            tvGetCheck.setEnabled(true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Created in updatePhoneFilter and reused each time "+86" is selected.
     */
    private InputTextUtil.LengthLimitFilter phoneLengthFilter;


    // keeps the loading animation visible for at least one second
    private long getRemainingDelay(long startTime) {
        // Example: a reply after 350 ms waits 650 ms more, while a reply after 1200 ms runs at
        // once with delay 0.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed < 1000) return 1000 - elapsed;
        return 0;
    }


    final void onResetSuccess() {
        Logger2.debug("ForgetFragment", "forgetSuccess: ");
        ToastHelper.showAtBottom(getContext(), "修改成功");
        // Leaves the screen by calling popFragment on the host UserActivity after the toast.
        UserActivity activity = (UserActivity) getActivity();
        activity.popFragment();
    }

    public void showMessage(String msg) {
        // All error and status text goes through the host's dialog, so the host must be a
        // UserActivity.
        UserActivity activity = (UserActivity) getActivity();
        activity.showMsgDialog(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown, ends the loading state and detaches both task listeners, so late
        // results do not reach this fragment.
        if (countDownTimer != null)
            countDownTimer.cancel();
        confirmHelper.hideLoading();
        SmsTask.getInstance().clearListener();
        ForgetPwdTask.getInstance().clearListener();
    }
}
