/*
 * Shows the user's withdrawal account inside the wallet and routes the user to manage an existing
 * account or bind a new one. onActivityCreated shows an animated loading placeholder, then
 * loadData either requests the account after 200 ms or, with no network, shows an offline panel
 * after 300 ms. The response picks one of three panels: the account row, the add-account entry or
 * the offline panel, and posts a matching EventBus statistics start event. onDestroy posts the end
 * event chosen by hasWithdrawAccount. Tapping the add entry first checks mobile binding through
 * checkBindMobile, and tapping the account row opens AccountManagerFragment.
 */
package com.elnenor.missionhall.ui.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticEvent;
import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker;
import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.R;
import com.elnenor.missionhall.callback.common.HallCallBack;
import com.elnenor.missionhall.model.missioninfo.responsebean.BindMobileBean;
import com.elnenor.missionhall.model.wallet.FindWalletAccountBean;
import com.elnenor.missionhall.model.wallet.WithDrawRule;
import com.elnenor.missionhall.ui.activities.WalletActivity;
import com.elnenor.missionhall.utils.WithdrawAccountUtils;
import com.elnenor.missionhall.utils.common.Logger;
import com.elnenor.missionhall.utils.http.OkHttpManager;
import com.elnenor.missionhall.utils.http.OkHttpUICallback;
import com.elnenor.missionhall.utils.http.UrlEncryption;
import com.elnenor.missionhall.utils.net.NetWorkUtils;
import com.elnenor.missionhall.utils.sp.SharePreferenceUtil;
import com.elnenor.missionhall.utils.toastUtils.ToastUtils;
import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AccountFragment extends HallBaseFragment implements View.OnClickListener {

    public static final String TAG = AccountFragment.class.getSimpleName();


    private LinearLayout addAccountLayout;
    private ImageView backButton;
    private TextView titleView;

    private String userId;
    /**
     * Query keys for checkBindMobile: userIdKey goes into the signed parameters, and signKey holds
     * the signature, which is added only after signing.
     */
    private String userIdKey = "userId";
    private String signKey = "sign";

    private AccountManagerFragment accountManagerFragment;
    private LinearLayout aliPayAccountLayout;
    private TextView alipayText;
    private ConfirmationFragmentV2 confirmationFragment;
    private List<Integer> itemIds = new ArrayList<>();
    /**
     * Fixed account type, sent both in the signed map and in the JSON body of the account request.
     */
    private String withdrawType = "ALIPAY";
    /**
     * Set only when a response arrives: true for a non-empty account, false for missing data or an
     * empty account. It stays at the default false on error or offline, so onDestroy then posts
     * the bind-flow end event.
     */
    private boolean hasWithdrawAccount;
    private LinearLayout offlineLayout;
    private FrameLayout loadingContainer;
    private View loadingView;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // userId is read once from the host activity here and reused by both requests; the cast
        // means the host must be a WalletActivity or this throws ClassCastException.
        userId = ((WalletActivity) getActivity()).getUserId_2();
        Logger.i(TAG, "userId   :" + userId);
        contentView = inflater.inflate(R.layout.fragment_account, container, false);

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first because loadData and initListeners both use the views it looks
        // up from contentView.
        initViews();
        loadData();
        initListeners();


    }

    @Override
    public void onResume() {
        super.onResume();
        MHStatisticsTracker.trackScreen("P320_B01_M84_P07_L1");
    }

    @Override
    protected void initViews() {
        addAccountLayout = (LinearLayout) contentView.findViewById(R.id.ll_add_count);
        backButton = (ImageView) contentView.findViewById(R.id.hall_toolbar_back);
        titleView = (TextView) contentView.findViewById(R.id.hall_toolbar_title);
        aliPayAccountLayout = (LinearLayout) contentView.findViewById(R.id.ll_alipay_account_wallet);
        alipayText = (TextView) contentView.findViewById(R.id.tv_alipay);
        loadingContainer = (FrameLayout) contentView.findViewById(R.id.fl_root_account_wallet);
        offlineLayout = (LinearLayout) contentView.findViewById(R.id.layout_netoff_account_wallet);
        // The placeholder is added to loadingContainer. Every later removal checks indexOfChild
        // first, so a second removal attempt does nothing.
        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.item_loaddata_before, loadingContainer, false);
        loadingImage = (ImageView) loadingView.findViewById(R.id.iv_drawablelist);
        loadingContainer.addView(loadingView);
        loadCachedBlurBitmap();
        // All three panels start hidden, so only the placeholder is visible until a response, an
        // error or the offline timeout picks one.
        addAccountLayout.setVisibility(View.GONE);
        aliPayAccountLayout.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
    }

    private void loadCachedBlurBitmap() {
        loadingImage.setImageResource(R.drawable.drawablelist_loading);
        // The cast requires the drawable resource to be an animation list; any other drawable type
        // throws ClassCastException here.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
    }

    @Override
    protected void loadData() {
        titleView.setText("提现账号");

        // A Handler made with no arguments posts to the looper of the calling thread. Online, the
        // request starts after 200 ms; offline, the placeholder is replaced by the offline panel
        // after 300 ms.
        if (NetWorkUtils.isNetworkAvailable(getContext())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setContainerBackground();
                }
            }, 200);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingContainer.indexOfChild(loadingView) != -1) {
                        loadingAnimation.stop();
                        loadingContainer.removeView(loadingView);
                    }
                    offlineLayout.setVisibility(View.VISIBLE);
                }
            }, 300);
        }
    }


    /**
     * Builds a signed request. UrlEncryption.getUrl signs a map of userId, withdrawType and
     * timestamp, then WithDrawRule carries the same three values plus the signature, and fastjson
     * serializes it as the POST body. One timestamp string is used for both, so the signed and
     * sent values match.
     */
    private void setContainerBackground() {

        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> map = new ArrayMap<>();
        map.put("userId", userId);
        map.put("withdrawType", withdrawType);
        map.put(HttpConstant.TIMESTAMP, timestamp);
        String sSign = UrlEncryption.getUrl(map);
        WithDrawRule withDrawRule = new WithDrawRule(userId, withdrawType, sSign, timestamp);
        String jsonParams = JSON.toJSONString(withDrawRule);
        Logger.i("fuck", "提现规则: " + jsonParams);
        try {
            OkHttpManager.getInstance().postAsyncJson(HttpConstant.WALLET_WITH_FINDWALLETACCOUNT, jsonParams,
                    new OkHttpUICallback.ResultCallback<FindWalletAccountBean>() {
                        @Override
                        public void onSuccess(FindWalletAccountBean result) {
                            handleAccountResult(result);
                        }

                        // Decision table: null result shows the offline panel. Null data or an
                        // empty account string shows the add entry with hasWithdrawAccount false.
                        // A non-empty account shows the formatted account row with
                        // hasWithdrawAccount true. Each branch removes the placeholder before
                        // changing panels.
                        public void handleAccountResult(FindWalletAccountBean result) {
                            // A null result shows the offline panel, from which the request can be retried.
                            if (result != null) {
                                if (result != null && result.getData() != null) {
                                    String account = result.getData().getWithdrawAccount();
                                    // A null or empty account string shows the add-account entry.
                                    // On this path the bind-flow start event is posted, matching
                                    // the end event posted in onDestroy.
                                    if (!TextUtils.isEmpty(account)) {
                                        showAccount(account);
                                        hasWithdrawAccount = true;
                                        // Statistics start event for the account page; onDestroy
                                        // posts the matching end event because hasWithdrawAccount
                                        // was set true just above.
                                        EventBus.getDefault().
                                                post(new MHStatisticEvent("提现账号",
                                                        MHStatisticEvent.PageAction.start, MHStatisticEvent.MHStatisticsFlag.Page));

                                        if (loadingContainer.indexOfChild(loadingView) != -1) {
                                            loadingAnimation.stop();
                                            loadingContainer.removeView(loadingView);
                                        }
                                        offlineLayout.setVisibility(View.GONE);
                                        addAccountLayout.setVisibility(View.GONE);
                                        aliPayAccountLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        EventBus.getDefault().
                                                post(new MHStatisticEvent("绑定提现账号流程",
                                                        MHStatisticEvent.PageAction.start, MHStatisticEvent.MHStatisticsFlag.Page));
                                        hasWithdrawAccount = false;
                                        if (loadingContainer.indexOfChild(loadingView) != -1) {
                                            loadingAnimation.stop();
                                            loadingContainer.removeView(loadingView);
                                        }
                                        offlineLayout.setVisibility(View.GONE);
                                        aliPayAccountLayout.setVisibility(View.GONE);
                                        addAccountLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // The same add-entry state as an empty account string, reached
                                    // when the response has no data object.
                                    EventBus.getDefault().
                                            post(new MHStatisticEvent("绑定提现账号流程",
                                                    MHStatisticEvent.PageAction.start, MHStatisticEvent.MHStatisticsFlag.Page));
                                    hasWithdrawAccount = false;
                                    if (loadingContainer.indexOfChild(loadingView) != -1) {
                                        loadingAnimation.stop();
                                        loadingContainer.removeView(loadingView);
                                    }
                                    offlineLayout.setVisibility(View.GONE);
                                    aliPayAccountLayout.setVisibility(View.GONE);
                                    addAccountLayout.setVisibility(View.VISIBLE);
                                }

                            } else {
                                if (loadingContainer.indexOfChild(loadingView) != -1) {
                                    loadingAnimation.stop();
                                    loadingContainer.removeView(loadingView);
                                }
                                aliPayAccountLayout.setVisibility(View.GONE);
                                addAccountLayout.setVisibility(View.GONE);
                                offlineLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError(Call call, IOException e) {
                            if (loadingContainer.indexOfChild(loadingView) != -1) {
                                loadingAnimation.stop();
                                loadingContainer.removeView(loadingView);
                            }
                            aliPayAccountLayout.setVisibility(View.GONE);
                            addAccountLayout.setVisibility(View.GONE);
                            offlineLayout.setVisibility(View.VISIBLE);

                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void showAccount(String account) {

        // The raw account string is formatted by WithdrawAccountUtils before display.
        String accountText = WithdrawAccountUtils.transformWithdrawAccount(account);
        alipayText.setText(accountText);
    }


    @Override
    protected void initListeners() {
        // All four clickable views share this fragment's onClick, which dispatches on the view id.
        addAccountLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        aliPayAccountLayout.setOnClickListener(this);
        offlineLayout.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_add_count) {
            // The network check comes before both the statistics calls and the request, so offline
            // taps produce only a toast.
            if (NetWorkUtils.isNetworkAvailable(getContext())) {
                EventBus.getDefault().
                        post(new MHStatisticEvent("绑定提现账号流程----添加支付宝账号", "1190852", MHStatisticEvent.MHStatisticsFlag.Event));
                MHStatisticsTracker.trackClick("P320_B01_M84_P07_L1_F00");
                checkBindMobile(userId);
            } else {
                ToastUtils.showToast(getContext(), "当前网络不可用，请稍后再试");
            }

        } else if (v.getId() == R.id.hall_toolbar_back) {
            //点击了返回
            MHStatisticsTracker.trackClick("P320_B01_M84_P07_L1_F02");
            // Each back tap replaces this fragment with a new WalletHomepageFragment instance
            // rather than popping the back stack.
            replaceFragmentAnimated(new WalletHomepageFragment());
        } else if (v.getId() == R.id.ll_alipay_account_wallet) {
            if (NetWorkUtils.isNetworkAvailable(getContext())) {
                // The manager fragment is created on the first tap and reused afterwards; its blur
                // background is refreshed on every tap before the replace.
                if (null == accountManagerFragment) {
                    accountManagerFragment = new AccountManagerFragment();
                }
                MHStatisticsTracker.trackClick("P320_B01_M84_P07_L1_F01");
                accountManagerFragment.setBlurBackground(captureBlurBackground());
                replaceFragmentInContainer(R.id.fl_fragment_container, accountManagerFragment, 6661, getClass().getSimpleName());
            } else {
                ToastUtils.showToast(getContext(), "当前网络不可用，请稍后再试");
            }
        } else if (v.getId() == R.id.layout_netoff_account_wallet) {
            //从新加载界面
            initViews();
            loadData();
        }
    }

    /**
     * Sends a signed GET asking whether the user has a bound mobile number. The signature covers
     * only userId and timestamp, and the sign entry is put into the map after getUrl so it is not
     * part of its own input.
     */
    private void checkBindMobile(String userId) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        HashMap<String, String> bindBobileParams = new HashMap<String, String>();
        bindBobileParams.put(userIdKey, userId);
        bindBobileParams.put(HttpConstant.TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        String sSign = UrlEncryption.getUrl(bindBobileParams);
        bindBobileParams.put(signKey, sSign);
        try {
            OkHttpManager.getInstance().getAsync(HttpConstant.MISSION_INFO_BIND_MOBILE, bindBobileParams,
                    new OkHttpUICallback.ResultCallback<BindMobileBean>() {
                        @Override
                        public void onSuccess(BindMobileBean result) {
                            handleBindMobileResult(result);
                        }

                        public void handleBindMobileResult(BindMobileBean result) {
                            // Only a non-null result whose isData is false takes the bind-mobile
                            // route. A null result and a true result both open the confirmation
                            // fragment.
                            if (result != null && !result.isData()) {
                                // The stored preference value is written before handing off, since
                                // the activity is finished right after the listener call.
                                SharePreferenceUtil.saveData(getContext(), "wallet_road", "missionhall_account_fragmnet");
                                HallCallBack.OnBindMobileListener listener = HallCallBack.getInstance().onBindMobileListener;
                                if (listener != null) {
                                    listener.onBindMobile("mission_wallet_activity", (AppCompatActivity) getActivity());
                                    // The wallet activity is closed after the listener has been
                                    // given it, so the bind flow replaces the wallet.
                                    getActivity().finish();
                                } else {
                                    // With no listener registered, only a toast is shown and the
                                    // user stays on this screen.
                                    Toast.makeText(getActivity(), "哎呀，绑定手机号出错啦...", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if(confirmationFragment == null){
                                    // The confirmation fragment is created once and reused; its
                                    // previous-fragment tag is set to this class's simple name on
                                    // every use.
                                    confirmationFragment = new ConfirmationFragmentV2();
                                }
                                confirmationFragment.setPreFragmentTag(AccountFragment.class.getSimpleName());
                                replaceFragmentInContainer(
                                        R.id.fl_fragment_container,
                                        confirmationFragment,
                                        6661, "");
                            }

                        }

                        @Override
                        public void onError(Call call, IOException e) {
                            // Any failure of the binding check shows the same network toast, and
                            // the screen does not change.
                            ToastUtils.showToast(getContext(), "当前网络不可用，请稍后再试");
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // The end event mirrors whichever start event handleAccountResult posted, selected by the
        // last value of hasWithdrawAccount.
        if (hasWithdrawAccount) {
            EventBus.getDefault().
                    post(new MHStatisticEvent("提现账号",
                            MHStatisticEvent.PageAction.end, MHStatisticEvent.MHStatisticsFlag.Page));

        } else {
            EventBus.getDefault().
                    post(new MHStatisticEvent("绑定提现账号流程",
                            MHStatisticEvent.PageAction.end, MHStatisticEvent.MHStatisticsFlag.Page));
        }
    }
}
