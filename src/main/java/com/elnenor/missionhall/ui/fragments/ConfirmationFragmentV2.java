/*
 * Runs the SMS phone-verification step of binding a withdrawal account, inside WalletActivity.
 * When the view is created it covers the layout with an animated loading item and fetches the
 * user's mobile number through UserTelNumObtainUtils; if there is no network, it shows a retry
 * overlay after 300 ms instead. Tapping the countdown text starts a 120-second timer and posts a
 * signed JSON request for a code. Once exactly six characters are typed, the submit button posts
 * the code and, on result 200, replaces this screen with AccountEditCreateFragment. Both requests
 * sign the shared fields userId, appName and mobile, which loadData and showUserMobile fill in.
 */
package com.elnenor.missionhall.ui.fragments;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticEvent;
import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker;
import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.R;
import com.elnenor.missionhall.model.record_wallet.SmsPostJson;
import com.elnenor.missionhall.model.record_wallet.SmsVerificationJson;
import com.elnenor.missionhall.model.wallet.VerificationCodeBean;
import com.elnenor.missionhall.model.wallet.VerificationConfirmBean;
import com.elnenor.missionhall.model.wallet.confirmphone.UserInformation;
import com.elnenor.missionhall.ui.dialog.ErrorPromptDialog;
import com.elnenor.missionhall.ui.dialog.WithdrawErrorDialog;
import com.elnenor.missionhall.ui.activities.WalletActivity;
import com.elnenor.missionhall.utils.UserTelNumObtainUtils;
import com.elnenor.missionhall.utils.common.Logger;
import com.elnenor.missionhall.utils.http.OkHttpManager;
import com.elnenor.missionhall.utils.http.OkHttpUICallback;
import com.elnenor.missionhall.utils.http.UrlEncryption;
import com.elnenor.missionhall.utils.net.NetWorkUtils;
import com.elnenor.missionhall.utils.sp.SharePreferenceUtil;
import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 项目名称：MissionHall(任务大厅)
 * 类描述：  新用户绑定账号 - 手机验证Fragment
 */
public class ConfirmationFragmentV2 extends HallBaseFragment implements View.OnClickListener {
    private static final String logTag = ConfirmationFragmentV2.class.getSimpleName();
    private TextView toolbarTitle;
    private ImageView toolbarBack;
    // 手机号显示
    private TextView telNumberView;
    // 输入验证码编辑框
    private EditText validationEdit;
    // 验证码倒计时
    private TextView countdownView;
    // 下一步
    private Button submitButton;
    /**
     * Built lazily the first time the input reaches six characters, then reused and set on the
     * button again on each later six-character change.
     */
    private View.OnClickListener submitClickListener;
    private TextWatcher textWatcher;
    /**
     * Counts down 120 s in 1 s steps. onTick turns milliseconds into whole seconds by integer
     * division, so 119500 ms shows as 119. onFinish passes 0, which switches the view to its
     * re-request state.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(120 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            updateCountdown((int) (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            updateCountdown(0);
        }
    };
    /**
     * Parsed from WalletActivity's string id in loadData. It stays 0 when that id is empty, and
     * the value is then signed and sent as "0".
     */
    private int userId;
    private String appName;
    /**
     * Set only when the user-info fetch returns data. The SMS request in onClick signs and sends
     * whatever value it holds at that moment.
     */
    private String mobile;
    private String postJson;
    /**
     * Read from SharedPreferences in onResume, with the default "RemainingFragment". The back
     * button compares only this copy against AccountFragment's simple name.
     */
    private String preFragmentTag2;
    private ImageView submitLoadingView;

    // 以下内容是首次进入时手机号码加载动画的内容
    private View loadingItemView;
    private RelativeLayout confirmLayout;
    private ImageView LoadingImageView;
    private AnimationDrawable loadingAnimation;
    private View netOffView;
    /**
     * Written only by resetCountdown. Every other method calls getResources() directly.
     */
    private Resources resources;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // contentView is the base-class field that initViews reads, so this inflation must happen
        // before onViewCreated.
        contentView = inflater.inflate(R.layout.fragment_confirmation, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initListeners attaches textWatcher, so createTextWatcher must have
        // run before it or no watcher would be attached.
        initViews();
        createTextWatcher();
        initListeners();
    }

