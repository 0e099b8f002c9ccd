// Server replacement: the mall methods (ih.allcmall.*, and ih.base.* addresses, areas and invoices).
package com.ih.server;

public class MallApi {
    public static void register(StubServer s) {
    }
}
