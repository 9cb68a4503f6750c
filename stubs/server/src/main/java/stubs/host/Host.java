package stubs.host;

import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The host's part that Robolectric leaves out: Android creates the manifest's providers, and the
 * device's user has granted the permissions the app asks for.
 */
public final class Host {
    private Host() {
    }

    /** The permissions the manifest asks for, as granted by the device's user. */
    public static void grantPermissions(Application app) {
        try {
            String[] requested = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                Shadows.shadowOf(app).grantPermissions(requested);
            }
            // The user has also let the app install its own updates.
            Shadows.shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static void installProviders(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers == null) {
                return;
            }
            for (ProviderInfo provider : info.providers) {
                Class<? extends ContentProvider> type = (Class<? extends ContentProvider>) Class.forName(provider.name);
                Robolectric.buildContentProvider(type).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
