/*
 * Declares one method that returns an application identifier string.
 */
package appid;

public interface AppIdentifier {
    String getAppId();
}
