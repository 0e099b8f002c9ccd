package com.ih.cbswallet.update;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads params[0] into the folder params[1], telling the DownloadCallback the file's name, its
 * size and the bytes read so far; stops when the callback asks to cancel.
 */
public class DownloadAsyncTask extends AsyncTask<String, Integer, String> {

	private final DownloadCallback mCallback;

	public DownloadAsyncTask(DownloadCallback callback) {
		mCallback = callback;
	}

	@Override
	protected void onPreExecute() {
		mCallback.onDownloadPreare();
	}

	/** Answers null when done, else the error. */
	@Override
	protected String doInBackground(String... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
			String name = params[0].substring(params[0].lastIndexOf('/') + 1);
			mCallback.onFileName(name);
			mCallback.onDownloadFileSize(conn.getContentLength());
			File dir = new File(params[1]);
			dir.mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = null;
			try {
				out = new FileOutputStream(new File(dir, name));
				byte[] buf = new byte[8192];
				int total = 0;
				for (int n; (n = in.read(buf)) != -1;) {
					if (isCancelled() || mCallback.onCancel()) {
						return "cancelled";
					}
					out.write(buf, 0, n);
					total += n;
					publishProgress(total);
				}
			} finally {
				if (out != null) {
					out.close();
				}
				in.close();
			}
			return null;
		} catch (Exception e) {
			return e.toString();
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		mCallback.onChangeProgress(values[0]);
	}

	@Override
	protected void onPostExecute(String error) {
		mCallback.onCompleted(error == null, error);
	}
}
