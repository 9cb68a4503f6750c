/*
 * Registration contract for listeners keyed by payload class; one variant runs them on a
 * caller-supplied executor.
 */
package event;

import java.util.concurrent.Executor;

public interface EventBus {

    <T> void subscribe(Class<T> type, EventListener2<? super T> listener);

    <T> void subscribeDefault(Class<T> type, EventListener2<? super T> listener);

    <T> void subscribeOn(Class<T> type, Executor executor, EventListener2<? super T> listener);
}
