/*
 * Called by MaterialManager.notifyPlayChanged after play types are saved or deleted.
 */
package cn.garmevio.pMix.material.manager.listener;

/**
 * @类:PlayChangeListener
 * @描述:经典合成类型改变的监听
 */

public interface PlayChangeListener {
    void onPlayChanged();
}
