/*
 * Stand-in for the com.frame.lib utility library, which no registry serves: the members this app
 * calls, written from their callers.
 */
package com.frame.lib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting for figures shown to the user.
 */
public class JUtils {

    private static final float THOUSAND = 1000f;
    private static final float MILLION = 1000000f;

    /**
     * A figure with a unit: below a thousand as it is (at most two decimals, no trailing zeros),
     * then in thousands with "K", from a million in millions with "M"; e.g. 950 gives "950",
     * 12345 gives "12.35K" and 2500000 gives "2.5M".
     */
    public static String dataUnit(float value) {
        float abs = Math.abs(value);
        if (abs >= MILLION) {
            return subZeroAndDot(String.valueOf(roundTwoDecimal(value / MILLION))) + "M";
        }
        if (abs >= THOUSAND) {
            return subZeroAndDot(String.valueOf(roundTwoDecimal(value / THOUSAND))) + "K";
        }
        return subZeroAndDot(String.valueOf(roundTwoDecimal(value)));
    }

    /** value rounded half up to two decimals. */
    public static float roundTwoDecimal(float value) {
        return roundTwoDecimal(value, 2);
    }

    /** value rounded half up to scale decimals. */
    public static float roundTwoDecimal(float value, int scale) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }

    /** Drops the zeros after a decimal point, and the point when nothing is left after it. */
    public static String subZeroAndDot(String number) {
        if (number == null || number.indexOf('.') < 0 || number.indexOf('E') >= 0) {
            return number;
        }
        return number.replaceAll("0+$", "").replaceAll("\\.$", "");
    }
}
