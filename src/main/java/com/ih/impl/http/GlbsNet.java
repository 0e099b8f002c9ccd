/*
 * All the public calls go through open, which builds the connection, and read, which drains the
 * reply as UTF-8 text. Any exception along the way goes to fail. fail logs the error and, once
 * init has stored a disconnect handler, sends that handler empty message 0. The handler is static
 * shared state, so the last init call applies to every later request.
 */
package com.ih.impl.http;

import android.app.Activity;
import android.content.Context;

import com.ih.cbswallet.act.core.NetDisconnHandler;
import com.ih.impl.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;

/**
 * Blocking HTTP for the worker threads: a form POST or a GET, answering the body as text, or
 * NET_ERROR when the server can't be reached.
 */
public class GlbsNet {

	/**
	 * Returned instead of a body on any exception. A caller can spot a failed request by comparing
	 * the reply with this exact text.
	 */
	public static final String NET_ERROR = "无法与服务器通讯。请连接到移动数据网络或者wifi。";

	private static final int TIMEOUT_SECONDS = 30;

	/**
	 * Stays null until init runs; fail checks for null and then skips the notification.
	 */
	private static NetDisconnHandler mDisconnHandler;

	public static void init(Activity activity, NetDisconnHandler handler) {
		mDisconnHandler = handler;
	}

	public static String doPost(HttpPost post, String url, Map<String, String> params) {
		return doPost(post, url, params, TIMEOUT_SECONDS);
	}

	/** timeout: seconds to wait for the reply (long for polling). */
	public static String doPost(HttpPost post, String url, Map<String, String> params, int timeout) {
		try {
			// Builds the body as key=value pairs joined by '&', with each side URL-encoded as
			// UTF-8. The pairs follow the map's iteration order. For example, {name="a b", n=null}
			// gives "name=a+b&n=null", because a null value goes through String.valueOf.
			StringBuilder form = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (form.length() > 0) form.append('&');
					form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				}
			}
			HttpURLConnection conn = open(url, timeout);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// With doOutput set, HttpURLConnection sends the request as a POST. The stream is
			// closed before read asks for the response code.
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			return fail(e);
		}
	}

	public static String doPost(String url, Map<String, String> params, Context context) {
		return doPost(new HttpPost(), url, params);
	}

	public static String doGet(String url) {
		try {
			return read(open(url, TIMEOUT_SECONDS));
		} catch (Exception e) {
			return fail(e);
		}
	}

	public static String doGet(String url, Context context) {
		return doGet(url);
	}

	private static HttpURLConnection open(String url, int timeout) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// The connect timeout is always 30 s; only the read timeout follows the caller. For
		// example, timeout 90 allows 90000 ms for the reply, but connecting still gives up after
		// 30000 ms.
		conn.setConnectTimeout(TIMEOUT_SECONDS * 1000);
		conn.setReadTimeout(timeout * 1000);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		// For status 400 and above the error stream is read, so a 404 or 500 page comes back as
		// ordinary text rather than NET_ERROR. A null stream gives "".
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in == null) {
			return body.toString("UTF-8");
		}
		byte[] buf = new byte[8192];
		try {
			for (int n; (n = in.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return body.toString("UTF-8");
	}

	private static String fail(Exception e) {
		LogUtil.e("GLBS.net", NET_ERROR, e);
		if (mDisconnHandler != null) {
			mDisconnHandler.sendEmptyMessage(0);
		}
		return NET_ERROR;
	}
}
