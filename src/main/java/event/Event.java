/*
 * Immutable pairing of a payload with its class; the constructor rejects null for either, and
 * toString prints both, for example Event{type: class X, payload: ...}.
 */
package event;

import com.google.firebase.components.Preconditions;

public class Event<T> {
    private final Class<T> type;
    private final T payload;

    @Override
    public String toString() {
        return String.format("Event{type: %s, payload: %s}", type, payload);
    }


    public Event(Class<T> type, T payload) {
        this.type = Preconditions.checkNotNull(type);
        this.payload = Preconditions.checkNotNull(payload);
    }

    public T getPayload(){
        return payload;
    }

    public Class<T> getType(){
        return type;
    }


}
