/*
 * Five plain constants naming toolbar switch animations, NULL among them.
 */
package cn.garmevio.pMix.mix.output.enumerate;

/**
 * 切换ToolBar时的动画类型
 */
public enum ToolAnimEnum {
    NULL,
    DOWN_UP_ALPHA,
    ALPHA,
    RIGHT_LEFT,
    LEFT_RIGHT
}
