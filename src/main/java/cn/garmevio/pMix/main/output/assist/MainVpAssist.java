/*
 * Keeps one shared model of the home screen's vertical icon pager and rebuilds its pages from the
 * play list, an optional recommended play and two advert slots. init must run first: it stores the
 * activity and views, loads the data and builds the pages through refreshPages, which turns the
 * ordered item list from buildPageItems into page layouts and resyncs PointerAssist's page dots.
 * Each advert slot walks an index through AdvertManager's list; when it runs past the end it asks
 * for a re-fetch, and the callback reloads on the application handler. release drops the view
 * references while the data and indexes stay in the singleton.
 */
package cn.garmevio.pMix.main.output.assist;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.advert.output.AdvertActivity;
import cn.garmevio.pMix.advert.output.AdvertManager;
import cn.garmevio.pMix.advert.output.listener.AdvertReadyListener;
import cn.garmevio.pMix.advert.output.model.CommunityAdvert;
import cn.garmevio.pMix.main.output.activity.WebShowActivity;
import cn.garmevio.pMix.advert.output.model.IconAdvert;
import cn.garmevio.pMix.main.adapter.IconVpAdapter;
import cn.garmevio.pMix.main.output.icon.IconViewFactoryAlt;
import cn.garmevio.pMix.material.manager.MaterialManager;
import cn.garmevio.pMix.material.model.PlayType;
import cn.garmevio.pMix.material.model.RecommendPlay;
import cn.garmevio.pMix.material_center.output.MaterialCenterLauncher;
import cn.garmevio.pMix.mix.output.activity.MixActivity;
import cn.garmevio.pMix.mix.output.enumerate.MixChannel;
import cn.garmevio.pMix.material.codes.StatisticsManager;

import com.elnenor.frame.activity.FrameActivity;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.ScreenUtils;

