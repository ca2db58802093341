/*
 * Runs the phone-and-SMS registration screen: it checks phone, password and verification code as
 * the user types, requests an SMS code, submits the registration, then loads the new user's
 * profile before moving on. One shared text watcher recomputes three validity flags on each edit,
 * and the next button is enabled only while all three hold. Submission calls RegisterTask, then
 * UserInfoTask with the returned tokens. Results arrive through listeners set on these singleton
 * tasks and are posted to the application's main handler, delayed so loading lasts at least one
 * second. onDestroy stops the countdown and clears those listeners.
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
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.user.bean.Area;
import cn.garmevio.pMix.user.bean.User;
import cn.garmevio.pMix.user.bean.UserInfo;
import cn.garmevio.pMix.user.output.activity.UserActivity;
import cn.garmevio.pMix.user.output.manager.UserManager;
import cn.garmevio.pMix.user.output.ui.LoadingButtonView;
import cn.garmevio.pMix.user.task.RegisterTask;
import cn.garmevio.pMix.user.task.SmsTask;
import cn.garmevio.pMix.user.task.UserInfoTask;

import com.elnenor.beautyaccount.firstopenapp.FirstOpenAppStaManager;
import com.elnenor.frame.listener.BackInterceptor;
import com.elnenor.frame.fragment.FrameFragment;
import com.elnenor.frame.utils.AppUtil;
import com.elnenor.frame.utils.InputMethodUtil;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.NetworkUtil;
import com.elnenor.frame.utils.PasswordVisibilityUtil;
import com.elnenor.frame.utils.PhoneValidator;

import frame.toast.ToastHelper;
import frame.util.InputTextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机短信注册页
 */
