/*
 * Maps VideoEvent objects to the table VIDEO_EVENT through greenDAO in the same pattern as
 * EventDao: createTable defines eight columns, bindValues writes the getters into statement
 * parameters 1 to 8, and readEntity reads cursor columns offset to offset+7 back through the
 * setters. Every column besides _id is TEXT and nullable, so times such as ts, stay_time and
 * begin_time are stored as strings and each is bound only when it is non-null.
 */
package com.valvotro.dataembed.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valvotro.dataembed.video.VideoEvent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_EVENT".
 */
public class VideoEventDao extends AbstractDao<VideoEvent, Long> {

    public static final String TABLENAME = "VIDEO_EVENT";

    /**
     * Properties of entity VideoEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Row id key; it is null until the first insert sets it.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property lesson_id = new Property(2, String.class, "lesson_id", false, "LESSON_ID");
        /**
         * ts is a String here, unlike the long ts of Event, so the column compares as text:
         * ordering by TS in ascending order puts "999" after "1000".
         */
        public final static Property ts = new Property(3, String.class, "ts", false, "TS");
        public final static Property stay_time = new Property(4, String.class, "stay_time", false, "STAY_TIME");
        public final static Property status = new Property(5, String.class, "status", false, "STATUS");
        public final static Property access = new Property(6, String.class, "access", false, "ACCESS");
        public final static Property begin_time = new Property(7, String.class, "begin_time", false, "BEGIN_TIME");
    }

    public VideoEventDao(DaoConfig config) {
        super(config);
    }

    /**
     * Takes the same EventDaoSession type as EventDao, so both DAOs can be created from one
     * session.
     */
    public VideoEventDao(DaoConfig config, EventDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeated createTable call succeed once the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column has NOT NULL, so any VideoEvent field may be absent in a stored row.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_EVENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"LESSON_ID\" TEXT," + // 2: lesson_id
                "\"TS\" TEXT," + // 3: ts
                "\"STAY_TIME\" TEXT," + // 4: stay_time
                "\"STATUS\" TEXT," + // 5: status
                "\"ACCESS\" TEXT," + // 6: access
                "\"BEGIN_TIME\" TEXT);"); // 7: begin_time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_EVENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoEvent entity) {
        // Clears earlier bindings first; every field here is bound only when non-null, so without
        // this a null field would keep the value from the previous entity bound to the same
        // statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // With no id yet, parameter 1 stays NULL and SQLite assigns the AUTOINCREMENT key.
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        String lesson_id = entity.getLesson_id();
        if (lesson_id != null) {
            stmt.bindString(3, lesson_id);
        }

        String ts = entity.getTs();
        if (ts != null) {
            // Example: a VideoEvent with ts set and status null binds parameter 4 and leaves
            // parameter 6 NULL.
            stmt.bindString(4, ts);
        }

        String stay_time = entity.getStay_time();
        if (stay_time != null) {
            stmt.bindString(5, stay_time);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }

        String access = entity.getAccess();
        if (access != null) {
            stmt.bindString(7, access);
        }

        String begin_time = entity.getBegin_time();
        if (begin_time != null) {
            stmt.bindString(8, begin_time);
        }
    }

    /**
     * Duplicate of the DatabaseStatement binding for the platform SQLiteStatement; a change to one
     * has to be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoEvent entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        String lesson_id = entity.getLesson_id();
        if (lesson_id != null) {
            stmt.bindString(3, lesson_id);
        }

        String ts = entity.getTs();
        if (ts != null) {
            stmt.bindString(4, ts);
        }

        String stay_time = entity.getStay_time();
        if (stay_time != null) {
            stmt.bindString(5, stay_time);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }

        String access = entity.getAccess();
        if (access != null) {
            stmt.bindString(7, access);
        }

        String begin_time = entity.getBegin_time();
        if (begin_time != null) {
            stmt.bindString(8, begin_time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the _id at the given offset, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VideoEvent readEntity(Cursor cursor, int offset) {
        // The row is read into a fresh VideoEvent created with the no-argument constructor.
        VideoEvent entity = new VideoEvent();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoEvent entity, int offset) {
        // Every column is checked with isNull, since none is declared NOT NULL; a NULL column
        // gives a null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLesson_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTs(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStay_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAccess(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBegin_time(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(VideoEvent entity, long rowId) {
        // Stores the SQLite row id on the entity so that a later update or delete can address the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoEvent entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoEvent entity) {
        // Throws for a null entity, while getKey returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to update stored VideoEvent rows.
        return true;
    }

}
