package breadcrumb;

import com.google.firebase.crashlytics.internal.Logger;

import androidx.annotation.Nullable;

/**
 * A {@link BreadcrumbRegistrar} that just logs - doesn't actually register breadcrumbs.
 */
public class LoggingBreadcrumbRegistrar implements BreadcrumbRegistrar {
    /**
     * Ignores the handler, null or not, so no breadcrumb event ever reaches it.
     */
    @Override
    public void register(@Nullable BreadcrumbHandler handler) {
        Logger.getLogger().d(
                "Could not register handler for breadcrumbs events.");
    }
}
