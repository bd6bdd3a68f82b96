package com.dramerio.model.util;

/**
 * Text helpers for the evaluation screens.
 */
public class StringUtils {

    /**
     * Whether an evaluation item's score is a pass: a number above 0 ("1" passes, "0" fails).
     * Text that is no number is a fail.
     */
    public static boolean scoreIsHeGe(String score) {
        try {
            return score != null && Float.parseFloat(score.trim()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
