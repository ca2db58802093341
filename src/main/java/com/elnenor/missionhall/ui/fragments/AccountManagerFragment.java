/*
 * Shows the details of the user's withdrawal account (formatted account number and real name) and
 * offers a manage menu that leads to deleting it. initViews adds a loading placeholder, then after
 * 400 ms online calls loadData, or after 300 ms offline shows the offline panel. loadData builds
 * the signed JSON into requestJson, and setContainerBackground then sends that field, so the two
 * must run in that order. The manage text opens a bottom sheet whose cancel and delete buttons
 * route back into onClick, and delete opens DeleteAccountDialog bound to the host WalletActivity.
 */
package com.elnenor.missionhall.ui.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker;
import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.R;
import com.elnenor.missionhall.model.wallet.FindWalletAccountBean;
import com.elnenor.missionhall.model.wallet.WithDrawRule;
import com.elnenor.missionhall.ui.activities.WalletActivity;
import com.elnenor.missionhall.ui.dialog.DeleteAccountDialog;
import com.elnenor.missionhall.utils.WithdrawAccountUtils;
import com.elnenor.missionhall.utils.common.Logger;
import com.elnenor.missionhall.utils.http.OkHttpManager;
import com.elnenor.missionhall.utils.http.OkHttpUICallback;
import com.elnenor.missionhall.utils.http.UrlEncryption;
import com.elnenor.missionhall.utils.net.NetWorkUtils;
import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

public class AccountManagerFragment extends HallBaseFragment implements View.OnClickListener {


