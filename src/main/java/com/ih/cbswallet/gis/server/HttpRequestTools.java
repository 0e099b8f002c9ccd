/*
 * Performs HTTP GET requests with fixed timeouts, streaming the body into a caller-supplied stream
 * and reporting whole-percent progress. getReturnString wraps get with an in-memory buffer and
 * decodes the whole body as UTF-8, so it fits small text responses. Any status other than 200
 * throws IOException. The input stream is closed and the connection disconnected on both success
 * and failure.
 */
package com.ih.cbswallet.gis.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GIS服务的HTTP GET请求工具
 */
public class HttpRequestTools {

	/**
	 * In milliseconds: 15 s to connect and 30 s between reads. A stalled connect or read throws
	 * SocketTimeoutException.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * GET请求，返回内容（UTF-8）字符串
	 * 
	 * @param url 请求地址
	 * @param downLoadingProgress 进度回调，可以为null
	 * @param handlerStatus 回调时传回的类型
	 */
	public static String getReturnString(String url, DownLoadingProgress downLoadingProgress, int handlerStatus)
			throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		get(url, out, downLoadingProgress, handlerStatus);
		return new String(out.toByteArray(), "UTF-8");
	}

	/**
	 * GET请求，把内容写入out，按已下载的百分比（0~100）回调进度
	 * 
	 * @param url 请求地址
	 * @param out 输出流（由调用者关闭）
	 * @param downLoadingProgress 进度回调，可以为null
	 * @param handlerStatus 回调时传回的类型
	 */
	public static void get(String url, OutputStream out, DownLoadingProgress downLoadingProgress, int handlerStatus)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + ": " + url);
			}
			// getContentLength returns -1 when no length is sent, and then no percentages can be
			// computed during the loop.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			try {
				byte[] buffer = new byte[8192];
				long read = 0;
				int lastPercent = -1;
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					read += len;
					if (downLoadingProgress != null && total > 0) {
						// Computed in long to avoid overflow, and reported only when the whole
						// percent changes. For example, 8192 of 81920 bytes gives 10.
						int percent = (int) (read * 100 / total);
						if (percent != lastPercent) {
							lastPercent = percent;
							downLoadingProgress.onProgressUpdate(percent, handlerStatus);
						}
					}
				}
				if (downLoadingProgress != null && total <= 0) {
					// 长度未知时只在结束时报告
					downLoadingProgress.onProgressUpdate(100, handlerStatus);
				}
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
