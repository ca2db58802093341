/*
 * Gives each toolbar kind a fixed depth from 0 to 3, read through getDepth. Only MAIN has depth 0,
 * and several kinds share each deeper level.
 */
package cn.garmevio.pMix.mix.output.enumerate;

/**
 * 定义底部ToolBar的类型和层级。
 */
public enum ToolBarEnum {
    MAIN(0),
    BLENDS(1),
    FILTERS(1),
    FILTERS_ADJUST(2),
    MASK(1),
    FRONT_MAIN(1),
    FRONT_ALPHA(2),
    FRONT_ERASER(2),
    FRONT_ERASER_SHAPE(3),
    FRONT_ERASER_ADJUST(3),
    FRONT_TURN(2),
    FRONT_DISTORTION(2);

    private int depth;

    public int getDepth() {
        return depth;
    }

    ToolBarEnum(int depth) {
        this.depth = depth;
    }
}
