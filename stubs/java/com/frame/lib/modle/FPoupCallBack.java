/*
 * Stand-in for the com.frame.lib utility library, which no registry serves: the members this app
 * calls, written from their callers.
 */
package com.frame.lib.modle;

/**
 * Told which of a popup menu's four buttons was tapped, first to fourth.
 */
public interface FPoupCallBack {

    void bnt1();

    void bnt2();

    void bnt3();

    void bnt4();
}
