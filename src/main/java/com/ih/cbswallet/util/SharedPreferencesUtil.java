/*
 * Adds scenic-area keys on top of the parent helper. Most values go through the parent's
 * getString/setString and getValue/setValue. getData, addData and clearData use a separate
 * preferences file, so clearing that cache leaves the init reply, user id and flags in place.
 */
package com.ih.cbswallet.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ih.cbswallet.bean.InitBean;
import com.ih.cbswallet.bean.LanguageBean;

import java.util.ArrayList;

/**
 * The app's preference store ({@link com.ih.impl.util.SharedPreferencesUtil}, one file for both)
 * with what the scenic-area screens add: the init reply, the user id, flags and a cache that
 * clearData empties.
 */
public class SharedPreferencesUtil extends com.ih.impl.util.SharedPreferencesUtil {

	private static final String INIT_JSON = "init_json";

	/**
	 * Opens a second private file named from the parent's PREFS_NAME plus "_data"; only the three
	 * cache methods below touch it.
	 */
	private static SharedPreferences cache(Context context) {
		return context.getSharedPreferences(PREFS_NAME + "_data", Context.MODE_PRIVATE);
	}

	public static void setInitJson(Context context, String json) {
		setString(context, INIT_JSON, json);
	}

	public static InitBean getInitBean(Context context) {
		// Any exception from parsing the stored reply gives an empty InitBean, so callers never
		// see a parse failure from this method.
		try {
			return JsonUtil.getInitInfoByJson(getString(context, INIT_JSON));
		} catch (Exception e) {
			return new InitBean();
		}
	}

	public static ArrayList<LanguageBean> getInitLanguage(Context context) {
		// Unlike getInitBean, nothing is caught here, so any exception JsonUtil throws reaches the
		// caller.
		return JsonUtil.getInitLanguage(getString(context, INIT_JSON));
	}

	public static String getUserid(Context context) {
		return getString(context, "userid");
	}

	public static void setUserid(Context context, String userid) {
		setString(context, "userid", userid);
	}

	public static boolean getValue(Context context, String key) {
		return getValue(context, key, false);
	}

	public static boolean getBooleanSharedPreference(Context context, String key, boolean defValue) {
		return getValue(context, key, defValue);
	}

	public static void saveBooleanSharedPreference(Context context, String key, boolean value) {
		setValue(context, key, value);
	}

	public static String getData(Context context, String key) {
		// A missing key answers the parent's NO_DATA value rather than null.
		return cache(context).getString(key, NO_DATA);
	}

	public static void addData(Context context, String key, String value) {
		// commit writes synchronously and blocks until the file is saved, so a read right after
		// sees the value.
		cache(context).edit().putString(key, value).commit();
	}

	public static void clearData(Context context) {
		cache(context).edit().clear().commit();
	}
}
