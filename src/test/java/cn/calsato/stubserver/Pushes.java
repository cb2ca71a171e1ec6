package cn.calsato.stubserver;

/**
 * Lets a test send what the backend pushes when an outside channel changes the outlet's data, such
 * as a self-order placed by a guest's phone: {"data_key":key,"data":""} on the push socket.
 */
public final class Pushes {

    private Pushes() {
    }

    public static void push(StubServer server, long outletId, String key) {
        server.push(outletId, key);
    }
}
