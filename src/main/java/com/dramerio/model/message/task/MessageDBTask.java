/*
 * Adapts a plain OnTaskListener to the ITask contract by putting the listener's result into the
 * inherited msg.
 */
package com.dramerio.model.message.task;

import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;

public class MessageDBTask<T> extends ITask<T> {

	private OnTaskListener<T> mListener;

	public MessageDBTask(int taskId, OnTaskListener<T> listener) {
		super(taskId);
		this.mListener = listener;
	}

	public MessageDBTask(int taskId, OnTaskListener<T> listener, ITaskCallBack<T> callBack) {
		super(taskId);
		this.mListener = listener;
		setCb(callBack);
	}

	@Override
	public MSG<T> doTask() {
		// With no listener the task still returns msg, carrying null as its object.
		msg.setObj(this.mListener == null ? null : this.mListener.doTask());
		return msg;
	}

	public static interface OnTaskListener<T> {
		T doTask();
	}

}
