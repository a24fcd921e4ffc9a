/*
 * Opens an xUtils database at schema version 2, and on upgrade adds the access column to the TsLog
 * table only when that table's CREATE statement does not already mention it. Subclasses run their
 * queries on the opened DbManager through the protected db field.
 */
package com.valvotro.commom.dbmanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.orhanobut.logger.Logger;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class BaseDB {

    /**
     * Set once by the constructor, and used by subclasses for every read and write.
     */
    protected DbManager db;

    public BaseDB(String dbName) {
        db = openDb(dbName);
    }

    protected DbManager openDb(String dbName) {
        DbManager.DaoConfig config = new DbManager.DaoConfig()
                .setDbName(dbName)
                .setDbVersion(2)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        // The guard keeps the ALTER from running on a table that already has the
                        // column, which SQLite would reject as a duplicate.
                        boolean hasColumn = hasColumn(db.getDatabase(), "TsLog", "access");
                        if (!hasColumn) {
                            upgradeTsLog(db, oldVersion);
                        }
                    }
                });
        return x.getDb(config);
    }

    private boolean hasColumn(SQLiteDatabase database, String table, String column) {

        Cursor cursor = database.rawQuery(String.format("select sql from sqlite_master where type = 'table' and name = '%s'", table), null);
        String ddl = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    ddl = cursor.getString(cursor.getColumnIndex("sql"));
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        }

        // A plain substring test over the whole CREATE statement, so the name appearing anywhere
        // in that text counts as present; a missing table leaves ddl null and returns false.
        return ddl != null && ddl.contains(column);
    }

    /* version 1 -> 2
    add column "access"
    */
    private void upgradeTsLog(DbManager db, int oldVersion) {
        switch (oldVersion) {
            // Only an old version of 1 alters the table, and a failed ALTER is logged rather than
            // thrown; the case then falls into default, which does nothing.
            case 1:
                try {
                    db.execNonQuery("ALTER TABLE TsLog ADD COLUMN access CHARACTER(10)");
                } catch (DbException e) {
                    Logger.e(e);
                }
            default:
                break;

        }
    }


}
