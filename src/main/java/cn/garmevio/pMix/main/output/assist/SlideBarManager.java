/*
 * Fills a three-column side panel grid with items loaded from SlideBarTable and routes taps on
 * them. init stores the activity and views, builds the adapter and list, and registers for remind
 * changes from MissionMessageManager. Those callbacks are posted to the application handler and
 * update the task hall item in place. release drops the views and adapter, after which remind
 * updates return early.
 */
package cn.garmevio.pMix.main.output.assist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.main.adapter.SlideBarAdapter;
import cn.garmevio.pMix.main.cache.SlideBarTable;
import cn.garmevio.pMix.main.output.activity.MainActivity;
import cn.garmevio.pMix.main.output.model.SlideBarItem;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.mission.MissionHallManager;
import cn.garmevio.pMix.mission.MissionMessageManager;

import com.elnenor.frame.utils.Logger2;

import frame.view.MyRecyclerSpace;

import java.util.List;

public class SlideBarManager {
    private static SlideBarManager instance;
    private MainActivity activity;
    private RecyclerView recyclerView;
    private View emptyView;

    private SlideBarAdapter adapter;
    private List<SlideBarItem> panelItems;

    /**
     * Item titles are compared with these strings, both to choose the click action and to pick the
     * item that carries the remind state.
     */
    public static final String taskHall = "任务大厅";
    public static final String wallet = "钱包";
    public static final String interactionMessage = "互动消息";
    public static final String chat = "聊天";

    public static SlideBarManager getInstance() {
        if (instance == null) {
            synchronized (SlideBarManager.class) {
                if (instance == null) {
                    instance = new SlideBarManager();
                }
            }
        }
        return instance;
    }

    private SlideBarManager() {
    }

    public void init(MainActivity activity, RecyclerView recyclerView, View emptyView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;

        setup(activity);
    }

    public void release() {
        activity = null;
        recyclerView = null;
        emptyView = null;

        adapter = null;
    }

    private void setup(Context context) {

        // 初始化侧边栏
        setupSlideBar(context);

        // 绑定事件
        bindListeners();
    }

    /***
     * 初始化侧边栏
     */
    private void setupSlideBar(Context context) {

        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        adapter = new SlideBarAdapter(context);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new MyRecyclerSpace(1, Color.parseColor("#3A3A3A"), 0));
        // Loads the type 0 rows, which are then ordered by ascending pos.
        panelItems = SlideBarTable.getInstance().findByType(0);
        panelItems = sortByIndex(panelItems);
        // 补齐为3的倍数
        if (panelItems.size() % 3 != 0) {
            // Pads the list with blank items so every row is full; for example, 7 items leave
            // remainder 1, so 2 blanks make 9.
            int num = 3 - panelItems.size() % 3;
            for (int i = 0; i < num; i++) {
                panelItems.add(new SlideBarItem());
            }
        }
        for (SlideBarItem slideBar : panelItems) {
            Logger2.log("BeautyAssist", "initView: slideBar = " + slideBar);
        }
        adapter.setItems(panelItems);
        // The view is made visible when the list has items and gone when it is empty.
        emptyView.setVisibility(panelItems == null || panelItems.size() == 0 ? View.GONE : View.VISIBLE);
    }

    final void notifyRemind(String remindDescribe, String describe) {
        // Posting to the application handler runs the adapter update on that handler's thread,
        // whatever thread raised the remind change.
        CoreApplication.getInstance().handler.post(() -> updateRemind(remindDescribe, describe));
    }

    /***
     * 绑定事件
     */
    private void bindListeners() {
        MissionMessageManager.getInstance().setRemindChangeListener((remindDescribe, describe) -> notifyRemind(remindDescribe, describe));

        adapter.setOnItemClickListener(model -> onItemClick(model));
    }

    /***
     * 消息提醒状态改变回调
     *
     */
    final void updateRemind(String remindDescribe, String describe) {
        // The adapter is null before init and after release, and in those cases the remind is
        // dropped.
        if (adapter == null) {
            return;
        }
        // A non-empty remind text forces the remind display on, and an empty or null text forces
        // it off; describe and the text are copied in either case.
        boolean isShow = !TextUtils.isEmpty(remindDescribe);
        Logger2.log("SettingFragment", "initListener: isShow = " + isShow);
        for (SlideBarItem model : panelItems) {
            if (TextUtils.equals(taskHall, model.getTitle())) {
                model.setShowRemindForce(isShow);
                model.setDescribe(describe);
                model.setMessageText(remindDescribe);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /***
     * 点击侧边栏项
     *
     */

    private void onItemClick(SlideBarItem model) {
        String title = model.getTitle();
        // Items whose title is null or empty are ignored on click.
        if (!TextUtils.isEmpty(title)) {

            switch (title) {
                case taskHall:
                    if (activity != null) {
                        StatisticsManager.getInstance().trackClick("P320_B02_M01_P02_L1_F03");
                        StatisticsManager.getInstance().trackEventId(activity.getResources().getInteger(R.integer.其他_任务大厅入口));
                        MissionHallManager.getInstance().startHall(activity);
                    }
                    break;
                case wallet:
                    StatisticsManager.getInstance().trackClick("P320_B02_M01_P02_L1_F05");
                    StatisticsManager.getInstance().trackEventId(activity.getResources().getInteger(R.integer.其他_我的钱包入口));
                    MissionHallManager.getInstance().startWallet((Activity) activity);
                    break;
                // The interaction message and chat titles are recognised but trigger no action.
                case interactionMessage:
                    break;
                case chat:
                    break;
            }

        }

    }

    /**
     * Sorts the list in place by pos as a selection sort. For each slot it finds the smallest pos
     * from that slot on, keeping the earliest on ties, and moves it into the slot. Example: pos
     * 3,1,2 becomes 1,3,2 and then 1,2,3. The list passed in is changed and returned.
     */
    private List<SlideBarItem> sortByIndex(List<SlideBarItem> modes) {

        for (int i = 0; i < modes.size(); i++) {

            SlideBarItem tmp = modes.get(i);

            for (int j = i; j < modes.size(); j++) {
                if (modes.get(j).getPos() < tmp.getPos()) {
                    tmp = modes.get(j);
                }
            }

            modes.remove(tmp);
            modes.add(i, tmp);
        }

        return modes;
    }
}