public class RegisterFragment extends FrameFragment implements BackInterceptor {
    private static final String TAG = "RegisterFragment";

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.cb_psd_switch)
    CheckBox cbPsdSwitch;
    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;
    @BindView(R.id.ll_warning)
    LinearLayout llWarning;
    @BindView(R.id.et_check)
    EditText etCheck;
    @BindView(R.id.tv_get_check)
    TextView tvGetCheck;
    @BindView(R.id.tv_agree_protocol)
    TextView tvAgreeProtocol;
    @BindView(R.id.btn_next)
    RelativeLayout btnNext;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.iv_anim_circle)
    ImageView ivAnimCircle;

    /**
     * The next button is enabled only when all three of these flags are true; each is recomputed
     * by the text watcher and by updatePhoneFilter.
     */
    private boolean passwordValid;
    private boolean checkCodeValid;
    private boolean phoneValid;
    /**
     * Current area code; the value "+86" switches on the 11-character limit and the PhoneValidator
     * check, while any other code accepts the phone field as it is.
     */
    private String areaCode;
    LoadingButtonView nextButtonController;
    /**
     * Set by markClearInfoPending and consumed in onResume, so the inputs are wiped once, the next
     * time the page becomes visible.
     */
    private boolean clearInfoPending;

    private InputTextUtil.LengthLimitFilter phoneLengthFilter;
    /**
     * Set just before the register call and read by remainingDelay, so every later result is shown
     * at least one second after submission.
     */
    long registerStartTime;

    @Override
    protected void onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        setContentView(view);
        ButterKnife.bind(this,view);
        trackPageView();
        initView();
        bindListeners();
    }

    private void trackPageView() {
        StatisticsManager.getInstance().pageStart("注册页");
    }

    public void markClearInfoPending() {
        Logger2.debug(TAG, "setClearInfo: ");
        this.clearInfoPending = true;
    }

    private void clearInputs() {
        Logger2.debug(TAG, "clearInfo: ");
        etPhone.setText("");
        etPassword.setText("");
        etCheck.setText("");
        tvGetCheck.setEnabled(true);
        // Setting the three texts above fires the shared watcher, which recomputes the flags; the
        // button is then disabled explicitly, and the get-code button is re-enabled for a new
        // request.
        nextButtonController.setEnabledState(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.debug(TAG, "onResume: isClearView = " + clearInfoPending);
        if (clearInfoPending) {
            clearInputs();
            // Reset so later resumes keep whatever the user has typed.
            clearInfoPending = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.debug(TAG, "onPause: ");
    }

    private void initView() {
        Logger2.debug(TAG, "initView: ");
        nextButtonController = new LoadingButtonView(getContext(), btnNext, tvNext, ivAnimCircle);
        // All three flags are still false on a fresh fragment, so the button starts disabled.
        nextButtonController.setEnabledState(checkCodeValid && passwordValid && phoneValid);

        PasswordVisibilityUtil.bind(etPassword, cbPsdSwitch);

        // A code chosen earlier is copied into the view; otherwise the field is filled back from
        // the view's current text, so both agree before the filter is set.
        if (!TextUtils.isEmpty(areaCode)) {
            tvAreaCode.setText(areaCode);
        }
        areaCode = tvAreaCode.getText().toString();

        updatePhoneFilter();
    }

    /**
     * Applies the rules for the current area code and re-validates the phone already typed,
     * because changing the code does not fire the text watcher.
     */
    private void updatePhoneFilter() {
        if ("+86".equals(areaCode)) {
            if (phoneLengthFilter == null)
                phoneLengthFilter = new InputTextUtil.LengthLimitFilter(11);
            etPhone.setFilters(new InputFilter[]{phoneLengthFilter});
        } else {
            // An empty filter array removes the length limit for other area codes.
            etPhone.setFilters(new InputFilter[]{});
        }

        String oldPhone = etPhone.getText().toString();
        phoneValid = true;
        if ("+86".equals(areaCode)) {
            phoneValid = PhoneValidator.isValidPhone(oldPhone);
        }
        nextButtonController.setEnabledState((checkCodeValid && passwordValid && phoneValid));
    }

    private void bindListeners() {
        tvGetCheck.setOnClickListener(this::onGetCheckClick);
        tvAgreeProtocol.setOnClickListener(this::onProtocolClick);
        tvAreaCode.setOnClickListener(this::onAreaCodeClick);
        btnNext.setOnClickListener(this::onNextClick);
        ((UserActivity) getActivity()).addBackInterceptor(this);

        // The same watcher is on all three fields, so an edit in any one of them re-checks every
        // field.
        etPassword.addTextChangedListener(textWatcher);
        etPhone.addTextChangedListener(textWatcher);
        etCheck.addTextChangedListener(textWatcher);
    }

    final void onGetCheckClick(View v) {
        hideKeyboard();
        requestCheckCode();
    }

    final void onProtocolClick(View v) {
        ((UserActivity) getActivity()).showFragment("PROTOCOL_TAG", true);
    }

    /**
     * 区域码修改点击事件
     */
    final void onAreaCodeClick(View v) {
        ((UserActivity) getActivity())
                .showAreaCodeFragment(this::onAreaCodeUpdated);
    }

    /**
     * 区域码修改
     */
    void onAreaCodeUpdated(Area area) {
        // Called back from the area code picker; the view may already be gone, hence the null
        // check before setting its text.
        areaCode = area.getAreaCode();
        if (tvAreaCode != null)
            tvAreaCode.setText(area.getAreaCode());

        updatePhoneFilter();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        // Set to false just before the watcher changes the password text itself; the nested
        // callback that setText triggers then skips validation and sets the flag back to true, so
        // no loop occurs.
        boolean processChanges = true;

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (processChanges) {
                String phone = etPhone.getText().toString();

                String checkCode = etCheck.getText().toString();
                // Spaces are removed first, so the length checks below see the cleaned password;
                // the warning shows only for the edit that contained a space.
                boolean spaceChanged = stripSpaces(etPassword);
                llWarning.setVisibility(spaceChanged ? View.VISIBLE : View.GONE);
                String password = etPassword.getText().toString();

                // InputTextUtil.getLength gives the lengths compared with 8 for the password and 6
                // for the code.
                passwordValid = InputTextUtil.getLength(password) >= 8;//密码长度不少于8
                checkCodeValid = InputTextUtil.getLength(checkCode) >= 6;//验证码长度不少于6
                phoneValid = true;
                if ("+86".equals(areaCode)) {
                    phoneValid = PhoneValidator.isValidPhone(phone);
                }


                nextButtonController.setEnabledState(checkCodeValid && passwordValid && phoneValid);

                // Truncation runs after the button state is set, so it is based on the text before
                // trimming to 20.
                limitLength(etPassword,20);
            }
            processChanges = true;
        }

        private void limitLength(EditText et, int maxLen) {
            String oldPassword = et.getText().toString();
            String newPassword = InputTextUtil.truncate(oldPassword, maxLen);
            if (!oldPassword.equals(newPassword)) {
                processChanges = false;
                // The cursor moves back one place and is clamped to 0..length. For example, typing
                // past the limit in a 21-character text with the cursor at 21 leaves it at 20
                // after truncating.
                int cursor = et.getSelectionStart() - 1;
                et.setText(newPassword);
                if (cursor > newPassword.length()) cursor = newPassword.length();
                if (cursor < 0) cursor = 0;
                et.setSelection(cursor);
            }
        }

        private boolean stripSpaces(EditText et) {
            String oldPassword = et.getText().toString();
            boolean hasSpace = !TextUtils.isEmpty(oldPassword) && oldPassword.contains(" ");
            if (hasSpace) {
                processChanges = false;
                String newPassword = oldPassword.replace(" ", "");
                // For example, "ab cd" with the cursor at 3, just after the space, becomes "abcd"
                // with the cursor at 2, just after "b".
                int cursor = et.getSelectionStart() - 1;
                et.setText(newPassword);
                if (cursor > newPassword.length()) cursor = newPassword.length();
                if (cursor < 0) cursor = 0;
                et.setSelection(cursor);
            }
            return hasSpace;
        }
    };

    void onNextClick(View v) {
        InputMethodUtil.hideKeyboard(getActivity());
        // Waits 300 ms after hiding the keyboard, then submits only if the fragment is still
        // attached to a context.
        CoreApplication.getInstance().handler.postDelayed(() -> {
            if (getContext() != null) {
                submitRegister();
            }
        }, 300L);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(etCheck.getWindowToken(), 0);
    }

    private void requestCheckCode() {
        String phone = etPhone.getText().toString();
        // Reads the area code from the view, not from the field, and runs the same phone rule as
        // the watcher before any network call.
        String areaCode = tvAreaCode.getText().toString();
        boolean phoneValid = true;
        if ("+86".equals(areaCode)) {
            phoneValid = PhoneValidator.isValidPhone(phone);
        }
        if (!phoneValid) {
            showToast(getContext().getResources().getString(R.string.msg_phone_type_error));
            return;
        }


        if (!NetworkUtil.isNetworkConnected(getContext())) {
            showToast(getContext().getResources().getString(R.string.msg_net_error));
            return;
        }

        // Disabled before sending so the code cannot be requested twice; it is enabled again on
        // failure or when the countdown ends.
        tvGetCheck.setEnabled(false);

        SmsTask.getInstance().sendSmsCode(areaCode, phone, "register");
        // Replaces any listener on the shared SmsTask; both callbacks are posted to the main
        // handler and do nothing once the fragment has no context.
        SmsTask.getInstance().setOnCheckNetListener(new SmsTask.SmsListener() {
            @Override
            public void onSuccess() {
                CoreApplication.getInstance().handler.post(this::notifyCodeSent);
            }

            final void notifyCodeSent() {
                if (getContext() != null) {
                    checkCodeTimer.start();
                    ToastHelper.showAtBottom(getContext(), "验证码发送成功！");
                }
            }

            @Override
            public void onFailure(String e) {
                CoreApplication.getInstance().handler.post(() -> notifyCodeFailed(e));
            }

            final void notifyCodeFailed(String e) {
                if (getContext() != null) {
                    tvGetCheck.setEnabled(true);
                    showToast(e);
                }
            }
        });
    }

    /**
     * 60-second countdown with a 1-second tick. For example, 59,400 ms left shows 59, because
     * integer division drops the fraction.
     */
    CountDownTimer checkCodeTimer = new CountDownTimer(60000,1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            Logger2.debug(TAG, "onTick: Thread = " + Thread.currentThread().getName());
            tvGetCheck.setText(millisUntilFinished/1000 + "s重新获取");
        }

        @Override
        public void onFinish() {
            Logger2.debug(TAG, "onTick: Thread = " + Thread.currentThread().getName());
            // The countdown is the only place that re-enables the get-code button after a
            // successful send.
            tvGetCheck.setEnabled(true);
            tvGetCheck.setText("重新获取");
        }
    };

    /**
     * Validates again at submit time, because the button state may be older than the current text,
     * then shows loading and starts the register request.
     */
    final void submitRegister() {
        String areaCode = tvAreaCode.getText().toString();
        String phone = etPhone.getText().toString();
        String password = etPassword.getText().toString();
        String smsCode = etCheck.getText().toString();
        boolean phoneValid = true;
        if ("+86".equals(areaCode)) {
            phoneValid = PhoneValidator.isValidPhone(phone);
        }
        if (!phoneValid) {
            showToast(getContext().getResources().getString(R.string.msg_phone_type_error));
            return;
        }


        if (!NetworkUtil.isNetworkConnected(getContext())) {
            showToast(getContext().getResources().getString(R.string.msg_net_error));
            return;
        }

        nextButtonController.showLoading();
        registerStartTime = System.currentTimeMillis();

        RegisterTask.getInstance().register(areaCode, password, phone, smsCode);

        // onSuccess passes the user straight to fetchUserInfo; a failure is shown only after the
        // minimum one-second loading time.
        RegisterTask.getInstance().setOnRegisterNetListener(new RegisterTask.RegisterListener() {
            @Override
            public void onSuccess(User user) {
                fetchUserInfo(user);
                Logger2.debug(TAG, "onRegisterSuccess: ");
            }

            @Override
            public void onFailure(String e) {
                Logger2.debug(TAG, "onRegisterFail: 1");
                CoreApplication.getInstance().handler.postDelayed(() -> notifyRegisterFailed(e), remainingDelay(registerStartTime)
                );
            }

            final void notifyRegisterFailed(String e) {
                if (getContext() != null) {
                    Logger2.debug(TAG, "onRegisterFail: 2");
                    onRegisterFailed(e);
                }
            }
        });

    }

    private void fetchUserInfo(User user) {
        // A null user counts as a failure and is reported immediately, without the one-second
        // delay.
        if (user == null) {
            onRegisterFailed("数据异常");
        } else {
            UserInfoTask.getInstance().setOnGetUserInfoListener(new UserInfoTask.UserInfoListener() {
                @Override
                public void onUserInfoSuccess(UserInfo userInfo) {
                    Logger2.debug(TAG, "onGetInfoSuccess: ");
                    // Saving the login and moving on to the next page wait for the remaining
                    // delay, while onRegisterSucceeded below runs at once.
                    CoreApplication.getInstance().handler.postDelayed(
                            () -> persistLoginInfo(user, userInfo),
                            remainingDelay(registerStartTime));

                    onRegisterSucceeded(userInfo);
                }

                private void persistLoginInfo(User user, UserInfo info) {
                    if (getContext() != null) {
                        // Stores the user and profile, records the first login and the success
                        // event, hides loading, then opens the "PERFECT_TAG" page if an activity
                        // is still attached.
                        UserManager.getInstance().setUser(user, info);
                        FirstOpenAppStaManager.firstLogin(CoreApplication.getInstance(), "art_camera_android",
                                AppUtil.getVersionName(CoreApplication.getInstance()), "0", user.getUserId(), null);
                        //注册成功统计
                        StatisticsManager.getInstance().trackEventId(getResources().getInteger(R.integer.注册登录_注册成功));
                        nextButtonController.hideLoading();
                        if (getActivity() != null) {
                            ((UserActivity) getActivity()).showFragment("PERFECT_TAG", true);
                        }
                    }
                }

                @Override
                public void onUserInfoFailure(int type, String e) {
                    Logger2.error(TAG, "onGetInfoFail: e = " + e);
                    CoreApplication.getInstance().handler.postDelayed(
                            () -> notifyInfoFailed(e),
                            remainingDelay(registerStartTime));
                }

                private void notifyInfoFailed(String e) {
                    if (getContext() != null) {
                        onRegisterFailed(e);
                    }
                }
            });

            // The listener is set before this call, and the tokens come from the register result.
            UserInfoTask.getInstance().getUserInfo(user.getUserId(), user.getAccessToken(), user.getRefreshToken());
        }
    }

    public void onRegisterSucceeded(UserInfo userInfo) {
        if (userInfo != null) {
            // Only a non-null profile is refreshed and tracked; the sign-up event carries the
            // phone number currently in the field, in a JSON object.
            UserManager.getInstance().refreshInfo(userInfo, 0L);

            try {
                JSONObject jo = new JSONObject();
                jo.put("phone", etPhone.getText().toString());
                StatisticsManager.getInstance().track2("signUp", jo);
            } catch (JSONException e) {
                Logger2.error(TAG, "trackSignUp: ");
            }
        }
    }

    private void onRegisterFailed(String e) {
        nextButtonController.hideLoading();
        showToast(e);
    }

    /**
     * Returns how long is still needed to reach one second since startTime. For example, a result
     * 400 ms after the start waits 600 ms, while one after 1500 ms waits 0.
     */
    private long remainingDelay(long startTime) {
        long waiting = 0;
        long now = System.currentTimeMillis();
        long duration = now - startTime;
        if (duration < 1000) {
            waiting = 1000 - duration;
        }
        return waiting;
    }

    public void showToast(String str) {
        ((UserActivity) getActivity()).showMsgDialog(str);
    }

    @Override
    public boolean onBackPressed() {
        // Only records the back-press event, then returns false to the activity's interceptor
        // handling.
        StatisticsManager.getInstance().trackEventId(getResources().getInteger(R.integer.注册登录_注册页返回));
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StatisticsManager.getInstance().pageEnd("注册页");
        // The countdown is cancelled so that its ticks no longer update this fragment's views.
        if (checkCodeTimer != null) {
            checkCodeTimer.cancel();
        }
        nextButtonController.hideLoading();
        ((UserActivity) getActivity()).removeBackInterceptor(this);
        // All three singleton tasks drop their listeners, so late results no longer call into this
        // destroyed fragment.
        SmsTask.getInstance().clearListener();
        RegisterTask.getInstance().clearListener();
        UserInfoTask.getInstance().clearListener();
    }
}
