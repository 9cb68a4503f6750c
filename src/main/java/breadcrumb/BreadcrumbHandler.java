package breadcrumb;

import androidx.annotation.NonNull;

/** Handles breadcrumb events. */
public interface BreadcrumbHandler {
    /**
     * Called with a breadcrumb event.
     *
     * @param event the breadcrumb event
     */
    void onBreadcrumb(@NonNull String event);
}
