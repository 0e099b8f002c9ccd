// Server replacement: the account methods (ih.user.auth.*, notices, inbox, passwords).
package com.ih.server;

public class UserApi {
    public static void register(StubServer s) {
    }
}
