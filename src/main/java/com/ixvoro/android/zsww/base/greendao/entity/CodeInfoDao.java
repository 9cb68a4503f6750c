/*
 * Maps CodeInfo objects to rows of the CODE_INFO table for greenDAO. Properties names each column
 * with its cursor position, and createTable and dropTable build the schema that DaoMaster runs.
 * bindValues turns an entity into statement parameters for writes, and readEntity fills an entity
 * back from a query row. Column positions 0 to 4 must line up in Properties, the CREATE statement,
 * the bind indexes (each one higher, as SQLite counts parameters from 1) and the cursor offsets.
 */
package com.ixvoro.android.zsww.base.greendao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CODE_INFO".
*/
public class CodeInfoDao extends AbstractDao<CodeInfo, Long> {

    public static final String TABLENAME = "CODE_INFO";

    /**
     * Properties of entity CodeInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only primary-key property (fourth argument true), stored in the _id column
         * that readKey reads at cursor position 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TypeCode = new Property(1, String.class, "typeCode", false, "TYPE_CODE");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Val = new Property(4, String.class, "val", false, "VAL");
    }


    public CodeInfoDao(DaoConfig config) {
        super(config);
    }
    
    public CodeInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table and index are left as they are; with false,
        // creating over an existing table throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CODE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE_CODE\" TEXT," + // 1: typeCode
                "\"CODE\" TEXT," + // 2: code
                "\"NAME\" TEXT," + // 3: name
                "\"VAL\" TEXT);"); // 4: val
        // The index on TYPE_CODE serves queries that filter by type, and it uses the same IF NOT
        // EXISTS choice as the table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_CODE_INFO_TYPE_CODE ON \"CODE_INFO\"" +
                " (\"TYPE_CODE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CODE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CodeInfo entity) {
        // Clearing first matters because the prepared statement is reused. Null fields are skipped
        // below, so without the clear they would keep the previous entity's value instead of
        // binding NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so SQLite assigns a new row id on insert.
            stmt.bindLong(1, id);
        }
 
        String typeCode = entity.getTypeCode();
        if (typeCode != null) {
            stmt.bindString(2, typeCode);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String val = entity.getVal();
        if (val != null) {
            stmt.bindString(5, val);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CodeInfo entity) {
        // Same bindings as the DatabaseStatement variant above, but for a raw Android
        // SQLiteStatement; both must change together when a column is added.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String typeCode = entity.getTypeCode();
        if (typeCode != null) {
            stmt.bindString(2, typeCode);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String val = entity.getVal();
        if (val != null) {
            stmt.bindString(5, val);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CodeInfo readEntity(Cursor cursor, int offset) {
        CodeInfo entity = new CodeInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CodeInfo entity, int offset) {
        // Each column is read at offset plus its position, so a cursor holding other columns first
        // still maps correctly. Columns offset+0 through offset+4 give id, typeCode, code, name
        // and val, and SQL NULL stays Java null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTypeCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVal(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CodeInfo entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so hasKey becomes true and later
        // updates or deletes target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CodeInfo entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(CodeInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
