/*
 * Lazily created singleton that owns a fixed pool of five threads. Runnables given to execute run
 * directly. ThreadTask objects given to addTask are wrapped so that, when a pool thread picks them
 * up, they are handed to the registered listener.
 */
package com.syrarel.acommon.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 线程池管理对象. <br>
 * 用来管理线程池
 */
public class ThreadPoolManager {

    /**
     * 对象实例
     */
    private static ThreadPoolManager instance = null;

    /**
     * 执行线程任务监听
     */
    public ThreadTaskListener mListener;

    /**
     * 获取当前单例对象, 此处需要同步
     *
     * @return
     */
    public synchronized static ThreadPoolManager i() {
        // Synchronized on the class, so concurrent first calls create only one instance.
        if (instance == null) {
            instance = new ThreadPoolManager();
        }

        return instance;
    }

    /**
     * 线程池对象
     */
    private ExecutorService service = null;

    /**
     * 对象初始化
     */
    private ThreadPoolManager() {
        service = Executors.newFixedThreadPool(5);
    }

    /**
     * 提交线程执行
     *
     * @param runnable
     */
    public Future execute(Runnable runnable) {
        return service.submit(runnable);
    }

    /**
     * 添加任务
     *
     * @param task
     */
    public void addTask(final ThreadTask task) {
        if (task != null) {
            service.submit(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the task runs, not when it is added; with no
                    // listener the task is dropped.
                    if (mListener != null) {
                        mListener.onRunTask(task);
                    }
                }
            });
        }
    }

    /**
     * 释放
     */
    public void release() {
        // shutdown lets queued tasks finish but accepts no new ones; clearing instance makes the
        // next i() build a new manager and pool, while old references keep a null service.
        service.shutdown();
        service = null;
        instance = null;
    }

    public void setThreadTaskListener(ThreadTaskListener l) {
        this.mListener = l;
    }

    /**
     * 线程任务监听
     */
    public interface ThreadTaskListener {
        void onRunTask(ThreadTask task);
    }
}
