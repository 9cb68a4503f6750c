/*
 * Holds one process-wide Room database for the menu cache, stored in discovery1.db and built
 * lazily from the context that AppContext provides. Callers reach the menumodel table only through
 * menuDao(). The migrations below rebuild that table rather than alter it.
 */
package com.ixvoro.android.discovery.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.base.discovery.core.config.AppContext;

public abstract class DiscoveryDatabase extends RoomDatabase {

    private static DiscoveryDatabase instance;

    /**
     * Drops and recreates menumodel from version 1, so any cached menu rows are discarded; the
     * CREATE text matches the shape the open helper validates.
     */
    private static final androidx.room.migration.Migration MIGRATION1_2 = new androidx.room.migration.Migration(1,2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String dropSql="DROP TABLE if exists menumodel";
            database.execSQL(dropSql);
            database.execSQL("CREATE TABLE IF NOT EXISTS `menumodel` (`CID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentId` TEXT, `appId` TEXT, `id` TEXT, `name` TEXT, `type` INTEGER NOT NULL, `data` TEXT)");
        }
    };
    private static final androidx.room.migration.Migration MIGRATION2_3 = new androidx.room.migration.Migration(2,3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String dropSql="DROP TABLE if exists menumodel";
            database.execSQL(dropSql);
            database.execSQL("CREATE TABLE IF NOT EXISTS `menumodel` (`CID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentId` TEXT, `appId` TEXT, `id` TEXT, `name` TEXT, `type` INTEGER NOT NULL, `data` TEXT)");
        }
    };


    public static DiscoveryDatabase getInstance(){
        if(instance==null){
            synchronized (DiscoveryDatabase.class){
                if (instance==null){
                    // Main-thread queries are allowed here, and versions with no migration path
                    // are handled by dropping and recreating the tables.
                    instance= Room.databaseBuilder(AppContext.getInstance().getContext(),DiscoveryDatabase.class,"discovery1.db").allowMainThreadQueries().addMigrations(MIGRATION1_2,MIGRATION2_3).fallbackToDestructiveMigration().build();
                }
            }
        }
        return instance;
    }


    public abstract MenuDao menuDao();

}
