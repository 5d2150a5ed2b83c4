package com.syrarel.acommon.task;

/**
 * 线程任务, 经ThreadPoolManager交给ThreadTaskListener执行
 */
public class ThreadTask {
}
