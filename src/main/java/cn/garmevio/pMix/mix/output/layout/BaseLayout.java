/*
 * Base for swappable panels: each subclass supplies the view to add to a parent and may override
 * the no-op callbacks for being added and removed.
 */
package cn.garmevio.pMix.mix.output.layout;

import android.view.View;

public abstract class BaseLayout {

    /**
     * 获取要添加到parent中的View
     */
    public abstract View getView();

    /**
     * 当前的layout被加载到parent中时回调
     */
    public void onActivate(boolean changed) {
    }

    /**
     * 当当前的layout被移除时回调
     */
    public void onDeactivate(boolean changed) {
    }
}
