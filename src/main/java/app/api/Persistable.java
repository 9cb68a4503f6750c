/*
 * Empty marker interface between Entity and the Cacheable and Loadable subinterfaces.
 */
package app.api;

public interface Persistable extends Entity {
}
