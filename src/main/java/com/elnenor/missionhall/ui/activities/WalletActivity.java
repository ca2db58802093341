/*
 * Hosts the wallet screens in one fragment container and picks the first fragment at creation from
 * the launch extras and the stored "wallet_road" preference. onCreate first restores appName,
 * userId and appVersion from a JSON string in shared preferences, then lets Intent extras override
 * them, so Intent values win over saved ones. The same JSON is rewritten in onSaveInstanceState
 * and onDestroy, so a later instance can recover the user and app fields. Fragments read these
 * fields back through the public getters. Back presses can be handed to a listener registered on
 * HallCallBack.
 */
package com.elnenor.missionhall.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.elnenor.missionhall.R;
import com.elnenor.missionhall.callback.common.HallCallBack;
import com.elnenor.missionhall.model.interact_gz.MissionStoreSPParams;
import com.elnenor.missionhall.ui.fragments.AccountFragment;
import com.elnenor.missionhall.ui.fragments.BillListFragment;
import com.elnenor.missionhall.ui.fragments.ConfirmationFragmentV2;
import com.elnenor.missionhall.ui.fragments.RemainingFragment;
import com.elnenor.missionhall.ui.fragments.WalletHomepageFragment;
import com.elnenor.missionhall.utils.common.Logger;
import com.elnenor.missionhall.utils.sp.SharePreferenceUtil;
import com.alibaba.fastjson.JSON;

import java.io.File;

