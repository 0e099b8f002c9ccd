package com.ih.impl.util;

import android.content.Context;

/**
 * The idle timer: setTime restarts it on every touch, focus or resume.
 */
public class MyTime {

	private static MyTime instance;

	private int minutes;

	private long startTime;

	private MyTime(int minutes) {
		this.minutes = minutes;
	}

	public static synchronized MyTime getInstance(Context context, int minutes) {
		if (instance == null) {
			instance = new MyTime(minutes);
		}
		instance.minutes = minutes;
		return instance;
	}

	public void setTime() {
		startTime = System.currentTimeMillis();
	}
}
