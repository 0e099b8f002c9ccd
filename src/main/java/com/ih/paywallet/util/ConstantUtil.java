/*
 * Caches the default display's width, height and a height-based scale in shared preferences as
 * strings. Each getter measures the display on first use and then parses the stored string.
 */
package com.ih.paywallet.util;

import android.app.Activity;
import android.view.Display;

import com.ih.impl.util.SharedPreferencesUtil;

public class ConstantUtil {
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public static float SCALE;

	public static int getWidth(Activity act) {
		String width = SharedPreferencesUtil.getString(act, "SCREEN_WIDTH");
		// When the stored value equals the sentinel "___no_data___", the display is measured and
		// saved, then read back again. Integer.valueOf throws NumberFormatException if the string
		// is not numeric.
		if (width.equals("___no_data___")) {
			logScreenSize(act);
			width = SharedPreferencesUtil.getString(act, "SCREEN_WIDTH");
		}
		return Integer.valueOf(width);
	}
	public static int getHeight(Activity act) {
		String height = SharedPreferencesUtil.getString(act, "SCREEN_HEIGHT");
		if (height.equals("___no_data___")) {
			logScreenSize(act);
			height = SharedPreferencesUtil.getString(act, "SCREEN_HEIGHT");
		}
		return Integer.valueOf(height);
	}
	public static float getScale(Activity act) {
		String s = SharedPreferencesUtil.getString(act, "SCALE");
		if (s.equals("___no_data___")) {
			logScreenSize(act);
			s = SharedPreferencesUtil.getString(act, "SCALE");
		}
		return Float.valueOf(s);
	}
	/**
	 * The local variables shadow the static fields of the same names, so calling this leaves the
	 * static fields unchanged. Scale is height divided by 1280, for example 1920 gives 1.5 and 720
	 * gives 0.5625.
	 */
	public static void logScreenSize(Activity act) {
		Display display = act.getWindowManager().getDefaultDisplay();
		int SCREEN_WIDTH = display.getWidth();
		int SCREEN_HEIGHT = display.getHeight();
		SharedPreferencesUtil.setString(act, "SCREEN_WIDTH", String.valueOf(SCREEN_WIDTH));
		SharedPreferencesUtil.setString(act, "SCREEN_HEIGHT", String.valueOf(SCREEN_HEIGHT));
		SharedPreferencesUtil.setString(act, "SCALE", String.valueOf(SCREEN_HEIGHT/1280f));
	}

}
