/*
 * Wraps a Context to answer package and permission queries. It checks whether the binder caller is
 * an instant app and whether a uid owns a package, and it looks up labels, package and application
 * info, and permission states. Each query delegates to the PackageManager, the AppOpsManager or
 * the Context. Instances come from PermissionCheckers, which prefers the application context.
 */
package permission;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import apimarker.PublicApi;
import app.util.SdkVersion;

@PublicApi
public class PermissionChecker {

    private final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    @PublicApi
    public boolean isCallerInstantApp() {
        // A matching uid means the call comes from this process, so the cached detector answers
        // for this app; otherwise the caller's package name is resolved from its uid.
        if(Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppDetector.isInstantApp(context);
        } else {
            // The per-package instant-app query needs Android O, so older versions report false
            // for callers from other processes.
            if (!SdkVersion.isAtLeastO()) {
                return false;
            }
            String callingPackageName = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            return callingPackageName != null && context.getPackageManager().isInstantApp(callingPackageName);
        }
    }

    @TargetApi(19)
    public final boolean isPackageForUid(int uid, String packageName) {
        // From KitKat onward, checkPackage throws SecurityException when the uid does not own the
        // package, which turns the check into true or false; earlier versions scan the uid's
        // package list instead.
        if(SdkVersion.isAtLeastKitKat()) {
            try {
                ((AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE)).checkPackage(uid, packageName);
                return true;
            } catch (SecurityException ignoreIntentionally) {
                return false;
            }
        } else {
            String[] packageForUid = context.getPackageManager().getPackagesForUid(uid);

            // A null package name, or a uid with no packages, gives false.
            if(packageName != null && packageForUid != null) {
                for(int i = 0; i < packageForUid.length; ++i) {
                    if(packageName.equals(packageForUid[i])) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @PublicApi
    public CharSequence getApplicationLabel(String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    public final PackageInfo getPackageInfo(String pkgName, int flag, int source) throws PackageManager.NameNotFoundException {
        // Переданные флаги не используются: всегда запрашиваются подписи (64 = GET_SIGNATURES).
        return context.getPackageManager().getPackageInfo(pkgName, 64);
    }

    @PublicApi
    public PackageInfo getPackageInfo(String pkgName, int flag) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(pkgName, flag);
    }

    public final String[] getPackagesForUid(int uid) {
        return context.getPackageManager().getPackagesForUid(uid);
    }

    @PublicApi
    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    @PublicApi
    public int checkCallingPermission(String permission) {
        // Grants when either the binder caller or this process itself holds the permission.
        return context.checkCallingOrSelfPermission(permission);
    }

    @PublicApi
    public int checkPermission(String permission, String packageName) {
        return context.getPackageManager().checkPermission(permission, packageName);
    }
}
