/*
 * Maps CantonInfo objects to and from the CANTON_INFO table with the same greenDAO pattern as the
 * other daos: the Properties ordinals, the CREATE TABLE order, the 1-based bind indices and the
 * cursor offsets all follow one six-column order. Reading creates an empty CantonInfo and fills it
 * through readEntity's setters. An insert writes the row id back into id.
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
 * DAO for table "CANTON_INFO".
*/
public class CantonInfoDao extends AbstractDao<CantonInfo, Long> {

    public static final String TABLENAME = "CANTON_INFO";

    /**
     * Properties of entity CantonInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property NamePath = new Property(2, String.class, "namePath", false, "NAME_PATH");
        public final static Property TreePath = new Property(3, String.class, "treePath", false, "TREE_PATH");
        /**
         * The parent id is held in a Long, which is null when the column is NULL.
         */
        public final static Property ParentId = new Property(4, Long.class, "parentId", false, "PARENT_ID");
        public final static Property Code = new Property(5, String.class, "code", false, "CODE");
    }


    public CantonInfoDao(DaoConfig config) {
        super(config);
    }
    
    public CantonInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite uses the given id when one
        // is bound and otherwise picks one itself, and ids of deleted rows may come back.
        db.execSQL("CREATE TABLE " + constraint + "\"CANTON_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"NAME_PATH\" TEXT," + // 2: namePath
                "\"TREE_PATH\" TEXT," + // 3: treePath
                "\"PARENT_ID\" INTEGER," + // 4: parentId
                "\"CODE\" TEXT);"); // 5: code
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the drop fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CANTON_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CantonInfo entity) {
        // Clears earlier bindings so that each unset field below is written as NULL.
        stmt.clearBindings();
 
        // Binding id at index 1 keeps a supplied id; leaving it unbound lets SQLite choose one on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String namePath = entity.getNamePath();
        if (namePath != null) {
            stmt.bindString(3, namePath);
        }
 
        String treePath = entity.getTreePath();
        if (treePath != null) {
            stmt.bindString(4, treePath);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(5, parentId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(6, code);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CantonInfo entity) {
        // Mirror of the DatabaseStatement version, for a plain SQLiteStatement; keep both in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String namePath = entity.getNamePath();
        if (namePath != null) {
            stmt.bindString(3, namePath);
        }
 
        String treePath = entity.getTreePath();
        if (treePath != null) {
            stmt.bindString(4, treePath);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(5, parentId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(6, code);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CantonInfo readEntity(Cursor cursor, int offset) {
        // Unlike AcceptOrderEntityDao, this builds through the no-arg constructor and fills every
        // field through the method below.
        CantonInfo entity = new CantonInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CantonInfo entity, int offset) {
        // With offset 0, id comes from column 0, name from 1, namePath from 2, treePath from 3,
        // parentId from 4 and code from 5; each NULL becomes null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNamePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTreePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParentId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CantonInfo entity, long rowId) {
        // Writes the row id assigned by the insert back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CantonInfo entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CantonInfo entity) {
        // Throws NullPointerException for a null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to AbstractDao that entities of this type may be updated.
        return true;
    }
    
}
