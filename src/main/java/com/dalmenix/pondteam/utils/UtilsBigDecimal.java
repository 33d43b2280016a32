package com.dalmenix.pondteam.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Exact decimal arithmetic for prices (no binary rounding slips such as 0.1 + 0.2). */
public class UtilsBigDecimal {
    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    /** v1 * v2, rounded half up to scale decimals. */
    public static double mul(double v1, double v2, int scale) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double mul(double v1, int v2, int scale) {
        return mul(v1, (double) v2, scale);
    }
}
