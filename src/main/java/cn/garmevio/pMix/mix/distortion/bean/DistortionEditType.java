/*
 * Enumerates the three distortion edit modes as plain constants with no fields.
 */
package cn.garmevio.pMix.mix.distortion.bean;

/**
 * 变形的编辑方式：整体移动、拉边、拉点
 */
public enum DistortionEditType {
    MOVE,
    SIDE,
    POINT
}
