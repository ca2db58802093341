/*
 * Shows the details of one wallet record, looked up by the walletTraceId argument. initViews lays
 * an animated loading view over the content. After a short delay it either calls loadData or, with
 * no network, swaps the loading view for an offline view whose tap reruns initViews. loadData
 * sends a signed GET request. On success the loading view is removed and showBillDetail picks one
 * of three ViewStubs by the record's traceType, inflates it and fills its text views; on error the
 * offline view is shown. The toolbar title starts generic and is replaced to match the record
 * type.
 */
package com.elnenor.missionhall.ui.fragments;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker;
import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.R;
import com.elnenor.missionhall.model.wallet.BillListItemBean;
import com.elnenor.missionhall.utils.MoneyUtils;
import com.elnenor.missionhall.utils.WithdrawAccountUtils;
import com.elnenor.missionhall.utils.http.OkHttpManager;
import com.elnenor.missionhall.utils.http.OkHttpUICallback;
import com.elnenor.missionhall.utils.http.UrlEncryption;
import com.elnenor.missionhall.utils.net.NetWorkUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

public class BillDetailFragment extends HallBaseFragment implements Handler.Callback{
    private TextView toolbarTitle;
    private ImageView backButton;

    /**
     * Read from the fragment arguments in loadData and sent both as a request parameter and inside
     * the signed map.
     */
    private String walletTraceId ;
    //收入
    public static final String TAG=BillDetailFragment.class.getSimpleName();
    /**
     * The text views in each group below stay null until showBillDetail inflates the matching
     * stub, and only one group is filled per response.
     */
    private TextView incomeMoney;
    private TextView incomeSource;
    private TextView incomePaidTime;
    private TextView incomeTraceId;

    //提现
    private TextView withdrawMoney;
    private TextView withdrawApplyTime;
    private TextView withdrawAuditTime;
    private TextView withdrawStatus;
    private TextView withdrawAccount;
    private TextView withdrawTraceId;
    private TextView withdrawTip;

    //退款
    private TextView refundPaidTime ;
    private TextView refundMoney ;
    private TextView refundTraceId ;

    /**
     * Both overlay views are added to and removed from contentLayout in code; the code removes one
     * before or right after adding the other.
     */
    private View loadingView;
    private View netOffView;
    private AnimationDrawable loadingAnimation;
    private ImageView loadingImage;
    private RelativeLayout contentLayout;

