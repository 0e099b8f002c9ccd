package com.ih.cbswallet.act.core;

import android.app.Activity;

import com.ih.mallstore.util.ActUtil;

/**
 * One-time start-up of the application: the image loader that the screens share.
 */
public class GlbsInit {

	public static void initApplication(Activity activity) {
		ActUtil.initImageLoader(activity.getApplicationContext());
	}
}
