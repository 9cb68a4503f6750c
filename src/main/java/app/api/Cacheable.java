/*
 * Empty marker interface; implementers are also Persistable, Entity and Base.
 */
package app.api;

public interface Cacheable extends Persistable {
}
