// Server replacement: the fields of one API request (query and form merged) plus access to the server.
package com.ih.server;

import java.util.Map;

public class Req {
    public final StubServer server;
    public final Map<String, String> params;

    public Req(StubServer server, Map<String, String> params) {
        this.server = server;
        this.params = params;
    }

    /** The field's value, or null if it was not sent. */
    public String get(String name) {
        return params.get(name);
    }

    /** The field's value; ApiError if it is missing or empty. */
    public String need(String name) throws ApiError {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) throw new ApiError(-100001, "缺少参数：" + name);
        return v;
    }

    /** The field as a whole number, or dflt when it is not sent or empty; ApiError if it is no number. */
    public int number(String name, int dflt) throws ApiError {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) return dflt;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(-100003, "参数格式错误：" + name);
        }
    }

    public State state() {
        return server.state;
    }
}
