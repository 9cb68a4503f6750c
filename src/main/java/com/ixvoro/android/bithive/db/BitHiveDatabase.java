/*
 * Room database over the JobRecord, FileTarget and PushMessage entities at schema version 3,
 * handed out as one instance per process through getInstance. Existing databases from versions 1
 * and 2 are upgraded by the chain in MIGRATIONS, which Room runs in order: 1 to 2, then 2 to 3.
 */
package com.ixvoro.android.bithive.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.annotation.NonNull;

import com.ixvoro.android.bithive.db.dao.FileTargetDao;
import com.ixvoro.android.bithive.db.dao.JobRecordDao;
import com.ixvoro.android.bithive.db.dao.PushMessageDao;

import androidx.room.migration.Migration;

@Database(entities = {JobRecord.class, FileTarget.class, PushMessage.class}, version = 3)
@TypeConverters(Converters.class)
public abstract class BitHiveDatabase extends RoomDatabase {
    // Volatile so the double-checked locking in getInstance publishes a fully built instance to
    // other threads.
    private static volatile BitHiveDatabase INSTANCE;

    // Every column these migrations add is nullable, matching the expected schema checked on open;
    // adding one as NOT NULL would fail that check.
    public static final Migration[] MIGRATIONS = {
        new Migration(1, 2) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE `JobRecord` ADD COLUMN delete_after_success INTEGER"
                );
            }

        },
        new Migration(2, 3) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `PushMessage` (`id` INTEGER NOT NULL, `version` INTEGER NOT NULL, `content` TEXT, `handled` INTEGER NOT NULL, PRIMARY KEY(`id`))"
                );
                database.execSQL("ALTER TABLE `JobRecord` ADD COLUMN `auto_merge` INTEGER"
                );
                database.execSQL("ALTER TABLE `JobRecord` ADD COLUMN `tag` TEXT"
                );
                database.execSQL("ALTER TABLE `JobRecord` ADD COLUMN `message_ids` TEXT"
                );
            }

        }
    };

    public static BitHiveDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (BitHiveDatabase.class) {
                if (INSTANCE == null) {
                    // The application context keeps the singleton from holding an Activity; the
                    // context from the first call wins and later ones are ignored. With no
                    // destructive fallback set, a database whose version has no migration path
                    // fails to open.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            BitHiveDatabase.class, "BitHive.db").addMigrations(MIGRATIONS).build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract JobRecordDao jobRecordDao();

    public abstract FileTargetDao fileTargetDao();

    public abstract PushMessageDao pushMessageDao();


}
