package com.ih.paywallet.upyun;

import android.os.AsyncTask;

import com.ih.impl.util.LogUtil;
import com.ih.paywallet.util.Constantparams;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 上传图片。The image host can't be had: the file goes by a multipart POST (part "file", its file
 * name the remote name) to Constantparams.url_upload, a setting that points at the server on this
 * machine. The reply is {"code":200,"url":"/path"}; the path is handed to onSuccess, and the
 * callers put their image host in front of it.
 * execute(File file, String remoteName)
 */
public class UploadTask extends AsyncTask<Object, Void, String> {

	public interface UploadCallBack {
		void onSuccess(String path);

		void onFailed();
	}

	private static final String BOUNDARY = "----UploadTaskBoundary";
	private UploadCallBack mCallBack;

	public UploadTask(UploadCallBack callBack) {
		this.mCallBack = callBack;
	}

	@Override
	protected String doInBackground(Object... params) {
		File file = (File) params[0];
		String remoteName = (String) params[1];
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(Constantparams.url_upload).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.write(("--" + BOUNDARY + "\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + remoteName + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			FileInputStream in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			try {
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.flush();
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			JSONObject json = new JSONObject(bos.toString("UTF-8"));
			if (json.optInt("code") == 200 && json.optString("url").length() > 0) {
				return json.getString("url");
			}
		} catch (Exception e) {
			LogUtil.e("GLBS.error", "图片上传失败", e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null) {
			mCallBack.onSuccess(result);
		} else {
			mCallBack.onFailed();
		}
	}
}
