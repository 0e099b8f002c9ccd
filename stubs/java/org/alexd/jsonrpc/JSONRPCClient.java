// Small working replacement for the alexd JSON-RPC client (not served): speaks JSON-RPC 2.0 over
// HTTP POST with HttpURLConnection. Call it off the main thread.
package org.alexd.jsonrpc;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JSONRPCClient {

	private static int nextId = 1;

	private String uri;
	private int connectionTimeout;
	private int soTimeout;

	private JSONRPCClient(String uri) {
		this.uri = uri;
	}

	public static JSONRPCClient create(String uri, JSONRPCParams.Versions version) {
		return new JSONRPCClient(uri);
	}

	/** Milliseconds to wait for the connection; 0 waits without limit. */
	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	/** Milliseconds to wait for the reply; 0 waits without limit. */
	public void setSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
	}

	/**
	 * Calls method with params in order and returns its result as text (null for a null result).
	 * An error reply, a failed transfer or a reply that is not JSON-RPC throws.
	 */
	public String callString(String method, Object... params) throws JSONRPCException {
		Object result = call(method, params);
		return result == JSONObject.NULL ? null : result.toString();
	}

	private Object call(String method, Object... params) throws JSONRPCException {
		try {
			JSONArray jsonParams = new JSONArray();
			for (Object p : params) {
				jsonParams.put(p == null ? JSONObject.NULL : p);
			}
			JSONObject request = new JSONObject();
			request.put("jsonrpc", "2.0");
			request.put("id", nextId());
			request.put("method", method);
			request.put("params", jsonParams);

			HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(connectionTimeout);
			conn.setReadTimeout(soTimeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(request.toString().getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				conn.disconnect();
				throw new JSONRPCException("HTTP " + code);
			}
			JSONObject response = new JSONObject(read(conn.getInputStream()));
			conn.disconnect();
			if (response.has("error") && !response.isNull("error")) {
				throw new JSONRPCException(response.get("error").toString());
			}
			return response.get("result");
		} catch (IOException e) {
			throw new JSONRPCException("IO error", e);
		} catch (JSONException e) {
			throw new JSONRPCException("Invalid JSON response", e);
		}
	}

	private static synchronized int nextId() {
		return nextId++;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
