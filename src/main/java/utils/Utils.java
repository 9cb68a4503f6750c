/*
 * Declares a class with no members. The private constructor blocks creating instances.
 */
package utils;

public final class Utils {
  private Utils() {}
}
