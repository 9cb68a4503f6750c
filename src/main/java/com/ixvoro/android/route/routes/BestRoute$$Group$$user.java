/*
 * Fills a path-to-RouteMeta map with the five user-group screens, each built as an ACTIVITY route
 * whose group is user; BestRoute$$Root$$usualbiz lists this class under the group key user.
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.enums.RouteType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.zsww.usualbiz.view.change.ChangePasswordActivity;
import com.ixvoro.android.zsww.usualbiz.view.employeeRegister.EmployeeRegisterActivity;
import com.ixvoro.android.zsww.usualbiz.view.employeeRegister.EmployeeRegisterStep2Activity;
import com.ixvoro.android.zsww.usualbiz.view.login.LoginActivity;
import com.ixvoro.android.zsww.usualbiz.view.password.ForgetPasswordActivity;

import routing.RouteGroupLoader;

import java.util.Map;

public class BestRoute$$Group$$user implements RouteGroupLoader {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The two registration steps use separate keys: /user/employeeRegisterActivity for the first
    // step and this one for step two, each with its own lower-case path.
    atlas.put("/user/EmployeeRegisterStep2Activity", RouteMeta.build("/user/employeeregisterstep2activity", "user", EmployeeRegisterStep2Activity.class, RouteType.ACTIVITY));
    atlas.put("/user/changePasswordActivity", RouteMeta.build("/user/changepasswordactivity", "user", ChangePasswordActivity.class, RouteType.ACTIVITY));
    atlas.put("/user/employeeRegisterActivity", RouteMeta.build("/user/employeeregisteractivity", "user", EmployeeRegisterActivity.class, RouteType.ACTIVITY));
    atlas.put("/user/forgetPasswordActivity", RouteMeta.build("/user/forgetpasswordactivity", "user", ForgetPasswordActivity.class, RouteType.ACTIVITY));
    // Keys mix a capitalized first letter (line above: EmployeeRegisterStep2Activity) with
    // lower-camel ones like loginActivity, so callers must copy each key exactly.
    atlas.put("/user/loginActivity", RouteMeta.build("/user/loginactivity", "user", LoginActivity.class, RouteType.ACTIVITY));
  }
}
