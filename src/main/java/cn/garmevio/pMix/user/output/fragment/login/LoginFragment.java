/*
 * Runs the phone-and-password login screen: a text watcher on both fields and the area-code picker
 * keep phoneValid and passwordValid current, and the login button is enabled only when both are
 * true. A login click hides the keyboard and schedules bindUser, which records loginStartTime and
 * starts LoginTask with a LoginResultListener; its success goes to loadUserInfo, which starts
 * UserInfoTask with a UserInfoResultListener. Those listeners call back into package-visible
 * members such as onLoginError, onLoginSuccess, computeRemainingDelay, loginStartTime and
 * loginButton. onDestroy undoes what creation set up: the pending click post, both task listeners,
 * the back interceptor and the page statistics.
 */
package cn.garmevio.pMix.user.output.fragment.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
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

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.user.bean.Area;
import cn.garmevio.pMix.user.bean.User;
import cn.garmevio.pMix.user.bean.UserInfo;
import cn.garmevio.pMix.user.output.activity.UserActivity;
import cn.garmevio.pMix.user.output.manager.UserManager;
import cn.garmevio.pMix.user.output.ui.LoadingButtonView;
import cn.garmevio.pMix.user.output.ui.UserStatTracker;
import cn.garmevio.pMix.user.task.LoginTask;
import cn.garmevio.pMix.user.task.UserInfoTask;

import com.elnenor.frame.callback.BackInterceptor;
import com.elnenor.frame.fragment.FrameFragment;
import com.elnenor.frame.utils.InputMethodUtil;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.NetworkUtil;
import com.elnenor.frame.utils.PasswordVisibilityUtil;
import com.elnenor.frame.utils.PhoneValidator;

