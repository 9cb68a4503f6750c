package app.storage;

public final class SystemPropertyCleaner {

    // Removes the system property and always reports an empty value.
    public static String clearProperty(String key) {
        // Any failure, such as a SecurityException, is swallowed.
        try {
            System.clearProperty(key);
        } catch (Throwable ignored) {
        }
        return "";
    }
}
