/*
 * Seeds the site and code-info tables from bundled raw text files that hold one SQL statement per
 * line. Each method compares a version kept in the "sp_name" shared preferences with its constant,
 * and that stored value is 0 when it was never set. When the stored value is lower, the method
 * empties the table, runs every line of the file in one transaction, and then records the constant
 * so later calls skip the load.
 */
package com.ixvoro.android.zsww.base.greendao;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceDataUtil {

    /**
     * Compared with the stored site version; raising this constant makes the next initSiteDb call
     * reload the table.
     */
    public static final long SQL_SITE_VERSION = 71443272L;
    private static final String SP_SITE_VERSION_KEY = "SYSSITE_VERSION";
    public static final long SQL_CODE_INFO_VERSION = 71635782L;
    private static final String SP_CODE_INFO_VERSION_KEY = "CODEINFO_VERSION";

    /**
     * 初始化site数据
     */
    public static void initSiteDb(Context context, SQLiteDatabase db) {
        // The preferences come from BaseContext, while the raw file is opened through the context
        // argument.
        SharedPreferences sharedPreferences = BaseContext.getContext().getSharedPreferences("sp_name", Context.MODE_PRIVATE);
        long versionInSp = sharedPreferences.getLong(SP_SITE_VERSION_KEY, 0L);

        if (versionInSp < SQL_SITE_VERSION) {
            db.execSQL("delete from sys_site_entity");
            InputStream is = context.getResources().openRawResource(R.raw.site_71443272);
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            try {
                String line = bufferedReader.readLine();
                // All lines run inside one transaction, so they are committed together after the
                // loop.
                db.beginTransaction();
                while (line != null) {
                    // Each line is executed as one complete statement.
                    db.execSQL(line);
                    line = bufferedReader.readLine();
                }
                bufferedReader.close();
                inputStreamReader.close();
                is.close();
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (IOException e) {
                Log.e("zsww", "未找到资源文件");
            }
            // The version is written after the try block, so it is recorded even when an
            // IOException was caught.
            sharedPreferences.edit().putLong(SP_SITE_VERSION_KEY, SQL_SITE_VERSION).apply();
        }

    }

    /**
     * 初始化code_info数据
     */
    public static void initCodeInfoDb(Context context, SQLiteDatabase db) {
        SharedPreferences sharedPreferences = BaseContext.getContext().getSharedPreferences("sp_name", Context.MODE_PRIVATE);
        long versionInSp = sharedPreferences.getLong(SP_CODE_INFO_VERSION_KEY, 0L);

        // Same sequence as initSiteDb, applied to CODE_INFO with its own key and version constant.
        if (versionInSp < SQL_CODE_INFO_VERSION) {
            db.execSQL("delete from CODE_INFO");
            InputStream is = context.getResources().openRawResource(R.raw.codeinfo_71635782);
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            try {
                String line = bufferedReader.readLine();
                db.beginTransaction();
                while (line != null) {
                    db.execSQL(line);
                    line = bufferedReader.readLine();
                }
                bufferedReader.close();
                inputStreamReader.close();
                is.close();
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (IOException e) {
                Log.e("zsww", "未找到资源文件");
            }
            sharedPreferences.edit().putLong(SP_CODE_INFO_VERSION_KEY, SQL_CODE_INFO_VERSION).apply();
        }
    }
}
