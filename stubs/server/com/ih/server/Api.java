// Server replacement: one API method, registered by name in StubServer; plus small JSON builders.
package com.ih.server;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public interface Api {
    /** Returns the reply's "data" (JSONObject, JSONArray, String or null). */
    Object call(Req r) throws ApiError;

    /** obj("k1", v1, "k2", v2, ...) without the checked JSONException; Maps/Lists nest. */
    static JSONObject obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return new JSONObject(m);
    }

    static JSONArray arr(Object... items) {
        return new JSONArray(Arrays.asList(items));
    }
}
