// Server replacement: the group-buy methods (ih.groupon.*).
package com.ih.server;

public class GrouponApi {
    public static void register(StubServer s) {
    }
}
