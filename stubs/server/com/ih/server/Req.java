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

    public State state() {
        return server.state;
    }
}
