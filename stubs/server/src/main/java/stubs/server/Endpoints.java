package stubs.server;

/** Every group of endpoints the stand-in backend serves, one class a part of the app. */
final class Endpoints {
    private Endpoints() {
    }

    static void registerAll(StandInServer server) {
        LoginEndpoints.register(server);
        AccountEndpoints.register(server);
        OrderEntryEndpoints.register(server);
        HomeEndpoints.register(server);
        ScanEndpoints.register(server);
        AcceptEndpoints.register(server);
        AttachmentEndpoints.register(server);
        PickOrderEndpoints.register(server);
        DeliveryEndpoints.register(server);
        ReprintEndpoints.register(server);
        ProblemEndpoints.register(server);
        WebEndpoints.register(server);
        MineEndpoints.register(server);
        TraceEndpoints.register(server);
        LogUploadEndpoints.register(server);
    }
}
