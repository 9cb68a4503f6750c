/*
 * Mutable settings object for a log client. LogClient reads the timeouts and pool size only once,
 * in its constructor, so changing them later does not affect an existing client. The retry limit
 * is read again on each post.
 */
package client;

/**
 * Network settings of a log client. Times are in milliseconds.
 */
public class ClientConfig {

    private int connectionTimeout = 15000;
    private int socketTimeout = 15000;
    private int maxConcurrentRequest = 5;
    private int maxErrorRetry = 2;

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public int getMaxConcurrentRequest() {
        return maxConcurrentRequest;
    }

    /**
     * Values below 1 count as 1.
     */
    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        // Floored because LogClient sizes a fixed thread pool with this value, and such a pool
        // throws on 0 threads. For example, 0 or -3 become 1.
        this.maxConcurrentRequest = Math.max(1, maxConcurrentRequest);
    }

    public int getMaxErrorRetry() {
        return maxErrorRetry;
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }
}
