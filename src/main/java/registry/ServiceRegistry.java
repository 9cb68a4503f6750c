package registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import requester.Requester;

/**
 * Holds the services that call clients reach by key. A later register under the same key
 * replaces the earlier service.
 */
public final class ServiceRegistry {

    private static final Map<String, Requester> SERVICES = new ConcurrentHashMap<>();

    private ServiceRegistry() {
    }

    public static void register(String key, Requester service) {
        if (key == null || service == null) {
            return;
        }
        SERVICES.put(key, service);
    }

    public static void unregister(String key) {
        if (key != null) {
            SERVICES.remove(key);
        }
    }

    /**
     * Returns null when nothing is registered under the key.
     */
    public static Requester getService(String key) {
        return key == null ? null : SERVICES.get(key);
    }
}
