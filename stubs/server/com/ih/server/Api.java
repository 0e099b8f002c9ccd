// Server replacement: one API method, registered by name in StubServer; plus small JSON, money and paging helpers.
package com.ih.server;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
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

    /** o.put(k, v) without the checked JSONException (keys here are never null); returns o. */
    static JSONObject put(JSONObject o, String k, Object v) {
        try {
            return o.put(k, v);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A yuan amount ("12.5") in fen. */
    static long fen(String yuan) {
        return new BigDecimal(yuan).movePointRight(2).longValueExact();
    }

    /** Fen as a yuan amount with two decimals ("12.50"). */
    static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /** The rows from index from (size of them) that lie within the list. */
    static <T> List<T> page(List<T> all, int from, int size) {
        int to = Math.max(0, Math.min(all.size(), from + size));
        return all.subList(Math.max(0, Math.min(from, to)), to);
    }
}
