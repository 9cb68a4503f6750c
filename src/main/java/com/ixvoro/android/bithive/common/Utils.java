/*
 * Static helpers used by the rest of the library: debug-gated logging, directory creation, reading
 * a stream into a string, a network-permission check, path and query-string building, zip
 * archiving through zip4j, quiet file deletion and attaching an upload callback to an OSS put
 * request. The only state they share is Constants.debugMode and Constants.TAG, read by the log
 * methods. Most failures are absorbed: deletion, closing and callback setup swallow exceptions,
 * while the zip methods log and rethrow.
 */
package com.ixvoro.android.bithive.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lingala.zip4j.core.ZipFile;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;

import org.json.JSONArray;

public final class Utils {

    private static final int BUFFER_SIZE = 1024 * 4;

    private Utils() {
    }

    /**
     * All three log methods do nothing unless Constants.debugMode is true at the time of the call.
     */
    public static void logDebug(String message) {
        if (Constants.debugMode) {
            Log.d(Constants.TAG, message);
        }
    }

    public static void logError(String message, Throwable throwable) {
        if (Constants.debugMode) {
            Log.e(Constants.TAG, message, throwable);
        }
    }

    public static void logWarn(Throwable throwable) {
        if (Constants.debugMode) {
            Log.w(Constants.TAG, throwable);
        }
    }

    /**
     * Returns true when the directory already exists or mkdirs creates it along with its parents;
     * false means creation failed.
     */
    public static boolean ensureDir(File dir) {
        return dir.exists() || dir.mkdirs();
    }

    public static boolean ensureCacheDir(Context context, String dirName) {
        File file = new File(context.getCacheDir(), dirName);
        return file.exists() || file.mkdirs();
    }

    /**
     * A null stream yields an empty string. Otherwise the stream is decoded with the given charset
     * name in 4096-char chunks until read returns -1. The finally block closes the caller's stream
     * as well as the reader and writer, even on error, so the stream cannot be reused afterwards.
     */
    public static String readStream(InputStream is, String encoding) throws IOException {
        if (is == null) {
            return "";
        }
        BufferedReader br = null;
        Writer writer = null;
        try {
            char[] buffer = new char[BUFFER_SIZE];
            br = new BufferedReader(new InputStreamReader(is, encoding));
            writer = new StringWriter();
            int n;
            while ((n = br.read(buffer)) > 0) {
                writer.write(buffer, 0, n);
            }
            return writer.toString();
        } finally {
            closeQuietly(is, br, writer);
        }
    }

    public static boolean hasNetworkPermission(Context context) {
        // Before API 23, permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    // Collapses runs of slashes and backslashes into a single slash.
    public static String joinPath(String prefix, String path) {
        // Example: prefix "logs/" and path "/a\b.zip" give "logs///a\b.zip", which becomes
        // "logs/a/b.zip".
        String url = prefix + "/" + path;
        return url.replaceAll("([\\\\/])+", "/");
    }

    public static String buildUrl(String prefixUrl, Map<String, Object> params) {
        // The prefix is returned unchanged when it is null or empty or when there are no params. A
        // '?' is appended only if the prefix does not already end with one. Example: "/p" with {q:
        // "a b"} gives "/p?q=a+b", since URLEncoder turns spaces into '+'.
        String url = prefixUrl;
        if (!TextUtils.isEmpty(url) && params != null && params.size() != 0) {
            if (!url.endsWith("?")) {
                url += "?";
            }
            url += buildQueryString(params);
        }
        return url;
    }

    /**
     * Paths that do not exist are skipped silently. The default folder path makes zip4j store
     * entries relative to folderPath instead of with their full paths; otherwise the settings
     * match zipFiles. A ZipException is logged and rethrown so the caller still sees the failure.
     */
    public static void zipFilesToFolder(String[] filePaths, String zipPath, String folderPath) throws ZipException {
        try {
            ZipFile zipFile = new ZipFile(zipPath);
            ArrayList<File> fileList = new ArrayList<>();
            for (String filePath : filePaths) {
                File file = new File(filePath);
                if (file.exists()) {
                    fileList.add(file);
                }
            }
            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(8);
            parameters.setCompressionLevel(5);
            parameters.setEncryptionMethod(0);
            parameters.setDefaultFolderPath(folderPath);
            zipFile.addFiles(fileList, parameters);
        } catch (ZipException e) {
            logDebug("zip file failed: " + e);
            throw e;
        }
    }

    public static void zipFiles(String[] filePaths, String zipPath) throws ZipException {
        try {
            ZipFile zipFile = new ZipFile(zipPath);
            ArrayList<File> fileList = new ArrayList<>();
            for (String filePath : filePaths) {
                File file = new File(filePath);
                if (file.exists()) {
                    fileList.add(file);
                }
            }
            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(8);
            parameters.setCompressionLevel(5);
            parameters.setEncryptionMethod(0);
            zipFile.addFiles(fileList, parameters);
        } catch (ZipException e) {
            logDebug("zip file failed: " + e);
            throw e;
        }
    }

    /**
     * Best effort: a missing file is a no-op, the result of delete is ignored and any exception is
     * swallowed.
     */
    public static void deleteFile(String filename) {
        try {
            File file = new File(filename);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    // Registers an OSS upload callback only when a tag or push message ids are given.
    public static void setCallback(PutObjectRequest request, String callbackUrl, String tag, List<Long> pushMessageIds) {
        if (!TextUtils.isEmpty(tag) || (pushMessageIds != null && !pushMessageIds.isEmpty())) {
            try {
                // The ${object}, ${size} and ${bucket} placeholders are filled in by the OSS
                // service, while the ${x:...} ones take the values set through setCallbackVars
                // below.
                request.setCallbackParam(new HashMap<String, String>() {
                    {
                        put("callbackUrl", callbackUrl);
                        put("callbackBodyType", "application/json");
                        put("callbackBody", "{\"object\":${object},\"size\":${size},\"bucket\":${bucket},\"pushMessageIds\":${x:pushMessageIds},\"tag\":${x:tag}}");
                    }
                });
                Map<String, String> customValues = new HashMap<>();
                if (pushMessageIds != null) {
                    // The ids are sent as JSON array text, so [3, 7] becomes "[3,7]".
                    JSONArray jsonValues = new JSONArray(pushMessageIds);
                    customValues.put("x:pushMessageIds", jsonValues.toString());
                }
                // A null tag is left out of the variables; in that case the callback was triggered
                // by the push message ids alone.
                if (tag != null) {
                    customValues.put("x:tag", tag);
                }
                request.setCallbackVars(customValues);
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    /**
     * Closes each non-null argument in order; an IOException from one is ignored and does not stop
     * the rest.
     */
    private static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }
    }

    /**
     * Null keys are skipped and null values become "key=". Each pair is followed by '&' and the
     * last char is cut off, so {a: 1, b: null} gives "a=1&b=" in the map's iteration order.
     */
    private static String buildQueryString(Map<String, Object> params) {
        StringBuilder queryString = new StringBuilder();
        for (String key : params.keySet()) {
            if (key == null) {
                continue;
            }
            queryString.append(key);
            queryString.append("=");
            queryString.append((params.get(key) != null) ? URLEncoder.encode(params.get(key).toString()) : "");
            queryString.append("&");
        }
        return queryString.substring(0, queryString.length() - 1);
    }
}
