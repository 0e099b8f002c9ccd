/*
 * Every read and write opens the same private file named by PREFS_NAME through the given context,
 * so all callers share one set of keys. The session id and user code are fixed keys over getString
 * and setString.
 */
package com.ih.impl.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference store. A key that is absent reads as NO_DATA.
 */
public class SharedPreferencesUtil {

	/**
	 * Default for getString, so an absent key can be told apart from a stored empty string by
	 * comparing with this marker.
	 */
	public static final String NO_DATA = "___no_data___";

	protected static final String PREFS_NAME = "cbswallet";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		return prefs(context).getString(key, NO_DATA);
	}

	public static void setString(Context context, String key, String value) {
		// commit writes synchronously on the calling thread, so the value is stored when the
		// method returns.
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getSessionid(Context context) {
		return getString(context, "sessionid");
	}

	public static void setSessionid(Context context, String sessionid) {
		setString(context, "sessionid", sessionid);
	}

	public static String getUsercode(Context context) {
		return getString(context, "usercode");
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static boolean getValue(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void setValue(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}
}
