/*
 * Four plain constants with no fields, one per touch target.
 */
package cn.garmevio.pMix.mix.gl.enumerate;

/**
 * 手势作用的图层
 */
public enum TouchType {
    NULL,
    FRONT,
    BACK,
    MASK
}
