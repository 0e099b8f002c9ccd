package com.ih.cbswallet.gis.android;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * JAVA 基础线程类
 * 通过构造函数设置回调handler，继承类通过 obtainMessage / sendMessage 向handler发送消息
 * 注:继承类需要实现 runThread 方法
 * 通过thread.start()方法开始执行任务
 * 通过thread.interrupt() 方法请求结束任务
 * @注意 必须确保handler有效，如果handler无效，则不会发送消息
 *
 */
public abstract class BaseThread extends Thread {

	private static Object lock = new Object();

	// 数据加载线程池服务
	public static ExecutorService threadService;

	/**
	 * 统一数据加载 获取管理器
	 * @return ExecutorService 线程管理器
	 */
	public static ExecutorService getThreadService() {
		// The lock makes sure only one pool is created when several threads call this at once.
		synchronized (lock) {
			if (threadService == null) {
				threadService = Executors.newCachedThreadPool();
			}
		}
		return threadService;
	}

	// 回调handlerr
	private Handler handler;

	// 线程是否结束标志变量
	private volatile boolean isThreadGoing = false;

	// 获取线程是否结束标志
	public boolean getIsThreadGoing() {
		return isThreadGoing;
	}

	/**
	 *
	 * 构造函数
	 * @param handler 回调消息handler
	 */
	public BaseThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void interrupt() {
		// 强制停止线程
		this.isThreadGoing = false;
		super.interrupt();
	}

	/**
	 * 继承类需要实现的方法
	 */
	abstract public void runThread();

	// 线程执行方法
	@Override
	public void run() {
		// 执行线程任务
		runThread();

		// 标志线程停止
		this.isThreadGoing = false;
	}

	@Override
	public synchronized void start() {
		// 设置线程开始标志
		this.isThreadGoing = true;
		// The pool runs this object as a plain Runnable and super.start() is never called. The
		// flag is raised before submitting so that sendMessage calls from runThread get through.
		getThreadService().execute(this);
	}

	// 获取handler的回调消息体
	public Message obtainMessage() {
		Message msg = null;
		if (handler != null) {
			msg = handler.obtainMessage();
		}
		return msg;
	}

	// 发送消息给handler
	public void sendMessage(Message msg) {
		// Messages are dropped when handler is null and after interrupt() or the end of run()
		// clears the flag.
		if (handler != null && isThreadGoing) {
			handler.sendMessage(msg);
		}
	}

}
