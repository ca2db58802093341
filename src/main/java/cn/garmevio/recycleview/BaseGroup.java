/*
 * A BaseItem that also implements StateListener, used as the header of each group container;
 * BaseExAdapter toggles expansion when it is tapped and can start a drag on a long press.
 */
package cn.garmevio.recycleview;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * 默认的组项目
 */
public abstract class BaseGroup extends BaseItem implements StateListener {
    public BaseGroup(@NonNull Context context) {
        super(context);
    }

    public BaseGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGroup(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
