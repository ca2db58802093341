/*
 * Shows one category's groups in a two-column grid on the "more" screen and opens the details
 * screen when a group is tapped. init looks the category up in MaterialListCache, so home data
 * must already be loaded. It also registers for ID-change notifications, which redraw the list
 * until release unregisters. Taps are debounced with a lock flag, and a scroll listener turns
 * vertical scrolling into a running offset passed to an optional OffsetListener.
 */
package cn.garmevio.pMix.material_center.output.assist;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.material_center.adapter.MoreListAdapter;
import cn.garmevio.pMix.material_center.output.MaterialCenterDetailsActivity;
import cn.garmevio.pMix.material_center.output.MaterialCenterMoreActivity;
import cn.garmevio.pMix.material_center.output.bean.TemplateListAllBean;
import cn.garmevio.pMix.mix.output.enumerate.MixChannel;

import com.elnenor.frame.utils.Logger2;

import frame.util.BitmapUtils2;
import frame.view.transition.TransitionInfo;

public class MoreListAssist implements MoreListAdapter.OnGroupClickListener, MaterialListCache.DataChangeListener {
    private static final String TAG = "MoreListAssist";
    private MaterialCenterMoreActivity activity;
    private RecyclerView recyclerView;
    private MoreListAdapter adapter;
    private String categoryId;
    private RecyclerViewScrollListener scrollListener = new RecyclerViewScrollListener();
    private OffsetListener offsetListener;
    /**
     * Set while a tap is being handled. It is cleared 350 ms after the details screen is launched,
     * or at once when the detail lookup fails.
     */
    private boolean clickLocked = false;

    public void onPause(){

    }

    public void init(MaterialCenterMoreActivity activity, String categoryId) {
        this.activity = activity;
        this.categoryId = categoryId;
        recyclerView = (RecyclerView) this.activity.findViewById(R.id.rv_list_material_more);
        recyclerView.addOnScrollListener(scrollListener);
        // Each init starts from offset 0; the 0 is reported only if an OffsetListener was set
        // before init.
        scrollListener.resetOffset();
        GridLayoutManager layoutManager = new GridLayoutManager(this.activity, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 spans both columns, so the first item fills a full row and the rest
                // pair up beneath it.
                if (position == 0) {
                    return 2;
                }else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MoreListAdapter(this.activity, MaterialListCache.getInstance().findListById(categoryId), this);
        recyclerView.setAdapter(adapter);
        MaterialListCache.getInstance().addListener(this);
    }

    public void release() {
        MaterialListCache.getInstance().removeListener(this);
        activity = null;
    }


    public void setOffsetListener(OffsetListener listener) {
        this.offsetListener = listener;
    }

    @Override
    public void onDataChanged(String artId) {
        // Any ID change rebinds every item, whichever ID changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGroupClick(View view, String itemId) {
        // Taps that arrive while a previous one is still being handled are dropped, so a double
        // tap cannot open the details screen twice.
        if (clickLocked) {
            return;
        }
        clickLocked = true;
        if (MaterialListCache.getInstance().getHomeData() != null) {
            TemplateListAllBean.DataBean.RetDataBean.ListBean listBean = MaterialListCache.getInstance().getHomeData().getDetailById(itemId);
            if (listBean != null) {
                // The tapped view's on-screen position, size and a bitmap snapshot are recorded so
                // the details screen can animate from where the item was.
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                TransitionInfo animatingInfo = new TransitionInfo();
                animatingInfo.width = view.getWidth();
                animatingInfo.height = view.getHeight();
                animatingInfo.left = location[0];
                animatingInfo.top = location[1];
                animatingInfo.bitmap = BitmapUtils2.captureView(view);

                StatisticsManager.getInstance().trackClick("P320_B02_M03_P03_L1_F01");
                MaterialCenterDetailsActivity.start(activity, itemId, listBean.getSearch_key(), MixChannel.NORMAL, animatingInfo);
                // The lock is released after a delay on the application handler, so taps during
                // the transition are still ignored.
                CoreApplication.getInstance().handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickLocked = false;
                    }
                }, 350);
            } else {
                Logger2.log(TAG,"getFaild");
                clickLocked = false;
            }
        } else {
            Logger2.log(TAG,"getFaild");
            clickLocked = false;
        }
    }

    public interface OffsetListener {
        void onOffset(int offset);
    }

    public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
        public int scrollOffset = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The offset is the negative sum of dy: scrolling content up by 30 and then 20 gives
            // -50, and scrolling back down moves it toward 0.
            scrollOffset -= dy;
            if (offsetListener != null) {
                offsetListener.onOffset(scrollOffset);
            }
        }

        public void resetOffset() {
            scrollOffset = 0;
            if (offsetListener != null) {
                offsetListener.onOffset(scrollOffset);
            }
        }
    }
}
