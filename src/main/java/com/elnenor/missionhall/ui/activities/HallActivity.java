package com.elnenor.missionhall.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.Constant.KeyConstant;
import com.elnenor.missionhall.R;
import com.elnenor.missionhall.adapters.MissionRecyclerAdapter;
import com.elnenor.missionhall.callback.common.HallCallBack;
import com.elnenor.missionhall.model.interact_gz.MissionStoreSPParams;
import com.elnenor.missionhall.model.mission_hall.CnachholbarMission;
import com.elnenor.missionhall.model.mission_hall.Task;
import com.elnenor.missionhall.model.missioninfo.jsonbean.InfoInitPostBean;
import com.elnenor.missionhall.utils.common.Logger;
import com.elnenor.missionhall.utils.http.OkHttpManager;
import com.elnenor.missionhall.utils.http.OkHttpUICallback;
import com.elnenor.missionhall.utils.http.UrlEncryption;
import com.elnenor.missionhall.utils.interact_gz.BitmapUtils;
import com.elnenor.missionhall.utils.net.NetWorkUtils;
import com.elnenor.missionhall.utils.sp.SharePreferenceUtil;
import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 任务大厅: the available missions; a mission opens its detail, the toolbar opens the records
 * (with a red dot while a record is unread) and the wallet. Ids come from the "data" bundle of
 * the app, the bundle of the page that returns here, or the ones stored last time.
 */
public class HallActivity extends HallBaseActivity implements View.OnClickListener {
    private static final String TAG = HallActivity.class.getSimpleName();
    private static final String SP_KEY = "mission_hall_activity";

