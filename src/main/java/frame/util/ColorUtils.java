/*
 * Builds an ARGB color int by clamping alpha to 0..1, turning 255*alpha (truncated) into two hex
 * digits and prefixing them to the RRGGBB string; 0.5 gives 127, hex 7f, so FFFFFF becomes
 * #7fFFFFFF.
 */
package frame.util;

import android.graphics.Color;

public class ColorUtils {
    /**
     * 16进制透明度，色值
     *
     * @param colors 色值，如FFFFFF
     * @param alpha  透明度，0~1
     */
    public static int parseColorWithAlpha(String colors, float alpha) {
        alpha = alpha > 1 ? 1 : alpha;
        alpha = alpha < 0 ? 0 : alpha;
        int intValue = (int) (255 * alpha);
        String hexStr = Integer.toHexString(intValue);
        String alphaStr = hexStr.length() == 1 ? "0" + hexStr : hexStr;
        String defaultColor = "#" + alphaStr + colors;

        return Color.parseColor(defaultColor);
    }
}
