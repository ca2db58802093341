/*
 * Shows a full-screen picker popup, positions it around an anchor view inside the activity's root
 * layout, and reports the user's choice through ChoseListener. show records the anchor and the
 * isBack flag, registers a layout listener on the root layout, positions SelectCrazyViewGroup from
 * the anchor's offset and plays its entry animation. While that listener is registered, a change
 * in the root layout's bottom edge repositions the picker. dismiss ends the page statistics,
 * reports the TimeRecord, calls onDismiss and unregisters the listener. hideContent closes the
 * popup without statistics or callbacks.
 */
package cn.garmevio.pMix.mix.output.dialog;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.model.PlayImg;
import cn.garmevio.pMix.mix.view.SelectCrazyViewGroup;
import cn.garmevio.pMix.material.codes.StatisticsManager;

import com.elnenor.frame.activity.FrameActivity;

import frame.TimeRecord;

import java.util.List;

public class ChosePopup extends PopupWindow {

    private View parentView;
    private SelectCrazyViewGroup selectView;
    private ChoseListener listener;
    private View anchorView;
    private boolean isBack;
    /**
     * Times how long the popup stays open; show starts it and dismiss stops and reports it.
     */
    private TimeRecord stats = new TimeRecord("P320_B01_M02_P01_L11");
    /**
     * Makes addItems and removeItems run one at a time; nothing else in this class takes this
     * lock.
     */
    private final Object lock = new Object();

    private View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            onParentLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        }
    };

    public ChosePopup(FrameActivity context) {
        super(context);
        parentView = context.getRootLayout();
        View view = View.inflate(context, R.layout.popup_chose, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        initSelectView();
    }

    /**
     * Passes the list to loadBackBitmaps under the lock; removeItems passes its list to
     * loadFrontBitmaps instead.
     */
    public void addItems(List<PlayImg> bitmaps) {
        synchronized (lock) {
            selectView.loadBackBitmaps(bitmaps);
        }
    }

    public void removeItems(List<PlayImg> bitmaps) {
        synchronized (lock) {
            selectView.loadFrontBitmaps(bitmaps);
        }
    }

    private void initSelectView() {
        selectView = (SelectCrazyViewGroup) getContentView().findViewById(R.id.scv_chosepup_edit);
        selectView.setSelectCrayViewListener(new SelectCrazyViewGroup.SelectListener() {
            @Override
            public void onItemSelected(int item) {
                if (listener != null) {
                    // onChose runs before dismiss, so the listener gets onChose and then
                    // onDismiss, both with the same isBack.
                    listener.onChose(item, isBack);
                }
                dismiss();
                StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L11_F01");
            }

            @Override
            public void onAddClick() {
                if (listener != null) {
                    // The add action reports onCancel; the dismiss that follows also calls
                    // onDismiss.
                    listener.onCancel(isBack);
                }
                StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L11_F01");
                dismiss();
            }

            @Override
            public void onClose() {
                StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L11_F00");
                dismiss();
            }
        });
    }

    public void show(View view, boolean isBack, int startPosition) {
        this.anchorView = view;
        this.isBack = isBack;
        // The listener is registered before the first positioning so later root-layout changes
        // reposition the picker; dismiss and hideContent remove it again.
        parentView.addOnLayoutChangeListener(layoutListener);
        updateSelectLayout(view, isBack);
        showAt(startPosition, view);
        StatisticsManager.getInstance().pageStart("玩法选图页");
        stats.start();
    }

    final void onParentLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of the bottom edge triggers repositioning, and it uses the anchor and flag
        // saved by the last show.
        if (bottom != oldBottom) {
            updateSelectLayout(anchorView, isBack);
        }
    }

    private void updateSelectLayout(View anchor, boolean isBack) {
        if (anchor != null) {
            int buttonHeight = anchor.getHeight();
            int[] pos = new int[2];
            parentView.getLocationOnScreen(pos);
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Offsets are taken relative to the root layout. Example: root at screen (0,50) and
            // 1200 high, anchor at (100,650) and 80 high. That gives x 100, top margin 600 and
            // bottom margin 1200-600-80=520.
            int dbtnOffsetX = location[0] - pos[0];
            int dbtnOffsetY = location[1] - pos[1];
            int topMargin = dbtnOffsetY;
            int bottomMargin = parentView.getHeight() - dbtnOffsetY - buttonHeight;
            selectView.setPosition(dbtnOffsetX, buttonHeight, topMargin, bottomMargin);
            selectView.setIsBack(isBack);
        }
    }

    private void showAt(int startPosition, View anchor) {
        showAtLocation(anchor, Gravity.TOP, 0, 0);
        selectView.showWithAnim(startPosition);
    }

    public void setListener(ChoseListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        StatisticsManager.getInstance().pageEnd("玩法选图页");
        stats.stop();
        stats.report();
        if (listener != null) {
            listener.onDismiss(isBack);
        }
        // The actual PopupWindow dismissal is posted to run 10 ms later on the application
        // handler, while the layout listener is removed at once.
        CoreApplication.getInstance().handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                superDismiss();
            }
        }, 10);
        parentView.removeOnLayoutChangeListener(layoutListener);
    }

    /**
     * Removes the layout listener and releases the picker, and closes the window only if it is
     * showing. No statistics are reported and the listener is not called.
     */
    public void hideContent() {
        parentView.removeOnLayoutChangeListener(layoutListener);
        selectView.release();
        if (isShowing()) {
            super.dismiss();
        }
    }


    /**
     * Lets the posted Runnable reach PopupWindow.dismiss without repeating the statistics and
     * callback work of the override.
     */
    final void superDismiss() {
        super.dismiss();
    }

    public interface ChoseListener {
        void onChose(int index, boolean isBack);

        void onCancel(boolean isBack);

        void onDismiss(boolean isBack);
    }
}
