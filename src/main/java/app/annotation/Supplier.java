/*
 * One-method generic interface that hands back a value of type T from get.
 */
package app.annotation;

public interface Supplier<T> {
    T get();
}
