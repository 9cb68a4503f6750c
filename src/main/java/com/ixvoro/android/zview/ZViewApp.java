/*
 * Holds a process-wide singleton with the application context and an Options record of
 * installation and device metadata. initializeApp must succeed before any getter is used, or the
 * getter throws IllegalStateException. On first setup it reads an installation id from private
 * SharedPreferences, creating and storing a lowercase random UUID when none is saved, so the id
 * stays the same across launches until app data is cleared.
 */
package com.ixvoro.android.zview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.annotation.NonNull;

public final class ZViewApp {

    public static final boolean DEBUG = false;

    public static final String PREF_KEY_INSTALLATION_ID = "zview.installation.id";

    /**
     * Set by the first caller through compareAndSet, so setup runs at most once unless it fails
     * and the flag is reset.
     */
    private final AtomicBoolean initialized = new AtomicBoolean();

    private Context applicationContext;
    private Options options;

    private void checkInitialized() {
        if (!initialized.get()) {
            throw new IllegalStateException("ZViewApp is not initialized.");
        }
    }

    public static boolean initializeApp(@NonNull Context applicationContext) {
        // Uses the application context when one exists, so the singleton does not hold a
        // shorter-lived context such as an Activity. If it is null, the passed context is kept.
        if (applicationContext.getApplicationContext() != null) {
            applicationContext = applicationContext.getApplicationContext();
        }

        ZViewApp app = getInstance();
        AtomicBoolean init = app.initialized;
        // Only the caller that flips the flag from false to true runs setup. Later calls skip it
        // and return true without rereading preferences.
        if (init.compareAndSet(false, true)) {
            try {
                app.applicationContext = applicationContext;
                SharedPreferences preferences = applicationContext.getSharedPreferences(
                        "com.ixvoro.android.zview",
                        Context.MODE_PRIVATE
                );
                String installationId = preferences.getString(
                        PREF_KEY_INSTALLATION_ID,
                        null
                );
                // A missing id or one that is only whitespace gets a new id. apply writes it
                // asynchronously, so the in-memory value is used right away.
                if (installationId == null || installationId.trim().isEmpty()) {
                    installationId = UUID.randomUUID().toString().toLowerCase();
                    preferences.edit().putString(PREF_KEY_INSTALLATION_ID, installationId).apply();
                }
                app.options = new Options(
                        applicationContext,
                        installationId
                );
            } catch (Exception e) {
                // Clears the flag so a later initializeApp call can retry. Getters keep throwing
                // until then.
                app.initialized.set(false);
                return false;
            }
        }

        return true;
    }

    public Context getApplicationContext() {
        checkInitialized();
        return applicationContext;
    }

    public Options getOptions() {
        checkInitialized();
        return options;
    }

    public SharedPreferences getPreferences() {
        checkInitialized();
        // Uses the same file name and mode as initializeApp, so the stored installation id can be
        // read here.
        return applicationContext.getSharedPreferences("com.ixvoro.android.zview", Context.MODE_PRIVATE);
    }

    public static ZViewApp getInstance() {
        return InstanceHolder.instance;
    }

    public static class Options {

        public final String installationId;
        public final String packageName;
        public final String libraryVersion;
        public final String appVersion;
        public final String brand;
        public final String deviceModel;
        public final String osVersion;

        public Options(
                Context context,
                String installationId
        ) {
            this.installationId = installationId;
            packageName = context.getPackageName();
            libraryVersion = "2.8.4";
            String appVersion = "";
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    // Builds versionName(versionCode), for example "1.4(14)". If the package
                    // lookup throws NameNotFoundException, appVersion stays empty.
                    appVersion = packageInfo.versionName + "(" + packageInfo.versionCode + ")";
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            this.appVersion = appVersion;
            // Holds the API level as text, for example "33".
            osVersion = Build.VERSION.SDK_INT + "";
            String brand = Build.BRAND;
            // An empty or null brand becomes "UNKNOWN". Any other value is upper-cased.
            if (TextUtils.isEmpty(brand)) {
                brand = "UNKNOWN";
            } else {
                brand = brand.toUpperCase();
            }
            this.brand = brand;
            deviceModel = buildDeviceModel();
        }

        private static String buildDeviceModel() {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // The prefix check is case-sensitive. For manufacturer "samsung" and model "SM-G991B",
            // the result is "Samsung SM-G991B". If the model already starts with the manufacturer,
            // only the model is used, so the name is not repeated.
            if (model.startsWith(manufacturer)) {
                return capitalize(model);
            } else {
                return capitalize(manufacturer) + " " + model;
            }
        }

        // Upper-cases the first letter of each whitespace-separated word.
        private static String capitalize(String s) {
            if (TextUtils.isEmpty(s)) {
                return s;
            }
            // Non-letter characters do not use up the pending capital, and no letters are
            // lower-cased. For example, "3d view" becomes "3D View".
            char[] chars = s.toCharArray();
            StringBuilder builder = new StringBuilder();
            boolean capitalizeNext = true;
            for (char c : chars) {
                if (capitalizeNext && Character.isLetter(c)) {
                    builder.append(Character.toUpperCase(c));
                    capitalizeNext = false;
                } else {
                    if (Character.isWhitespace(c)) {
                        capitalizeNext = true;
                    }
                    builder.append(c);
                }
            }
            return builder.toString();
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes sure only one instance is created, even across threads.
     */
    private static final class InstanceHolder {
        private static final ZViewApp instance = new ZViewApp();
    }
}
