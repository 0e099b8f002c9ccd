// Server replacement: the second shop front's methods (ih.cmall_plus.*).
package com.ih.server;

public class YooxApi {
    public static void register(StubServer s) {
    }
}
