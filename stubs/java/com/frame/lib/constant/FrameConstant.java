/*
 * Stand-in for the com.frame.lib utility library, which no registry serves: the members this app
 * calls, written from their callers.
 */
package com.frame.lib.constant;

import android.content.Context;

/**
 * Library-wide constants; appCon is the application context, set first at start-up.
 */
public class FrameConstant {

    public static Context appCon;

}
