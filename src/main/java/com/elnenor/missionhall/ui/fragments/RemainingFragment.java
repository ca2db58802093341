/*
 * Balance screen of the wallet. It shows a loading overlay, checks connectivity, then asks the
 * server for the user's withdrawal account and fills in the balance text. onActivityCreated reads
 * the user id from WalletActivity before initViews and initListeners run, and initViews schedules
 * either the offline layout after 300 ms or loadData after 400 ms. The account response code sets
 * the flags that the withdraw click reads to open WithdrawFragment, show a waiting toast or show
 * the bind dialog. Tapping the offline layout runs initViews again.
 */
package com.elnenor.missionhall.ui.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticEvent;
import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker;
import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.R;
import com.elnenor.missionhall.model.wallet.FindWalletAccountBean;
import com.elnenor.missionhall.model.wallet.WalletInfoBean;
import com.elnenor.missionhall.model.wallet.WithDrawRule;
import com.elnenor.missionhall.ui.activities.WalletActivity;
import com.elnenor.missionhall.ui.dialog.UnbindAccountDialog;
import com.elnenor.missionhall.utils.MoneyUtils;
import com.elnenor.missionhall.utils.http.OkHttpManager;
import com.elnenor.missionhall.utils.http.OkHttpUICallback;
import com.elnenor.missionhall.utils.http.UrlEncryption;
import com.elnenor.missionhall.utils.net.NetWorkUtils;
import com.elnenor.missionhall.utils.toastUtils.ToastUtils;
import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class RemainingFragment extends HallBaseFragment {

    //余额页面
    private RelativeLayout withdrawalWalletLayout;
    private TextView balanceText;
    private ImageView backButton;
    private TextView titleText;
    private LinearLayout netOffLayout;
    /**
     * Read once in onActivityCreated; because loadData sends "" + userId, a null id goes out as
     * the text "null".
     */
    private String userId;
    /**
     * Reset at the start of each loadData and set true by any non-null account response, whatever
     * its code; while it is false, the withdraw click shows an error toast.
     */
    private boolean hasAccountInfo = false;
    /**
     * hasBoundAccount and isWithdrawApproved both start false and change only for codes 200, 184
     * and 185; any other code leaves them as they were.
     */
    private boolean hasBoundAccount = false;
    private boolean isWithdrawApproved = false;
    /**
     * Sent both in the signed parameters and in the WithDrawRule body.
     */
    private String withdrawType = "ALIPAY";
    private FindWalletAccountBean walletAccount;
    /**
     * Created on the first approved withdraw click and reused afterwards, with the latest account
     * set on it each time.
     */
    private WithdrawFragment withdrawFragment;
    /**
     * After an accepted click at time t, further clicks are ignored until more than 2000 ms have
     * passed: t+1500 is ignored and t+2500 is accepted. Starting lastClickTime at 0 lets the first
     * click through.
     */
    private static final int CLICK_INTERVAL_MS = 2000;
    private long lastClickTime = 0;
    private LinearLayout moneyLayout;
    private RelativeLayout rootLayout;
    /**
     * Progress overlay added in initViews. Each removal first checks that it is still a child,
     * because the delayed offline path and both request callbacks can each try to remove it.
     */
    private View loadingView;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored in the base field that initViews reads and that getView returns for the base
        // onResume.
        contentView = inflater.inflate(R.layout.fragment_remaining, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be WalletActivity; the id is read before initViews so that loadData has
        // it.
        userId = ((WalletActivity) getActivity()).getUserId_2();
        initViews();
        initListeners();
    }

    @Override
    protected void initViews() {
        this.withdrawalWalletLayout = (RelativeLayout) contentView.findViewById(R.id.rl_withdrawal_remian_wallet);
        this.balanceText = (TextView) contentView.findViewById(R.id.remaining_tv_money);
        this.backButton = (ImageView) contentView
                .findViewById(R.id.hall_toolbar_back);
        this.titleText = (TextView) contentView
                .findViewById(R.id.hall_toolbar_title);
        this.titleText.setText("余额");

        //包裹金额控件一层布局
        moneyLayout = (LinearLayout) contentView.findViewById(R.id.ll_parent_money_withdrawal);
        //最外层布局
        this.rootLayout = (RelativeLayout) contentView.findViewById(R.id.rl_root_remain_fragment);

        //初始化加载view进度条背景布局
        this.loadingView = LayoutInflater.from(getContext()).inflate(R.layout.item_loaddata_before, rootLayout, false);
        // The overlay is inflated without attaching and then added explicitly, and every initViews
        // call, including a retry, builds and adds a new overlay.
        this.loadingImage = (ImageView) loadingView.findViewById(R.id.iv_drawablelist);
        //添加进度条布局
        rootLayout.addView(loadingView);
        //开始加载动画
        startLoadingAnimation();
        //进入界面默认不显示金额布局
        moneyLayout.setVisibility(View.GONE);
        this.netOffLayout = (LinearLayout) contentView.findViewById(R.id.layout_netoff_remain_wallet);
        netOffLayout.setVisibility(View.GONE);
        // Connectivity is checked once here. When offline, the overlay is removed and the offline
        // layout shown after 300 ms; otherwise loadData runs after 400 ms on the calling thread's
        // looper.
        if (!NetWorkUtils.isNetworkAvailable(getContext())) {
            //无网络，显示无网络界面
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //无网络界面将加载进度条移除
                    if (rootLayout.indexOfChild(loadingView) != -1) {
                        rootLayout.removeView(loadingView);
                    }
                    netOffLayout.setVisibility(View.VISIBLE);
                    setRetryListener();
                }
            }, 300);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, 400);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume records the screen and posts the page start event, and onPause posts the
        // matching end event.
        MHStatisticsTracker.trackScreen("P320_B01_M84_P02_L1");
        EventBus.getDefault().post(new MHStatisticEvent("余额页面", MHStatisticEvent.PageAction.start, MHStatisticEvent.MHStatisticsFlag.Page));
    }

    private void startLoadingAnimation() {
        loadingImage.setImageResource(R.drawable.drawablelist_loading);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
    }

    @Override
    protected void loadData() {
        hasAccountInfo = false;
        // The same timestamp string goes into the signed parameters and into WithDrawRule, so the
        // sign and the body carry one value.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> params = new ArrayMap<>();
        params.put("userId", "" + userId);
        params.put("withdrawType", withdrawType);
        params.put("timestamp", timeStamp);
        // sign is computed from userId, withdrawType and timestamp by UrlEncryption.getUrl and is
        // not added to params; it travels in the JSON body that fastjson builds.
        String sign = UrlEncryption.getUrl(params);

        WithDrawRule withDrawRule = new WithDrawRule(userId, withdrawType, sign, timeStamp);
        requestAccountInfo(JSON.toJSONString(withDrawRule));
    }

    private void requestAccountInfo(String jsonRule) {
        try {
            OkHttpManager.getInstance().postAsyncJson(HttpConstant.WALLET_WITH_FINDWALLETACCOUNT, jsonRule, new OkHttpUICallback.ResultCallback<FindWalletAccountBean>() {
                @Override
                public void onSuccess(FindWalletAccountBean walletAccountBean) {

                    handleAccountResult(walletAccountBean);
                }

                // Removes the overlay and stops its animation only if the overlay is still
                // attached. The balance area then becomes visible even when the response is null,
                // in which case only a toast follows.
                public void handleAccountResult(FindWalletAccountBean walletAccountBean) {
                    //无论有无网络都去掉进度条布局
                    if (rootLayout.indexOfChild(loadingView) != -1) {
                        loadingAnimation.stop();
                        rootLayout.removeView(loadingView);
                    }
                    //只有有网络的时候才会走本界面代码，这里显示金额布局控件
                    moneyLayout.setVisibility(View.VISIBLE);
                    if (walletAccountBean == null) {
                        Toast.makeText(getContext(), "数据异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    } else {
                        walletAccount = walletAccountBean;
                        hasAccountInfo = true;
                        // Code 200 sets both flags and takes the balance from this response. Code
                        // 184 marks the account bound but not approved, and 185 marks it unbound;
                        // both fetch the balance from the wallet-info endpoint. Other codes leave
                        // the flags and the balance text unchanged.
                        switch (walletAccountBean.getCode()) {
                            case 200:
                                hasBoundAccount = true;
                                isWithdrawApproved = true;
                                double boundBalance = walletAccountBean.getData().getBalance();
                                balanceText.setText(MoneyUtils.dealMoney(boundBalance));
                                break;
                            case 184:
                                hasBoundAccount = true;
                                isWithdrawApproved = false;
                                requestWalletInfo();
                                break;
                            case 185:
                                hasBoundAccount = false;
                                isWithdrawApproved = false;
                                requestWalletInfo();
                                break;
                            default:
                                break;
                        }
                    }

                }

                @Override
                public void onError(Call call, IOException e) {
                    e.printStackTrace();
                    //无论有无网络都去掉进度条布局
                    if (rootLayout.indexOfChild(loadingView) != -1) {
                        loadingAnimation.stop();
                        rootLayout.removeView(loadingView);
                    }
                    // A failed request shows the offline layout and arms the retry click, whatever
                    // caused the IOException.
                    netOffLayout.setVisibility(View.VISIBLE);
                    setRetryListener();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void requestWalletInfo() {
        String timeStamp = String.valueOf(System.currentTimeMillis());
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put(HttpConstant.TIMESTAMP, timeStamp);
        String sign = UrlEncryption.getUrl(params);
        // Unlike the account request, this GET sends sign as a query parameter beside userId and
        // the timestamp, whose key comes from HttpConstant.TIMESTAMP.
        params.put("sign", sign);
        try {
            OkHttpManager.getInstance().getAsync(HttpConstant.WALLET_INFO, params, new OkHttpUICallback.ResultCallback<WalletInfoBean>() {
                @Override
                public void onSuccess(WalletInfoBean walletInfoBean) {
                    handleWalletInfo(walletInfoBean);
                }

                public void handleWalletInfo(WalletInfoBean walletInfoBean) {
                    // A null response and a response without data show different toasts; only a
                    // response with data updates the balance text.
                    if (walletInfoBean == null) {
                        Toast.makeText(getContext(), "获取数据失败。。。", Toast.LENGTH_SHORT).show();
                    } else if (walletInfoBean != null && walletInfoBean.getData() != null) {
                        WalletInfoBean.DataBean data = walletInfoBean.getData();
                        balanceText.setText(MoneyUtils.dealMoney(data.getBalance()));
                    } else {
                        Toast.makeText(getContext(), "数据异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Call call, IOException e) {
                    // Only the offline layout is shown here, because the overlay was already
                    // removed before this request started.
                    netOffLayout.setVisibility(View.VISIBLE);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListeners() {
        //back
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to the same destination as the base back handler uses for this class: a
                // fresh WalletHomepageFragment slides in with no back-stack entry.
                MHStatisticsTracker.trackClick("P320_B01_M84_P02_L1_F01");
                replaceFragmentAnimated(new WalletHomepageFragment());
            }
        });
        //click and jump to withdraw
        this.withdrawalWalletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断有无网络
                if (!NetWorkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showToast(getContext(), "当前网络不可用，请稍后再试");
                    return;
                }
                // The debounce runs only after the network check has passed, so an offline tap
                // shows a toast without using up the 2000 ms window.
                long currentTm = System.currentTimeMillis();
                long deltaTm = currentTm - lastClickTime;
                //控制点击时间
                if (deltaTm > CLICK_INTERVAL_MS) {
                    lastClickTime = currentTm;
                    MHStatisticsTracker.trackClick("P320_B01_M84_P02_L1_F00");
                    EventBus.getDefault().post(new MHStatisticEvent("余额----提现到支付宝", "1190846", MHStatisticEvent.MHStatisticsFlag.Event));
                    // A click before any non-null account response reports an error; otherwise a
                    // bound account goes to withdrawal and an unbound one opens the bind dialog.
                    if (!hasAccountInfo) {
                        Toast.makeText(getContext(), "数据获取异常...", Toast.LENGTH_SHORT).show();
                    } else {
                        if (hasBoundAccount) {
                            goToWithdraw();
                        } else {
                            showBindDialog();
                        }
                    }
                }
            }
        });

    }

    private void goToWithdraw() {
        // A bound but unapproved account (code 184) only gets the waiting toast, and an approved
        // one with a null walletAccount does nothing.
        if (isWithdrawApproved) {
            if (walletAccount != null) {
                if (withdrawFragment == null) {
                    withdrawFragment = new WithdrawFragment();
                }
                withdrawFragment.setWalletAccount(walletAccount);
                // The non-empty tag makes replaceFragmentInContainer add this transaction to the
                // back stack under that name.
                replaceFragmentInContainer(R.id.fl_fragment_container, withdrawFragment, REQUEST_CODE_FIRST, "WithdrawFragment");
            }
        } else {
            Toast.makeText(getContext(), "等待审核", Toast.LENGTH_SHORT).show();
        }
    }

    //弹出未绑定账户提示框
    private void showBindDialog() {
        UnbindAccountDialog unbindAccountDialog = new UnbindAccountDialog(getActivity());
        // userId is passed only when it is non-empty; the confirmation id is this class's simple
        // name, and the dialog receives the host cast to WalletActivity.
        if (!TextUtils.isEmpty(userId)) {
            unbindAccountDialog.setUserId(userId);
        }
        unbindAccountDialog.setConfirmationId(RemainingFragment.class.getSimpleName());
        unbindAccountDialog.setWalletActivity((WalletActivity) getActivity());
        unbindAccountDialog.show();
    }

    private void setRetryListener() {
        netOffLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs initViews again, which rebinds the views, adds a fresh loading overlay and
                // checks connectivity once more before loading.
                netOffLayout.setVisibility(View.GONE);
                initViews();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // This end event pairs with the start posted in onResume.
        EventBus.getDefault().post(new MHStatisticEvent("余额页面", MHStatisticEvent.PageAction.end, MHStatisticEvent.MHStatisticsFlag.Page));
    }
}
