/*
 * Stand-in for the com.frame.lib utility library, which no registry serves: the members this app
 * calls, written from their callers.
 */
package com.frame.lib.utils.cla;

/**
 * Told each second, on the main thread, how many whole seconds a Calculagraph has run.
 */
public interface CalculagraphCallBack {

    void onTick(long seconds);
}
