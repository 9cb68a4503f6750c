/*
 * Empty root marker interface that all other app.api interfaces here extend, directly or
 * indirectly.
 */
package app.api;

public interface Base {
}
