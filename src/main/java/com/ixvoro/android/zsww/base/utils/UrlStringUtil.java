package com.ixvoro.android.zsww.base.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlStringUtil {
	public String getUrlParameter(String request, String key) {
		// Key matches literally anywhere; returns the first raw value up to '&'.
		Pattern pattern = Pattern.compile(String.format("%s=([^&]+)", Pattern.quote(key)));
		Matcher matcher = pattern.matcher(request);
		if (matcher.find()) {
			return matcher.group(1);
		}
		return null;
	}
}
