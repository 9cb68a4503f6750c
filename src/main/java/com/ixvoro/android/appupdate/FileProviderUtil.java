/*
 * Turns files into shareable URIs for the updater, and uses this provider's creation at app
 * startup to initialize the updater with a context.
 */
package com.ixvoro.android.appupdate;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileProviderUtil extends FileProvider {

	public static Uri implement(Context context, File file) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			String authority = context.getPackageName() + ".fileprovider";
			return getUriForFile(context.getApplicationContext(), authority, file);
		}
		return Uri.fromFile(file);
	}

	@Override
	public boolean onCreate() {
		// Runs before super.onCreate.
		AppUpdater.initialize(getContext());
		return super.onCreate();
	}
}
