/*
 * Non-instantiable holder class; the private constructor prevents creating instances.
 */
package app.config;

public final class Defaults {
  private Defaults() {}
}
