/*
 * Stand-in for the com.frame.lib utility library, which no registry serves: the members this app
 * calls, written from their callers.
 */
package com.frame.lib.task;

/**
 * One piece of work for a TaskManager. doTask() runs on the manager's worker thread and fills and
 * returns the ready-made msg; the callback, if any, then gets that msg on the main thread.
 */
public abstract class ITask<T> {

    /** What doTask() hands back, made with the task's id. */
    protected MSG<T> msg;

    private final int mTaskId;
    private ITaskCallBack<T> mCb;

    public ITask(int taskId) {
        mTaskId = taskId;
        msg = new MSG<T>(taskId);
    }

    public int getTaskId() {
        return mTaskId;
    }

    public void setCb(ITaskCallBack<T> cb) {
        mCb = cb;
    }

    public ITaskCallBack<T> getCb() {
        return mCb;
    }

    /** Does the work, off the main thread. */
    public abstract MSG<T> doTask();

    /** Told of a task's result on the main thread. */
    public interface ITaskCallBack<T> {
        void success(MSG<T> msg);
    }
}
