/*
 * Shows a user's mission records in a pull-to-refresh list that grows page by page. On create, the
 * user id, app name, version and tag come from intent extras. initMyData then posts one JSON
 * request through getDataFromNet and useOkHttpManager. handleResponse turns the reply into date
 * title rows followed by record rows and hands them to a RecordListCallback, which fills
 * MissionRecordAdapter. Loading more asks for page 0 again with a larger size, so the whole list
 * is fetched again each time. The parameters are written to shared preferences in onDestroy, under
 * the same key that getRequestParamsFormSP reads.
 */
package com.elnenor.missionhall.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticEvent;
import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker;
import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.R;
import com.elnenor.missionhall.adapters.MissionRecordAdapter;
import com.elnenor.missionhall.callback.b.ItemClickCallback;
import com.elnenor.missionhall.callback.b.RecordListCallback;
import com.elnenor.missionhall.callback.loadmore.LoadMoreListener;
import com.elnenor.missionhall.model.interact_gz.MissionStoreSPParams;
import com.elnenor.missionhall.model.record_mission.ParentOfRecord;
import com.elnenor.missionhall.model.record_mission.PostJson;
import com.elnenor.missionhall.model.record_mission.PostRead;
import com.elnenor.missionhall.model.record_mission.PostRedBean;
import com.elnenor.missionhall.model.record_mission.RecordData;
import com.elnenor.missionhall.utils.TimeManager;
import com.elnenor.missionhall.utils.common.Logger;
import com.elnenor.missionhall.utils.gz_Iutil.TellIsReadMRRed;
import com.elnenor.missionhall.utils.http.OkHttpManager;
import com.elnenor.missionhall.utils.http.OkHttpUICallback;
import com.elnenor.missionhall.utils.http.UrlEncryption;
import com.elnenor.missionhall.utils.sp.SharePreferenceUtil;
import com.elnenor.missionhall.viewholder.ItemDividerMissionRecord;
import com.elnenor.missionhall.views.PTRRelativeLayout;
import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class MissionRecordActivity extends HallBaseActivity implements View.OnClickListener {

    private static final String TAG = "MissionRecordActivity";
    /**
     * Static, so the page number outlives this activity instance; initMyData sets it back to 1
     * before the first request.
     */
    private static int currentPage = 1;
    /**
     * Records per page; the request size is currentPage times this, so page 2 asks for 40 items.
     */
    private static int PAGE_COUNT = 20;
    private RecyclerView mRecyclerView;
    private TextView mToolBarTitle;
    private ImageView mIvBack;
    private PTRRelativeLayout ptrRelativeLayout;
    private LinearLayout mllContainer_record;
    private MissionRecordAdapter missionRecordAdapter;
    private TextView btnFindMission;
    private String appName;
    private String userId;
    /**
     * Total record count from the last handled reply; loadMore compares it against the shown
     * record count to stop paging.
     */
    private static int TOTAL_COUNT;
    /**
     * Number of date title rows built by the last handleResponse call; loadMore subtracts it from
     * the list size to count only records.
     */
    private static int daysCount = 0;
    private View emptyRecordMission;
    private View netOffView;
    private boolean isFirstLoadingData = true;  // 是否是第一次加载数据
    private View mLoadingView;
    private RelativeLayout mRLContainer_Son;
    /**
     * Minimum time in milliseconds a refresh after the first load takes, counted from
     * TimeManager.ptr_mission_record.
     */
    private int waitingTimeRefreshing = 1000;
    /**
     * Stays true until the first successful load, so the offline view is added only when nothing
     * has been shown yet.
     */
    private boolean isInitData = true;
    private String activityTag;
    private AnimationDrawable animationDrawable;
    private String appVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_mission);
        initIntentParams();
        initMyView();
        initMyAdapter();
        initMyData();
        setupMyToolBar();
    }

    @Override
    public void setupToolBar() {
    }

    @Override
    protected void initData() {
        getRequestParamsFormSP();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Overwrites each field only when the stored value is non-null, and the version only when it
     * is non-empty, so stored gaps never erase values already set.
     */
    private void getRequestParamsFormSP() {
        String dataString = (String) SharePreferenceUtil.getData(this, "mission_record_activity", "");
        MissionStoreSPParams missionStoreSPParams = JSON.parseObject(dataString, MissionStoreSPParams.class);
        if (missionStoreSPParams != null) {
            if (missionStoreSPParams.getActivityTag() != null) {
                setActivityTag(missionStoreSPParams.getActivityTag());
            }
            if (missionStoreSPParams.getAppName() != null) {
                setAppName(missionStoreSPParams.getAppName());
            }
            if (missionStoreSPParams.getReceiverId() != null) {
                setUserId(missionStoreSPParams.getReceiverId());
            }
            // 获取APP版本
            String version = missionStoreSPParams.getAppVersion();
            if (!TextUtils.isEmpty(version)) {
                appVersion = version;
            }
        }
    }

    /**
     * Falls back to a cached bitmap only when the inherited background call reports failure. The
     * file is decoded off the main thread, and the window background is then set through a
     * main-looper Handler, because views may only be touched on the UI thread. setBackground needs
     * API 16, so older devices keep their current background. Decode errors are printed and
     * otherwise ignored.
     */
    private void getGaussBitampFormCacheAndSetGaussBg() {
        boolean isSetSuccess = getGaussBgFromMissionHallExcute();
        if (!isSetSuccess) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        String filePath = new File(getCacheDir(), "mission_record_activity").getAbsolutePath();
                        final Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        if (bitmap != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (Build.VERSION.SDK_INT >= 16) {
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
     * Reads every parameter from the "data" bundle when it is present; any missing key sets its
     * field to null. Without the extra, the fields keep whatever they held before.
     */
    private void initIntentParams() {
        Intent intent = getIntent();
        boolean hasExtra = intent.hasExtra("data");
        if (hasExtra) {
            Bundle dataFormActivity = intent.getBundleExtra("data");
            String appName = dataFormActivity.getString("appName");
            String userId = dataFormActivity.getString("userId");
            appVersion = dataFormActivity.getString("appVersion");
            Logger.i(TAG, "initIntentParams: missionrecord" + appVersion);
            String activityTag = dataFormActivity.getString("mission_activity_tag");
            setUserId(userId);
            setAppName(appName);
            setActivityTag(activityTag);
            Logger.i(TAG, "initIntentParams: appName = " + getAppName() + " ; userId = " + getUserId_2());
        }
    }

    private void setupMyToolBar() {
        mToolBarTitle.setText("任务记录");
        mToolBarTitle.setTextColor(Color.parseColor("#ffffff"));
        mIvBack.setOnClickListener(this);
    }

    private void initMyView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.id_rv_recode_list);
        mToolBarTitle = (TextView) findViewById(R.id.hall_toolbar_title);
        mIvBack = (ImageView) findViewById(R.id.hall_toolbar_back);
        ptrRelativeLayout = (PTRRelativeLayout) findViewById(R.id.id_ptrrl_record);
        mllContainer_record = (LinearLayout) findViewById(R.id.id_llcontainer_record);
        mRLContainer_Son = (RelativeLayout) findViewById(R.id.relativeLayout_missionRecord);
        // 开始加载动画
        mLoadingView = LayoutInflater.from(this).inflate(R.layout.item_loaddata_before, mllContainer_record, false);
        final ImageView imageView = (ImageView) mLoadingView.findViewById(R.id.iv_drawablelist);
        mRLContainer_Son.addView(mLoadingView);
        startLoadAnimation(imageView);

        // Looks up the loading image through the whole window and starts its background animation
        // if it has one; the image's foreground animation was already started just above.
        View viewById = findViewById(R.id.iv_drawablelist);
        Drawable background = ((ImageView) viewById).getBackground();
        if (background != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) background;
            animationDrawable.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 统计-------------
        MHStatisticsTracker.trackScreen("P320_B01_M85_P08_L1");
        EventBus.getDefault().post(new MHStatisticEvent("任务记录页", MHStatisticEvent.PageAction.start, MHStatisticEvent.MHStatisticsFlag.Page));
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().post(new MHStatisticEvent("任务记录页", MHStatisticEvent.PageAction.end, MHStatisticEvent.MHStatisticsFlag.Page));
    }

    /**
     * Keeps the started animation in a field so that onRefreshed can stop it when the loading view
     * is removed.
     */
    private void startLoadAnimation(ImageView imageView) {
        if (imageView != null) {
            imageView.setImageResource(R.drawable.drawablelist_loading);
            animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
        }
    }

    /**
     * Both the user id and the app name are needed to build the request, so without them only a
     * toast is shown. Success replaces the adapter's rows; an empty list also installs an
     * empty-state view whose button leads back to the hall.
     */
    public void initMyData() {
        if (TextUtils.isEmpty(getUserId_2()) || TextUtils.isEmpty(getAppName())) {
            Toast.makeText(this, "哎呀，缺少必要参数，数据获取失败啦...", Toast.LENGTH_SHORT).show();
            return;
        }
        currentPage = 1;
        // With currentPage reset to 1, this first request asks for 20 items.
        getDataFromNet(currentPage * PAGE_COUNT, new RecordListCallback() {
            @Override
            public void onSuccess(ArrayList<ParentOfRecord> recordList) {
                isInitData = false;
                onRefreshed();
                if (recordList == null) {
                    Toast.makeText(MissionRecordActivity.this, "数据获取异常，请稍后再试", Toast.LENGTH_SHORT).show();
                } else if (recordList.size() == 0) {
                    // 显示空数据
                    emptyRecordMission = LayoutInflater.from(MissionRecordActivity.this).inflate(R.layout.layout_empty_recordmission, null, false);
                    missionRecordAdapter.setPtrContent(emptyRecordMission);
                    btnFindMission = (TextView) emptyRecordMission.findViewById(R.id.id_btn_findmission_record);
                    btnFindMission.setOnClickListener(MissionRecordActivity.this);
                    missionRecordAdapter.setRecords(recordList);
                } else {
                    missionRecordAdapter.setRecords(recordList);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // The offline view is inflated only once and reused; it is clickable so touches do
                // not fall through to the list below it.
                onRefreshed();
                if (netOffView == null) {
                    netOffView = LayoutInflater.from(MissionRecordActivity.this).inflate(R.layout.layout_net_off, null, false);
                    netOffView.setClickable(true);
                }
                if (isInitData) {
                    missionRecordAdapter.addPtrContent(netOffView);
                }
            }
        });
    }

    /**
     * Ends the pull-to-refresh state on every reply. The indexOfChild check makes later calls
     * harmless once the loading view has been removed.
     */
    private void onRefreshed() {
        ptrRelativeLayout.finishRefresh(0, false);
        if (mRLContainer_Son.indexOfChild(mLoadingView) != -1) {
            animationDrawable.stop();
            mRLContainer_Son.removeView(mLoadingView);
        }
    }

    /**
     * The page counter is raised before the request, so the third call asks for 60 items starting
     * at page 0.
     */
    private void loadMore() {
        currentPage++;
        getDataFromNet(currentPage * PAGE_COUNT, new RecordListCallback() {
            @Override
            public void onSuccess(ArrayList<ParentOfRecord> recordList) {
                if (recordList == null) {
                    Toast.makeText(MissionRecordActivity.this, "数据获取异常，请稍后再试", Toast.LENGTH_SHORT).show();
                } else {
                    // 判断是否已经加载出来了
                    int sum = recordList.size() - daysCount;
                    if (sum == TOTAL_COUNT)
                        missionRecordAdapter.showNoMoreData();
                    missionRecordAdapter.setRecords(recordList);
                    missionRecordAdapter.setLoadingMore(false);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // Clears the adapter's loading flag on failure as well, so a later scroll can
                // trigger another load; currentPage stays raised.
                missionRecordAdapter.setLoadingMore(false);
                Toast.makeText(MissionRecordActivity.this, "哎呀，加载更多失败啦，请检查网络连接...", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The adapter starts with an empty list, and the RecyclerView gets its layout manager before
     * the adapter is set. Scrolling to the end calls loadMore through the LoadMoreListener.
     */
    private void initMyAdapter() {
        ArrayList<ParentOfRecord> data = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        missionRecordAdapter = new MissionRecordAdapter(this, data, mRecyclerView, ptrRelativeLayout);
        mRecyclerView.setAdapter(missionRecordAdapter);

        // 添加装饰类
        mRecyclerView.addItemDecoration(new ItemDividerMissionRecord());
        missionRecordAdapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        missionRecordAdapter.setHeaderLayout(R.layout.view_loadmore);
        missionRecordAdapter.setRecordOnItemClickListener(new ItemClickCallback() {
            @Override
            public void onItemClick(RecordData.DataBeanX.DataBean dataBean, int position, ImageView iv) {
                // Only records marked as having a log send the read notice, which clears their red
                // dot.
                if (dataBean.isHasLog()) {

                    new TellIsReadMRRed().TellHasReadMRRed(dataBean, getUserId_2());
                }
                // 统计--------------------
                EventBus.getDefault().post(new MHStatisticEvent("任务记录页----点击记录项", "1190837", MHStatisticEvent.MHStatisticsFlag.Event));
                MHStatisticsTracker.trackClick("P320_B01_M85_P08_L1_F00");
                /**
                 * 跳转至任务详情页
                 */
                Bundle bundle = new Bundle();
                bundle.putInt("mh_cash", dataBean.getCash());
                bundle.putInt("score", dataBean.getScore());
                bundle.putBoolean("hasLog", dataBean.isHasLog());  // 看圆点要不要去掉.
                bundle.putString("appName", getAppName());
                bundle.putString("missionInstanceId", String.valueOf(dataBean.getId()));
                bundle.putString("userId", getUserId_2());
                bundle.putString("appVersion", appVersion);
                bundle.putString("mission_activity_tag", "mission_record_activity");
                // The detail screen is given the cash, score, ids and a tag naming this screen as
                // its source, and this activity then finishes.
                goToActivity(MissionInfoActivity.class, bundle);
                finish();
            }
        });
    }

    /**
     * Builds signed parameters from the record id, receiver id and current timestamp, wraps them
     * in a PostRead together with the same timestamp, and only logs its JSON form.
     */
    private void PostIsReadRed(RecordData.DataBeanX.DataBean dataBean) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("missionInstanceId", String.valueOf(dataBean.getId()));
        hashMap.put("receiverId", getUserId_2());
        long currentTime = System.currentTimeMillis();
        String timestamp = String.valueOf(currentTime);
        hashMap.put(HttpConstant.TIMESTAMP, timestamp);
        String map = UrlEncryption.getUrl(hashMap);
        PostRead postRead = new PostRead(String.valueOf(dataBean.getId()), getUserId_2(), map, timestamp);

        Logger.i(TAG, "TellJavaIsRead111" + JSON.toJSONString(postRead));
    }

    /**
     * Posts the given JSON to the record-read endpoint; both the success and error results are
     * ignored, and an IOException thrown while sending is only printed.
     */
    private void TellJavaIsRead(String json) {
        try {
            OkHttpManager.getInstance().postAsyncJson(HttpConstant.MISSIONRECORD_RED, json, new OkHttpUICallback.ResultCallback<PostRedBean>() {
                @Override
                public void onSuccess(PostRedBean response) {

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
     * The empty-state button and the toolbar back arrow both return to the hall; only the back
     * arrow also records a click statistic.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_btn_findmission_record) {
            backToHall();
        }
        if (v.getId() == R.id.hall_toolbar_back) {
            // 统计------------------
            MHStatisticsTracker.trackClick("P320_B01_M85_P08_L1_F01");
            backToHall();
        }
    }

    /**
     * Starts the hall screen, applies the inherited exit transition, and finishes this activity,
     * so this screen is not left on the back stack.
     */
    private void backToHall() {
        Intent intentToHall = new Intent(this, HallActivity.class);
        startActivity(intentToHall);
        overridePendingTransitionExit();
        finish();
    }

    /**
     * The server always receives page 0 with a growing size, so every reply holds the full list
     * shown so far. The signed query string uses the same timestamp that is later set on the
     * PostJson.
     */
    private void getDataFromNet(int itemNeed, final RecordListCallback callBack) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("size", String.valueOf(itemNeed));   // [ 规定: 每页面最大条目 ]
        hashMap.put("page", String.valueOf(0));         // [ 规定: 当前页面, 从0开始计算 ]
        hashMap.put("appName", getAppName());
        hashMap.put("receiverId", getUserId_2());
        String currentTime = String.valueOf(System.currentTimeMillis());
        hashMap.put(HttpConstant.TIMESTAMP, currentTime);
        String url_getParams = UrlEncryption.getUrl(hashMap);
        // An empty user id fails through the callback before Integer.valueOf runs; a non-numeric
        // id makes Integer.valueOf throw NumberFormatException, which is not caught here.
        if (TextUtils.isEmpty(getUserId_2())) {
            callBack.onFail("userId不存在");
        } else {
            int userId = Integer.valueOf(getUserId_2());
            // 封装json串
            PostJson postJson = new PostJson(itemNeed, 0, userId, getAppName(), url_getParams);
            postJson.setTimestamp(currentTime);
            String json = JSON.toJSONString(postJson);
            Logger.i(TAG, "json" + json);
            // 请求网络, 并且获取数据
            useOkHttpManager(callBack, json);
        }
    }

    /**
     * The first successful reply is handled at once. Later ones wait until waitingTimeRefreshing
     * has passed since TimeManager.ptr_mission_record. For example, if that time was set 300 ms
     * ago, the delay is 700 ms; if it was set 1500 ms ago, the negative result leaves the delay at
     * 0.
     */
    private void useOkHttpManager(final RecordListCallback recordCallBack, String json) {
        try {
            OkHttpManager.getInstance().postAsyncJson(HttpConstant.MISSION_RECORDURL, json, new OkHttpUICallback.ResultCallback<RecordData>() {
                @Override
                public void onSuccess(final RecordData result) {
                    long delayTime = 0;
                    // 判断是否为第一次加载数据
                    if (isFirstLoadingData) {
                        isFirstLoadingData = false;
                    } else {
                        // 计算等待时长
                        long missionListUsedTime = System.currentTimeMillis() - TimeManager.ptr_mission_record;
                        long time = waitingTimeRefreshing - missionListUsedTime;
                        if (time > 0) {
                            delayTime = time;
                        }
                    }

                    // handleResponse runs on the main looper because its callbacks change views
                    // and the adapter.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 这里是主线程,是回调成功的方法
                            handleResponse(result, recordCallBack);
                        }
                    }, delayTime);
                }

                @Override
                public void onError(Call call, IOException e) {
                    // 这里是主线程,是回调失败的方法
                    recordCallBack.onFail("哎呀，网络连接有问题，请稍后再试");
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any null level of the reply (root, outer data or inner list) fails through the callback with
     * the same message, and nothing is shown from a partial reply.
     */
    private void handleResponse(RecordData recordData, RecordListCallback callBack) {
        // 进行数据非空判断
        if (recordData == null) {
            callBack.onFail("数据获取异常，请稍后再试");
            return;
        }
        RecordData.DataBeanX rdDataX = recordData.getData();
        if (rdDataX == null) {
            callBack.onFail("数据获取异常，请稍后再试");
            return;
        }
        List<RecordData.DataBeanX.DataBean> rdData = rdDataX.getData();
        if (rdData == null) {
            callBack.onFail("数据获取异常，请稍后再试");
            return;
        }

        TOTAL_COUNT = rdDataX.getTotalCount();
        List<RecordData.DataBeanX.DataBean> dataList = rdData;
        ArrayList<ParentOfRecord> parentOfRecords = new ArrayList<>();
        String gtmcreate = "";
        // Reset on each reply because the list is rebuilt from scratch; loadMore depends on this
        // count matching only the current list.
        daysCount = 0;  // 初始化.
        // A title row is added whenever a bean's date differs from the previous non-null bean's,
        // so grouping assumes the server returns records ordered by date. For example, dates A, A,
        // B give title A, record, record, title B, record, and daysCount becomes 2. Null beans are
        // skipped.
        for (int i = 0; i < dataList.size(); i++) {
            RecordData.DataBeanX.DataBean dataBean = dataList.get(i);
            if (dataBean != null) {
                String gtmCreated = dataBean.getGtmCreated();
                if (!TextUtils.equals(gtmcreate, gtmCreated)) {
                    ParentOfRecord title = new ParentOfRecord(true, gtmCreated, null);
                    parentOfRecords.add(title);
                    // 进行大标题计数.
                    daysCount++;
                    gtmcreate = gtmCreated;
                }
                ParentOfRecord parentOfRecord = new ParentOfRecord(false, null, dataBean);
                parentOfRecords.add(parentOfRecord);
            }
        }
        callBack.onSuccess(parentOfRecords);
    }

    /**
     * The system back key goes through backToHall as well, so it opens the hall instead of simply
     * popping this screen.
     */
    @Override
    public void onBackPressed() {
        backToHall();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        storeParamsBeforeFinish();
    }

    /**
     * Saves the current ids, app name, tag and version as JSON under "mission_record_activity", so
     * that getRequestParamsFormSP can rebuild them later from preferences.
     */
    private void storeParamsBeforeFinish() {
        String jsonString = JSON.toJSONString(
                new MissionStoreSPParams(getUserId_2(), getAppName(), null, null, getActivityTag(), 0, appVersion));
        SharePreferenceUtil.saveData(this, "mission_record_activity", jsonString);
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    // Not getUserId(): the platform Context already declares an int getUserId().
    public String getUserId_2() {
        return userId;
    }

    /**
     * Private, unlike the other setters; filled from intent extras or from the stored preferences.
     */
    private void setActivityTag(String activityTag) {
        this.activityTag = activityTag;
    }

    public String getActivityTag() {
        return activityTag;
    }
}