import frame.util.InputTextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends FrameFragment implements BackInterceptor {
    /**
     * The views below are filled by LoginFragment_ViewBinding when ButterKnife.bind runs in
     * onBaseCreateView, which is why they are not private.
     */
    @BindView(R.id.et_phone)
    EditText           etPhone;
    @BindView(R.id.et_password)
    EditText           etPassword;
    @BindView(R.id.cb_psd_switch)
    CheckBox           cbPsdSwitch;
    @BindView(R.id.tv_area_code)
    TextView           tvAreaCode;
    @BindView(R.id.ll_warning)
    LinearLayout       llWarning;
    @BindView(R.id.tv_register)
    TextView           tvRegister;
    @BindView(R.id.tv_forget_psw)
    TextView           tvForgetPsw;
    @BindView(R.id.btn_login)
    RelativeLayout     btnLogin;
    @BindView(R.id.tv_login)
    TextView           tvLogin;
    @BindView(R.id.iv_anim_circle)
    ImageView          ivAnimCircle;

    /**
     * Both flags are recomputed together, by the text watcher and by updateLoginState, and the
     * button is enabled only when both hold.
     */
    private boolean                     phoneValid;
    private boolean                     passwordValid;
    /**
     * Created on the first +86 selection and reused afterwards; it caps phone input at 11 for that
     * code and is removed for every other code.
     */
    private InputTextUtil.LengthLimitFilter phoneFilter;
    LoadingButtonView loginButton;
    /**
     * Lives in the fragment, not the view, so initViews can restore the last chosen code into a
     * recreated view; it is kept equal to the text of tvAreaCode.
     */
    private String  areaCode; // currently selected area code
    /**
     * Held in one field so onDestroy can remove exactly the runnable that onLoginClick posts.
     */
    private final Runnable bindUserRunnable = this::bindUser;

    /**
     * Set in bindUser just before the login request; both result listeners measure elapsed loading
     * time from it.
     */
    long loginStartTime;

    @Override
    protected void onBaseCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        setContentView(view);
        Logger2.debug("LoginFragment", "onBaseCreateView: ");
        // Binding has to come before initViews and bindListeners, which dereference the bound
        // views.
        ButterKnife.bind(this, view);
        trackPageStart();
        initViews();
        bindListeners();
    }

    private void trackPageStart(){
        StatisticsManager.getInstance().pageStart("登录页");
        UserStatTracker.getInstance().switchPage(0);
    }

    /**
     * Set by requestClearInfo and consumed on the next onResume, so the fields are emptied when
     * the fragment is shown again, not at the moment of the request.
     */
    private boolean clearPending;
    public void requestClearInfo() {
        Logger2.debug("LoginFragment", "setClearInfo: ");
        clearPending = true;
    }

    private void clearInfo() {
        Logger2.debug("LoginFragment", "clearInfo: ");
        etPhone.setText("");
        etPassword.setText("");
        loginButton.setEnabledState(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.debug("RegisterFragment", "onResume: isClearView = " + clearPending);
        if (clearPending) {
            clearInfo();
            // Reset so one request clears the fields only once.
            clearPending = false;
        }
    }

    private void initViews() {
        // Wraps the button layout, its label and the spinner image; on a first creation both flags
        // are still false, so the button starts disabled.
        loginButton = new LoadingButtonView(getContext(), btnLogin, tvLogin, ivAnimCircle);
        loginButton.setEnabledState(passwordValid && phoneValid);

        PasswordVisibilityUtil.bind(etPassword, cbPsdSwitch);
        // On a first creation areaCode is null and the layout's default text is kept; the next
        // line copies that text back so validation always has a code to compare with.
        if (!TextUtils.isEmpty(areaCode)) {
            tvAreaCode.setText(areaCode);
        }
        areaCode = tvAreaCode.getText().toString();
        // Applies the phone filter for the current code and validates whatever text the fields
        // already hold.
        updateLoginState();
    }

    private void bindListeners() {
        tvRegister.setOnClickListener(this::onRegisterClick);
        tvForgetPsw.setOnClickListener(this::onForgetPasswordClick);
        tvAreaCode.setOnClickListener(this::onAreaCodeClick);
        btnLogin.setOnClickListener(this::onLoginClick);
        ((UserActivity) getActivity()).addBackInterceptor(this);
        etPassword.addTextChangedListener(inputWatcher);
        etPhone.addTextChangedListener(inputWatcher);
    }

    final void onRegisterClick(View v) {
        ((UserActivity) getActivity()).showFragment("REGISTER_TAG", true);
    }

    final void onForgetPasswordClick(View v) {
        ((UserActivity) getActivity()).showFragment("FORGET_TAG", true);
    }

    final void onAreaCodeClick(View v) {
        ((UserActivity) getActivity()).showAreaCodeFragment(this::updateAreaCode);
    }

    void updateAreaCode(Area area) {
        areaCode = area.getAreaCode();
        // The field is updated even while the view is unbound, so a later initViews restores it.
        if (null != tvAreaCode) {
            tvAreaCode.setText(area.getAreaCode());
        }
        // Re-run because switching to or from +86 changes both the phone length filter and whether
        // the number is validated at all.
        updateLoginState();
    }

    void onLoginClick(View v) {
        InputMethodUtil.hideKeyboard(getActivity());
        // bindUser runs 300 ms later on the application handler; onDestroy removes it if the
        // fragment is destroyed first.
        CoreApplication.getInstance().handler.postDelayed(bindUserRunnable,
                300L);
    }


    /**
     * One watcher serves both fields, so an edit in either re-runs the full check of both.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        // false while the watcher itself rewrites the text
        boolean textChanged = true;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Calls caused by setText inside removeSpaces or limitLength arrive with the flag
            // false and skip validation; the outer call then validates the rewritten text.
            if (textChanged) {
                // Spaces are stripped before the length cap, and the warning stays visible only
                // while the latest edit contained a space.
                boolean containsSpace = removeSpaces(etPassword);
                llWarning.setVisibility(containsSpace ? View.VISIBLE : View.GONE);
                limitLength(etPassword, 20);
                String phone = etPhone.getText().toString();
                String psd = etPassword.getText().toString();
                // A password counts once InputTextUtil measures at least 8; only +86 numbers go
                // through PhoneValidator, any other code accepts every phone text.
                passwordValid = InputTextUtil.getTextLength(psd) >= 8;
                phoneValid = true;
                if ("+86".equals(areaCode)) {
                    phoneValid = PhoneValidator.isValid(phone);
                }
                loginButton.setEnabledState(passwordValid && phoneValid);
            }
            // Reset on every call, so a suppressed nested call re-arms the watcher for the next
            // user edit, and each rewrite sets its own false beforehand.
            textChanged = true;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        private void limitLength(EditText editText, final int origin) {
            String source = editText.getText().toString();
            String target = InputTextUtil.cutToLength(source, origin);
            if (!source.equals(target)) {
                textChanged = false;
                // The cursor goes one place left of where it was, clamped into 0..target length; a
                // cursor at 21 lands at 20 when the cut leaves 20 characters.
                int len = editText.getSelectionStart() - 1;
                editText.setText(target);
                len = len > target.length() ? target.length() : len;
                editText.setSelection(len >= 0 ? len : 0);
            }
        }

        private boolean removeSpaces(EditText editText) {
            String origin = editText.getText().toString();
            // Empty text is never rewritten.
            boolean hasSpace = !TextUtils.isEmpty(origin) && origin.contains(" ");
            if (hasSpace) {
                textChanged = false;
                String target = origin.replace(" ", "");
                // Example: "ab cd" with the cursor at 3, just after the space, becomes "abcd" with
                // the cursor at 2, between b and c.
                int len = editText.getSelectionStart() - 1;
                editText.setText(target);
                len = len > target.length() ? target.length() : len;
                editText.setSelection(len >= 0 ? len : 0);
            }
            return hasSpace;
        }
    };

    /**
     * Shared by initViews and updateAreaCode: installs the 11-character filter for +86 or clears
     * all filters otherwise, then recomputes both flags the way the watcher does, without its
     * space stripping.
     */
    private void updateLoginState() {
        if ("+86".equals(areaCode)) {
            if (null == phoneFilter) {
                phoneFilter = new InputTextUtil.LengthLimitFilter(11);
            }
            // setFilters replaces the whole filter array, so switching away from +86 with an empty
            // array removes the cap.
            etPhone.setFilters(new InputFilter[]{phoneFilter});
        } else {
            etPhone.setFilters(new InputFilter[]{});
        }
        String phone = etPhone.getText().toString();
        passwordValid = InputTextUtil.getTextLength(etPassword.getText().toString()) >= 8;
        phoneValid = true;
        if ("+86".equals(areaCode)) {
            phoneValid = PhoneValidator.isValid(phone);
        }
        loginButton.setEnabledState(passwordValid && phoneValid);
    }

    final void bindUser() {
        // Reads the code from the text view rather than the field; initViews and updateAreaCode
        // keep the two equal.
        String loginName = etPhone.getText().toString();
        String password = etPassword.getText().toString();
        String areaCode = tvAreaCode.getText().toString();
        // When offline only a message is shown and the loading state never starts.
        if (NetworkUtil.isNetworkConnected(getContext())) {
            loginButton.showLoading();
            Logger2.debug("LoginFragment", "bindUser: ");

            // Must precede the request so the listeners' computeRemainingDelay has a start time.
            loginStartTime = System.currentTimeMillis();
            // A fresh listener bound to this fragment is registered on the shared LoginTask before
            // every request.
            LoginTask.getInstance().setOnLoginNetListener(new LoginResultListener(this));
            LoginTask.getInstance().login(areaCode, loginName, password);
        } else {
            showToast(getContext().getResources().getString(R.string.msg_net_error));
        }
    }

    void loadUserInfo(User user) {
        // Reached from LoginResultListener.onSuccess; a null user takes the error path, which also
        // hides the loading state.
        if (user == null) {
            onLoginError("数据异常");
        } else {
            UserInfoTask.getInstance().setOnGetUserInfoListener(new
                    UserInfoResultListener(this, user));
            // The second request uses the id and both tokens from the login result; its listener
            // keeps the User for the final store.
            UserInfoTask.getInstance().getUserInfo(user.getUserId(), user.getAccessToken()
                    , user.getRefreshToken());
        }
    }

    /**
     * Called straight away from UserInfoResultListener, before its delayed completion; a null
     * UserInfo skips both the refresh and the event.
     */
    public void onLoginSuccess(UserInfo userInfo) {
        if (userInfo != null) {
            UserManager.getInstance().refreshInfo(userInfo, 0L);
            try {
                JSONObject obj = new JSONObject();
                obj.put("login_type", "手机号");
                StatisticsManager.getInstance().track2("login", obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    void onLoginError(String msg) {
        // Both listeners reach this only after the minimum loading delay.
        loginButton.hideLoading();
        showToast(msg);
    }

    // keeps the loading animation visible for at least one second
    long computeRemainingDelay(long startTime) {
        // Example: 300 ms elapsed gives 700; 1000 ms or more gives 0, so the result is never
        // negative.
        long result = 0;
        long deltaTime = System.currentTimeMillis() - startTime;
        if (deltaTime < 1000) {
            result = 1000 - deltaTime;
        }
        return result;
    }

    public void showToast(String msg) {
        ((UserActivity) getActivity()).showMsgDialog(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.debug("LoginFragment", "onDestroy: ");
        // Drops a login that was clicked but not yet started; the two clearListener calls detach
        // this fragment's listeners from the shared tasks.
        CoreApplication.getInstance().handler.removeCallbacks(bindUserRunnable);
        StatisticsManager.getInstance().pageEnd("登录页");
        LoginTask.getInstance().clearListener();
        UserInfoTask.getInstance().clearListener();
        ((UserActivity) getActivity()).removeBackInterceptor(this);
        // loginButton is still null if the fragment is destroyed before its view was created.
        if (null != loginButton) loginButton.hideLoading();
    }

    @Override
    public boolean onBackPressed() {
        // Records a statistics event on each back press while registered; the result is always
        // false.
        StatisticsManager.getInstance().trackEventId(getResources().getInteger(R.integer
                .注册登录_返回));
        return false;
    }

}
