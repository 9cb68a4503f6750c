package stubs.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubs.server.StandInServer;

/**
 * The start command: runs the stand-in backend, then the app (BaseApplication and LoginActivity)
 * under Robolectric, the host here. Arguments: [user password] to log in with.
 */
public final class Start {
    private Start() {
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = StandInServer.shared();
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length >= 2) {
            System.setProperty("start.user", args[0]);
            System.setProperty("start.password", args[1]);
        }
        Result result = JUnitCore.runClasses(StartScenario.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.calls().forEach(c -> System.out.println("[stand-in] " + c.path));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
