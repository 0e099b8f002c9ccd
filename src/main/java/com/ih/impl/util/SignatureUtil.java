/*
 * sign writes the common fields into the caller's own map. It then builds the signed text from
 * that same map sorted by key, so every parameter the caller added is covered too. The sign entry
 * is added only after hashing, so it never takes part in its own input.
 */
package com.ih.impl.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.ih.impl.constants.GlbsProp;
import com.ih.mallstore.util.ActUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Adds the common request parameters (GlbsProp.SIGNATURE) and a signature to the map that is then
 * posted; the API method name travels in that map.
 */
public class SignatureUtil {

	public static String appkey = GlbsProp.SecurityAppkey;

	public static String appsecret = "APP_SECRET_PLACEHOLDER";

	public static String sign(Context ctx, String url, String method, HashMap<String, String> params) {
		params.put(GlbsProp.SIGNATURE.APPKEY, appkey);
		params.put(GlbsProp.SIGNATURE.UA, Build.BRAND + "^" + Build.MODEL + "^Android^" + Build.VERSION.RELEASE);
		// Seconds since the epoch, not milliseconds.
		params.put(GlbsProp.SIGNATURE.TIMESTAMP, String.valueOf(System.currentTimeMillis() / 1000));
		// 32 hex characters: a UUID with its four dashes removed.
		params.put(GlbsProp.SIGNATURE.NONCE, UUID.randomUUID().toString().replace("-", ""));
		params.put(GlbsProp.SIGNATURE.API_VERSION, "1.0");
		// String.valueOf turns a missing ANDROID_ID into the text "null" instead of putting null
		// into the map.
		params.put(GlbsProp.SIGNATURE.DEVICEID, String.valueOf(
				Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID)));
		params.put(GlbsProp.SIGNATURE.METHOD, method);
		// Each entry adds key=value& in key order, and appsecret comes last. With only b=2 and a=1
		// the text would be "a=1&b=2&" followed by appsecret, which is then hashed with
		// ActUtil.encryptForMD5.
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			text.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		String sign = ActUtil.encryptForMD5(text.append(appsecret).toString());
		params.put("sign", sign);
		return sign;
	}

	/** The mall's requests carry the same common parameters. */
	public static String signMall(Context ctx, String url, String method, HashMap<String, String> params) {
		return sign(ctx, url, method, params);
	}
}
