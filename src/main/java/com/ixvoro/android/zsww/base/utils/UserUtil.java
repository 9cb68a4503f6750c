package com.ixvoro.android.zsww.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.UserModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserUtil {
	/**
	 * Memory cache of the user stored under "LoginResModelInfo" in preferences.
	 */
	private static UserModel mUserInfo = null;

	/************************** UserInfo ******************************/
	public static void setLoginResModel(UserModel userModel, Context context) {
		// Null clears only the cache; the stored copy stays and getUser reloads it.
		mUserInfo = userModel;
		if (userModel == null) {
			return;
		}
		String json = JsonUtils.toJson(userModel);
		SharedPreferences preferences = DeviceUtils.getPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("LoginResModelInfo", json);
		editor.commit();
	}

	// 获取用户信息
	public static UserModel getUser(Context context) {
		// A cached user returns without reading preferences; with none cached, a null context
		// gives null.
		if (mUserInfo != null) {
			return mUserInfo;
		}
		if (context == null) {
			return null;
		}
		SharedPreferences preferences = DeviceUtils.getPreferences(context);
		String json = preferences.getString("LoginResModelInfo", null);
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		mUserInfo = JsonUtils.fromJson(json, UserModel.class);
		return mUserInfo;
	}

	public static void Logoff(Context context) {
		SharedPreferences preferences = DeviceUtils.getPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove("LoginResModelInfo");
		editor.commit();
		mUserInfo = null;
	}

	public static boolean isLogined(Context context) {
		return getUser(context) != null;
	}

	public static String asCellPhoneRegUser(Context context) {
		UserModel user = getUser(context);
		if (user == null) {
			return null;
		}
		// First run of 11 digits in userName; a longer run yields its first 11.
		Pattern pattern = Pattern.compile("(\\d{11})");
		Matcher m = pattern.matcher(user.userName);
		if (m.find()) {
			return m.group(1);
		}
		return null;
	}
}