    private String userId;
    private String appName;
    private String appVersion;
    private ImageView mIvBack;
    private TextView mToolBarTitle;
    private View recordRed;
    private View netOff;
    private MissionRecyclerAdapter adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_hall);
        mIvBack = (ImageView) findViewById(R.id.hall_toolbar_back);
        mToolBarTitle = (TextView) findViewById(R.id.hall_toolbar_title);
        recordRed = findViewById(R.id.iv_hall_record_red);
        netOff = findViewById(R.id.layout_hall_net_off);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_hall);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MissionRecyclerAdapter(this, null);
        adapter.setFooterEnabled(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        MissionStoreSPParams stored = JSON.parseObject((String) SharePreferenceUtil.getData(this, SP_KEY, ""), MissionStoreSPParams.class);
        if (stored != null) {
            userId = stored.getReceiverId();
            appName = stored.getAppName();
            appVersion = stored.getAppVersion();
        }
        Intent intent = getIntent();
        for (String key : new String[]{"data", "mission_info_to_other_activity_intent_bundle_key", "bill_to_hall"}) {
            Bundle bundle = intent.getBundleExtra(key);
            if (bundle != null) {
                userId = bundle.getString("userId");
                appName = bundle.getString("appName");
                appVersion = bundle.getString("appVersion");
            }
        }
        storeParams();
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        findViewById(R.id.tv_hall_record).setOnClickListener(this);
        findViewById(R.id.tv_hall_wallet).setOnClickListener(this);
        netOff.setOnClickListener(this);
        adapter.setOnItemClickListener(new MissionRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Task.Mission mission) {
                openMission(mission);
            }
        });
        HallCallBack.getInstance().setLoginResult(new HallCallBack.ILoginResult() {
            @Override
            public void loginResult(String via) {
                if (!TextUtils.isEmpty(via)) {
                    userId = via;
                    storeParams();
                    loadMissions();
                }
            }
        });
    }

    @Override
    public void setupToolBar() {
        mToolBarTitle.setText("任务大厅");
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().post(new MHStatisticEvent("任务大厅", MHStatisticEvent.PageAction.start, MHStatisticEvent.MHStatisticsFlag.Page));
        loadMissions();
        loadRecordRed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().post(new MHStatisticEvent("任务大厅", MHStatisticEvent.PageAction.end, MHStatisticEvent.MHStatisticsFlag.Page));
    }

    private void storeParams() {
        MissionStoreSPParams params = new MissionStoreSPParams(userId, appName, null, null, "mission_hall_activity", 0, appVersion);
        SharePreferenceUtil.saveData(this, SP_KEY, JSON.toJSONString(params));
    }

    private void loadMissions() {
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            netOff.setVisibility(View.VISIBLE);
            return;
        }
        netOff.setVisibility(View.GONE);
        String timestamp = String.valueOf(System.currentTimeMillis());
        HashMap<String, String> params = new HashMap<>();
        params.put("appName", appName);
        if (!TextUtils.isEmpty(userId)) {
            params.put("receiverId", userId);
        }
        params.put("system", KeyConstant.SYSTEM);
        params.put("appVersion", appVersion);
        params.put(HttpConstant.TIMESTAMP, timestamp);
        InfoInitPostBean bean = new InfoInitPostBean();
        bean.setAppName(appName);
        bean.setReceiverId(params.get("receiverId"));
        bean.setSystem(KeyConstant.SYSTEM);
        bean.setAppVersion(appVersion);
        bean.setTimestamp(timestamp);
        bean.setSign(UrlEncryption.getUrl(params));
        try {
            OkHttpManager.getInstance().postAsyncJson(HttpConstant.MISSIONS, JSON.toJSONString(bean), new OkHttpUICallback.ResultCallback<Task>() {
                @Override
                public void onSuccess(Task task) {
                    if (task != null && task.isSuccess()) {
                        adapter.replaceMissions(task.getData());
                    }
                }

                @Override
                public void onError(Call call, IOException e) {
                    Logger.e(TAG, "loadMissions: " + e);
                    netOff.setVisibility(View.VISIBLE);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The records' red dot: shown while the user has an unread mission log.
     */
    private void loadRecordRed() {
        if (TextUtils.isEmpty(userId)) {
            recordRed.setVisibility(View.GONE);
            return;
        }
        String timestamp = String.valueOf(System.currentTimeMillis());
        HashMap<String, String> params = new HashMap<>();
        params.put("receiverId", userId);
        params.put(HttpConstant.TIMESTAMP, timestamp);
        String json = JSON.toJSONString(new Task.IsRemainAward(userId, UrlEncryption.getUrl(params), timestamp));
        try {
            OkHttpManager.getInstance().postAsyncJson(HttpConstant.MISSION_RED, json, new OkHttpUICallback.ResultCallback<CnachholbarMission>() {
                @Override
                public void onSuccess(CnachholbarMission bean) {
                    recordRed.setVisibility(bean != null && bean.isData() ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onError(Call call, IOException e) {
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the opening, which clears the mission's "new" mark, and opens its detail.
     */
    private void openMission(Task.Mission mission) {
        SharePreferenceUtil.saveData(this, mission.getId() + "mission", String.valueOf(mission.getId()));
        SharePreferenceUtil.saveData(this, String.valueOf(mission.getId()), System.currentTimeMillis());
        hallGaussBg = BitmapUtils.getBitmapGaussBg(this);
        Bundle bundle = idBundle();
        bundle.putString("missionId", String.valueOf(mission.getId()));
        goToActivity(MissionInfoActivity.class, bundle);
        overridePendingTransitionEnter();
    }

    private Bundle idBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("appName", appName);
        bundle.putString("appVersion", appVersion);
        bundle.putString("mission_activity_tag", "mission_hall_activity");
        return bundle;
    }

    /**
     * Records and wallet belong to a user: a logged-out user is sent to log in first.
     */
    private boolean loggedIn() {
        if (!TextUtils.isEmpty(userId)) {
            return true;
        }
        HallCallBack.OnLoginListener onLoginListener = HallCallBack.getInstance().onLoginListener;
        if (onLoginListener != null) {
            onLoginListener.onLogin("mission_hall_activity", this, BitmapUtils.getBitmapGaussBg(this));
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hall_toolbar_back) {
            onBackPressed();
        } else if (id == R.id.layout_hall_net_off) {
            loadMissions();
        } else if (id == R.id.tv_hall_record && loggedIn()) {
            hallGaussBg = BitmapUtils.getBitmapGaussBg(this);
            goToActivity(MissionRecordActivity.class, idBundle());
            overridePendingTransitionEnter();
        } else if (id == R.id.tv_hall_wallet && loggedIn()) {
            hallGaussBg = BitmapUtils.getBitmapGaussBg(this);
            goToActivity(WalletActivity.class, idBundle());
            overridePendingTransitionEnter();
        }
    }

    @Override
    public void onBackPressed() {
        HallCallBack.IMHExit exit = HallCallBack.getInstance().mIMHExit;
        if (exit != null) {
            exit.onMHExit();
        }
        finish();
        overridePendingTransitionExit();
    }
}
