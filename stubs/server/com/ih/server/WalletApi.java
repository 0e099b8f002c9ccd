// Server replacement: the wallet methods (ih.cardcenter.*, ih.boss.*, wallet users).
package com.ih.server;

public class WalletApi {
    public static void register(StubServer s) {
    }
}
