/*
 * Runs message-list database work through a TaskManager: replaceMessageList writes a list via the
 * DAO, and queryMessageList reads it back and hands the result to a callback. Both wrap the DAO
 * call in a MessageDBTask with id 0, and the DAO is built for one context and user name in the
 * constructor.
 */
package com.dramerio.model.message.model;

import android.content.Context;

import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;
import com.frame.lib.task.TaskManager;
import com.dramerio.model.message.db.CMessageSqliteImpl;
import com.dramerio.model.message.db.IMessageSqliteDao;
import com.dramerio.model.message.db.bean.IMessageList;
import com.dramerio.model.message.model.interf.IMessageListCallback;
import com.dramerio.model.message.task.MessageDBTask;

import java.util.List;

public class CMessageDatabase {
	private TaskManager mTaskManager = new TaskManager();
	private IMessageSqliteDao mIMessageInfoDao;

	public CMessageDatabase(Context context, String userName) {
		mIMessageInfoDao = new CMessageSqliteImpl(context, userName);
	}

	/**
	 * No callback is attached, so the caller is never told when the write finishes.
	 */
	public void replaceMessageList(final List<IMessageList> list) {
		mTaskManager.addTask(new MessageDBTask<List<IMessageList>>(0, new MessageDBTask.OnTaskListener<List<IMessageList>>() {

			@Override
			public List<IMessageList> doTask() {
				mIMessageInfoDao.replaceMessageSystem(list);
				return list;
			}

		}));
	}

	/**
	 * 查询消息列表
	 */
	public void queryMessageList(final IMessageListCallback<List<IMessageList>> callback) {
		mTaskManager.addTask(new MessageDBTask<List<IMessageList>>(0, new MessageDBTask.OnTaskListener<List<IMessageList>>() {

			@Override
			public List<IMessageList> doTask() {
				return mIMessageInfoDao.queryMessageSystem();
			}

		}, new ITask.ITaskCallBack<List<IMessageList>>() {

			@Override
			public void success(MSG<List<IMessageList>> msg) {
				// A null callback is allowed; the query still runs and its result is dropped.
				if(callback!=null) {
					callback.onMessageListDBSuccess(msg.getObj());
				}
			}

		}));
	}
}