    private ImageView backButton;
    private TextView titleView;
    private TextView manageText;
    private LinearLayout accountDetailLayout;
    private TextView accountNumberText;
    private TextView realNameText;
    /**
     * Created on the first manage tap and reused; showManageDialog resets its content view and
     * listeners each time it opens.
     */
    private BottomSheetDialog manageDialog;
    private RelativeLayout offlineLayout;
    private View loadingView;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    private LinearLayout rootLayout;
    /**
     * Null until loadData runs; setContainerBackground reads it as the POST body.
     */
    private String requestJson;
    private String withdrawType="ALIPAY";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_withdraw_edit, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i("ContentValues", "onDestroy: ");
    }



    @Override
    protected void initViews() {
        backButton = (ImageView) contentView.findViewById(R.id.hall_toolbar_back);
        titleView = (TextView) contentView.findViewById(R.id.hall_toolbar_title);
        titleView.setText("提现账号");
        manageText = (TextView) contentView.findViewById(R.id.tv_manage);
        accountNumberText = (TextView) contentView.findViewById(R.id.tv_withdraw_edit_account);
        realNameText = (TextView) contentView.findViewById(R.id.tv_withdraw_edit_realname);
        accountDetailLayout = (LinearLayout) contentView.findViewById(R.id.ll_account_detail);
        offlineLayout = (RelativeLayout) contentView.findViewById(R.id.rl_offline);
        rootLayout = (LinearLayout) contentView.findViewById(R.id.ll_rootview);
        // The placeholder goes into rootLayout and is taken out on a response, a failed request or
        // the offline timeout.
        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.item_loaddata_before, rootLayout, false);
        loadingImage = (ImageView) loadingView.findViewById(R.id.iv_drawablelist);
        rootLayout.addView(loadingView);
        loadCachedBlurBitmap();
        accountDetailLayout.setVisibility(View.GONE);
        if (NetWorkUtils.isNetworkAvailable(getContext())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may be detached during the 400 ms delay, and loadData casts
                    // getActivity, so a null activity skips the request.
                    if (getActivity() == null) {
                        return;
                    }
                    loadData();
                }
            }, 400);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The offline path removes the placeholder without the indexOfChild check used
                    // in the response handler.
                    loadingAnimation.stop();
                    rootLayout.removeView(loadingView);
                    offlineLayout.setVisibility(View.VISIBLE);
                }
            }, 300);
        }


    }

    private void loadCachedBlurBitmap() {
        loadingImage.setImageResource(R.drawable.drawablelist_loading);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        MHStatisticsTracker.trackScreen("P320_B01_M84_P08_L1");
    }


    @Override
    protected void loadData() {
        // The cast requires the host to be a WalletActivity, as in AccountFragment.
        String userId = ((WalletActivity)getActivity()).getUserId_2();
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> map = new ArrayMap<>();
        map.put("userId", userId);
        map.put("withdrawType", withdrawType);
        map.put(HttpConstant.TIMESTAMP, timestamp);
        // The signature covers userId, withdrawType and timestamp, and the same timestamp string
        // goes into the body.
        String sSign = UrlEncryption.getUrl(map);
        WithDrawRule withDrawRule = new WithDrawRule(userId, withdrawType, sSign,timestamp);
        requestJson = JSON.toJSONString(withDrawRule);
        // Must follow the requestJson assignment above, because setContainerBackground sends the
        // current field value.
        setContainerBackground();

    }
    private void setContainerBackground() {

        try {
            OkHttpManager.getInstance().postAsyncJson(HttpConstant.WALLET_WITH_FINDWALLETACCOUNT, requestJson,
                    new OkHttpUICallback.ResultCallback<FindWalletAccountBean>() {
                        @Override
                        public void onSuccess(FindWalletAccountBean result) {
                            handleAccountResult(result);
                        }

                        // The placeholder is removed for every response. A null result or null
                        // data hides the details and shows the offline panel; otherwise the
                        // account number is formatted by WithdrawAccountUtils and the real name is
                        // shown unchanged.
                        public void handleAccountResult(FindWalletAccountBean result) {
                            accountDetailLayout.setVisibility(View.VISIBLE);
                            if (rootLayout.indexOfChild(loadingView) != -1) {
                                loadingAnimation.stop();
                                rootLayout.removeView(loadingView);
                            }
                            if (result != null && result.getData() != null) {
                                FindWalletAccountBean.DataBean data = result.getData();
                                offlineLayout.setVisibility(View.GONE);
                                accountDetailLayout.setVisibility(View.VISIBLE);
                                String accountText = WithdrawAccountUtils.transformWithdrawAccount(data.getWithdrawAccount());
                                accountNumberText.setText(accountText);
                                realNameText.setText(data.getWithdrawUserName());
                            } else {
                                accountDetailLayout.setVisibility(View.GONE);
                                offlineLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError(Call call, IOException e) {
                            // A failed request stops the animation, removes the placeholder and
                            // shows the offline panel for a retry tap.
                            loadingAnimation.stop();
                            rootLayout.removeView(loadingView);
                            accountDetailLayout.setVisibility(View.GONE);
                            offlineLayout.setVisibility(View.VISIBLE);

                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        manageText.setOnClickListener(this);
        offlineLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hall_toolbar_back) {
            //点击了返回
            MHStatisticsTracker.trackClick("P320_B01_M84_P08_L1_F01");
            // Back pops the back stack, unlike AccountFragment, which replaces itself with a new
            // fragment.
            popFragment();
        } else if (v.getId() == R.id.tv_manage) {
            //点击了管理按钮
            showManageDialog();
            MHStatisticsTracker.trackClick("P320_B01_M84_P08_L1_F00");
        } else if (v.getId() == R.id.tv_pop_cancel) {
            //取消
            MHStatisticsTracker.trackClick("P320_B01_M84_P09_L1_F01");
            manageDialog.dismiss();
        } else if (v.getId() == R.id.tv_pop_delete) {
            MHStatisticsTracker.trackClick("P320_B01_M84_P09_L1_F00");
            // The manage sheet is dismissed before the delete dialog appears, so only one of the
            // two is shown at a time.
            manageDialog.dismiss();
            showDeleteDialog();

        } else if (v.getId() == R.id.rl_offline) {
            //重新加载界面
            initViews();
            offlineLayout.setVisibility(View.GONE);
        }
    }

    private void showDeleteDialog() {
        DeleteAccountDialog deleteDialog = new DeleteAccountDialog(getActivity());
        // The dialog receives the host as a WalletActivity, so this cast has the same host
        // requirement as loadData.
        deleteDialog.setWalletActivity((WalletActivity) getActivity());
        deleteDialog.show();
    }

    private void showManageDialog() {
        if (null == manageDialog) {
            manageDialog = new BottomSheetDialog(getContext(), R.style.dialog_dim_30percent_fullscreen);
        }
        // setContentView inflates the layout again on each open, which is why the delete and
        // cancel listeners are attached to the new views every time.
        manageDialog.setContentView(R.layout.layout_popupwindow_manage);
        View deleteView = manageDialog.findViewById(R.id.tv_pop_delete);
        View cancleView = manageDialog.findViewById(R.id.tv_pop_cancel);
        cancleView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        manageDialog.show();
        // The sheet's screen is tracked each time it opens, after show.
        MHStatisticsTracker.trackScreen("P320_B01_M84_P09_L1");
    }

}
