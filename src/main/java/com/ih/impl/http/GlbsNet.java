package com.ih.impl.http;

import android.app.Activity;
import android.content.Context;

import com.ih.cbswallet.act.core.NetDisconnHandler;
import com.ih.impl.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Blocking HTTP for the worker threads: a form POST or a GET, answering the body as text, or
 * NET_ERROR when the server can't be reached.
 */
public class GlbsNet {

	public static final String NET_ERROR = "无法与服务器通讯。请连接到移动数据网络或者wifi。";

	private static final int TIMEOUT_SECONDS = 30;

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
			List<NameValuePair> form = new ArrayList<NameValuePair>();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					form.add(new BasicNameValuePair(e.getKey(), e.getValue()));
				}
			}
			post.setURI(java.net.URI.create(url));
			post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
			return execute(post, timeout);
		} catch (Exception e) {
			return fail(e);
		}
	}

	public static String doPost(String url, Map<String, String> params, Context context) {
		return doPost(new HttpPost(), url, params);
	}

	public static String doGet(String url) {
		try {
			return execute(new HttpGet(url), TIMEOUT_SECONDS);
		} catch (Exception e) {
			return fail(e);
		}
	}

	public static String doGet(String url, Context context) {
		return doGet(url);
	}

	private static String execute(HttpRequestBase request, int timeout) throws Exception {
		request.setConfig(RequestConfig.custom().setConnectTimeout(TIMEOUT_SECONDS * 1000)
				.setSocketTimeout(timeout * 1000).build());
		CloseableHttpClient client = HttpClients.createDefault();
		try {
			HttpResponse response = client.execute(request);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			client.close();
		}
	}

	private static String fail(Exception e) {
		LogUtil.e("GLBS.net", NET_ERROR, e);
		if (mDisconnHandler != null) {
			mDisconnHandler.sendEmptyMessage(0);
		}
		return NET_ERROR;
	}
}
