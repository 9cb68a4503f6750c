/*
 * Caches the application context and this app's package info in one lazily created, process-wide
 * instance. Version name, version code and package name can then be read without asking the
 * package manager again.
 */
package com.ixvoro.android.androidlibs.common.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

public class AppUtil {
	private static AppUtil instance;
	PackageInfo packageInfo;
	Context appContext;
	
	/**
	 * If the package lookup throws, the error is only logged and packageInfo stays null.
	 */
	private AppUtil(Context context) {
		try {
			this.appContext = context.getApplicationContext();
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			Log.e("AppUtil", "constructor fail");
		}
	}
	
	/**
	 * Not synchronized, and only the context from the first call is used; contexts passed on later
	 * calls are ignored.
	 */
	public static AppUtil getInstance(Context context) {
		if (instance == null) {
			instance = new AppUtil(context);
		}
		return instance;
	}
	
	/**
	 * Return application version name
	 * @return
	 */
	public String getVersionName() {
		return packageInfo.versionName;
	}
	
	/**
	 * get package name of application
	 * @return
	 */
	public String getPackageName() {
		return appContext.getPackageName();
	}
	
	/**
	 * 获取内部版本号
	 */
	public int getVersionCode() {
		return packageInfo.versionCode;
	}
	
	public PackageInfo getPackageInfo() {
		return packageInfo;
	}
}
