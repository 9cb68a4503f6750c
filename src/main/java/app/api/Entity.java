/*
 * Empty marker interface under Base; Persistable, and through it Cacheable and Loadable, extend
 * it.
 */
package app.api;

public interface Entity extends Base {
}
