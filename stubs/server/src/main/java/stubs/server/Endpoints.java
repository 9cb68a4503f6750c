package stubs.server;

/** Every group of endpoints the stand-in backend serves, one class a part of the app. */
final class Endpoints {
    private Endpoints() {
    }

    static void registerAll(StandInServer server) {
        LoginEndpoints.register(server);
    }
}
