/*
 * Empty marker interface under Base, beside Entity; Storable extends it.
 */
package app.api;

public interface Model extends Base {
}
