package app.config;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.example.android.zbar";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 200;
  public static final String VERSION_NAME = "0.2.0";
  // Fields from build type: release
  public static final String LIBRARY_PACKAGE_NAME = "com.example.android.zbar";
}
