/*
 * Process-wide static state: a spot list, two flags, and the spot JSON stored under the key
 * spotjson. clear resets only the two flags, leaving the list and stored JSON.
 */
package com.ih.cbswallet.bean;

import android.content.Context;

import com.ih.cbswallet.util.SharedPreferencesUtil;

import java.util.ArrayList;

public class SpotsData {
	public static ArrayList<SpotsBean> mapSpots = new ArrayList<SpotsBean>();

	public static String getSpotsJson(Context con) {
		return SharedPreferencesUtil.getData(con, "spotjson");
	}

	public static void setSpotsJson(Context con, String result) {
		SharedPreferencesUtil.addData(con, "spotjson", result);
	}

	// 是否显示过导航说明图
	public static boolean showHint = false;
	//初始地图是否加载完成
	public static boolean maploaded = false;

	public static void clear() {
		showHint = false;
		maploaded = false;
	}
}
