/*
 * Empty marker interface extending Persistable, so implementers are also Entity and Base.
 */
package app.api;

public interface Loadable extends Persistable {
}
