/*
 * Room entity holding one file path under a numeric record id, which FileTargetDao uses to fetch
 * all paths of one record; SQLite assigns id on insert.
 */
package com.ixvoro.android.bithive.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class FileTarget {

    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "path")
    public String path;
    @ColumnInfo(name = "record_id")
    public long recordId;

    /**
     * Equality is by id alone, so two targets that have not been inserted yet (both id 0) compare
     * equal whatever their paths.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof FileTarget) {
            return id == ((FileTarget) obj).id;
        } else {
            return false;
        }
    }

}
