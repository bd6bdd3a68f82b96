/*
 * Stand-in for the com.frame.lib utility library, which no registry serves: the members this app
 * calls, written from their callers.
 */
package com.frame.lib.utils.cla;

/**
 * Told on the main thread when a CountDown has run out.
 */
public interface CountDownCallBack {

    void onFinish();
}
