package com.ih.impl.util;

import android.content.Context;

/**
 * The idle timer: SMallAppFrameAct calls setTime on every touch, focus or resume; nothing in the
 * app reads the time back.
 */
public class MyTime {

	private static MyTime instance;

	private MyTime() {
	}

	public static synchronized MyTime getInstance(Context context, int minutes) {
		if (instance == null) {
			instance = new MyTime();
		}
		return instance;
	}

	public void setTime() {
	}
}
