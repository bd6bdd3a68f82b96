package com.dramerio.model.passengeranalyzer.utils;

import com.frame.lib.utils.JUtils;
import com.frame.lib.utils.Util;

/**
 * Formatting of the analyzer's figures.
 */
public class AnaUtil {

    /**
     * A rate sent as a fraction, shown as a percentage with at most two decimals: "0.1234" gives
     * "12.34%", "0.5" gives "50%". A missing or non-numeric value gives "0%".
     */
    public static String stringToFloat(String fraction) {
        float percent = 0;
        if (fraction != null && Util.isDouble(fraction)) {
            percent = Float.parseFloat(fraction.trim()) * 100;
        }
        return JUtils.subZeroAndDot(String.valueOf(JUtils.roundTwoDecimal(percent))) + "%";
    }
}
