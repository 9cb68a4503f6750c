/*
 * Fetches an application identifier from the stored context on the first getAppId call and returns
 * the cached value on every later call.
 */
package appid;

import android.content.Context;

import com.google.firebase.crashlytics.internal.common.CommonUtils;

public class DefaultAppIdentifier implements AppIdentifier {

  private final Context context;

  private boolean appIdFetched = false;

  private String appId;

  public DefaultAppIdentifier(Context parentContext) {
    this.context = parentContext;
  }

  @Override
  public String getAppId() {
    if (!appIdFetched) {
      this.appId = CommonUtils.package2(context);
      // This flag is set even when the fetch returns null, so a null result is kept and not
      // fetched again.
      appIdFetched = true;
    }

    return this.appId != null ? this.appId : null;
  }
}
