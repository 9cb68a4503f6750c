/*
 * Single-method callback that receives an Event whose payload is of type T.
 */
package event;

public interface EventListener2<T> {
    void onEvent(Event<T> event);
}
