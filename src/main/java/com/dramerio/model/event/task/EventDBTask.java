package com.dramerio.model.event.task;

import com.dramerio.model.message.task.MessageDBTask;

/**
 * A database task of the event module, as the message module runs its own: its listener's work on
 * the TaskManager's worker, the result handed through msg to the optional callback on the main
 * thread.
 */
public class EventDBTask<T> extends MessageDBTask<T> {

    public EventDBTask(int taskId, OnTaskListener<T> listener) {
        super(taskId, listener);
    }

    /**
     * Same as the two-argument form, but also registers the callback that receives the result.
     */
    public EventDBTask(int taskId, OnTaskListener<T> listener, ITaskCallBack<T> callBack) {
        super(taskId, listener, callBack);
    }
}
