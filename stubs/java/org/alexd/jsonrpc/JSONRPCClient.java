// Small working replacement for the alexd JSON-RPC client (not served): speaks JSON-RPC 2.0 over
// HTTP POST through the xUtils stand-in's HttpUtils.post. Call it off the main thread.
package org.alexd.jsonrpc;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

public class JSONRPCClient {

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
		try {
			JSONArray jsonParams = new JSONArray();
			for (Object p : params) {
				jsonParams.put(p == null ? JSONObject.NULL : p);
			}
			JSONObject request = new JSONObject();
			request.put("jsonrpc", "2.0");
			request.put("id", 1);
			request.put("method", method);
			request.put("params", jsonParams);

			JSONObject response = new JSONObject(HttpUtils.post(uri, "application/json;charset=UTF-8",
					request.toString().getBytes(Charset.forName("UTF-8")), connectionTimeout, soTimeout));
			if (response.has("error") && !response.isNull("error")) {
				throw new JSONRPCException(response.get("error").toString());
			}
			Object result = response.get("result");
			return result == JSONObject.NULL ? null : result.toString();
		} catch (HttpException e) {
			throw new JSONRPCException("HTTP error", e);
		} catch (JSONException e) {
			throw new JSONRPCException("Invalid JSON response", e);
		}
	}
}
