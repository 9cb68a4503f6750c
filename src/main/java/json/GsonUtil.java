/*
 * Wraps one lazily built Gson instance, configured with DateTimeAdapter for Joda DateTime and
 * DateAdapter for java.util.Date, behind static helpers that convert single objects or lists to
 * and from JSON. Each helper catches exceptions, logs them under the GsonUtil tag and returns null
 * instead. Null or empty input lists give an empty list rather than null.
 */
package json;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Gson 转换器
 */
public class GsonUtil {

    private final static String TAG = "GsonUtil";
    private static Gson gson = null;
    /**
     * 同步锁
     */
    private final static byte[] LOCK = new byte[1];

    private GsonUtil() {
    }

    /**
     * 获取GSON 对象
     */
    private static Gson getGson() {
        // The outer check skips locking once gson is built; the inner check stops two threads that
        // both saw null from each building an instance.
        if (null == gson) {
            synchronized (LOCK) {
                if (null == gson) {
                    gson = new GsonBuilder()
                            .registerTypeAdapter(DateTime.class, new DateTimeAdapter())
                            .registerTypeAdapter(Date.class, new DateAdapter())
                            .create();
                }
            }
        }
        return gson;
    }

    /**
     * 单个对象转json
     */
    public static String toJson2(Object t) {
        String json = null;
        try {
            // A null argument serializes to the text null rather than failing.
            json = getGson().toJson(t);
        } catch (Exception e) {
            Log.e(TAG, "toJson:" + e.toString());
        }
        return json;
    }

    /**
     * 多个对象转json
     */
    public static <T> ArrayList<String> toJsonList(List<T> ts) {
        ArrayList<String> json = new ArrayList<String>();
        try {
            if (null != ts && ts.size() != 0) {
                for (T t : ts) {
                    json.add(getGson().toJson(t));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "toJson:" + e.toString());
            // One failing element discards the whole list, so the caller gets null rather than the
            // elements converted so far.
            json = null;
        }
        return json;
    }

    /**
     * 单个json转对象
     */
    public static <T> T fromJson(String json, Class<T> tClass) {
        T t = null;
        try {
            t = getGson().fromJson(json, tClass);
        } catch (Exception e) {
            Log.e(TAG, "fromJson:" + e.toString());
        }
        return t;
    }

    /**
     * Takes a Type so generic targets such as a parameterized List keep their type argument; T is
     * inferred at the call site, so a mismatch only surfaces as a ClassCastException there.
     */
    public static <T> T fromJsonType(String json, Type tClass) {
        T t = null;
        try {
            t = getGson().fromJson(json, tClass);
        } catch (Exception e) {
            Log.e(TAG, "fromJson:" + e.toString());
        }
        return t;
    }
    /**
     * 多个json转对象
     */
    public static <T> List<T> fromJsonList(List<String> jsons, Class<T> tClass) {
        List<T> tlist = new ArrayList<T>();
        try {
            if (null != jsons && jsons.size() != 0) {
                for (String json : jsons) {
                    tlist.add(getGson().fromJson(json, tClass));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "toJson:" + e.toString());
            // As in toJsonList, one bad string turns the whole result into null.
            tlist = null;
        }
        return tlist;
    }

}
