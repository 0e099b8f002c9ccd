// Small working replacement for xUtils (not served): the form fields of a request.
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;

public class RequestParams {

	private LinkedHashMap<String, String> bodyParams = new LinkedHashMap<String, String>();

	public void addBodyParameter(String name, String value) {
		bodyParams.put(name, value);
	}

	public LinkedHashMap<String, String> getBodyParams() {
		return bodyParams;
	}
}
