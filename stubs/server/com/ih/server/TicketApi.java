// Server replacement: the ticket methods (ih.cbsticket.info/order/user/promotion.*).
package com.ih.server;

public class TicketApi {
    public static void register(StubServer s) {
    }
}
