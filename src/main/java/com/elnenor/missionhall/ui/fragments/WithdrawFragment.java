/*
 * Lets the user enter an amount to withdraw from the wallet balance held in a
 * FindWalletAccountBean, checks it against that account's withdraw rules, and posts a withdraw
 * request. View setup reads the user id and app name from the host WalletActivity, fills the
 * labels from the account, and installs an ExamineTextWatcher whose input checks enable or disable
 * the submit button and record withdrawAmount. A debounced button click runs the rule checks after
 * a short delay and, if they all pass, sends the request. The server's answer opens either
 * WithdrawSuccessFragment or an error dialog. The watcher and the fragment share nextEnabled,
 * withdrawAmount and submitClickListener.
 */
package com.elnenor.missionhall.ui.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticEvent;
import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker;
import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.R;
import com.elnenor.missionhall.model.wallet.FindWalletAccountBean;
import com.elnenor.missionhall.model.wallet.WithDrawMoney;
import com.elnenor.missionhall.model.wallet.postBean.WithDrawBean;
import com.elnenor.missionhall.ui.dialog.WithdrawErrorDialog;
import com.elnenor.missionhall.ui.activities.WalletActivity;
import com.elnenor.missionhall.utils.MoneyUtils;
import com.elnenor.missionhall.utils.WithdrawAccountUtils;
import com.elnenor.missionhall.utils.common.Logger;
import com.elnenor.missionhall.utils.http.OkHttpManager;
import com.elnenor.missionhall.utils.http.OkHttpUICallback;
import com.elnenor.missionhall.utils.http.UrlEncryption;
import com.elnenor.missionhall.utils.net.NetWorkUtils;
import com.elnenor.missionhall.utils.toastUtils.ToastUtils;
import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 提现界面
 * 提现 -----> 提现成功
 */

public class WithdrawFragment extends HallBaseFragment {

