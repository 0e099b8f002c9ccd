/*
 * Trims the text and parses it with org.json: as an array when it starts with '[', otherwise as an
 * object. So a bare value such as 123 is false, and so is null.
 */
package com.ih.impl.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells whether a text is well-formed JSON.
 */
public class JsonValidator {

	public boolean validate(String input) {
		if (input == null) {
			return false;
		}
		String text = input.trim();
		try {
			if (text.startsWith("[")) {
				new JSONArray(text);
			} else {
				new JSONObject(text);
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}
}
