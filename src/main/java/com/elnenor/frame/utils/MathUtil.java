package com.elnenor.frame.utils;

import java.util.Random;

public class MathUtil {
    private static final Random random = new Random();

    /**
     * A random index, each with the chance of its weight among the total; -1 when no weight is
     * positive. Negative weights count as 0.
     */
    public static int pickWeightedIndex(int[] weights) {
        int total = 0;
        for (int w : weights) {
            total += Math.max(w, 0);
        }
        if (total <= 0) {
            return -1;
        }
        int r = random.nextInt(total);
        for (int i = 0; i < weights.length; i++) {
            r -= Math.max(weights[i], 0);
            if (r < 0) {
                return i;
            }
        }
        return weights.length - 1;
    }
}
