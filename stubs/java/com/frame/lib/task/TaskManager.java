/*
 * Stand-in for the com.frame.lib utility library, which no registry serves: the members this app
 * calls, written from their callers.
 */
package com.frame.lib.task;

import android.os.Handler;
import android.os.Looper;

import com.frame.lib.log.L;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks off the main thread, one at a time, first in first out, on a worker of its own, and
 * hands each result to its task's callback on the main thread. The database facades queue every
 * DAO call here, and each DAO call closes the database when it ends, so no two tasks of one
 * manager may overlap. The worker thread is started by the first task and ends after a while
 * without work.
 */
public class TaskManager {

    private static final String TAG = "TaskManager";
    private static final long IDLE_SECONDS = 30;

    private final ThreadPoolExecutor mExecutor;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public TaskManager() {
        mExecutor = new ThreadPoolExecutor(1, 1, IDLE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, TAG);
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        mExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * Queues a task and returns at once. A task that throws is logged and its callback is not
     * called; the tasks after it still run.
     */
    public <T> void addTask(final ITask<T> task) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final MSG<T> result;
                try {
                    result = task.doTask();
                } catch (RuntimeException e) {
                    L.e(TAG, "task " + task.getTaskId() + " failed: " + e);
                    return;
                }
                final ITask.ITaskCallBack<T> cb = task.getCb();
                if (cb != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.success(result);
                        }
                    });
                }
            }
        });
    }
}
