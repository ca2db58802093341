/*
 * Builds the wallet home screen inside WalletActivity, with a title, balance and
 * withdrawal-account entries, a "more" sheet and up to two advertising banners. On the first
 * onActivityCreated it binds views, which also starts a signed POST for the rules that supply the
 * help URL. It then reads the app name and user id from the host activity, POSTs for the banners
 * and wires every click handler. Each request signs a map of its parameters plus a timestamp with
 * UrlEncryption.getUrl, serializes a bean with fastjson and posts it through OkHttpManager. The
 * responses fill fields that the click handlers read later: the banner link and description
 * fields, and agreementUrl.
 */
package com.elnenor.missionhall.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticEvent;
import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.Constant.KeyConstant;
import com.elnenor.missionhall.R;
import com.elnenor.missionhall.callback.common.HallCallBack;
import com.elnenor.missionhall.model.missioninfo.jsonbean.PostJsonOfRule;
import com.elnenor.missionhall.model.missioninfo.responsebean.RuleBean;
import com.elnenor.missionhall.model.wallet.postBean.AdvertiseBean;
import com.elnenor.missionhall.model.wallet.walletadvertise.Advertise;
import com.elnenor.missionhall.ui.activities.AdvertiseActivity;
import com.elnenor.missionhall.ui.activities.AgreementActivity;
import com.elnenor.missionhall.ui.activities.WalletActivity;
import com.elnenor.missionhall.utils.HttpUtils;
import com.elnenor.missionhall.utils.http.OkHttpManager;
import com.elnenor.missionhall.utils.http.OkHttpUICallback;
import com.elnenor.missionhall.utils.http.UrlEncryption;
import com.elnenor.missionhall.utils.net.NetWorkUtils;
import com.elnenor.missionhall.utils.toastUtils.ToastUtils;
import com.elnenor.missionhall.views.WalletHomeDialog;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class WalletHomepageFragment extends HallBaseFragment {

    /**
     * Sent as paramType in the rules request, and it is also the first key of the signed map built
     * there.
     */
    private String ruleType = "AGREEMENT";
    /**
     * Holds what UrlEncryption.getUrl returns for paramType plus timestamp; it is passed into
     * PostJsonOfRule as the request's signature value.
     */
    private String ruleUrl;
    private String ruleJson;
    /**
     * Set only by a successful rules response that has an entry whose key is URL_KEY. It stays
     * null until then, and it is what the help item passes on.
     */
    private String agreementUrl;
    private static final String URL_KEY = "url";
    /**
     * Created on the first click and then reused, so later clicks hand the same instance to
     * replaceFragmentInContainer.
     */
    private RemainingFragment remainingFragment;
    private AccountFragment accountFragment;

    private ImageView moreButton;
    private TextView titleText;
    private LinearLayout remainLayout;
    private LinearLayout accountLayout;
    private RoundedImageView advertiseFirst;
    private ImageView backButton;
    private String userId;
    private String appName;
    private RoundedImageView advertiseSecond;
    private TextView adDescText;
    private RelativeLayout adFirstWrapper;
    private RelativeLayout adSecondWrapper;
    private ImageView loadingIconOne;
    private ImageView loadingIconTwo;
    /**
     * The four banner fields are written by both handleAdvertise and showAdvertise, and read by
     * the banner click handlers. They stay null until a banner response arrives.
     */
    private String bannerLinkFirst;
    private String bannerLinkSecond;
    private String bannerDescFirst;
    private String bannerDescSecond;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only once and returns the same view on later calls, so banners and listeners
        // already bound to it survive a view re-request.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_homepage, container, false);
        }
        return contentView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing the base-class flag makes the setup below run once per fragment instance.
        // initViews must come first because loadData's callbacks and initListeners dereference the
        // view fields it assigns.
        if (created) {
            created = false;
            initViews();
            loadData();
            initListeners();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start is posted on every resume. The matching end event is posted in onPause.
        EventBus.getDefault().post(new MHStatisticEvent("钱包首页", MHStatisticEvent.PageAction.start, MHStatisticEvent.MHStatisticsFlag.Page));
        com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker.trackScreen("P320_B01_M84_P01_L1");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the start event posted in onResume, so each visible stretch is reported as
        // one start/end pair.
        EventBus.getDefault().post(new MHStatisticEvent("钱包首页", MHStatisticEvent.PageAction.end, MHStatisticEvent.MHStatisticsFlag.Page));
    }

    @Override
    protected void initViews() {
        moreButton = (ImageView) contentView.findViewById(R.id.ib_more);
        backButton = (ImageView) contentView.findViewById(R.id.hall_toolbar_back);
        titleText = (TextView) contentView.findViewById(R.id.hall_toolbar_title);
        titleText.setText("钱包");
        advertiseFirst = (RoundedImageView) contentView.findViewById(R.id.advertise_fir);
        advertiseSecond = (RoundedImageView) contentView.findViewById(R.id.advertise_two);
        remainLayout = (LinearLayout) contentView.findViewById(R.id.ll_remain_home_wallet);
        accountLayout = (LinearLayout) contentView.findViewById(R.id.ll_account_home_wallet);
        // The rules request touches no views; its callback only sets agreementUrl, so starting it
        // between view lookups does not depend on the lookups that follow.
        fetchRules();
        adDescText = (TextView) contentView.findViewById(R.id.tv_ad_desc);
        adFirstWrapper = (RelativeLayout) contentView.findViewById(R.id.rl_wrapper_ad_first);
        adSecondWrapper = (RelativeLayout) contentView.findViewById(R.id.rl_wrapper_ad_second);
        loadingIconOne = (ImageView) contentView.findViewById(R.id.iv_pb1);
        loadingIconTwo = (ImageView) contentView.findViewById(R.id.iv_pb2);
    }

    /**
     * Spins both loading icons with a single shared RotateAnimation: 0 to 360 degrees about each
     * icon's centre, 1000 ms per turn, repeating without end until clearAnimation is called.
     */
    private void loadCachedBlurBitmap() {

        ImageView loadIconOne= (ImageView) contentView.findViewById(R.id.iv_pb1);
        ImageView loadIconTwo = (ImageView) contentView.findViewById(R.id.iv_pb2);

        //旋转动画
        RotateAnimation rotateAnimation =new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        // Keeps the end transform applied after the animation stops, although with an infinite
        // repeat count it only matters once the animation is cleared.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        loadIconOne.setAnimation(rotateAnimation);
        rotateAnimation.start();

        loadIconTwo.setAnimation(rotateAnimation);
        rotateAnimation.start();
    }

    @Override
    protected void loadData() {

        // Both casts require the host to be WalletActivity; any other host throws
        // ClassCastException here.
        appName = ((WalletActivity) getActivity()).getAppName();
        userId = ((WalletActivity) getActivity()).getUserId_2();
        fetchAdvertise(userId);
    }


    private void fetchAdvertise(String userId) {
        // The same timestamp string goes into the signed map and into AdvertiseBean, so the body
        // carries exactly the value that was signed.
        String timestamp = String.valueOf(System.currentTimeMillis());
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put(HttpConstant.TIMESTAMP, timestamp);
        // The signature covers only userId and timestamp; the result travels in the body as the
        // sign field.
        String sign = UrlEncryption.getUrl(map);
        String advertiseJson = JSON.toJSONString(new AdvertiseBean(userId, sign, timestamp));
        try {
            // If posting throws, the catch below only prints the stack trace and no callback ever
            // runs, so the banner area stays as inflated.
            OkHttpManager.getInstance().postAsyncJson(HttpConstant.WALLET_ADVERTISE, advertiseJson, new OkHttpUICallback.ResultCallback<Advertise>() {
                @Override
                public void onSuccess(Advertise response) {
                    Advertise homepageAdvertise = response;
                    handleAdvertise(homepageAdvertise);
                }

                @Override
                public void onError(Call call, IOException e) {
                    handleAdvertise(null);
                }

                public void handleAdvertise(Advertise homepageAdvertise) {
                    // Returns without touching any view when contentView is null, so a late reply
                    // with no view does nothing.
                    if (contentView == null) {
                        return;
                    }
                    // Stops and hides both loading icons for success, empty and error alike,
                    // before any banner is filled.
                    loadingIconOne.clearAnimation();
                    loadingIconOne.setVisibility(View.GONE);
                    loadingIconTwo.clearAnimation();
                    loadingIconTwo.setVisibility(View.GONE);
                    // A failed request or a response without data both end up as a null list here,
                    // and showAdvertise then hides the whole banner area.
                    java.util.List<Advertise.DataBean> banners = homepageAdvertise == null ? null : homepageAdvertise.getData();
                    // Example: with one entry only this branch runs, so the second link and
                    // description keep their previous values, null on first load. Glide.with(this
                    // fragment) ties the load to the fragment's lifecycle.
                    if (banners != null && banners.size() > 0) {
                        bannerLinkFirst = banners.get(0).getBannerLink();
                        bannerDescFirst = banners.get(0).getBannerDesc();
                        adDescText.setText(bannerDescFirst);
                        Glide.with(WalletHomepageFragment.this).load(banners.get(0).getBannerPic()).into(advertiseFirst);
                    }
                    if (banners != null && banners.size() > 1) {
                        bannerLinkSecond = banners.get(1).getBannerLink();
                        bannerDescSecond = banners.get(1).getBannerDesc();
                        Glide.with(WalletHomepageFragment.this).load(banners.get(1).getBannerPic()).into(advertiseSecond);
                    }
                    // showAdvertise then sets visibility and enabled state by entry count. With
                    // three or more entries it matches none of its size branches, so the first two
                    // banners keep what was set above and stay enabled.
                    showAdvertise(homepageAdvertise);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initListeners() {
        remainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker.trackClick("P320_B01_M84_P01_L1_F00");
                EventBus.getDefault().post(new MHStatisticEvent("钱包首页----余额", "1190838", MHStatisticEvent.MHStatisticsFlag.Event));
                if (remainingFragment == null) {
                    remainingFragment = new RemainingFragment();
                }
                // Swaps the balance screen into the activity's fl_fragment_container under this
                // tag. The account and bill list entries use the same container and number with
                // their own tags.
                replaceFragmentInContainer(R.id.fl_fragment_container, remainingFragment, 6661, "RemainingFragmnt");
            }
        });

        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker.trackClick("P320_B01_M84_P01_L1_F01");
                EventBus.getDefault().post(new MHStatisticEvent("钱包首页----提现账号", "1190839", MHStatisticEvent.MHStatisticsFlag.Event));
                if (accountFragment == null) {
                    accountFragment = new AccountFragment();
                }
                replaceFragmentInContainer(R.id.fl_fragment_container, accountFragment, 6661, "AccountFragment");
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker.trackClick("P320_B01_M84_P01_L1_F02");
                // Despite its name, this opens the "more" bottom dialog and reports its screen and
                // click events.
                setContainerBackground();
            }
        });

        advertiseFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventBus.getDefault().post(new MHStatisticEvent("钱包首页----广告1", "1190840", MHStatisticEvent.MHStatisticsFlag.Event));

                // The network check comes first, so offline users always get the toast. When
                // online but bannerLinkFirst is not accepted by HttpUtils.isHttpLink, the click
                // does nothing.
                if (NetWorkUtils.isNetworkAvailable(getContext())) {
                    if (HttpUtils.isHttpLink(bannerLinkFirst)){
                        Bundle bundle = new Bundle();
                        // The link and description go to AdvertiseActivity as extras under these
                        // two keys.
                        bundle.putString("AdvertiseBanner", bannerLinkFirst);
                        bundle.putString("BannerDesc", bannerDescFirst);
                        startActivityWithData(AdvertiseActivity.class, bundle);
                    }
                } else {
                    ToastUtils.showToast(getContext(), "当前网络不可用，请稍后再试");
                }
            }
        });

        // Mirrors the first banner handler but uses the second banner's link and description.
        advertiseSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MHStatisticEvent("钱包首页----广告2", "1190841", MHStatisticEvent.MHStatisticsFlag.Event));
                if (NetWorkUtils.isNetworkAvailable(getContext())) {
                    if (HttpUtils.isHttpLink(bannerLinkSecond)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("AdvertiseBanner", bannerLinkSecond);
                        bundle.putString("BannerDesc", bannerDescSecond);
                        startActivityWithData(AdvertiseActivity.class, bundle);
                    }
                } else {
                    ToastUtils.showToast(getContext(), "当前网络不可用，请稍后再试");
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker.trackClick("P320_B01_M84_P01_L1_F03");
                // finish only schedules the close, so getActivity still returns the activity for
                // the exit transition call that follows.
                getActivity().finish();
                ((WalletActivity) getActivity()).overridePendingTransitionExit();
                // Clears the back-pressed hook on the HallCallBack singleton, then notifies the
                // exit listener only when one has been registered.
                HallCallBack.getInstance().setIWalletActivityBackPressed(null);
                HallCallBack.IMHExit iMHExit = HallCallBack.getInstance().mIMHExit;
                if (iMHExit != null) {
                    iMHExit.onMHExit();
                }
            }
        });


    }

    /**
     * Applies the banner layout by entry count. A null response, null data or zero entries hide
     * the description and both wrappers. One entry loads the first picture if non-empty and hides
     * the second wrapper. Two entries load both pictures.
     */
    private void showAdvertise(Advertise homepageAdvertise) {

        loadingIconOne.clearAnimation();
        loadingIconTwo.clearAnimation();
        loadingIconOne.setVisibility(View.GONE);
        loadingIconTwo.setVisibility(View.GONE);
        if (homepageAdvertise != null && homepageAdvertise.getData() != null) {
            List<Advertise.DataBean> data = homepageAdvertise.getData();
            // An empty list hides the same views as the null case in the else branch below.
            if (data.size() == 0) {
                adDescText.setVisibility(View.GONE);
                adFirstWrapper.setVisibility(View.GONE);
                adSecondWrapper.setVisibility(View.GONE);
            } else if (data.size() == 1) {
                String bannerPicFirst = data.get(0).getBannerPic();
                // Skips the load for an empty URL, so the banner keeps whatever image it already
                // shows.
                if (!TextUtils.isEmpty(bannerPicFirst)) {
                    Glide.with(getContext()).load(bannerPicFirst).into(advertiseFirst);
                }
                bannerLinkFirst = data.get(0).getBannerLink();
                if (TextUtils.isEmpty(bannerLinkFirst)) {
                    // A banner without a link is disabled, so taps on it do not reach its click
                    // listener; a non-empty link re-enables it.
                    advertiseFirst.setEnabled(false);
                } else advertiseFirst.setEnabled(true);
                bannerDescFirst = data.get(0).getBannerDesc();
                // The description text is left visible here, showing the first banner's
                // description set by handleAdvertise.
                adSecondWrapper.setVisibility(View.GONE);
            } else if (data.size() == 2) {
                String bannerPicFirst = data.get(0).getBannerPic();
                String bannerPicSecond = data.get(1).getBannerPic();
                if (!TextUtils.isEmpty(bannerPicFirst)) {
                    Glide.with(getContext()).load(bannerPicFirst).into(advertiseFirst);
                }
                if (!TextUtils.isEmpty(bannerPicSecond)) {
                    Glide.with(getContext()).load(bannerPicSecond).into(advertiseSecond);
                }
                bannerLinkFirst = data.get(0).getBannerLink();
                if (TextUtils.isEmpty(bannerLinkFirst)) {
                    advertiseFirst.setEnabled(false);
                } else advertiseFirst.setEnabled(true);
                bannerLinkSecond = data.get(1).getBannerLink();
                if (TextUtils.isEmpty(bannerLinkSecond)) {
                    advertiseSecond.setEnabled(false);
                } else advertiseSecond.setEnabled(true);
                bannerDescFirst = data.get(0).getBannerDesc();
                bannerDescSecond = data.get(1).getBannerDesc();
            }
        } else {
            adDescText.setVisibility(View.GONE);
            adFirstWrapper.setVisibility(View.GONE);
            adSecondWrapper.setVisibility(View.GONE);
        }
    }

    private void setContainerBackground() {

        com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker.trackScreen("P320_B01_M84_P15_L1");
        EventBus.getDefault().post(new MHStatisticEvent("钱包首页----更多", "1190842", MHStatisticEvent.MHStatisticsFlag.Event));
        // A new dialog is built on each click; the callbacks below capture it so each choice can
        // dismiss it.
        WalletHomeDialog homeDialog = new WalletHomeDialog(getActivity(), R.layout.layout_wallet_home_dialog);
        homeDialog.show();
        homeDialog.setOnBottomSheetListener(new WalletHomeDialog.WalletDialogListener() {
            @Override
            public void onBillListClick() {
                com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker.trackClick("P320_B01_M84_P15_L1_F00");
                EventBus.getDefault().post(new MHStatisticEvent("钱包首页----更多----账单记录", "1190843", MHStatisticEvent.MHStatisticsFlag.Event));

                // Unlike the balance and account screens, a fresh BillListFragment is created on
                // each selection.
                BillListFragment billListFragment = new BillListFragment();
                replaceFragmentInContainer(R.id.fl_fragment_container, billListFragment, 6661, "BillListFragment");
                homeDialog.dismiss();
            }

            @Override
            public void onHelpClick() {

                com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker.trackClick("P320_B01_M84_P15_L1_F01");
                EventBus.getDefault().post(new MHStatisticEvent("钱包首页----更多----帮助说明", "1190844", MHStatisticEvent.MHStatisticsFlag.Event));

                Bundle bundle = new Bundle();
                // agreementUrl is still null if the rules reply has not arrived, failed, or had no
                // URL_KEY entry, and null is then what AgreementActivity receives.
                bundle.putString(KeyConstant.AGREEMENT, agreementUrl);
                startActivityWithData(AgreementActivity.class, bundle);
                homeDialog.dismiss();
            }

            @Override
            public void onCancelClick() {

                com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker.trackClick("P320_B01_M84_P15_L1_F02");
                EventBus.getDefault().post(new MHStatisticEvent("钱包首页----更多----取消", "1190845", MHStatisticEvent.MHStatisticsFlag.Event));
                homeDialog.dismiss();
            }
        });
    }

    /**
     * Requests the rule set for ruleType. Its only effect is setting agreementUrl from the entry
     * keyed URL_KEY, and it also stores the signature and request JSON in fields.
     */
    private void fetchRules() {

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("paramType", ruleType);
        String timestamp = String.valueOf(System.currentTimeMillis());
        paramsMap.put(HttpConstant.TIMESTAMP, timestamp);
        ruleUrl = UrlEncryption.getUrl(paramsMap);
        PostJsonOfRule postJsonOfRule = new PostJsonOfRule(ruleType, ruleUrl, String.valueOf(System.currentTimeMillis()));
        // Puts into the body the same timestamp that was signed, in place of relying on the
        // separately generated value passed to the constructor.
        postJsonOfRule.setTimestamp(timestamp);
        ruleJson = JSON.toJSONString(postJsonOfRule);
        try {
            OkHttpManager.getInstance().postAsyncJson(HttpConstant.GETMISSION_RULES, ruleJson, new OkHttpUICallback.ResultCallback<RuleBean>() {
                @Override
                public void onSuccess(RuleBean response) {
                    RuleBean ruleBean = response;
                    handleRules(ruleBean);
                }

                public void handleRules(RuleBean ruleBean) {
                    // Rules are read only when the reply is non-null, marked successful and has a
                    // data list; otherwise agreementUrl is left unchanged.
                    if (ruleBean != null && ruleBean.getData() != null && ruleBean.isSuccess()) {
                        for (int i = 0; i < ruleBean.getData().size(); i++) {
                            RuleBean.DataBean dataBean = ruleBean.getData().get(i);
                            if (dataBean != null) {
                                String paramKey = dataBean.getParamKey();
                                // The loop does not stop at a match, so when several entries have
                                // key URL_KEY, the last one's value wins.
                                if (paramKey != null && paramKey.equals(URL_KEY)) {
                                    agreementUrl = ruleBean.getData().get(i).getMissionParamValue();
                                }
                            }

                        }
                    }
                }

                // A failed request leaves agreementUrl as it was.
                @Override
                public void onError(Call call, IOException e) {

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
