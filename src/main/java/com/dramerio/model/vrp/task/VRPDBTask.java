package com.dramerio.model.vrp.task;

import com.dramerio.model.message.task.MessageDBTask;

/**
 * A database task of the VRP module, as the message module runs its own: its listener's work on
 * the TaskManager's worker, the result handed through msg to the optional callback on the main
 * thread.
 */
public class VRPDBTask<T> extends MessageDBTask<T> {

    public VRPDBTask(int taskId, OnTaskListener<T> listener) {
        super(taskId, listener);
    }

    /**
     * Same as the two-argument form, but also registers the callback that receives the result.
     */
    public VRPDBTask(int taskId, OnTaskListener<T> listener, ITaskCallBack<T> callBack) {
        super(taskId, listener, callBack);
    }
}
