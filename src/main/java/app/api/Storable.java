/*
 * Empty marker interface extending Model, and through it Base.
 */
package app.api;

public interface Storable extends Model {
}
