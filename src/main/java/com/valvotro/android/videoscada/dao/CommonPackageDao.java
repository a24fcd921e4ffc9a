/*
 * Maps CommonPackage objects to rows of COMMON_PACKAGE for greenDAO's AbstractDao, which calls
 * these hooks when it inserts, loads and updates. Property ordinal i is column i of the CREATE
 * TABLE, bind position i + 1 and cursor column offset + i, and all four places follow the same
 * order. rowId is the key: it is either read back from the cursor or copied from the insert
 * result, so a new entity gets its id once it is saved. A new column has to be added in the same
 * place in all four lists.
 */
package com.valvotro.android.videoscada.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valvotro.android.videoscada.entity.CommonPackage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COMMON_PACKAGE".
 */
public class CommonPackageDao extends AbstractDao<CommonPackage, Long> {

    /**
     * The SQL below writes the quoted name out in full and does not read this constant, so the two
     * must be changed together.
     */
    public static final String TABLENAME = "COMMON_PACKAGE";

    /**
     * Properties of entity CommonPackage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key, and only rowId sets it; its column is
         * SQLite's _id.
         */
        public final static Property rowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property deviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property appVersion = new Property(3, String.class, "appVersion", false, "APP_VERSION");
        public final static Property os = new Property(4, String.class, "os", false, "OS");
        public final static Property osVersion = new Property(5, String.class, "osVersion", false, "OS_VERSION");
        public final static Property deviceModel = new Property(6, String.class, "deviceModel", false, "DEVICE_MODEL");
    }

    public CommonPackageDao(DaoConfig config) {
        super(config);
    }

    public CommonPackageDao(DaoConfig config, VideoScadaDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table is already there, so calling
        // it a second time does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after rows are
        // deleted; every other column is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMON_PACKAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: rowId
                "\"USER_ID\" TEXT," + // 1: userId
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"APP_VERSION\" TEXT," + // 3: appVersion
                "\"OS\" TEXT," + // 4: os
                "\"OS_VERSION\" TEXT," + // 5: osVersion
                "\"DEVICE_MODEL\" TEXT);"); // 6: deviceModel
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMON_PACKAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommonPackage entity) {
        // Null fields below are skipped, not bound, so clearing comes first: a reused statement
        // would otherwise keep the previous entity's value in that slot, while a cleared slot
        // stays SQL NULL.
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        // A null rowId leaves position 1 NULL, so on insert SQLite assigns a new id to the INTEGER
        // PRIMARY KEY column.
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }

        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(4, appVersion);
        }

        String os = entity.getOs();
        if (os != null) {
            stmt.bindString(5, os);
        }

        String osVersion = entity.getOsVersion();
        if (osVersion != null) {
            stmt.bindString(6, osVersion);
        }

        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(7, deviceModel);
        }
    }

    /**
     * Binds the same values for the plain Android statement; keep it in step with the
     * DatabaseStatement version above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CommonPackage entity) {
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }

        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(4, appVersion);
        }

        String os = entity.getOs();
        if (os != null) {
            stmt.bindString(5, os);
        }

        String osVersion = entity.getOsVersion();
        if (osVersion != null) {
            stmt.bindString(6, osVersion);
        }

        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(7, deviceModel);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so they can sit past other
        // columns in a joined query; the key is column offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CommonPackage readEntity(Cursor cursor, int offset) {
        CommonPackage entity = new CommonPackage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommonPackage entity, int offset) {
        // Each column is checked with isNull first, because getLong and getString do not hand back
        // null for a NULL column; a NULL column leaves the field null.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOs(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOsVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceModel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(CommonPackage entity, long rowId) {
        // Copies the id SQLite assigned on insert into the entity, so later updates and deletes
        // find its row.
        entity.setRowId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CommonPackage entity) {
        // A null entity gives a null key instead of failing.
        if (entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CommonPackage entity) {
        // Any non-null rowId counts as a key, whether it came from an insert, a load or the
        // caller.
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao update stored rows of this entity by their key.
        return true;
    }

}
