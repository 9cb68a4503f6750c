package event;

/** Event handler for events of any payload type. */
public interface EventCallback {
    /**
     * Takes a wildcard event, so one callback can handle payloads of any type.
     */
    void onEvent(Event<?> event);
}
