/*
 * Final class with no members; it holds no constants or behavior.
 */
package permission;

public final class PermissionConstants {
}
