/*
 * Callback that MaterialManager.setOnInitListener hands to MaterialService, which receives an int
 * type.
 */
package cn.garmevio.pMix.material.manager.listener;

/**
 * @类:OnInitListener
 */

public interface OnInitListener {
    void onInit(int type);
}
