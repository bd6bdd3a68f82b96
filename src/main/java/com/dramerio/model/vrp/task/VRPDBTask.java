package com.dramerio.model.vrp.task;

import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;

/**
 * A database task of the VRP module: runs its listener's work on the TaskManager's worker and
 * hands the result, through msg, to the optional callback on the main thread.
 */
public class VRPDBTask<T> extends ITask<T> {

    private OnTaskListener<T> mListener;

    public VRPDBTask(int taskId, OnTaskListener<T> listener) {
        super(taskId);
        this.mListener = listener;
    }

    /**
     * Same as the two-argument form, but also registers the callback that receives the result.
     */
    public VRPDBTask(int taskId, OnTaskListener<T> listener, ITaskCallBack<T> callBack) {
        super(taskId);
        this.mListener = listener;
        setCb(callBack);
    }

    @Override
    public MSG<T> doTask() {
        // A null listener gives a null result object instead of an exception.
        msg.setObj(this.mListener == null ? null : this.mListener.doTask());
        return msg;
    }

    /** The work of one task, run off the main thread; its return value is the result. */
    public interface OnTaskListener<T> {
        T doTask();
    }

}
