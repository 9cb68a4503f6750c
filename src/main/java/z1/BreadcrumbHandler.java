package z1;

import annotations.NonNull;

/** Handles breadcrumb events. */
public interface BreadcrumbHandler {
    /**
     * Called with a breadcrumb event.
     *
     * @param event the breadcrumb event
     */
    void onBreadcrumb(@NonNull String event);
}
