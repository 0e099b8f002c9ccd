// Server replacement: the tour methods (guide page, spots, places, voice packs).
package com.ih.server;

public class TourApi {
    public static void register(StubServer s) {
    }
}
