/*
 * Empty abstract base type that Credentials and LegacyCredentials extend; it declares no members.
 */
package auth;

public abstract class BaseCredential {
}
