package com.dramerio.model.guard.task;

import com.dramerio.model.message.task.MessageDBTask;

/**
 * A database task of the guard module, as the message module runs its own: its listener's work on
 * the TaskManager's worker, the result handed through msg to the optional callback on the main
 * thread.
 */
public class GuardDBTask<T> extends MessageDBTask<T> {

    public GuardDBTask(int taskId, OnTaskListener<T> listener) {
        super(taskId, listener);
    }

    /**
     * Same as the two-argument form, but also registers the callback that receives the result.
     */
    public GuardDBTask(int taskId, OnTaskListener<T> listener, ITaskCallBack<T> callBack) {
        super(taskId, listener, callBack);
    }
}
