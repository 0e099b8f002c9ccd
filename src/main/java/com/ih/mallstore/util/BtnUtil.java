/*
 * Debounces clicks with one process-wide timestamp: any call within 2000 ms of the last accepted
 * call counts as a fast click.
 */
package com.ih.mallstore.util;

/**
 * 判断按钮点击速度
 *
 */
public final class BtnUtil  {
	private static long lastClickTime;
	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 2000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
