/*
 * Size constants for materials: a minimum of 50 and a default of 150.
 */
package cn.garmevio.pMix.material.config;

/**
 * 素材尺寸常量
 */
public class MaterialSizes {
    public static final  int		MIN_SIZE = 50;

    public static final  int		DEFAULT_SIZE = 150;
}
