/*
 * Shows the details of a withdrawal the server accepted: the amount, the apply time, and a line
 * with the withdraw type, account holder and formatted account. The caller passes the result
 * through setWithdrawResult before the activity is created. onActivityCreated then runs view
 * lookup, filling and listeners in that order. Both the back arrow and the finish button replace
 * this page with a new WalletHomepageFragment.
 */
package com.elnenor.missionhall.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker;
import com.elnenor.missionhall.R;
import com.elnenor.missionhall.model.wallet.WithDrawMoney;
import com.elnenor.missionhall.utils.MoneyUtils;
import com.elnenor.missionhall.utils.WithdrawAccountUtils;
import com.elnenor.missionhall.utils.common.Logger;

/**
 * 提现成功界面
 * 提现 -----> 提现成功
 */

public class WithdrawSuccessFragment extends HallBaseFragment {

    /**
     * Compared with the result's withdraw type so that it can be shown as 支付宝; any other type is
     * shown as received.
     */
    private static final String ALIPAY_TYPE = "ALIPAY";
    public static final String TAG = WithdrawSuccessFragment.class.getSimpleName();
    private TextView accountText;
    private TextView moneyText;
    private TextView timeText;
    private LinearLayout containerLayout;
    private WithDrawMoney withdrawResult;
    private ImageView backButton;
    private Button finishButton;

    public void setWithdrawResult(WithDrawMoney withdrawResult) {
        this.withdrawResult = withdrawResult;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_withdraw_success, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in onCreateView, and loadData and initListeners
        // depend on them.
        initViews();
        loadData();
        initListeners();
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) contentView.findViewById(R.id.ib_back_withdrawSuccessFragment);
        finishButton = (Button) contentView.findViewById(R.id.bt_finish_WithdrawSuccessFragment);

        accountText = ((TextView) contentView.findViewById(R.id.withdraw_success_account));
        moneyText = ((TextView) contentView.findViewById(R.id.withdraw_success_money));
        timeText = ((TextView) contentView.findViewById(R.id.withdraw_success_time));
    }

    @Override
    public void onResume() {
        super.onResume();
        MHStatisticsTracker.trackScreen("P320_B01_M84_P05_L2");
    }

    @Override
    protected void loadData() {
        // With no result or no data nothing is filled, and the layout's own texts remain.
        if (withdrawResult == null || withdrawResult.getData() == null) {
            return;
        }
        WithDrawMoney.DataBean data = withdrawResult.getData();

        // The amount is formatted by MoneyUtils and followed by 元.
        String m = MoneyUtils.dealMoney(data.getWithdrawCount()) + "元";
        Logger.i(TAG, "initData1: " + data.getWithdrawCount());
        Logger.i(TAG, "initData2: " + m);
        moneyText.setText(m);
        timeText.setText(data.getApplyDateTime());
        String withdrawType = data.getWithdrawType();
        String withdrawUserName = data.getWithdrawUserName();
        String withdrawAccount = data.getWithdrawAccount();

        String s = WithdrawAccountUtils.transformWithdrawAccount(withdrawAccount);

        // Only the exact text ALIPAY is replaced. Type ALIPAY, holder X and account A give "支付宝
        // X(" plus A as formatted by WithdrawAccountUtils plus ")". A null type or holder is
        // printed as the word null by string concatenation.
        if (!TextUtils.isEmpty(withdrawType) && TextUtils.equals(withdrawType, ALIPAY_TYPE)) {
            withdrawType = "支付宝";
        }
        accountText.setText(withdrawType + " " + withdrawUserName + "(" + s + ")");
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListeners() {
        // 返回余额首页
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MHStatisticsTracker.trackClick("P320_B01_M84_P05_L2_F00");
                // Each click builds a fresh WalletHomepageFragment; the back arrow does the same
                // without logging a click.
                replaceFragmentAnimated(new WalletHomepageFragment());
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragmentAnimated(new WalletHomepageFragment());
            }
        });
    }
}
