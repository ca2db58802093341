/*
 * A LinearLayout that builds a set of selectable cards and tracks which index is selected; each
 * card is an icon plus a ChoseTextCardView, wrapped in a ChoseItem. setItems must run first,
 * because the position and bitmap methods do nothing while no items exist. setPosition moves the
 * selection by deselecting the old item and selecting the new one. ChoseItem reports taps, and the
 * start and end of each card animation, back here with its index, and these go to the
 * OnChangedListener if one is set.
 */
package frame.view.choose;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.garmevio.pMix.R;

import com.elnenor.frame.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class ChoseGroup extends LinearLayout {
    /**
     * Null until setItems runs; an entry's index is the position reported to the listener.
     */
    private List<ChoseItem> items;
    /**
     * -1 means nothing is selected; out-of-range values are stored as given and select nothing.
     */
    private int currentPosition = -1;
    protected Context context;
    private OnChangedListener changedListener;

    public ChoseGroup(Context context) {
        this(context, null);
    }

    public ChoseGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ChoseGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * @param texts    标题
     * @param icons    图标
     * @param colors   颜色
     * @param cardResId 卡片图片
     */
    public void setItems(List<String> texts, List<Integer> icons, List<Integer> colors, Bitmap
			cardResId) {
        // texts and icons are required and must have the same length; colors may be null, but if
        // given it must match as well, so each index has one icon, one text and an optional color.
        if (texts == null || icons == null || texts.size() != icons.size() || (colors != null && colors.size() != texts.size())) {
            throw new IllegalArgumentException("初始化不合法！");
        }
        int size = texts.size();
        items = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            // -1 stands for no color and makes createItem keep the inflated background.
            int color = colors == null ? -1 : colors.get(i);

            ChoseItem choseItem = createItem(context, i, icons.get(i),
                    texts.get(i), color, cardResId);
            items.add(choseItem);
        }
    }

    private ChoseItem createItem(Context context, int index, @DrawableRes int
            iconResId, String text, int color, Bitmap
            cardImage) {
        // Each item is inflated and appended to this layout at once, so children appear in list
        // order.
        View itemView = View.inflate(context, R.layout.chosegroup_item_card, null);
        this.addView(itemView);

        ImageView iconView = (ImageView)
                itemView.findViewById(R.id.iv_chosegroup_card_item);
        iconView.setImageResource(iconResId);
        final ChoseTextCardView textView = (ChoseTextCardView)
                itemView.findViewById(R.id.tv_chosegroup_card_item);
        // Every card gets the same source bitmap, but setCardBitmap draws it into a new bitmap per
        // card, so no two cards share the drawn copy.
        textView.setCardBitmap(cardImage);
        textView.setText(text);
        if (color != -1) {
            textView.setBackgroundColor(color);
        }

        ChoseItem choseItem = new ChoseItem(iconView, textView, index);
        // Maps item events to the group listener: a tap becomes onItemClick, an animation start
        // becomes onItemChecked and an animation end becomes onItemStateChanged.
        choseItem.setChoseTextViewListener(new ChoseItem.ChoseItemListener() {
            @Override
            public void onCardClick(int position) {
				if (changedListener != null){
				    changedListener.onItemClick(position, true);
                }
            }

            @Override
            public void onCardSelected(int position, boolean selected) {
                if (changedListener != null) {
                    changedListener.onItemStateChanged(position, selected);
                }
            }

            @Override
            public void onCardStateChanged(int position, boolean selected) {
                if (changedListener != null) {
                    changedListener.onItemChecked(position, selected);
                }
            }
        });
        return choseItem;
    }

    /**
     * @param position 要选中的位置
     * @param isFromClick 是否由手动引发的位置变化， true--手动，false--代码引发
     */
    public void setPosition(int position, boolean isFromClick) {
        Logger2.log("ChoseGroup", "setPosition: position = " + position + " currentPosition1 = " + currentPosition + " fromUser = " + isFromClick);
        if (items != null) {
            int count = items.size();
            // A new position reports onPositionChange before any item changes, then deselects the
            // old item and selects the new one, each only when it is in range. Example: from -1,
            // setPosition(2, true) reports onPositionChange(2, true), skips the deselect and
            // animates item 2 open.
            if (position != currentPosition) {
                if (changedListener != null) {
                    changedListener.onPositionChange(position, isFromClick);
                }

                // 取消上一个的选中状态参数
                if (currentPosition >= 0 && currentPosition <= count - 1) {
                    ChoseItem preChoseItem = items.get(currentPosition);
                    preChoseItem.setSelectedState(false, isFromClick);
                }
                // 设置被选中的选中状态参数
                if (position >= 0 && position <= count - 1) {
                    ChoseItem currentChoseItem = items.get(position);
                    currentChoseItem.setSelectedState(true, isFromClick);
                }
                // Stored even when out of range, so setPosition(-1, ...) clears the selection.
                currentPosition = position;
            } else {
                if (changedListener != null) {
                    // Choosing the current position again changes no item and only reports
                    // onItemReselected.
                    changedListener.onItemReselected(position, isFromClick);
                }
            }
        }
        Logger2.log("ChoseGroup", "setPosition: position = " + position + " currentPosition2 = " + currentPosition + " fromUser = " + isFromClick);
    }

    // 只设置位置，不回调
    public void setCurrentPosition(int position, boolean forceReset) {
        // Only the new item is told it is selected; the item at the old index keeps its state.
        // forceReset is passed on as the animate flag, so true still starts the card animation,
        // and its start and end reach onItemChecked and onItemStateChanged.
        currentPosition = position;
        Logger2.log("ChoseGroup", "setCurrentPosition: currentPosition = " + currentPosition);
        if (items != null) {
            int count = items.size();
            if (position >= 0 && position <= count - 1) {
                ChoseItem currentChoseItem = items.get(position);
                currentChoseItem.setSelectedState(true, forceReset);
            }
        }
    }

    public void setItemBitmap(int i, Bitmap bitmap) {
        if (items != null) {
            int count = items.size();
            // Indices outside 0..size-1 are ignored, as is any call made before setItems.
            if (i >= 0 && i <= count - 1) {
                items.get(i).setImage(bitmap);
            }
        }
    }

    /**
     * Shows the image file at path on item i.
     */
    public void setItemPath(int i, String path) {
        // BitmapFactory.decodeFile returns null when the file cannot be read or decoded, and that
        // null is passed on, leaving the icon with no image.
        setItemBitmap(i, BitmapFactory.decodeFile(path));
    }

    public void reset() {
        if (items != null) {
            for (ChoseItem item : items) {
                item.reset();
            }
        }

    }

    public void setOnChangedListener(OnChangedListener onChangedListener) {
        this.changedListener = onChangedListener;
    }

    /**
     * onItemClick is always called with true. onPositionChange comes before the selection moves,
     * onItemChecked when a card animation starts after its delay, onItemStateChanged when it ends,
     * and onItemReselected when the same position is chosen again.
     */
    public interface OnChangedListener {
        void onItemClick(int position, boolean changedAfterAnim);

        void onPositionChange(int position, boolean isFromClick);

        void onItemChecked(int position, boolean changedBeforeAnim);

        void onItemStateChanged(int position, boolean changedAfterAnim);

        void onItemReselected(int position, boolean changedAfterAnim);

    }
}
