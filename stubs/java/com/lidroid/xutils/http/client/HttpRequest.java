// Small working replacement for xUtils (not served): the request methods used.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
