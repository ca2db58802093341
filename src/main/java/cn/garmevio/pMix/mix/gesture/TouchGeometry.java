package cn.garmevio.pMix.mix.gesture;

import android.view.MotionEvent;

/**
 * 触摸手势辅助类，提供两指间距和角度计算。
 */
public class TouchGeometry {

    /**
     * 计算两指间的距离
     * @param event 包含两个触摸点的 MotionEvent
     * @return 两指之间的欧几里得距离
     */
    public static float getSpan(MotionEvent event) {
        // The event must carry at least two pointers. Only pointers 0 and 1 are read.
        float dx = Math.abs(event.getX(0) - event.getX(1));
        float dy = Math.abs(event.getY(0) - event.getY(1));
        return (float) Math.sqrt(dx * dx + dy * dy); // sqrt(dx²+dy²)
    }

    /**
     * 计算两指连线相对于 X 轴的角度
     * @param event 包含两个触摸点的 MotionEvent
     * @return 角度值（度）
     */
    public static float getAngle(MotionEvent event) {
        double dx = event.getX(0) - event.getX(1);
        double dy = event.getY(0) - event.getY(1);
        // atan2 keeps the quadrant, so the result lies in (-180, 180] degrees. For example, dx = 0
        // and dy = 10 gives 90.
        double atan = Math.atan2(dy, dx);               // atan2(dy,dx)
        return (float) Math.toDegrees(atan);            // 转换为角度
    }
}
