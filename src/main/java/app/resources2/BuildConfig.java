package app.resources2;

/**
 * 构建配置常量。
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PRODUCT_FLAVOR = "";
  public static final String BUILD_TYPE = "release";
  public static final String applicationId = "sample.tinker.android.best.com.call";
  public static final String versionName = "1.0";
  public static final int versionCode = 1;
}
