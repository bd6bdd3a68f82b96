package com.dramerio.model.thridpart.utils;

/**
 * Values shared across the modules.
 */
public class Constant {

    /** The user name used for per-user stores when nobody has signed in. */
    public static final String defalutValue = "";

    /** Set once the user has answered the passenger analyser's device notice. */
    public static boolean isFloatPermissionChecked = false;
}
