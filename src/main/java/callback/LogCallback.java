package callback;

/**
 * Decides whether a finished log file's content, wrapped as error JSON, is still wanted.
 */
public interface LogCallback {
    boolean isValid(String log);
}
