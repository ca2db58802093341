/*
 * Form for binding a phone number: the user picks an area code through the area code picker, types
 * a number, requests an SMS code and enters it. A shared TextWatcher keeps the confirm button
 * enabled only while both the phone and code fields are non-empty. Requesting a code checks the
 * number format (only for "+86") and the network, disables the request button and sends the SMS.
 * On success a 60 second countdown starts and re-enables the button when it ends; on failure the
 * message is shown and the button is re-enabled at once. Confirm hides the keyboard and runs the
 * same format and network checks after a short delay.
 */
package cn.garmevio.pMix.user.output.fragment.login;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.user.bean.Area;
import cn.garmevio.pMix.user.output.activity.UserActivity;
import cn.garmevio.pMix.user.task.SmsTask;

import com.elnenor.frame.fragment.FrameFragment;
import com.elnenor.frame.utils.InputMethodUtil;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.NetworkUtil;
import com.elnenor.frame.utils.PhoneValidator;

import frame.toast.ToastHelper;
import frame.view.pingfang.EditViewMedium;
import frame.view.pingfang.TextViewHeavy;
import frame.view.pingfang.TextViewMedium;

public class BindPhoneFragment extends FrameFragment {

    @BindView(R.id.tv_area_code)
    TextViewMedium tvAreaCode;
    @BindView(R.id.rl_area_code)
    RelativeLayout rlAreaCode;
    @BindView(R.id.et_phone)
    EditViewMedium etPhone;
    @BindView(R.id.et_check)
    EditViewMedium etCheck;
    @BindView(R.id.tv_get_check)
    TextViewHeavy tvGetCheck;
    @BindView(R.id.btn_confirm)
    TextViewMedium btnConfirm;
    @BindView(R.id.tv_agree_protocol)
    TextViewHeavy tvAgreeProtocol;
    /**
     * Chosen code, kept outside the views so refreshViews can put it back on the label when the
     * view is inflated again.
     */
    private String areaCode;

    @Override
    protected void onCreateContent(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_phone, container, false);
        setContentView(view);
        ButterKnife.bind(this, view);
        refreshViews();
        bindListeners();
    }

    private void refreshViews() {
        // Both flags start false, so confirm begins disabled until the watcher sees text in both
        // fields.
        btnConfirm.setEnabled(phoneFilled && checkFilled);
        if (!TextUtils.isEmpty(areaCode)) {
            tvAreaCode.setText(areaCode);
        }
    }

    private void bindListeners() {
        tvGetCheck.setOnClickListener(this::onGetCheckClick);
        tvAgreeProtocol.setOnClickListener(this::onProtocolClick);
        tvAreaCode.setOnClickListener(this::onAreaCodeClick);
        btnConfirm.setOnClickListener(this::onConfirmClick);


        btnConfirm.addTextChangedListener(textWatcher);
        etPhone.addTextChangedListener(textWatcher);
        etCheck.addTextChangedListener(textWatcher);
    }

    private boolean phoneFilled;
    private boolean checkFilled;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are re-read on every change, whichever one fired, so the flags never go
            // stale.
            phoneFilled = !TextUtils.isEmpty(etPhone.getText().toString());
            checkFilled = !TextUtils.isEmpty(etCheck.getText().toString());
            btnConfirm.setEnabled(phoneFilled && checkFilled);
        }
    };

    final void onGetCheckClick(View view) {
        hideKeyboard();
        requestVerifyCode();
    }

    /**
     * Runs 60 s in 1 s ticks, and the label shows whole seconds left: for example, 59000 ms gives
     * "59s重新获取". The button stays disabled until onFinish.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Logger2.debug("RegisterFragment", "onTick: Thread = " + Thread.currentThread().getName());
            tvGetCheck.setText(millisUntilFinished / 1000 + "s重新获取");

        }

        @Override
        public void onFinish() {
            Logger2.debug("RegisterFragment", "onTick: Thread = " + Thread.currentThread().getName());
            tvGetCheck.setEnabled(true);
            tvGetCheck.setText("重新获取");

        }
    };

    final void onProtocolClick(View view) {
        ((UserActivity) getActivity()).showFragment("PROTOCOL_TAG", true);
    }

    final void onAreaCodeClick(View view) {
        ((UserActivity) getActivity()).showAreaCodeFragment(this::onAreaSelected);
    }

    /**
     * Callback from the area picker. The code is stored even when the label is not bound, and the
     * null check skips the label update in that case.
     */
    void onAreaSelected(Area area) {
        areaCode = area.getAreaCode();
        if (tvAreaCode != null) {
            tvAreaCode.setText(area.getAreaCode());
        }
    }

    void onConfirmClick(View view) {
        InputMethodUtil.hideKeyboard(getActivity());
        // Runs checkInput 300 ms later on the application's handler, after the keyboard is hidden.
        CoreApplication.getInstance().handler.postDelayed(this::checkInput, 300);
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(etCheck.getWindowToken(), 0);
    }

    private void requestVerifyCode() {
        String phone = etPhone.getText().toString();
        String area = tvAreaCode.getText().toString();
        boolean boo = false;
        // The number format is only checked for +86; any other area code goes straight to the
        // network check.
        if ("+86".equals(area)) {
            boo = !PhoneValidator.isPhoneNumber(phone);
        }
        if (boo) {
            showMessage(getContext().getResources().getString(R.string.msg_phone_type_error));
            return;
        }
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            showMessage(getContext().getResources().getString(R.string.msg_net_error));
            return;
        }
        // Disabled before sending so repeat taps are blocked until the countdown finishes or the
        // request fails.
        tvGetCheck.setEnabled(false);
        SmsTask.getInstance().sendSmsCode(area, phone, "register");
        // The listener is set on the shared SmsTask after sendSmsCode is called. Both callbacks
        // post their UI work to the application's handler and skip it once the fragment has no
        // context.
        SmsTask.getInstance().setOnCheckNetListener(new SmsTask.SmsListener() {
            @Override
            public void onSuccess() {
                CoreApplication.getInstance().handler.post(this::showCountdown);
            }

            void showCountdown() {
                if (getContext() != null) {
                    countDownTimer.start();
                    ToastHelper.showAtBottom(getContext(), "验证码发送成功！");
                }
            }

            @Override
            public void onFailure(String msg) {
                CoreApplication.getInstance().handler.post(() -> resetAfterError(msg));
            }

            void resetAfterError(String msg) {
                if (getContext() != null) {
                    showMessage(msg);
                    tvGetCheck.setEnabled(true);
                }
            }
        });

    }

    final void checkInput() {
        // The fragment may have been detached during the 300 ms delay.
        if (getContext() == null) {
            return;
        }
        // Here phone holds the area code label and area holds the typed number, so the +86 test
        // and the validation still apply to the same values as in requestVerifyCode.
        String phone = tvAreaCode.getText().toString();
        String area = etPhone.getText().toString();
        String verifyCode = etCheck.getText().toString();
        boolean boo = false;
        if ("+86".equals(phone)) {
            boo = !PhoneValidator.isPhoneNumber(area);
        }
        if (boo) {
            showMessage(getContext().getResources().getString(R.string.msg_phone_type_error));
            return;
        }
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            showMessage(getContext().getResources().getString(R.string.msg_net_error));
            return;
        }
    }

    public void showMessage(String hint) {
        // Requires the host to be a UserActivity.
        UserActivity activity = (UserActivity) getActivity();
        activity.showMsgDialog(hint);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no further tick updates the label of a destroyed fragment.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
