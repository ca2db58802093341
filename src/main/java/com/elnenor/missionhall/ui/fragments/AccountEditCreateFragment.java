/*
 * Collects a withdrawal account and the holder's name, validates them, and posts them as JSON to
 * the wallet withdraw-account endpoint along with a sign value built by UrlEncryption.getUrl. The
 * user id comes from the hosting WalletActivity, so the fragment must be attached to that activity
 * or the cast fails. Two text watchers enable the submit button only while both fields are
 * non-empty. A click checks connectivity, validates with RegularUtils, then starts the request and
 * a spinning loader. The async callback stops the loader and shows a success dialog aimed at
 * preFragmentTag, or a failure dialog; page start and end statistics events are posted in onResume
 * and onPause.
 */
package com.elnenor.missionhall.ui.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticEvent;
import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker;
import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.R;
import com.elnenor.missionhall.model.record_wallet.CreateAccountJson;
import com.elnenor.missionhall.model.wallet.VerificationCodeBean;
import com.elnenor.missionhall.ui.activities.WalletActivity;
import com.elnenor.missionhall.ui.dialog.ErrorPromptDialog;
import com.elnenor.missionhall.ui.dialog.SubmitFailDialog;
import com.elnenor.missionhall.ui.dialog.SubmitSuccessDialog;
import com.elnenor.missionhall.utils.RegularUtils;
import com.elnenor.missionhall.utils.common.Logger;
import com.elnenor.missionhall.utils.http.OkHttpManager;
import com.elnenor.missionhall.utils.http.OkHttpUICallback;
import com.elnenor.missionhall.utils.http.UrlEncryption;
import com.elnenor.missionhall.utils.net.NetWorkUtils;
import com.elnenor.missionhall.utils.toastUtils.ToastUtils;
import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class AccountEditCreateFragment extends HallBaseFragment {

    private EditText accountInput;
    private TextView accountHint;
    private EditText userNameInput;
    private TextView userNameHint;
    private Button submitButton;
    private TextView titleView;
    private ImageView backButton;
    private ImageView loadingView;
    private String userId;
    /**
     * This class never changes it; the same value goes into both the sign map and the JSON body.
     */
    private String withdrawType = "ALIPAY";
    public static final String TAG = AccountEditCreateFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // contentView is not declared here; initViews looks up every view through it.
        contentView = inflater.inflate(R.layout.fragment_bind_layout, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the views must be found before loadData and initListeners touch them.
        initViews();
        loadData();
        initListeners();
    }

    @Override
    protected void initViews() {
        accountInput = (EditText) contentView.findViewById(R.id.et_alipay_account);
        accountHint = (TextView) contentView.findViewById(R.id.tv_alipay_account);
        userNameInput = (EditText) contentView.findViewById(R.id.et_username);
        userNameHint = (TextView) contentView.findViewById(R.id.tv_username);
        submitButton = (Button) contentView.findViewById(R.id.bt_submit);
        loadingView = (ImageView) contentView.findViewById(R.id.iv_loading);
        titleView = (TextView)contentView.findViewById(R.id.hall_toolbar_title);
        backButton = (ImageView) contentView.findViewById(R.id.hall_toolbar_back);
    }

    @Override
    protected void loadData() {
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // WalletActivity.
        WalletActivity activity = (WalletActivity) getActivity();
        userId = activity.getUserId_2();
        accountInput.requestFocus();
        titleView.setText("绑定资料填写");
    }

    @Override
    public void onResume() {
        hideKeyboardOnResume = false;
        // accountInput is null until initViews has run.
        if (accountInput != null) {
            accountInput.requestFocus();
        }
        super.onResume();
        EventBus.getDefault().post(new MHStatisticEvent("绑定提现账号流程", MHStatisticEvent.PageAction.start, MHStatisticEvent.MHStatisticsFlag.Page));
        MHStatisticsTracker.trackScreen("P320_B01_M84_P12_L2");
        // Runs on every resume, so the first show calls loadData twice. Each call re-reads userId
        // from the activity and resets focus and title.
        loadData();
    }

    @Override
    protected void initListeners() {
        accountInput.addTextChangedListener(new AccountWatcher());
        userNameInput.addTextChangedListener(new UserNameWatcher());

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, only a toast appears; no validation or request happens.
                if(NetWorkUtils.isNetworkAvailable(getContext())) {
                    MHStatisticsTracker.trackClick("P320_B01_M84_P12_L12_F00");
                    EventBus.getDefault().post(new MHStatisticEvent("绑定提现账号流程----资料提交", "1190856", MHStatisticEvent.MHStatisticsFlag.Event));
                    submitForm();
                }else{
                    ToastUtils.showToast(getContext(), "当前网络不可用，请稍后再试");
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MHStatisticEvent("绑定提现账号流程----返回（离开绑定资料页）", "1190857", MHStatisticEvent.MHStatisticsFlag.Event));
                MHStatisticsTracker.trackClick("P320_B01_M84_P12_L12_F01");
                // Back swaps in a fresh ConfirmationFragmentV2 with no previous-fragment tag and
                // no back-stack entry.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, new ConfirmationFragmentV2()).commit();
            }
        });

    }

    private void submitForm (){
        String account = accountInput.getText().toString();
        String userName = userNameInput.getText().toString();
        // The account must pass the email check or the mobile check, and the name must pass one of
        // the two character checks. Error types 408 and 409 tell the dialog which field failed.
        // Validation uses the untrimmed text, while submitAccount sends trimmed values.
        if(!RegularUtils.isEmailValid(account) && !RegularUtils.isMobile(account)) {
            showErrorDialog(408);//错误提示
        } else if(!RegularUtils.isCJKOnly(userName) && !RegularUtils.isEnglishOnly(userName)) {
            showErrorDialog(409);
        } else {
            // postAsyncJson returns before the response arrives, so the loader started next is
            // stopped only by the callback.
            submitAccount();//提交表单
            setLoading(true);
        }
    }

    private void setLoading(boolean flag) {
        if(flag) {
            loadingView.setVisibility(View.VISIBLE);
            submitButton.setText("");
            // Rotates about the view's centre at 1000 ms per turn. With 100 repeats it runs 101
            // times, so the spinner stops on its own after about 101 seconds.
            RotateAnimation animation = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setRepeatMode(Animation.RESTART);
            animation.setRepeatCount(100);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            loadingView.startAnimation(animation);
        } else {
            loadingView.setVisibility(View.INVISIBLE);
            // Restores the label that was cleared while loading.
            submitButton.setText("提交");
            loadingView.clearAnimation();
        }
    }

    /**
     * 提交表单
     */
    private void submitAccount(){
        String timestamp = String.valueOf(System.currentTimeMillis());//格式化后的当前时间戳13位
        String userName=userNameInput.getText().toString().trim();
        String account=accountInput.getText().toString().trim();

        HashMap<String,String> hashMap = new HashMap<>();
        // userId is left out of the sign map when empty, but is still passed to CreateAccountJson.
        if (!TextUtils.isEmpty(userId)) {
            hashMap.put("userId", userId);
        }
        hashMap.put("withdrawAccount", account);
        hashMap.put("withdrawUserName", userName);
        hashMap.put("withdrawType", withdrawType);
        hashMap.put(HttpConstant.TIMESTAMP, timestamp);
        // The sign covers the timestamp, and the same timestamp string is sent in the body, so
        // both describe one request.
        String sign = UrlEncryption.getUrl(hashMap);

        CreateAccountJson createAccountJson = new CreateAccountJson(userId, account, userName, withdrawType, sign, timestamp);
        Logger.e(TAG, "createAccountJson = " + createAccountJson.toString());
        String createAccountJsonStr = JSON.toJSONString(createAccountJson);
        Logger.e(TAG, "createAccountJson = " + createAccountJsonStr);
        try {
            OkHttpManager.getInstance().postAsyncJson(HttpConstant.WALLET_WITHDRAWACCOUNT_TEXT,createAccountJsonStr, new OkHttpUICallback.ResultCallback<VerificationCodeBean>() {
                @Override
                public void onSuccess(VerificationCodeBean model) {
                    // After detach getActivity() is null, and the callback returns without
                    // touching views.
                    if (getActivity() == null) {
                        return;
                    }
                    handleResult(model);
                }

                @Override
                public void onError(Call call, final IOException e) {
                    if (getActivity() == null) {
                        return;
                    }
                    setLoading(false);
                    Toast.makeText(getContext(), "网络状态异常,请检查网络后重试", Toast.LENGTH_SHORT).show();
                }

                public void handleResult(VerificationCodeBean result){
                    setLoading(false);
                    if(result!= null) {
                        // Success needs both code 200 and isSuccess(). A null result only stops
                        // the loader and shows no dialog.
                        if (result.getCode() == 200 && result.isSuccess()) {
                            showSuccessDialog();
                        } else {
                            showFailureDialog();
                        }
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showSuccessDialog() {
        setLoading(false);
        SubmitSuccessDialog dialog = new SubmitSuccessDialog(getActivity());
        dialog.setWalletActivity((WalletActivity) getActivity());
        // The dialog receives the activity and preFragmentTag as the fragment to return to.
        dialog.setTargetFragmentName(preFragmentTag);
        dialog.show();
    }

    private void showFailureDialog() {
        setLoading(false);
        SubmitFailDialog dialog = new SubmitFailDialog(getActivity());
        dialog.show();
    }
    private void showErrorDialog(int type) {
        // The screen is tracked each time a validation error dialog is shown.
        MHStatisticsTracker.trackScreen("P320_B01_M84_P14_L122");
        ErrorPromptDialog dialog = new ErrorPromptDialog(getActivity());
        dialog.setErrorType(type);
        dialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the start event posted in onResume.
        EventBus.getDefault().post(new MHStatisticEvent("绑定提现账号流程", MHStatisticEvent.PageAction.end, MHStatisticEvent.MHStatisticsFlag.Page));
    }

    /**
     * Toggles the account hint. afterTextChanged checks both fields, so an edit in either field
     * updates the submit button.
     */
    public class AccountWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The hint shows only while the field is empty, acting as a placeholder.
            if(TextUtils.isEmpty(s)) {
                accountHint.setVisibility(View.VISIBLE);
            } else {
                accountHint.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(accountInput.getText().length() > 0 && userNameInput.getText().length() > 0) {
                submitButton.setBackgroundResource(R.drawable.shape_664781e4_selector);
                submitButton.setEnabled(true);
                ColorStateList submitFileTextColor = getResources().getColorStateList(R.color.color_ffffff_selector);
                submitButton.setTextColor(submitFileTextColor);
            } else {
                submitButton.setBackgroundResource(R.drawable.shape_next_40p);
                submitButton.setEnabled(false);
                // 0x1AFFFFFF is white at alpha 0x1A (26 of 255), about 10% opacity, for the
                // disabled look.
                submitButton.setTextColor(0x1AFFFFFF);
            }
        }
    }

    /**
     * Same logic as AccountWatcher, for the user-name field and its hint.
     */
    public class UserNameWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(TextUtils.isEmpty(s)) {
                userNameHint.setVisibility(View.VISIBLE);
            } else {
                userNameHint.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(accountInput.getText().length() > 0 && userNameInput.getText().length() > 0) {
                submitButton.setBackgroundResource(R.drawable.shape_664781e4_selector);
                submitButton.setEnabled(true);
                ColorStateList submitFileTextColor = getResources().getColorStateList(R.color.color_ffffff_selector);
                submitButton.setTextColor(submitFileTextColor);
            } else {
                submitButton.setBackgroundResource(R.drawable.shape_next_40p);
                submitButton.setEnabled(false);
                submitButton.setTextColor(0x1AFFFFFF);
            }
        }
    }
}