    @Override
    protected void initViews() {
        // initViews is also called again by the no-network retry. Each call looks up the views
        // again, adds another loading item, restarts its animation and calls loadData.
        confirmLayout = (RelativeLayout) contentView.findViewById(R.id.relativeLayout_confirm);
        telNumberView = (TextView) contentView.findViewById(R.id.tv_tel_number);
        validationEdit = (EditText) contentView.findViewById(R.id.et_tel_validation);

        validationEdit.setTextColor(0xFFFFFFFF);

        countdownView = (TextView) contentView.findViewById(R.id.tv_countdown);
        submitButton = (Button) contentView.findViewById(R.id.bt_submit);


        submitLoadingView = (ImageView) contentView.findViewById(R.id.iv_loading);
        // Inflated with attachToRoot false and then added by hand, so the same reference can later
        // be found by indexOfChild and removed once the number loads or the network is found
        // missing.
        loadingItemView = LayoutInflater.from(getContext()).inflate(R.layout.item_loaddata_before,confirmLayout,false);
        LoadingImageView = (ImageView) loadingItemView.findViewById(R.id.iv_drawablelist);
        confirmLayout.addView(loadingItemView);
        // 为得到的ImageView赋值
        setContainerBackground();
        // 设置Toolbar标题栏
        toolbarTitle= (TextView) contentView.findViewById(R.id.hall_toolbar_title);
        toolbarTitle.setText("验证手机");
        toolbarBack = (ImageView) contentView.findViewById(R.id.hall_toolbar_back);

        // The button starts disabled with a low-alpha white text colour and the 40p background,
        // matching the state the text watcher restores for any length other than six.
        if(validationEdit.getText().length() == 0){

            submitButton.setEnabled(false);
            submitButton.setTextColor(0x1affffff);
            submitButton.setBackgroundResource(R.drawable.shape_next_40p);
        }
        // 检查当前网络是否可用，如果不可用显示无网络视图
        if (NetWorkUtils.isNetworkAvailable(getContext())) {
            loadData();
        } else {
            // A Handler created here posts to this thread's looper. The net-off overlay therefore
            // appears 300 ms after the initial layout pass rather than during initViews.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNetOffView();
                }
            }, 300);

        }


    }
    /**
     * Starts the loading frame animation. The cast needs drawablelist_loading to inflate as an
     * AnimationDrawable; showNetOffView and showUserMobile later stop it through the
     * loadingAnimation field.
     */
    private void setContainerBackground(){
        LoadingImageView.setImageResource(R.drawable.drawablelist_loading);
        loadingAnimation = (AnimationDrawable) LoadingImageView.getDrawable();
        loadingAnimation.start();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Copies the stored tag into the inherited preFragmentTag as well. loadData writes that
        // tag back to the preferences, and openAccountEdit passes it forward.
        preFragmentTag2 = (String) SharePreferenceUtil.getData(getContext(), "preFragmentTag", "RemainingFragment");
        preFragmentTag = preFragmentTag2;

        MHStatisticsTracker.trackScreen("P320_B01_M84_P10_L1");// 统计：手机验证
        // Page-start statistic; onPause posts the matching page-end event.
        EventBus.getDefault().post(new MHStatisticEvent("绑定提现账号流程", MHStatisticEvent.PageAction.start, MHStatisticEvent.MHStatisticsFlag.Page));// 统计
    }


    private void showNetOffView() {
        // 在视图中添加显示网络异常的布局文件，并添加点击跳转事件
        netOffView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_net_off, null, false);
        // Passing -1 for width and height means MATCH_PARENT, so the overlay covers the whole
        // confirm layout. It is added before the loading item is removed.
        confirmLayout.addView(netOffView, -1, -1);
        if (confirmLayout.indexOfChild(loadingItemView) != -1) {
            loadingAnimation.stop();
            confirmLayout.removeView(loadingItemView);
        }
        // On retry, initViews runs first and checks the network again, so if the device is still
        // offline a new overlay is added 300 ms later. The overlay that was tapped is removed
        // right away.
        netOffView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新进行网络的链接
                initViews();
                // 隐藏当前的无网络视图
                if (confirmLayout.indexOfChild(netOffView) != -1) {
                    confirmLayout.removeView(netOffView);
                }
            }
        });

    }

    /**
     * The result arrives asynchronously in showUserMobile through the ITelNumObtained callback.
     * userId and appName are set here at once, before the mobile number is known.
     */
    @Override
    protected void loadData() {
        // 从WalletActivity中的getUserId_2()得到String
        String userId_2 = ((WalletActivity) getActivity()).getUserId_2();
        // preFragmentTag不为空时写入SharePreference中，使得能再一次回退到正确的Fragment页面
        if(!TextUtils.isEmpty(preFragmentTag)){
            // An empty preFragmentTag leaves the stored value as it was, so a back navigation
            // still uses the last tag written.
            SharePreferenceUtil.saveData(getContext(),"preFragmentTag",preFragmentTag);
        }
        // With an empty id, nothing is fetched and the loading item stays on screen until a retry.
        if (!TextUtils.isEmpty(userId_2)) {
            UserTelNumObtainUtils.ITelNumObtained iTelNumObtained = new UserTelNumObtainUtils.ITelNumObtained() {
                // 这是回调方法
                @Override
                public void onTelNumObtained(UserInformation userInfo) {
                    showUserMobile(userInfo);
                }
            };
            // 开始进行数据的获取（从服务器获取用户手机号码）
            UserTelNumObtainUtils utils = new UserTelNumObtainUtils();
            utils.getUserInfor(userId_2, iTelNumObtained);
            // 将String类型的userId_2转换为int类型的
            userId = Integer.parseInt(userId_2);
            appName = ((WalletActivity) getActivity()).getAppName();
        }
    }

    /**
     * Always removes the loading item first, then handles three cases. With data present, mobile
     * is stored and shown. When data is null, or userInfo itself is null, the number is cleared
     * and a different toast is shown for each case.
     */
    private void showUserMobile(UserInformation userInfo) {
        if (confirmLayout.indexOfChild(loadingItemView) != -1) {
            loadingAnimation.stop();
            confirmLayout.removeView(loadingItemView);
        }
        if (userInfo != null) {
            if (userInfo.getData() != null) {
                // 向外提供mobile变量
                mobile = userInfo.getData().getMobile();
                telNumberView.setText(mobile);
            } else {
                telNumberView.setText("");
                Toast.makeText(getContext(), "数据获取异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        } else {
            telNumberView.setText("");
            Toast.makeText(getContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
        }

    }

    private void createTextWatcher() {
        // 监听输入框，当输入框字数满时button颜色变亮，否则为暗
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the full field length on every change. For example, typing the sixth
                // digit enables the button and applies the selector colours, and deleting one
                // digit drops back to the dimmed state. Clearing the field after a failed
                // verification also disables the button this way.
                if (validationEdit.getText().length() == 6) {
                    submitButton.setBackgroundResource(R.drawable.shape_664781e4_selector);
                    submitButton.setEnabled(true);
                    ColorStateList color = getResources().getColorStateList(R.color.color_ffffff_selector);
                    submitButton.setTextColor(color);
                    if (submitClickListener == null) {
                        submitClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The network is checked again at click time, because it may have
                                // dropped since the button was enabled.
                                if (NetWorkUtils.isNetworkAvailable(getContext())) {
                                    submitVerificationCode();
                                    // 统计：下一步
                                    MHStatisticsTracker.trackClick("P320_B01_M84_P10_L1_F01");
                                } else {
                                    // 如果网络不可用
                                    Toast.makeText(getActivity(), "当前网络不可用，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        };
                    }
                    submitButton.setOnClickListener(submitClickListener);
                } else {
                    // The click listener is not removed here. A disabled button simply does not
                    // deliver clicks to it.
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(0x1affffff);
                    submitButton.setBackgroundResource(R.drawable.shape_next_40p);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

    }

    @Override
    protected void initListeners() {
        // The countdown text and the back arrow go to this fragment's onClick, which tells them
        // apart by view id. The submit button gets its own listener from the text watcher.
        countdownView.setOnClickListener(this);
        toolbarBack.setOnClickListener(this);
        validationEdit.addTextChangedListener(textWatcher);
    }

    /**
     * 向服务器提交验证码进行验证
     */
    private void submitVerificationCode() {
        // 统计：告诉服务器点击下一步页面
        EventBus.getDefault().post(new MHStatisticEvent("绑定提现账号流程----获取验证码----下一步", "1190854", MHStatisticEvent.MHStatisticsFlag.Event));
        // 显示加载圈
        setSubmitLoading(true);
        // 获取输入的验证码
        String code = validationEdit.getText().toString().trim();
        // The button needs six characters, so this branch is reached only when the input trims
        // down to empty, for example six spaces. It shows alert 605, which also stops the spinner.
        if (TextUtils.isEmpty(code)) {
            showAlertDialog(605);
            validationEdit.setText("");
        } else {

            // The same millisecond timestamp string goes into both the signed map and the JSON
            // body. The sign covers appName, smsCode, userId and the timestamp.
            String timestamp = String.valueOf(System.currentTimeMillis());
            // 封装sign值的Map
            HashMap<String, String> treeMapSign = new HashMap<>();
            // 获取sign值
            treeMapSign.put("appName",appName);
            treeMapSign.put("smsCode",code);
            treeMapSign.put("userId",String.valueOf(userId));
            treeMapSign.put(HttpConstant.TIMESTAMP, timestamp);
            String sign = UrlEncryption.getUrl(treeMapSign);

            // 封装请求体JSON
            SmsVerificationJson smsJson=new SmsVerificationJson(userId,code,appName,sign,timestamp);
            String json = JSON.toJSONString(smsJson);

            try {
            OkHttpManager.getInstance().postAsyncJson(HttpConstant.WALLET_VERFICATION_CONFIRM, json, new OkHttpUICallback.ResultCallback<VerificationConfirmBean>() {
                @Override
                public void onSuccess(VerificationConfirmBean object) {
                    VerificationConfirmBean bean = object;
                    handleConfirmation(bean);
                }
                /**
                 * 针对得到的bean，进行code码判断，并进行UI显示
                 * @param bean
                 */
                private void handleConfirmation(VerificationConfirmBean bean) {
                    // Only code 200 leaves the spinner running as the screen moves on. Every other
                    // known or unknown code goes through a dialog helper, which stops the spinner,
                    // and then clears the input. Mapping: 190 gives tip 417, 192 gives tip 416,
                    // 11008 gives alert 604, and anything else gives alert 606.
                    if (bean != null) {
                        // 根据返回码进行相应处理
                        switch (bean.getCode()) {
                            case 200://正确
                                openAccountEdit();
                                break;
                            case 190:
                                showTipDialog(417);
                                validationEdit.setText("");
                                break;
                            case 192:
                                showTipDialog(416);
                                validationEdit.setText("");
                                break;
                            case 11008:
                                showAlertDialog(604);
                                validationEdit.setText("");
                                break;
                            default:
                                showAlertDialog(606);
                                validationEdit.setText("");
                                break;
                        }
                    } else {
                        // A null bean skips the dialogs, so the spinner has to be stopped here
                        // before the toast.
                        setSubmitLoading(false);
                        Toast.makeText(getContext(), "数据获取异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Call call, IOException e) {
                    Logger.i(logTag, e.toString());
                    setSubmitLoading(false);
                    Toast.makeText(getContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View v) {
        final String url = HttpConstant.WALLET_SENDSMS;
        if (v.getId() == R.id.tv_countdown) {
            // The timer starts and 120 is shown immediately, before the network check. That is why
            // the offline path below has to call resetCountdown to cancel the timer and restore
            // the "获取验证码" label.
            countDownTimer.start();//开始倒计时
            updateCountdown(120);//立即显示2min
            // 判定当前网络是否可用，若不可以使用则不进行下面操作
            if (!NetWorkUtils.isNetworkAvailable(getContext())) {
                Toast.makeText(getContext(), "当前网络不可用，请稍后再试", Toast.LENGTH_SHORT).show();
                // 将倒计时暂停并将验证码按钮字体变色
                resetCountdown();
            } else {
                // 统计：获取验证码
                MHStatisticsTracker.trackClick("P320_B01_M84_P10_L1_F00");
                EventBus.getDefault().post(new MHStatisticEvent("绑定提现账号流程----获取验证码", "1190853", MHStatisticEvent.MHStatisticsFlag.Event));
                // 将数据封装在json中，发送到服务器，返回验证码
                // 进一步获取sign和时间戳
                String timestamp = String.valueOf(System.currentTimeMillis());
                // 封装sign值的Map
                HashMap<String, String> treeMapSign = new HashMap<>();
                // The sign for the code request covers userId, appName, mobile and the timestamp,
                // and the same values are packed into SmsPostJson.
                treeMapSign.put("userId", String.valueOf(userId));
                treeMapSign.put("appName", appName);
                treeMapSign.put("mobile", mobile);
                treeMapSign.put(HttpConstant.TIMESTAMP, timestamp);
                String sign = UrlEncryption.getUrl(treeMapSign);
                Logger.e("AccountEditCreateFragment", "sign = " + sign);
                // 封装请求体JSON
                SmsPostJson postJsonObject = new SmsPostJson(mobile, userId, appName, sign, timestamp);
                // Kept in a field, but only this request reads it.
                postJson = JSON.toJSONString(postJsonObject);

                // 设置倒计时字体颜色
                final int color = getResources().getColor(R.color.timer_countdown);
                countdownView.setTextColor(color);

                try {
                    OkHttpManager.getInstance().postAsyncJson(url, postJson, new OkHttpUICallback.ResultCallback<VerificationCodeBean>() {


                        @Override
                        public void onSuccess(VerificationCodeBean object) {
                            VerificationCodeBean data = object;
                            // 业务处理
                            handleCodeResult(data);
                        }

                        /**
                         * 针对得到的bean，进行code码判断，并进行UI显示
                         * @param bean
                         */
                        private void handleCodeResult(VerificationCodeBean bean) {
                            // A null bean is ignored and the timer keeps running. Results: 200
                            // shows the code in a toast only when HttpConstant.isdebug is set. 231
                            // cancels the timer and shows tip 415. 189 shows alert 415 and leaves
                            // the timer running. 192 shows tip 416. Other codes do nothing.
                            if (bean != null) {
                                int code = bean.getCode();
                                Logger.i(logTag, "verificationCode1" + code);
                                // 进行返回码的判断，若等于200，则在调试模式下显示验证码；
                                // 若不是200则进行相应的提示
                                switch (code) {
                                    case 200:
                                        final String data = bean.getData();
                                        if (HttpConstant.isdebug) {
                                            // 调试模式下显示验证码
                                            Toast.makeText(getActivity(), "验证码"+data, Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                    case 231:
                                        resetCountdown();
                                        showTipDialog(415);
                                        break;
                                    case 189:
                                        showAlertDialog(415);
                                        break;
                                    case 192:
                                        showTipDialog(416);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, IOException e) {
                            // On a transport failure, the timer is cancelled so the user can ask
                            // for a code again without waiting out the 120 s.
                            Toast.makeText(getContext(), "网络异常，验证码获取失败", Toast.LENGTH_SHORT).show();
                            resetCountdown();
                        }


                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    resetCountdown();
                }
            }
        } else if (v.getId() == R.id.hall_toolbar_back) {
            //如果正在倒计时，则取消
            resetCountdown();
            // 统计：点击返回
            MHStatisticsTracker.trackClick("P320_B01_M84_P10_L1_F02");
            EventBus.getDefault().post(new MHStatisticEvent("绑定提现账号流程----验证手机返回", "1190855", MHStatisticEvent.MHStatisticsFlag.Event));
            // 返回list界面或者账户界面
            if (TextUtils.equals(preFragmentTag2, AccountFragment.class.getSimpleName())) {
                Logger.i(logTag,"onClick1: "+preFragmentTag);
                Logger.i(logTag,"onClick2: "+preFragmentTag2);
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_fragment_container, new AccountFragment())
                        .commit();
            } else {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_fragment_container, new RemainingFragment())
                        .commit();
            }
        }

    }

    /**
     * 显示警告框
     */
    private void showAlertDialog(int code) {
        // Both dialog helpers stop the submit spinner and record the same P11 screen. They differ
        // only in the dialog class, and the meaning of each code is handled there.
        setSubmitLoading(false);
        MHStatisticsTracker.trackScreen("P320_B01_M84_P11_L1");
        ErrorPromptDialog dialog = new ErrorPromptDialog(getActivity());
        dialog.setErrorType(code);
        dialog.show();
    }

    // 显示提示框
    private void showTipDialog(int i) {
        setSubmitLoading(false);
        MHStatisticsTracker.trackScreen("P320_B01_M84_P11_L1");
        WithdrawErrorDialog withdrawErrorDialog = new WithdrawErrorDialog(getActivity());
        withdrawErrorDialog.setErrorCode(i);
        withdrawErrorDialog.show();
    }

    // 验证码验证成功后跳转界面
    private void openAccountEdit() {
        AccountEditCreateFragment accountEditCreateFragment = new AccountEditCreateFragment();
        // Passes the inherited tag forward so the next screen can return to the same origin.
        accountEditCreateFragment.setPreFragmentTag(preFragmentTag);
        replaceFragmentInContainer(R.id.fl_fragment_container, accountEditCreateFragment, 6661, "");
    }

    /**
     * When turned on, it hides the button label and spins the icon about its centre at one turn
     * per second. A repeat count of 10 gives 11 turns, about 11 s, after which the icon stays
     * visible but still. When turned off, it restores "下一步" and uses INVISIBLE, so the icon keeps
     * its layout space.
     */
    private void setSubmitLoading(boolean on) {

        if (on) {
            submitLoadingView.setVisibility(View.VISIBLE);
            submitButton.setText("");
            RotateAnimation rotate = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            rotate.setRepeatMode(Animation.RESTART);
            rotate.setRepeatCount(10);
            rotate.setDuration(1000L);
            submitLoadingView.startAnimation(rotate);
        } else {
            submitButton.setText("下一步");
            submitLoadingView.clearAnimation();
            submitLoadingView.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * 更新倒计时页面
     *
     * @param secondsLeft
     */
    private void updateCountdown(int secondsLeft) {
        // Every call disables the view and applies the countdown colour, so a tick of 87 shows
        // "87s". For 0, the block below runs in the same call, re-enables the view and replaces
        // "0s" with "重新获取" in the re-request colour.
        if (countdownView != null) {
            countdownView.setText(secondsLeft + "s");
            // 改变获取验证码样式
            final Resources res = getResources();
            if (res != null) {
                final int color = res.getColor(R.color.timer_countdown);
                countdownView.setTextColor(color);
            }
            countdownView.setEnabled(false);
        }
        if (secondsLeft == 0) {
            if (countdownView != null) {
                countdownView.setEnabled(true);
                //倒计时完成后，显示重新获取
                final Resources res = getResources();
                if (res != null) {
                    // 设置倒计时结束后的字体颜色
                    final int color = res.getColor(R.color.timer_recountdown);
                    countdownView.setTextColor(color);
                }
                countdownView.setText("重新获取");
            }
        }
    }

    /**
     * 重置倒计时页面
     */
    private void resetCountdown() {
        // Safe to call at any time: cancelling an idle CountDownTimer has no effect. It runs on
        // back, on the offline path, on code 231, on request failures and in onDestroyView.
        if (countDownTimer != null) {
            countDownTimer.cancel();//取消定时器任务
        }
        if (countdownView != null) {
            countdownView.setEnabled(true);
            // 重置后，显示获取验证码
            resources = getResources();
            if (resources != null) {
                // 设置重置后的字体颜色
                final int color = resources.getColor(R.color.timer_recountdown);
                countdownView.setTextColor(color);
                // The label is set only inside the resources check, so without resources the view
                // is re-enabled but keeps its old text.
                countdownView.setText("获取验证码");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().post(new MHStatisticEvent("绑定提现账号流程", MHStatisticEvent.PageAction.end, MHStatisticEvent.MHStatisticsFlag.Page));// 统计
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the timer so its ticks stop writing to countdownView after the view hierarchy is
        // torn down.
        resetCountdown();
    }

}