import frame.prefs.AppPrefs;
import frame.view.verticalViewPager.VerticalViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainVpAssist {

    private static final String TAG = "MainVpAssist";

    /**
     * The first page holds up to FIRST_PAGE_SIZE icons and each later page up to PAGE_SIZE;
     * buildPages reads both, so they can be tuned separately.
     */
    private static final int PAGE_SIZE = 6;
    private static final int FIRST_PAGE_SIZE = 6;

    /**
     * Stays 1 until initViewPager replaces it with the screen width; buildPages passes it to every
     * content layout it creates.
     */
    private int pageWidth = 1;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile MainVpAssist instance;

    private FrameActivity activity;
    private View rootView;
    private LinearLayout pointerContainer;

    private VerticalViewPager viewPager;
    private IconVpAdapter adapter;
    private List<ViewGroup> pageViews;
    /**
     * Written by onPageSelected and read back by refreshPages, so a rebuild keeps the user on the
     * same page when it still exists.
     */
    private int currentPage;

    private List<PlayType> playTypes;
    private PlayType normalPlay;
    /**
     * Null when the manager has no recommendation or when the recommended material is already one
     * of playTypes.
     */
    private RecommendPlay recommendPlay;

    private IconAdvert iconAdvert;
    /**
     * Position in AdvertManager's icon advert list; release does not reset it, so the next session
     * continues from it.
     */
    private int iconAdvertIndex;
    /**
     * Runs when a re-fetch started by advanceIconAdvert completes, and only posts the reload onto
     * the application handler.
     */
    private AdvertReadyListener iconAdvertCallback = () -> postReloadIconAdvert();

    private CommunityAdvert communityAdvert;
    private int communityAdvertIndex;
    private AdvertReadyListener communityAdvertCallback = () -> postReloadCommunityAdvert();

    public static MainVpAssist getInstance() {
        if (instance == null) {
            synchronized (MainVpAssist.class) {
                if (instance == null) {
                    instance = new MainVpAssist();
                }
            }
        }
        return instance;
    }

    private MainVpAssist() {

    }

    /**
     * The references must be stored before initViewPager, which needs the activity for the screen
     * width and the pager for refreshPages; the page listener is attached after the first build.
     */
    public void init(FrameActivity activity, View rootView, LinearLayout pointerContainer,
                     VerticalViewPager viewPager) {
        this.activity = activity;
        this.rootView = rootView;
        this.pointerContainer = pointerContainer;
        this.viewPager = viewPager;

        initViewPager();
        bindPageListener();
    }

    public List<PlayType> getPlayTypes() {
        return playTypes;
    }

    public void refreshPlayData() {
        loadPlayData();
        refreshPages();
    }

    /**
     * Moves to the next icon advert and rebuilds right away; if the list was exhausted, this build
     * has no icon advert until the re-fetch callback reloads index 0.
     */
    public void refreshIconAdvert() {
        advanceIconAdvert();
        refreshPages();
    }

    public void refreshCommunityAdvert() {
        advanceCommunityAdvert();
        refreshPages();
    }

    public void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    /**
     * Rebuilds every page from the current fields, so call it after any data change; the adapter
     * is set on the pager before it receives the new view list.
     */
    public void refreshPages() {
        List<Object> allIconList = buildPageItems();
        buildPages(allIconList);

        viewPager.setAdapter(adapter);
        adapter.setViews(pageViews);

        Logger2.debug(TAG, "refreshData: allIconList.size = " + allIconList.size());
        Logger2.debug(TAG, "refreshData: mPageViewList.size = " + pageViews.size());

        PointerAssist.getInstance().bind(pointerContainer, pageViews.size());
        PointerAssist.getInstance().updatePointer(0);

        // Keeps the selection valid when the page count shrinks, e.g. currentPage 2 with only 2
        // pages left becomes 1.
        if (currentPage > pageViews.size() - 1) {
            currentPage = pageViews.size() - 1;
        }

        viewPager.setCurrentItem(currentPage);
    }

    public IconAdvert getIconAdvert() {
        return iconAdvert;
    }

    /**
     * Only view references are cleared; the play data, adverts and indexes stay in the singleton,
     * and both advert lists are asked to load again.
     */
    public void release() {
        PointerAssist.getInstance().release();
        activity = null;
        rootView = null;
        viewPager = null;
        pointerContainer = null;
        adapter = null;
        pageViews = null;
        AdvertManager.getInstance().loadIconAdverts();
        AdvertManager.getInstance().loadCommunityAdverts();
    }

    /**
     * Reuses an existing adapter across init calls and loads all three data sources before the
     * first refreshPages.
     */
    private void initViewPager() {
        pageWidth = ScreenUtils.getScreenWidth(activity);
        Logger2.debug(TAG, "initVp: ");

        if (adapter == null) {
            adapter = new IconVpAdapter();
        }

        loadPlayData();
        loadIconAdvert();
        loadCommunityAdvert();

        refreshPages();
    }

    /**
     * playTypes is the list returned by MaterialManager, sorted in place by sortByPriority.
     */
    private void loadPlayData() {
        playTypes = MaterialManager.getInstance().getPlayTypes();
        // 按 addTime 从大到小排序
        playTypes = sortByPriority(playTypes);
        recommendPlay = findRecommendPlay(playTypes);
        Logger2.debug(TAG, "getPlayTypeData: recommendPlay = " + recommendPlay);
    }

    /**
     * Returns the manager's recommendation only when no play type shares its material id, so the
     * same material is never shown twice.
     */
    private RecommendPlay findRecommendPlay(List<PlayType> playTypes) {
        RecommendPlay recommendPlay = MaterialManager.getInstance().getRecommendPlay();
        Logger2.debug(TAG, "getRecommendPlay: recommendPlay = " + recommendPlay);
        if (recommendPlay != null) {
            for (PlayType playType : playTypes) {
                Logger2.debug(TAG, "getRecommendPlay: playType = " + playType);
                if (TextUtils.equals(playType.getMaterialId(), recommendPlay.getMaterialId())) {
                    return null;
                }
            }
        }
        return recommendPlay;
    }

    /**
     * Any null list or out-of-range index leaves the slot empty instead of throwing.
     */
    private void loadIconAdvert() {
        List<IconAdvert> iconAdverts = AdvertManager.getInstance().getIconAdverts();
        if (iconAdverts != null && iconAdvertIndex >= 0 && iconAdvertIndex < iconAdverts.size()) {
            iconAdvert = iconAdverts.get(iconAdvertIndex);
        } else {
            iconAdvert = null;
        }
    }

    /**
     * With two adverts and index 1, the index becomes 2, the slot is empty, a re-fetch starts and
     * the index resets to 0 for the callback's reload.
     */
    private void advanceIconAdvert() {
        iconAdvertIndex += 1;
        loadIconAdvert();
        if (iconAdvert == null) {
            AdvertManager.getInstance().reGetIconAdvert(iconAdvertCallback);
            iconAdvertIndex = 0;
        }
    }

    /**
     * The reload is posted to the application handler so it runs there, not on whatever thread
     * calls the listener.
     */
    final void postReloadIconAdvert() {
        CoreApplication.getInstance().handler.post(() -> reloadIconAdvert());
    }

    /**
     * After release viewPager is null, so the advert is still loaded but no views are built.
     */
    final void reloadIconAdvert() {
        MainVpAssist.getInstance().loadIconAdvert();
        if (viewPager != null) {
            refreshPages();
        }
    }

    /**
     * Same index rule as loadIconAdvert, applied to the community advert list.
     */
    private void loadCommunityAdvert() {
        List<CommunityAdvert> communityAdverts = AdvertManager.getInstance()
                .getCommunityAdverts();
        Log.d(TAG, "getCommunityAdvert: communityAdvertList = " + communityAdverts);
        if (communityAdverts != null) {
            for (CommunityAdvert communityAdvert : communityAdverts) {
                Log.d(TAG, "getCommunityAdvert: communityAdvert = " + communityAdvert);
            }
        }
        if (communityAdverts != null && communityAdvertIndex >= 0 && communityAdvertIndex
                < communityAdverts.size()) {
            communityAdvert = communityAdverts.get(communityAdvertIndex);
        } else {
            communityAdvert = null;
        }
        Log.d(TAG, "getCommunityAdvert: communityAdvert = " + communityAdvert);
    }

    /**
     * Mirrors advanceIconAdvert: step forward, and on running past the end re-fetch and restart at
     * index 0.
     */
    private void advanceCommunityAdvert() {
        communityAdvertIndex += 1;
        loadCommunityAdvert();
        if (communityAdvert == null) {
            AdvertManager.getInstance().reGetCommunityAdvert(communityAdvertCallback);
            communityAdvertIndex = 0;
        }
    }

    final void postReloadCommunityAdvert() {
        CoreApplication.getInstance().handler.post(() -> reloadCommunityAdvert());
    }

    final void reloadCommunityAdvert() {
        MainVpAssist.getInstance().loadCommunityAdvert();
        if (viewPager != null) {
            refreshPages();
        }
    }

    private void bindPageListener() {
        viewPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // 滑动状态改变，例，滑动->静置
            }

            @Override
            public void onPageSelected(int position) {
                // 某页被选中
                currentPage = position;
                // Keeps the page dots in step with the page the user swiped to.
                PointerAssist.getInstance().updatePointer(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 正在滑动某页
            }
        });
    }

    /**
     * 构建页面元素
     */
    private List<Object> buildPageItems() {
        // 每项数据关联一个图标，所以任何对象都可以
        List<Object> allIconList = new ArrayList<>();

        // Order is icon advert first, then the community advert, or the recommended play only when
        // there is no community advert, then the play types.
        if (iconAdvert != null) {
            allIconList.add(iconAdvert);
        }
        if (communityAdvert != null) {
            allIconList.add(communityAdvert);
        } else {
            if (recommendPlay != null) {
                allIconList.add(recommendPlay);
            }
        }

        // The play type with the fixed name is pulled out of the loop and inserted here, right
        // after the leading advert or recommendation items.
        int normalIndex = allIconList.size();

        normalPlay = null;
        if (playTypes != null) {
            for (PlayType playType : playTypes) {
                // If several play types share that name, the last one becomes normalPlay and the
                // earlier ones are left out of the list.
                if (playType.getName().equals("经典合成")) {
                    // normalPlay is cleared before each build, so only an entry in the current
                    // list is inserted.
                    normalPlay = playType;
                } else {
                    allIconList.add(playType);
                }
            }
        }
        if (normalPlay != null) {
            // With an icon advert and a recommended play, normalIndex is 2, giving [iconAdvert,
            // recommendPlay, normalPlay, other play types in sorted order].
            allIconList.add(normalIndex, normalPlay);
        }

        return allIconList;
    }

    /**
     * Returns a new marker object in debug mode; otherwise returns one only when the current time
     * is past the fixed calendar moment built below, and null before that.
     */
    private Object buildFaceObject() {
        Object faceObject = null;
        if (AppPrefs.getInstance().isDebugMode()) {
            faceObject = new Object();
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.set(2018, 1, 14, 0, 0, 0);
            long lastTime = calendar.getTimeInMillis();
            Log.d(TAG, "getFaceObject: lastTime = " + lastTime);
            if (lastTime < System.currentTimeMillis()) {
                faceObject = new Object();
            }
        }
        return faceObject;
    }

    /**
     * 按 addTime 从大到小排序
     */
    private List<PlayType> sortByPriority(List<PlayType> playTypes) {
        // Selection sort: for each i it finds the largest addTime from i onward and moves it to i;
        // ties keep the earlier entry because the test is strictly greater. Example: addTimes [3,
        // 9, 5] become [9, 3, 5], then [9, 5, 3].
        for (int i = 0; i < playTypes.size(); i++) {
            PlayType temp = playTypes.get(i);
            for (int j = i; j < playTypes.size(); j++) {
                PlayType playType = playTypes.get(j);
                if (playType.getAddTime() > temp.getAddTime()) {
                    temp = playType;
                }
            }
            // The chosen entry sits at index i or later, so removing it and re-adding it at i
            // leaves the earlier, sorted prefix untouched.
            playTypes.remove(temp);
            playTypes.add(i, temp);
        }

        return playTypes;
    }

    private void buildPages(List<Object> allIconList) {
        if (pageViews == null) {
            pageViews = new ArrayList<>();
        }
        pageViews.clear();

        // An empty item list produces no pages, and PointerAssist then hides its dots.
        if (allIconList == null || allIconList.size() == 0) {
            return;
        }

        for (Object o : allIconList) {
            Log.d(TAG, "createIconView: o = " + o);
        }

        // The first page is always created here; it takes up to FIRST_PAGE_SIZE items.
        RelativeLayout container = IconViewFactoryAlt.createPageLayout(activity);
        pageViews.add(container);
        int totalSize = allIconList.size();
        int realSize = totalSize;
        if (totalSize > FIRST_PAGE_SIZE) {
            realSize = FIRST_PAGE_SIZE;
        }
        RelativeLayout innerContainer = IconViewFactoryAlt.createContentLayout(activity, pageWidth);
        container.addView(innerContainer);
        for (int i = 0; i < realSize; i++) {
            addIconView(allIconList.get(i), innerContainer, i);
        }
        totalSize = totalSize - realSize;
        if (totalSize > 0) {
            // Ceiling division of the items left over. With 14 items, 6 go on the first page and 8
            // remain, so page = (8 - 1) / 6 + 1 = 2.
            int page = (totalSize - 1) / PAGE_SIZE + 1;
            // 大于第一页的图标
            for (int i = 0; i < page; i++) {
                container = IconViewFactoryAlt.createPageLayout(activity);
                innerContainer = IconViewFactoryAlt.createContentLayout(activity, pageWidth);
                for (int j = 0; j < PAGE_SIZE; j++) {
                    // Offsets into the full list past the first page. For 14 items, page 0 takes
                    // indexes 6 to 11 and page 1 takes 12 and 13, then the loop breaks at 14.
                    int index = i * PAGE_SIZE + j + FIRST_PAGE_SIZE;
                    if (index >= totalSize + FIRST_PAGE_SIZE) {
                        break;
                    }
                    Object object = allIconList.get(index);
                    addIconView(object, innerContainer, j);
                }
                container.addView(innerContainer);
                pageViews.add(container);
            }
        }

        Logger2.debug(TAG, "createIconView: mPageViewList.size = " + pageViews.size());
    }

    /**
     * The index is the icon's slot within its page, not its position in the whole list; each item
     * type picks its icon source, label and click handler.
     */
    private void addIconView(Object object, RelativeLayout container, int index) {
        View view = null;
        if (object instanceof PlayType) {
            PlayType playType = (PlayType) object;
            boolean isFilter = false;
            // Play types with category type 2 get the isFilter flag; a RecommendPlay always gets
            // it and adverts never do.
            if (playType.getCategoryType() == 2) {
                isFilter = true;
            }
            view = IconViewFactoryAlt
                    .createAlignedIcon(activity, BitmapFactory.decodeFile(playType.getIcoUrl()),
                            playType.getName(), index, isFilter);
            view.setOnClickListener(v -> onPlayClick(playType, v));
        } else if (object instanceof IconAdvert) {
            IconAdvert iconAdvert = (IconAdvert) object;

            view = IconViewFactoryAlt.createAlignedIcon(activity,
                    BitmapFactory.decodeFile(iconAdvert.getResourcePaths()[0]),
                    iconAdvert.getTitle(), index, false);
            // The show monitor fires every time the pages are rebuilt while this advert is on
            // screen, not just once.
            AdvertManager.getInstance().doMonitor(iconAdvert.getShowMonitor(),
                    ((IconAdvert) object).getAdvertId());
            view.setOnClickListener(v -> onIconAdvertClick((IconAdvert) object, v));
        } else if (object instanceof RecommendPlay) {
            RecommendPlay recommendPlay = (RecommendPlay) object;
            view = IconViewFactoryAlt.createAlignedIcon(activity,
                    BitmapFactory.decodeFile(recommendPlay.getIconUrl()),
                    recommendPlay.getName(), index, true);
            view.setOnClickListener(v -> onRecommendClick(recommendPlay, v));
        } else if (object instanceof CommunityAdvert) {
            CommunityAdvert advert = (CommunityAdvert) object;
            view = IconViewFactoryAlt.createAlignedIcon(activity,
                    BitmapFactory.decodeFile(advert.getResourcePaths()[0]), advert.getTitle(), index, false);
            AdvertManager.getInstance().doMonitor(advert.getShowMonitor(), advert.getAdvertId());
            view.setOnClickListener(v -> onCommunityAdvertClick(advert, v));
        }
        container.addView(view);
    }

    /**
     * Every play click is tracked; the fixed-name play also sends a separate event id before
     * MixActivity opens with the NORMAL channel.
     */
    private void onPlayClick(PlayType playType, View v) {
        StatisticsManager.getInstance().trackClick("P320_B02_M01_P01_L1_F01");
        Logger2.debug(TAG, "createIcon: icon_img setOnClickListener");
        if (TextUtils.equals(playType.getName(), "经典合成")) {
            StatisticsManager.getInstance().trackEventId(activity.getResources().getInteger(R.integer.其他_经典合成));
        }
        MixActivity.start(activity, playType.getMaterialId(), MixChannel.NORMAL, 0);
    }

    private void onIconAdvertClick(IconAdvert iconAdvert, View v) {
        Logger2.debug("AdvertActivity", "initConfig: getClickMonitor = " + iconAdvert.getClickMonitor() +
                " advertId = " + iconAdvert.getAdvertId());

        StatisticsManager.getInstance().trackClick("P320_B02_M01_P01_L1_F03");
        // 点击广告监播
        AdvertManager.getInstance()
                .doMonitor(iconAdvert.getClickMonitor(), iconAdvert.getAdvertId());

        // 跳转入广告页
        CoreApplication.getInstance().handler.postDelayed(() -> refreshIconAdvertTask(), 400);
        // The advance task posted above runs 400 ms later, so the icon slot moves on to the next
        // advert while AdvertActivity is open.
        AdvertActivity.start(activity, iconAdvert);
    }

    /**
     * Goes through getInstance, so the delayed task always acts on the current singleton.
     */
    static void refreshIconAdvertTask() {
        MainVpAssist.getInstance().refreshIconAdvert();
    }

    /**
     * Records the click monitor, then opens the advert's click URL with its title in
     * WebShowActivity.
     */
    private void onCommunityAdvertClick(CommunityAdvert advert, View v) {
        AdvertManager.getInstance().doMonitor(advert.getClickMonitor(), advert.getAdvertId());
        WebShowActivity.start4(activity, advert.getTitle(), advert.getClickUrl());
    }

    /**
     * Opens the material center at the recommended material and search key with the RECOMMEND
     * channel.
     */
    private void onRecommendClick(RecommendPlay recommendPlay, View v) {
        StatisticsManager.getInstance().trackClick("P320_B02_M01_P01_L1_F05");
        MaterialCenterLauncher.startHomeWithChannel(activity, recommendPlay.getMaterialId(),
                recommendPlay.getSearchKey(), MixChannel.RECOMMEND);
    }
}