    /**
     * Each stub holds one detail layout. ViewStub.inflate replaces the stub in its parent and can
     * run only once per stub, so one stub is inflated per loaded view hierarchy.
     */
    private ViewStub withdrawStub;
    private ViewStub incomeStub ;
    private ViewStub refundStub ;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // contentView is inherited and kept across view recreation, so the layout is inflated once
        // per fragment instance and then returned again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_bill_detail, container, false);
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing created before setup makes a repeated onActivityCreated on the same instance
        // skip initViews and initListeners, unless the flag is set true again.
        if (created) {
            created = false;
            initViews();
            initListeners();
        }
    }

    @Override
    protected void initViews() {
        contentLayout = (RelativeLayout) contentView.findViewById(R.id.relativeLayout_billDetail);

        toolbarTitle = (TextView) contentView.findViewById(R.id.hall_toolbar_title);
        backButton = (ImageView) contentView.findViewById(R.id.hall_toolbar_back);

        toolbarTitle.setText("账单记录详情");

        withdrawStub = (ViewStub) contentView.findViewById(R.id.viewstub_billdetail_tixian);
        incomeStub = (ViewStub) contentView.findViewById(R.id.viewstub_billdetail_shouru);
        refundStub = (ViewStub) contentView.findViewById(R.id.viewstub_billdetail_tuikuan);

        // The loading view is inflated without a parent and then added on top of contentLayout at
        // match-parent size, so it covers the detail area while the request runs.
        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.item_loaddata_before, null, false);
        loadingImage = (ImageView) loadingView.findViewById(R.id.iv_drawablelist);
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(loadingView, loadingParams);
        loadCachedBlurBitmap();

        // The network check decides the path: with a connection loadData runs after 400 ms,
        // otherwise the offline view replaces the loading view after 300 ms, so the loading
        // animation plays for at least that delay.
        if(NetWorkUtils.isNetworkAvailable(getContext())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, 400);
        }else{
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setContainerBackground();
                }
            }, 300);
        }
        // Records a screen event each time initViews runs, including retries from the offline
        // view.
        MHStatisticsTracker.trackScreen("P320_B01_M84_P17_L111");

    }

    private void loadCachedBlurBitmap() {
        loadingImage.setImageResource(R.drawable.drawablelist_loading);
        // This cast needs drawablelist_loading to resolve to an AnimationDrawable; any other
        // drawable type throws ClassCastException here.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
    }
    /**
     * Shared by the no-network path and the request error callback; it relies on
     * loadCachedBlurBitmap having already set loadingAnimation.
     */
    private void setContainerBackground() {
        loadingAnimation.stop();
        contentLayout.removeView(loadingView);
        netOffView = LayoutInflater.from(contentLayout.getContext()).inflate(R.layout.layout_net_off, null, false);
        FrameLayout.LayoutParams netOffParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(netOffView, netOffParams);
        netOffView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViews();
                contentLayout.removeView(netOffView);
            }
        });
    }
    @Override
    protected void loadData() {
        //发送网络请求
        walletTraceId = getArguments().getString("walletTraceId");
        String requestDataUrl = HttpConstant.WALLET_WITH_DRAW_DETAILS + walletTraceId;
        String timestamp = "" + System.currentTimeMillis();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(HttpConstant.TIMESTAMP, timestamp);
        hashMap.put("walletTraceId", walletTraceId);
        // The sign is computed from the timestamp and walletTraceId before the sign entry is
        // added, so the sign does not cover itself; the server receives all three as query
        // parameters.
        String sign = UrlEncryption.getUrl(hashMap);
        hashMap.put("sign", sign);

        try {
            OkHttpManager.getInstance().getAsync(HttpConstant.WALLET_WITH_DRAW_DETAILS, hashMap, new OkHttpUICallback.ResultCallback<BillListItemBean>() {
                @Override
                public void onError(Call request, IOException e) {
                    setContainerBackground();
                }

                                // The loading view is removed for any successful response, so a
                                // response that fails the checks below leaves the content area
                                // blank and shows no offline view.
                                public void onSuccess(final BillListItemBean response) {
                    //停止加载动画
                    loadingAnimation.stop();
                    contentLayout.removeView(loadingView);

                    // All four conditions must hold before anything is rendered: non-null response
                    // and data, code 200, and a non-empty traceType. The last check also keeps
                    // null out of the string switch in showBillDetail.
                    if (null != response) {
                        if (null != response.getData()) {
                            if (response.getCode() == 200) {
                                if (!TextUtils.isEmpty(response.getData().getTraceType())) {
                                    showBillDetail(response);
                                }
                            }
                        }
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    private void showBillDetail(BillListItemBean billListItemBean) {
        BillListItemBean.DataBean dataBean = billListItemBean.getData();
        String traceType = dataBean.getTraceType();
        // The switch picks one stub per record. MISSION fills the income layout, the three
        // withdraw trace types share the withdraw layout, and REFUND fills the refund layout. Any
        // other type leaves the area blank apart from the generic title.
        switch (traceType) {
            case "MISSION":
                double money = dataBean.getMoney();
                // These getters are cast to String, so a value of another runtime type throws
                // ClassCastException.
                String paidTime = (String) dataBean.getPaidTime();
                String incomeSource = (String) dataBean.getIncomeSource();
                int traceId = dataBean.getTraceId();

                toolbarTitle.setText("收入记录详情");

                View incomeView = incomeStub.inflate();

                incomeMoney = (TextView) incomeView.findViewById(R.id.income_Money);
                this.incomeSource = (TextView) incomeView.findViewById(R.id.income_Source);
                incomePaidTime = (TextView) incomeView.findViewById(R.id.income_PaidTime);
                incomeTraceId = (TextView) incomeView.findViewById(R.id.income_TraceId);

                // The amount goes through MoneyUtils.dealMoney before the unit suffix is appended.
                incomeMoney.setText(MoneyUtils.dealMoney(money) + "元");
                this.incomeSource.setText(incomeSource);

                incomePaidTime.setText(paidTime);
                incomeTraceId.setText(traceId + "");

                break;

            case "WITHDRAW":
            case "WITHDRAWSUCCESS":
            case "WITHDRAWFAIL":
                double wthdrawMoney = dataBean.getMoney();
                String applyTime = dataBean.getApplyTime();
                String auditTime = (String) dataBean.getAuditTime();
                String withdrawAccount = dataBean.getWithdrawAccount();
                dataBean.getWithdrawType();
                String status = dataBean.getStatus();
                int tradeId = dataBean.getTraceId();

                toolbarTitle.setText("提现记录详情");
                View withdrawView = withdrawStub.inflate();

                withdrawMoney = (TextView) withdrawView.findViewById(R.id.withdraw_money);
                withdrawApplyTime = (TextView) withdrawView.findViewById(R.id.withdraw_applyTime);
                withdrawAuditTime = (TextView) withdrawView.findViewById(R.id.withdraw_auditTime);
                withdrawStatus = (TextView) withdrawView.findViewById(R.id.withdraw_status);
                this.withdrawAccount = (TextView) withdrawView.findViewById(R.id.withdraw_Account);
                withdrawTraceId = (TextView) withdrawView.findViewById(R.id.withdraw_traceId);
                withdrawTip = (TextView) withdrawView.findViewById(R.id.tv_shuoming);

                withdrawMoney.setText(MoneyUtils.dealMoney(wthdrawMoney) + "元");
                withdrawApplyTime.setText(applyTime);
                // TextUtils.isEmpty treats both null and an empty string as missing, so either one
                // shows the placeholder text.
                if (TextUtils.isEmpty(auditTime)) {
                    withdrawAuditTime.setText("无");
                } else {
                    withdrawAuditTime.setText(auditTime);
                }
                this.withdrawAccount.setText(WithdrawAccountUtils.transformWithdrawAccount(withdrawAccount));

                // The withdraw layout's id field shows walletOrderId rather than the traceId read
                // above.
                int walletOrderId = dataBean.getWalletOrderId();
                withdrawTraceId.setText(walletOrderId + "");

                // status decides the wording. SUCCESS and RUNNING get their own text, and every
                // other value, including null, falls to the failure branch, which also recolors
                // the status text with a parsed hex color.
                if ("SUCCESS".equals(status)) {
                    withdrawStatus.setText("提现成功");
                    withdrawTip.setText("提现金额已转入您的提现账号");

                } else if ("RUNNING".equals(status)) {
                    withdrawStatus.setText("待审核");
                    withdrawTip.setText("如信息确认无误，提现金额将会在7个工作日内到账");

                } else {
                    withdrawStatus.setText("提现失败");
                    withdrawStatus.setTextColor(Color.parseColor("#fa5665"));
                    withdrawTip.setText("因您的提现账号信息存在问题提现失败\n资金已退回钱包");
                }

                break;

            case "REFUND":
                double refundmoney = dataBean.getMoney();
                String refundPaidTime = (String) dataBean.getPaidTime();
                String refundSource = (String) dataBean.getRefundSource();
                int refundTradeId = dataBean.getTraceId();

                toolbarTitle.setText("退款记录详情");
                View refundView = refundStub.inflate();

                this.refundPaidTime = (TextView) refundView.findViewById(R.id.refund_paidTime);
                this.refundMoney = (TextView) refundView.findViewById(R.id.refund_money);
                this.refundTraceId = (TextView) refundView.findViewById(R.id.refund_traceId);

                // Unlike the income and withdraw branches, the amount is appended raw, so it
                // appears in Java's double format; for example, 12.5 shows as 12.5 followed by the
                // unit.
                this.refundMoney.setText(refundmoney + "元");
                this.refundPaidTime.setText(refundPaidTime);

                // As in the withdraw branch, the id shown is walletOrderId.
                int orderId = dataBean.getWalletOrderId();
                this.refundTraceId.setText(orderId + "");

                break;
            default:
                break;
        }
    }

    @Override
    protected void initListeners() {
        // Tapping back records a click event and then removes this fragment through the base
        // class's popFragment.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MHStatisticsTracker.trackClick("P320_B01_M84_P17_L111_F00");
                popFragment();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
