package breadcrumb;

import androidx.annotation.Nullable;

/** Registers a {@link BreadcrumbHandler}. */
public interface BreadcrumbRegistrar {

    /**
     * Registers the handler to call with breadcrumb events.
     *
     * @param handler the handler to register, may be null
     */
    void register(@Nullable BreadcrumbHandler handler);
}
