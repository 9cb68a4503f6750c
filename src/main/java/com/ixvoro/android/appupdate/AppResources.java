/*
 * Groups resource ids in nested holder classes that cannot be instantiated; the theme and style
 * ids are public mutable static ints.
 */
package com.ixvoro.android.appupdate;

/**
 * Resource ids used by the library.
 */
public final class AppResources {

	private AppResources() {
	}

	public static final class AppThemeIds {

		private AppThemeIds() {
		}

		public static int themeId = 2131820579;
	}

	public static final class AppStyleIds {

		private AppStyleIds() {
		}

		public static int styleId = 2132017152;
	}
}
