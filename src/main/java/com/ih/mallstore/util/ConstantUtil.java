/*
 * Supplies the screen width, height and a width-to-height scale. Width and height are cached as
 * text in SharedPreferencesUtil, and every measurement is kept in static fields. Each getter reads
 * its preference first and calls logScreenSize to measure and store when the value is the
 * missing-value marker. SCALE is never written to preferences, so getScale measures again on each
 * call until a "SCALE" preference exists.
 */
package com.ih.mallstore.util;

import android.app.Activity;
import android.view.Display;

import com.ih.impl.util.SharedPreferencesUtil;

/**
 * 常量配置类
 */
public class ConstantUtil {
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public static float SCALE;
	public static float Density; 

	public static int DensityDPI;
	
	
	public static int getWidth(Activity act){
		String width = SharedPreferencesUtil.getString(act, "SCREEN_WIDTH");
		if(width.equals("___no_data___")){
			logScreenSize(act);
			width = SharedPreferencesUtil.getString(act, "SCREEN_WIDTH");
		}
		// The stored text is parsed with Integer.valueOf and throws if it is not a whole number.
		return Integer.valueOf(width);
	}
	
	public static int getHeight(Activity act){
		String height = SharedPreferencesUtil.getString(act, "SCREEN_HEIGHT");
		if(height.equals("___no_data___")){
			logScreenSize(act);
			height = SharedPreferencesUtil.getString(act, "SCREEN_HEIGHT");
		}
		return Integer.valueOf(height);
	}
	
	public static float getScale(Activity act){
		String scale = SharedPreferencesUtil.getString(act, "SCALE");
		if(scale.equals("___no_data___")){
			logScreenSize(act);
			// the scale is computed but not stored, so use the computed value
			return SCALE;
		}
		return Float.valueOf(scale);
	}
	
	public static void logScreenSize(Activity act){
		Display display = act.getWindowManager().getDefaultDisplay(); 
		// The fields and the preferences are both written here, so values read after this call
		// agree with the current display.
		SCREEN_WIDTH = display.getWidth();
		SharedPreferencesUtil.setString(act, "SCREEN_WIDTH", 
			String.valueOf(display.getWidth()));
		SCREEN_HEIGHT = display.getHeight();
		SharedPreferencesUtil.setString(act, "SCREEN_HEIGHT", 
				String.valueOf(display.getHeight()));
		// Width divided by height, then divided by 1.6666666. A 480×800 display gives 0.6 /
		// 1.6666666 ≈ 0.36.
		SCALE = ((float) ConstantUtil.SCREEN_WIDTH) / Float.valueOf(ConstantUtil.SCREEN_HEIGHT) / 1.6666666f;
		Density = act.getResources().getDisplayMetrics().density;
		DensityDPI = act.getResources().getDisplayMetrics().densityDpi;
		
	}
}
