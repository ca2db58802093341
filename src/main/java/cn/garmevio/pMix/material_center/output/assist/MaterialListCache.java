/*
 * Process-wide cache for the material center. It holds the home data loaded through
 * MaterialNetManager, the current template list, and a parallel list of template IDs as strings.
 * Screens register DataChangeListeners and receive the affected ID whenever addItemId or
 * removeItemId changes that list. loadHome reports through a single replaceable callback field.
 * clear drops the cached data and resets the network manager, but keeps listeners and the callback
 * registered.
 */
package cn.garmevio.pMix.material_center.output.assist;

import cn.garmevio.pMix.material.model.PlayType;
import cn.garmevio.pMix.material_center.net.MaterialNetManager;
import cn.garmevio.pMix.material_center.output.bean.HomeDataBean;
import cn.garmevio.pMix.material_center.output.bean.TemplateListBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MaterialListCache {
    private static MaterialListCache instance;
    //首页回传数据
    private HomeDataBean homeData;
    //当前模板列表
    private List<PlayType> materialItems;
    //模板ID列表
    private ArrayList<String> itemIds;
    //发送首页数据回调函数
    private HomeLoadCallback callback;

    //将要遍历发送数据变化通知的数据列表
    private ArrayList<DataChangeListener> listeners = new ArrayList<>();

    public interface DataChangeListener {
        void onDataChanged(String artId);
    }

    public interface HomeLoadCallback {
        void onHomeLoaded(HomeDataBean data);

        void onHomeError(String msg);
    }

    private MaterialListCache() {

    }

    public static MaterialListCache getInstance() {
        if (instance == null) {
            synchronized (MaterialListCache.class) {
                if (instance == null) {
                    instance = new MaterialListCache();
                }
            }
        }
        return instance;
    }

    public void setMaterialItems(List<PlayType> playTypes) {
        this.materialItems = playTypes;
        // The ID list is rebuilt from scratch, with each ID turned into a string by concatenation,
        // so ID 1024 becomes "1024". Detail screens match article IDs against these strings.
        itemIds = new ArrayList<>();
        for (PlayType p : playTypes) {
            itemIds.add(p.getMaterialId() + "");
        }
    }

    public void clear() {
        homeData = null;
        materialItems = null;
        itemIds = null;
        MaterialNetManager.getInstance().reset();
    }

    public ArrayList<String> getItemIds() {
        return itemIds;
    }

    /**
     * 根据ID查找分类
     *
     * @param id 分类ID
     * @return 分类的ListBean，未找到时返回null
     */
    public TemplateListBean.DataBean.RetDataBean.ListBean findListById(String id) {
        // Needs homeData, which only loadHome's success path sets and clear removes. The scan is
        // linear and returns the first entry whose art_id equals id.
        Iterator<TemplateListBean.DataBean.RetDataBean.ListBean> iterator = homeData.getTemplateListBean().getData().getRet_data().getList().iterator();
        while (iterator.hasNext()) {
            TemplateListBean.DataBean.RetDataBean.ListBean listBean = iterator.next();
            if (listBean.getArt_id().equals(id)) {
                return listBean;
            }
        }
        return null;
    }

    /**
     * 添加模板ID并通知监听者
     *
     * @param id 模板ID
     */
    public void addItemId(String id) {
        // Listeners are notified even when no ID list is cached. Duplicate IDs are kept, because
        // the list is appended without a check.
        if (itemIds != null) {
            itemIds.add(id);
        }
        if (listeners != null) {
            // A copy, since a listener may unregister itself when told (the download dialog does).
            for (DataChangeListener l : new ArrayList<>(listeners)) {
                l.onDataChanged(id);
            }
        }
    }

    /**
     * 删除模板ID并通知监听者
     *
     * @param id 模板ID
     */
    public void removeItemId(String id) {
        // Unlike addItemId, listeners hear nothing unless the ID was present.
        // ArrayList.remove(Object) drops only its first occurrence.
        if (itemIds != null && itemIds.contains(id)) {
            itemIds.remove(id);
            if (listeners != null) {
                for (DataChangeListener l : new ArrayList<>(listeners)) {
                    l.onDataChanged(id);
                }
            }
        }
    }

    /**
     * 加载首页数据
     *
     * @param callback 回调函数
     */
    public void loadHome(HomeLoadCallback callback) {
        // The callback lives in a field that is read when the response arrives. A later
        // clearCallback or loadHome therefore silences or redirects any request still in flight.
        this.callback = callback;
        MaterialNetManager.getInstance().fetchMaterials(new MaterialNetManager.HomeCallback() {
            @Override
            public void onHomeLoaded(HomeDataBean data) {
                // Groups are filtered before homeData is assigned, so readers and the callback
                // never see groups that lack detail data.
                filterGroups(data);
                homeData = data;
                if (MaterialListCache.this.callback != null) {
                    MaterialListCache.this.callback.onHomeLoaded(data);
                }
            }

            @Override
            public void onHomeFailed(String s) {
                if (MaterialListCache.this.callback != null) {
                    MaterialListCache.this.callback.onHomeError(s);
                }
            }
        });
    }

    public void clearCallback() {
        this.callback = null;
    }

    public List<PlayType> getMaterialItems() {
        return materialItems;
    }


    /**
     * 移除没有对应详情数据的分组
     */
    private void filterGroups(HomeDataBean data) {
        // Mutates the data in place. Removals are collected first and applied after the inner
        // loop, because removing from the group list while iterating it would break the iteration.
        // For example, groups A, B, C where B has no detail leave A and C.
        for (TemplateListBean.DataBean.RetDataBean.ListBean listBean : data.getTemplateListBean().getData().getRet_data().getList()) {
            List<TemplateListBean.DataBean.RetDataBean.ListBean.GroupBean> removedList = new ArrayList<>();
            for (TemplateListBean.DataBean.RetDataBean.ListBean.GroupBean groupBean : listBean.getGroup()) {
                if (data.getDetailById(groupBean.getId()) == null) {
                    removedList.add(groupBean);
                }
            }
            for (TemplateListBean.DataBean.RetDataBean.ListBean.GroupBean groupBean : removedList) {
                listBean.getGroup().remove(groupBean);
            }
        }
    }

    public HomeDataBean getHomeData() {
        return homeData;
    }

    /**
     * 注册数据修改监听回调
     *
     * @param dataChangeListener 回调函数
     */
    public void addListener(DataChangeListener dataChangeListener) {
        if (dataChangeListener != null) {
            // Adding the same listener twice is allowed, and it is then notified twice per change.
            listeners.add(dataChangeListener);
        }
    }

    /**
     * 取消注册数据修改监听回调
     *
     * @param dataChangeListener 回调函数
     */
    public void removeListener(DataChangeListener dataChangeListener) {
        // Removes a single registration; a listener that was never added is ignored.
        if (listeners.contains(dataChangeListener)) {
            listeners.remove(dataChangeListener);
        }
    }
}
