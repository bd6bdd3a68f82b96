package com.dramerio.model.thridpart.view.doubledateselector.Utils;

/**
 * Text checks.
 */
public class TextUtil {

    /** True for null, "" and text of spaces only. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