public class WalletActivity extends HallBaseActivity{
    private String appName;
    private String userId;
    private String appVersion;
    /**
     * Only getIntentParams sets this, and it checks the extras in a fixed order: "data" sets
     * false, the bind-mobile bundle sets true, the mission-info bundle sets false. The last
     * matching extra wins, so bind-mobile plus mission-info gives false.
     */
    private boolean isGZStart;//活动中跳转到这个界面的 true:是  false:不是
    private boolean isBindMobileSuccess;//GZ中进入的此Activity  ，我们是否是从绑定提现手机界面跳转而来又绑定成功了
    private FrameLayout flFmCon;//fragment容器
    private static final String TAG=WalletActivity.class.getSimpleName();
    /**
     * Read from the mission-info bundle; when it equals "mission_hall_activity", a non-GZ start
     * shows BillListFragment instead of the wallet homepage.
     */
    private String activityTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are read before the Intent so that any extra present overrides the restored
        // values.
        getRequestParamsFormSP();
        getIntentParams(getIntent());
        initMyView();
        initMyData();
    }

    /**
     * 给布局设置相关View
     */
    private void initMyView(){
        setContentView(R.layout.activity_wallet);
        flFmCon = (FrameLayout) findViewById(R.id.fl_fragment_container);
    }

    /**
     * 给布局设置相关数据
     */
    private void initMyData() {

        // At most one add-and-commit runs on this transaction, because the two "wallet_road"
        // comparisons in each branch test different strings and can never both match.
        FragmentTransaction fragmentTransaction= getSupportFragmentManager().beginTransaction();//初始化即将启动的FragmentTransaction

        if(getIsGZStart()) {//是否是游中启动
            if(isBindMobileSuccess){//是否是从绑定提现手机号界面跳转而来，如果绑定手机已经成功
            	ConfirmationFragmentV2 confirmationFragmentV2 =new ConfirmationFragmentV2();

                // The preference is read again for each comparison. If it holds neither string,
                // the confirmation fragment is added with no previous-fragment tag.
                if (TextUtils.equals("missionhall_remaining_fragment",(CharSequence) SharePreferenceUtil.getData(WalletActivity.this, "wallet_road",""))) {
                    confirmationFragmentV2.setPreFragmentTag(RemainingFragment.class.getSimpleName());
                }
                if (TextUtils.equals("missionhall_account_fragmnet",(CharSequence) SharePreferenceUtil.getData(WalletActivity.this, "wallet_road",""))) {
                    confirmationFragmentV2.setPreFragmentTag(AccountFragment.class.getSimpleName());
                }
                fragmentTransaction.add(R.id.fl_fragment_container,confirmationFragmentV2).commit();
            }else{//如果是GZStart启动并且没有进入绑定手机界面
                //奖励不足跳转路线
                if (TextUtils.equals("missionhall_remaining_fragment",(CharSequence) SharePreferenceUtil.getData(WalletActivity.this, "wallet_road",""))) {
                    // If "wallet_road" matches neither string, nothing is added and the
                    // transaction is never committed, so the container stays empty.
                    fragmentTransaction.add(R.id.fl_fragment_container,new RemainingFragment()).commit();
                }
                //提现账号绑定界面路线
                if (TextUtils.equals("missionhall_account_fragmnet",(CharSequence) SharePreferenceUtil.getData(WalletActivity.this, "wallet_road",""))) {
                    fragmentTransaction.add(R.id.fl_fragment_container,new AccountFragment()).commit();
                }
            }
        }else{//非游中启动
            if (TextUtils.equals("mission_hall_activity",activityTag)) {
                // BillListFragment is added under the same "WalletHomepageActivity" tag as the
                // homepage fragment, so a lookup by that tag finds whichever of the two was shown.
                fragmentTransaction.add(R.id.fl_fragment_container,new BillListFragment(),"WalletHomepageActivity").commit();
            }else {
                WalletHomepageFragment walletHomepageFragment=new WalletHomepageFragment();
                fragmentTransaction.add(R.id.fl_fragment_container,walletHomepageFragment,"WalletHomepageActivity").commit();
            }
        }

   }

    /**
     * 获取Intent传过来的数据
     * @param intent
     */
    private void getIntentParams(Intent intent) {
        //活动启动的参数 mission
        if (intent.hasExtra("data")){//如果Intent的附加数据中含有key为data的数据
            setIsGZStart(false);
            Bundle bundle=intent.getBundleExtra("data");//获取bundle
            // These locals shadow the fields, and the setters store them even when null. A missing
            // key therefore overwrites a value restored from preferences, unlike
            // getRequestParamsFormSP, which skips nulls.
            String userId =bundle.getString("userId");//获取userId
            String appName = bundle.getString("appName");//获取appName
            appVersion = bundle.getString("appVersion");

            setUserId(userId);//设置好userId
            setAppName(appName);//设置好appName
            Logger.i(TAG, "getIntentParams-----: appName = " + appName + " : userId = " + userId);
        }
        //bindmobile绑定跳转 mission
        if (intent.hasExtra("mh_bindmobile_bundle_key")){//是否是从绑定提现手机界面跳转而来
            Bundle bundle=intent.getBundleExtra("mh_bindmobile_bundle_key");//接收到从其他页面发送过来的bundle
            // getBoolean returns false when the key is absent, which sends initMyData down the
            // non-bound route.
            isBindMobileSuccess = bundle.getBoolean("mh_bindmobile_success");//绑定手机是否成功
            String receivedId = bundle.getString("mh_bindmobile_userid");//手机绑定成功后将这个userid传过来

            // A null or empty id keeps the userId already restored or set from "data".
            if (!TextUtils.isEmpty(receivedId)){
                setUserId(receivedId);//设置好userId
            }
            setIsGZStart(true);//设置为true即是从游中启动
        }
        if(intent.hasExtra("mission_info_to_other_activity_intent_bundle_key")){
            Bundle bundle=intent.getBundleExtra("mission_info_to_other_activity_intent_bundle_key");
            //记录启动WalletActivity的值
            activityTag = bundle.getString("mission_activity_tag");
            // Because this check runs last, it clears a true set by the bind-mobile bundle in the
            // same Intent.
            setIsGZStart(false);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Lets hosted fragments reach the container view that every fragment here is added to.
     */
    public FrameLayout getFlFmCon(){
        return flFmCon;
    }

    /**
     * Runs only when getGaussBgFromMissionHallExcute returns false. The cached file is decoded off
     * the main thread, and the window background is set by posting to the main looper. decodeFile
     * returns null for a missing or undecodable file, which leaves the background unchanged.
     * View.setBackground exists only from API 16, hence the version check.
     */
    private void getGaussBitampFormCacheAndSetGaussBg() {
        if (!getGaussBgFromMissionHallExcute()){
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {
                        final Bitmap bitmap = BitmapFactory.decodeFile(new File(getCacheDir(),"mission_wallet_activity").getAbsolutePath());
                        if (bitmap != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        getWindow().getDecorView().setBackground(new BitmapDrawable(getResources(), bitmap));
                                    }
                                }
                            });

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.start();
        }
    }

    /**
     * Decodes the same cache file synchronously on the caller's thread and returns null when it is
     * absent or unreadable.
     */
    private Bitmap getGaussBg() {
        File file = new File(getCacheDir(),"mission_wallet_activity");
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());//得到磁盘图片
        return bitmap;
    }

    /**
     * 从存储中得到 用户的userId和appName
     */
    private void getRequestParamsFormSP(){
        String missionWallerParams = (String) SharePreferenceUtil.getData(WalletActivity.this,"mission_wallet_activity","");
        // A null result leaves all three fields unchanged.
        MissionStoreSPParams params = JSON.parseObject(missionWallerParams,MissionStoreSPParams.class);
        if (params!=null){
                if (params.getAppName()!=null){
                    setAppName(params.getAppName());
                }
                if (params.getReceiverId()!=null){
                    setUserId(params.getReceiverId());
                }
                // Unlike appName and userId, appVersion is copied even when it is null.
                appVersion = params.getAppVersion();
        }
    }


    @Override
    public void setupToolBar() {

    }

    private void setAppName(String appName){
        this.appName=appName;
    }

    private void setUserId(String userId){
        this.userId=userId;
    }

    // Not getUserId(): the platform Context already declares an int getUserId().
    public String getUserId_2() {
        return userId;
    }

    public String getAppName() {
        return appName;
    }

    private void setIsGZStart(boolean isGZStart){
        this.isGZStart=isGZStart;
    }

    public boolean getIsGZStart(){
        return isGZStart;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {//保存状态
        super.onSaveInstanceState(outState);
        // Writing in both callbacks means the preference holds the current user id, app name and
        // version whether the activity is recreated or finished. getRequestParamsFormSP reads it
        // back on the next onCreate.
        storeParamsBeforeFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        storeParamsBeforeFinish();
    }

    private void storeParamsBeforeFinish(){
        SharePreferenceUtil.saveData(WalletActivity.this,
                "mission_wallet_activity", JSON.toJSONString(new MissionStoreSPParams(getUserId_2(),getAppName(),null,null,null,0,appVersion)));
    }

    @Override
    public void onBackPressed() {
        // When a listener is registered, the activity does not finish itself; the listener decides
        // what back does.
        HallCallBack.IWalletActivityBackPressed mIWalletActivityBackPressed = HallCallBack.getInstance().mIWalletActivityBackPressed;
        if (mIWalletActivityBackPressed != null) {
            mIWalletActivityBackPressed.onWalletActivityBackPressed();
        } else {
            finish();
            HallCallBack.getInstance().mIWalletActivityBackPressed = null;
        }
    }

    public String getAppVersion() {
        return appVersion;
    }
}
