/*
 * Abstract FrameLayout that each list row or child extends. The adapters call bindData with the
 * row's Item and its position on every bind, and drive its selected state through Selectable.
 */
package cn.garmevio.recycleview;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 默认的选择项目
 */
public abstract class BaseItem extends FrameLayout implements Selectable{
    public BaseItem(@NonNull Context context) {
        super(context);
    }

    public BaseItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void bindData(AbsAdapter.Item item, int pos);
}
