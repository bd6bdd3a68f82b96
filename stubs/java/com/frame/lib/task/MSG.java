/*
 * Stand-in for the com.frame.lib utility library, which no registry serves: the members this app
 * calls, written from their callers.
 */
package com.frame.lib.task;

/**
 * The result of one task: the task's id and the object its work produced.
 */
public class MSG<T> {

    private final int mWhat;
    private T mObj;

    public MSG(int what) {
        mWhat = what;
    }

    /** The id the task was made with. */
    public int getWhat() {
        return mWhat;
    }

    public T getObj() {
        return mObj;
    }

    public void setObj(T obj) {
        mObj = obj;
    }
}