    private static final String TAG = "WithdrawFragment";
    private TextView checkAccountText;
    private TextView tv_withdrawTimes;
    private TextView tv_amount;
    private EditText tv_cashToWithDraw;
    private TextView tv_withDrawAllMoney;
    private TextView tv_cashRemain;
    private Button bt_withdraw;
    /**
     * True only after the latest input check found a non-zero amount; the watcher reads it to
     * decide whether to parse the field into withdrawAmount.
     */
    private boolean nextEnabled = false;
    /**
     * Last amount parsed from the field while the button was enabled. Disabling leaves the old
     * value in place, so it is only acted on when the enabled button is clicked.
     */
    private double withdrawAmount;
    /**
     * Created on the first successful response and reused for later ones.
     */
    private WithdrawSuccessFragment mWithdrawSuccessFragment;
    /**
     * Sent as withdrawType both in the parameter map given to UrlEncryption and in the request
     * body; nothing here changes it.
     */
    private String withdrawType = "ALIPAY";
    private String userId;
    private String appName;
    private ImageView loadingImg;
    private ImageView backIV;
    private TextView mTitle;
    private FindWalletAccountBean mWalletAccount;
    /**
     * Must be called before the view is created. The withdraw-all click reads this account
     * without a null check.
     */
    public void setWalletAccount(FindWalletAccountBean walletAccount){
        this.mWalletAccount = walletAccount;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is kept in contentView, which the init methods use for every view
        // lookup.
        contentView = inflater.inflate(R.layout.fragment_withdraw, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a WalletActivity or these casts throw; the user id and app name go into
        // each withdraw request.
        userId = ((WalletActivity) getActivity()).getUserId_2();
        appName = ((WalletActivity) getActivity()).getAppName();
        // initViews must run first because loadData and initListeners use the views it looks up.
        initViews();
        loadData();
        initListeners();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Clearing the field fires the watcher with empty text, which disables the submit button,
        // so coming back to this page starts with no amount and a disabled button.
        if (tv_cashToWithDraw != null)
            tv_cashToWithDraw.setText("");
        // Page-start event; onPause posts the matching end event.
        MHStatisticsTracker.trackScreen("P320_B01_M84_P03_L1");
        EventBus.getDefault().post(new MHStatisticEvent("提现页", MHStatisticEvent.PageAction.start, MHStatisticEvent.MHStatisticsFlag.Page));
    }

    /**
     * 初始化页面
     */
    @Override
    protected void initViews() {

        tv_cashToWithDraw = (EditText) contentView.findViewById(R.id.tv_cashToWithdraw);//提现金额
        loadingImg = (ImageView) contentView.findViewById(R.id.iv_loading_widthdraw);

        tv_amount = (TextView) contentView.findViewById(R.id.withdraw_tv_title);
        tv_withdrawTimes = (TextView) contentView.findViewById(R.id.withdraw_tv_times);
        checkAccountText = (TextView) contentView.findViewById(R.id.withdraw_Account);
        tv_withDrawAllMoney = (TextView) contentView.findViewById(R.id.tv_withdrawAll);//提现全部
        tv_cashRemain = (TextView) contentView.findViewById(R.id.tv_cashRemain);//可提现金额
        bt_withdraw = (Button) contentView.findViewById(R.id.bt_withdraw);//提现按钮
        backIV = (ImageView) contentView.findViewById(R.id.hall_toolbar_back);
        mTitle = (TextView) contentView.findViewById(R.id.hall_toolbar_title);

        ExamineTextWatcher textWatcher = new ExamineTextWatcher(2, tv_cashToWithDraw);

        // Rules are copied only when the account, its data and its rule result are all present.
        // Otherwise the watcher keeps min, max and balance at zero and withdrawDays null, so every
        // submit ends in the 404 dialog.
        if (mWalletAccount != null && mWalletAccount.getData() != null
                && mWalletAccount.getData().getWithdrawRuleResult() != null) {
            FindWalletAccountBean.DataBean.WithdrawRuleResultBean withdrawRuleResult = mWalletAccount.getData().getWithdrawRuleResult();
            textWatcher.setRules(withdrawRuleResult.getMinValue(), withdrawRuleResult.getMaxValue(),
                    mWalletAccount.getData().getBalance(),
                    withdrawRuleResult.getRemainingTime(),
                    withdrawRuleResult.getWithdrawDays());
        }

        tv_cashToWithDraw.addTextChangedListener(textWatcher);

        // The field is empty on a fresh view, so the button starts disabled; the watcher only
        // reacts to later edits.
        if (TextUtils.isEmpty(tv_cashToWithDraw.getText().toString())) loadCachedBlurBitmap();
    }


    /**
     * 数据
     */
    @Override
    protected void loadData() {

        mTitle.setText("提现");

        if (mWalletAccount == null) {
            Toast.makeText(getContext(), "数据异常...", Toast.LENGTH_SHORT).show();
        } else {
            if (mWalletAccount != null && mWalletAccount.getData() != null) {
                // The balance is shown through MoneyUtils.dealMoney, the same formatter the
                // withdraw-all click uses to fill the field.
                String formatAccount = WithdrawAccountUtils.transformWithdrawAccount(mWalletAccount.getData().getWithdrawAccount());
                checkAccountText.setText(formatAccount);
                tv_cashRemain.setText(MoneyUtils.dealMoney(mWalletAccount.getData().getBalance()));

                FindWalletAccountBean.DataBean.WithdrawRuleResultBean withdrawRuleResult = mWalletAccount.getData().getWithdrawRuleResult();

                if (withdrawRuleResult != null) {
                    int remainingTime = withdrawRuleResult.getRemainingTime();
                    // A zero or negative remaining count is shown as 0 chances.
                    if (remainingTime <= 0) {
                        tv_withdrawTimes.setText("您今天还有0次提现机会");
                    } else {
                        tv_withdrawTimes.setText("您今天还有" + remainingTime + "次提现机会");
                    }
                    // The minimum comes straight from the rule, without money formatting.
                    tv_amount.setText("提现金额(单笔金额不低于" + withdrawRuleResult.getMinValue() + "元)");
                } else {
                    Toast.makeText(getContext(), "数据异常，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), "数据异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListeners() {

        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MHStatisticsTracker.trackClick("P320_B01_M84_P03_L1_F05");
                EventBus.getDefault().post(new MHStatisticEvent("余额----提现页----离开提现页", "1190851", MHStatisticEvent.MHStatisticsFlag.Event));
                popFragment();
            }
        });

        //全部提现
        tv_withDrawAllMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MHStatisticEvent("余额----提现页----全部提现", "1190850", MHStatisticEvent.MHStatisticsFlag.Event));
                MHStatisticsTracker.trackClick("P320_B01_M84_P03_L1_F03");
                // Setting the text fires the watcher, which checks the formatted balance and
                // enables the button if it is non-zero; the cursor is then moved to the end.
                String out = MoneyUtils.dealMoney(mWalletAccount.getData().getBalance());
                tv_cashToWithDraw.setText(out);
                tv_cashToWithDraw.setSelection(tv_cashToWithDraw.getText().length());
            }
        });
    }

    //点击事件过滤器
    private long lastClickTime = 0;
    /**
     * A click counts only if more than 2000 ms have passed since the last counted click;
     * lastClickTime starts at 0, so the first click always counts.
     */
    public static final int CLICK_INTERVAL = 2000;//设定2s点击间隔

    /**
     * Checks the amount field on every edit, holds the withdraw rules that validateAndWithdraw
     * applies on submit, and builds the submit click handler.
     */
    public class ExamineTextWatcher implements TextWatcher {
        private static final String TAG = "ExamineTextWatcher";
        public static final int MODE_FIRST = 1;
        public static final int MODE_SECOND = 2;
        private EditText editText;
        private int type = MODE_FIRST;
        private String mPreviousText;
        private double minValue; //单笔金额最小值
        private double maxValue; //单笔金额最大值
        private double balance; //账户可提现金额
        private int remainingTimes; //剩余可提现次数
        /**
         * Days of the month on which withdrawal is allowed, matched against today's day number;
         * when null, no day matches.
         */
        private List<Integer> withdrawDays;

        public void setRules(double minValue, double maxValue, double balance, int remainingTimes, List<Integer> withdrawDays) {
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.balance = balance;
            this.remainingTimes = remainingTimes;
            this.withdrawDays = withdrawDays;
        }

        public ExamineTextWatcher(int type, EditText editText) {
            this.type = type;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mPreviousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // checkInput may rewrite the field by cutting decimals or adding a leading 0. That
            // re-enters this method with the new text, so the parse below reads the field's
            // current text rather than s, which can be stale.
            checkInput(s, editText);
            if (nextEnabled) {
                // Parsed only when the check enabled the button, so the text is a non-zero number
                // here; for example "12.5" gives 12.5.
                withdrawAmount = Double.parseDouble(editText.getText().toString());
                Logger.i(TAG, "onTextChanged: " + withdrawAmount);
            }
            if (!TextUtils.isEmpty(s.toString())) {

                // The listener is built once and stored in the fragment field, then reattached on
                // each non-empty edit, so the button has no listener until the first non-empty
                // input.
                if (null == submitClickListener) {
                    submitClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            long currentTime = Calendar.getInstance().getTimeInMillis();
                            if (currentTime - lastClickTime > CLICK_INTERVAL) {
                                lastClickTime = currentTime;

                                MHStatisticsTracker.trackClick("P320_B01_M84_P03_L1_F04");
                                EventBus.getDefault().post(new MHStatisticEvent("余额----提现页----提现", "1190849", MHStatisticEvent.MHStatisticsFlag.Event));
                                // validateAndWithdraw only schedules its checks 100 ms ahead, so
                                // the keyboard is hidden before any dialog appears or any request
                                // is sent.
                                validateAndWithdraw();
                                hideKeyboard();
                            }
                        }
                    };
                }
                bt_withdraw.setOnClickListener(submitClickListener);


            } else {
                loadCachedBlurBitmap();
            }

        }

        //隐藏键盘
        private void hideKeyboard() {
            try {
                InputMethodManager inputMethodManager = null;
                // getContext and getView return null once the fragment is detached or its view is
                // gone; the catch-all keeps that from breaking the click.
                inputMethodManager = (InputMethodManager) getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void validateAndWithdraw() {
            // Without a network only a toast is shown; no spinner and no checks.
            if (NetWorkUtils.isNetworkAvailable(getContext())) {
                showLoading(true);

                // The Handler is bound to the calling thread's looper, the main thread for a
                // click, so the checks run there 100 ms later while the spinner shows.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Day of the month from the device clock in the default time zone, for
                        // example the 15th gives 15, compared against the allowed days.
                        String day = new SimpleDateFormat("d").format(new Date(System.currentTimeMillis()));
                        int i = Integer.parseInt(day);
                        Logger.i(TAG, "run: " + i);
                        if (withdrawDays == null || !withdrawDays.contains(i)) {
                            showErrorDialog(404);
                            return;
                        }
                        if (remainingTimes <= 0) {
                            //当日提现次数已达到上限
                            showErrorDialog(400);
                            return;
                        }
                        // Below the minimum counts here only while the amount is within the
                        // balance. With min 10 and balance 200, an amount of 5 gives 401. An
                        // amount below min but above the balance falls through to the balance
                        // check further down.
                        if (withdrawAmount < minValue && withdrawAmount <= balance) {
                            //提现金额不能低于xx元
                            showErrorDialog(401);
                            // The 401, 402 and 414 branches clear the field, which disables the
                            // button through the watcher; the day and count checks keep the
                            // entered amount.
                            tv_cashToWithDraw.setText("");
                            return;
                        }
                        // Over the single maximum while the balance also exceeds it. With max 500
                        // and balance 1000, an amount of 600 gives 402 with 500 and 1000.
                        if (withdrawAmount > maxValue && balance > maxValue) {
                            //提现金额高于单笔金额上限
                            showRuleError(402, maxValue, balance);
                            tv_cashToWithDraw.setText("");
                            return;
                        }

                        // Over the balance while the balance is under the maximum. With max 500
                        // and balance 200, an amount of 600 gives 402 with 500 and 600, and an
                        // amount of 300 gives 414 with 500 and 200.
                        if (withdrawAmount > balance && balance < maxValue) {
                            //当前账号可体现金额为xx元
                            if (withdrawAmount > maxValue) {
                                showRuleError(402, maxValue, withdrawAmount);
                                tv_cashToWithDraw.setText("");
                            } else {
                                showRuleError(414, maxValue, balance);
                                tv_cashToWithDraw.setText("");
                            }
                            return;
                        }

                        // String.valueOf keeps a fraction part for whole values, so 100 is sent as
                        // "100.0" and 12.5 as "12.5".
                        String withDrawMoney = String.valueOf(withdrawAmount);
                        Logger.i(TAG, "withDrawMoney: " + withDrawMoney);
                        submitWithdraw(withDrawMoney);

                    }
                }, 100);
            } else {
                ToastUtils.showToast(getContext(), "当前网络不可用，请稍后再试");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    //检查输入的文本
    private void checkInput(CharSequence s, EditText editText) {
        // Enables the button for a non-zero number and disables it for empty or zero input, then
        // normalises the text; any rewrite re-enters onTextChanged with the new text.
        if (TextUtils.isEmpty(s.toString())) {
            loadCachedBlurBitmap();
        } else {
            // substring(0) is the whole string, so this branch is taken only when the trimmed text
            // is exactly ".". The nested checks then leave the button state as it was, and the
            // prefix step below turns the text into "0.", which parses as zero and disables the
            // button.
            if (s.toString().trim().substring(0).equals(".")) {
                if (!s.toString().contains(".")) {
                    double v = Double.parseDouble(s.toString());
                    if (v != 0) {
                        setContainerBackground();
                    } else {
                        loadCachedBlurBitmap();
                    }
                } else {
                    if (s.toString().length() > 2) {
                        double v1 = Double.parseDouble(s.toString().trim().substring(2, 3));
                        double v = Double.parseDouble(s.toString().trim().substring(3, 4));
                        if (v1 != 0 || v != 0) {
                            setContainerBackground();
                        } else {
                            loadCachedBlurBitmap();
                        }
                    }
                }
            } else {
                // Any other text is parsed as a number: "0.00" disables the button and "0.5"
                // enables it.
                double v = Double.parseDouble(s.toString());
                if (v != 0) {
                    setContainerBackground();
                } else {
                    loadCachedBlurBitmap();
                }
            }
            //保留两位小数 1
            if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                editText.setText(s);
                editText.setSelection(s.length());
            }
            //保留两位小数 2，输入的文本以“.”开始时自动补“0”
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                editText.setText(s);
                // The cursor goes right after "0.", at index 2.
                editText.setSelection(2);
            }
        }
    }

    /**
     * 禁用提现按钮
     */
    public void loadCachedBlurBitmap() {
        // Clears nextEnabled and disables the button, drawing it with a faint translucent white
        // text colour and the inactive background; used for empty or zero input.
        nextEnabled = false;
        bt_withdraw.setEnabled(false);
        bt_withdraw.setTextColor(0x1affffff);
        bt_withdraw.setBackgroundResource(R.drawable.shape_next_40p);
    }

    /**
     * 启用提现按钮
     */
    public void setContainerBackground() {
        // Sets nextEnabled and enables the button with the active background and the selector text
        // colours; called from the non-zero branches of checkInput.
        nextEnabled = true;
        bt_withdraw.setBackgroundResource(R.drawable.shape_664781e4_selector);
        bt_withdraw.setEnabled(true);
        ColorStateList colorStateList = getResources().getColorStateList(R.color.color_ffffff_selector);
        bt_withdraw.setTextColor(colorStateList);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().post(new MHStatisticEvent("提现页", MHStatisticEvent.PageAction.end, MHStatisticEvent.MHStatisticsFlag.Page));
    }

    /**
     * While loading, the button text is cleared and the image spins about its centre at one turn
     * per second. It repeats 10 times after the first run, about 11 seconds in all. Hiding
     * restores the label and stops the animation.
     */
    private void showLoading(boolean show) {
        if (show) {
            loadingImg.setVisibility(View.VISIBLE);
            bt_withdraw.setText("");
            RotateAnimation rotateAnim = new RotateAnimation(
                    0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            );
            rotateAnim.setRepeatMode(RotateAnimation.RESTART);
            rotateAnim.setRepeatCount(10);
            rotateAnim.setDuration(1000);
            loadingImg.startAnimation(rotateAnim);
        } else {
            bt_withdraw.setText("提现");
            loadingImg.setVisibility(View.INVISIBLE);
            loadingImg.clearAnimation();
        }
    }

    private View.OnClickListener submitClickListener;

    /**
     * Hides the spinner, then shows the dialog with only the error code, no amounts.
     */
    private void showErrorDialog(int errorCode) {
        showLoading(false);
        MHStatisticsTracker.trackScreen("P320_B01_M84_P04_L1");
        WithdrawErrorDialog dlg = new WithdrawErrorDialog(getActivity());
        dlg.setErrorCode(errorCode);
        dlg.show();
    }

    /**
     * The first double goes to setWalletBalance and the second to setAvailableAmount; each caller
     * passes maxValue first, then the balance or the entered amount.
     */
    private void showRuleError(int errorCode, double code, double amount) {
        showLoading(false);
        MHStatisticsTracker.trackScreen("P320_B01_M84_P04_L1");
        WithdrawErrorDialog dlg = new WithdrawErrorDialog(getActivity());
        dlg.setErrorCode(errorCode);
        dlg.setWalletBalance(code);
        dlg.setAvailableAmount(amount);
        dlg.show();
    }

    /**
     * The same values and timestamp go both into the map passed to UrlEncryption.getUrl and into
     * the JSON body next to its result, so both must be built from the same inputs.
     */
    private void submitWithdraw(String money) {
        showLoading(true);
        String timeStamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> params = new HashMap<String, String>();
        params.put("appName", appName);
        params.put("count", "" + money);
        params.put("userId", "" + userId);
        params.put("withdrawType", withdrawType);
        params.put(HttpConstant.TIMESTAMP, timeStamp);
        String url = UrlEncryption.getUrl(params);
        WithDrawBean bean = new WithDrawBean("" + money, appName, userId, withdrawType, url, timeStamp);

        String beanToJson = JSON.toJSONString(bean);
        try {
            // The request is asynchronous; the success, failure-code and error paths of the
            // callback each hide the spinner started above.
            OkHttpManager.getInstance().postAsyncJson(HttpConstant.WALLET_WITH_DRAW, beanToJson, new OkHttpUICallback.ResultCallback<WithDrawMoney>() {
                @Override
                public void onSuccess(WithDrawMoney result) {
                    handleWithdrawResult(result);
                }

                public void handleWithdrawResult(WithDrawMoney withdrawResult) {
                    if (withdrawResult == null) {
                        Toast.makeText(getContext(), "提现申请失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    } else {
                        if (withdrawResult.isSuccess()) {
                            //提现成功
                            if (mWithdrawSuccessFragment == null) {
                                mWithdrawSuccessFragment = new WithdrawSuccessFragment();
                            }
                            mWithdrawSuccessFragment.setWithdrawResult(withdrawResult);
                            // The success page receives the result and a background captured from
                            // this screen before the swap.
                            mWithdrawSuccessFragment.setBlurBackground(captureBlurBackground());
                            replaceFragmentInContainer(R.id.fl_fragment_container, mWithdrawSuccessFragment, 6661, "mWithdrawSuccessFragment");
                            showLoading(false);
                        } else {
                            // Server failure codes map to the dialog codes the local checks use:
                            // 169 to 402, 170 to 401, 171 to 400, 172 to 404, 173 to 403 and
                            // anything else to 0.
                            int code = withdrawResult.getCode();
                            switch (code) {
                                case 169:
                                    //提现金额高于单笔金额上限
                                    showErrorDialog(402);
                                    break;
                                case 170:
                                    //提现金额低于下限
                                    showErrorDialog(401);
                                    break;
                                case 171:
                                    //提现次数已达到上限
                                    showErrorDialog(400);
                                    break;
                                case 172:
                                    showErrorDialog(404);
                                    break;
                                case 173:
                                    showErrorDialog(403);
                                    break;
                                default:
                                    showErrorDialog(0);
                                    break;
                            }

                            showLoading(false);
                        }
                    }
                }

                @Override
                public void onError(Call request, IOException e) {
                    // A transport failure hides the spinner and prints the trace; no message is
                    // shown.
                    showLoading(false);
                    e.printStackTrace();
                }
            });
        } catch (IOException e) {
            // An IOException thrown while starting the request is only printed.
            e.printStackTrace();
        }
    }
}
