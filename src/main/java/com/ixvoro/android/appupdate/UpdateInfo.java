/*
 * Holds one update-check response, built only through parse from a JSON object text. Each field is
 * read from its own lowercase key, and absent keys leave false, 0 or an empty string instead of
 * failing.
 */
package com.ixvoro.android.appupdate;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UpdateInfo {

	public boolean hasUpdate;
	public double currentRevision;
	public boolean forceUpdate;
	public boolean backgroundUpdate;
	public String publishDate;
	public String description;

	public String apkFileName;
	public String apkFileMd5;
	public String patchFileName;
	public String patchFileMd5;
	public long apkFileLength;
	public long patchFileLength;
	public int serverFlag;
	public String serverMessage;

	/**
	 * Package-private, so code outside the package gets instances only from parse.
	 */
	UpdateInfo() { }

	public static UpdateInfo parse(String jsonStr) throws JSONException {
		UpdateInfo updateInfo = new UpdateInfo();
		// Throws JSONException only when the text is not valid JSON or is not an object; missing
		// or mistyped keys fall back to defaults below.
		JSONObject jsonObject = new JSONObject(new JSONTokener(jsonStr));
		updateInfo.hasUpdate = jsonObject.optBoolean("hasupdate");
		updateInfo.currentRevision = jsonObject.optDouble("currentrevision", 0);
		updateInfo.forceUpdate = jsonObject.optBoolean("forceupdate");
		// Reads the key "backgroudupdate" exactly as spelled here, so the server response must use
		// that spelling for this flag to be true.
		updateInfo.backgroundUpdate = jsonObject.optBoolean("backgroudupdate");
		updateInfo.publishDate = jsonObject.optString("publishdate");
		updateInfo.description = jsonObject.optString("description");
		updateInfo.apkFileName = jsonObject.optString("apkfilename");
		updateInfo.apkFileMd5 = jsonObject.optString("apkfilemd5");
		updateInfo.patchFileName = jsonObject.optString("patchfilename");
		updateInfo.patchFileMd5 = jsonObject.optString("patchfilemd5");
		updateInfo.apkFileLength = jsonObject.optLong("apkfilelength");
		updateInfo.patchFileLength = jsonObject.optLong("patchfilelength");
		updateInfo.serverFlag = jsonObject.optInt("serverflag");
		updateInfo.serverMessage = jsonObject.optString("servermessage");
		return updateInfo;
	}
}
