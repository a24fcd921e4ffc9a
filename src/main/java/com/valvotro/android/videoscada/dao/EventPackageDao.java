/*
 * Maps PlayReport objects to rows of the EVENT_PACKAGE table for greenDAO. createTable defines
 * thirteen columns, and the two bindValues overloads write an entity's fields into an insert or
 * update statement in that column order. The readEntity methods and readKey read the fields back
 * at the same positions, and the extra map travels as one text column through the JSON property
 * converter. Each row points to its common package through COMMON_PACKAGE_ID, and
 * queryByCommonPackageId fetches a package's rows through one cached, parameterised query. Column
 * order, Property ordinals and cursor offsets must change together.
 */
package com.valvotro.android.videoscada.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valvotro.android.videoscada.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "EVENT_PACKAGE".
 */
public class EventPackageDao extends AbstractDao<com.valvotro.android.videoscada.model.PlayReport, Long> {

    /**
     * createTable and dropTable spell the table name out instead of using this constant, so a
     * rename has to touch all three places.
     */
    public static final String TABLENAME = "EVENT_PACKAGE";

    /**
     * Properties of entity com.valvotro.android.videoscada.model.PlayReport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: ordinal n is cursor offset n in readEntity
         * and bind index n+1 in bindValues.
         */
        public final static Property isOnline = new Property(0, String.class, "isOnline", false, "IS_ONLINE");
        public final static Property videoType = new Property(1, String.class, "videoType", false, "VIDEO_TYPE");
        public final static Property beginTimestamps = new Property(2, String.class, "beginTimestamps", false, "BEGIN_TIMESTAMPS");
        public final static Property currTimestamps = new Property(3, String.class, "currTimestamps", false, "CURR_TIMESTAMPS");
        public final static Property stayTime = new Property(4, String.class, "stayTime", false, "STAY_TIME");
        public final static Property pointIndex = new Property(5, String.class, "pointIndex", false, "POINT_INDEX");
        public final static Property pointDuration = new Property(6, String.class, "pointDuration", false, "POINT_DURATION");
        public final static Property pointCount = new Property(7, String.class, "pointCount", false, "POINT_COUNT");
        public final static Property status = new Property(8, String.class, "status", false, "STATUS");
        /**
         * speed is a primitive float, so its column is NOT NULL and it is bound and read without a
         * null check.
         */
        public final static Property speed = new Property(9, float.class, "speed", false, "SPEED");
        public final static Property extra = new Property(10, String.class, "extra", false, "EXTRA");
        /**
         * The key lives in "_id" at position 11 rather than first, so readKey reads offset 11 and
         * bindValues binds it at index 12; the Java property name is "id", reached through getId
         * and setId.
         */
        public final static Property rowId = new Property(11, Long.class, "id", true, "_id");
        /**
         * Holds the row id of the owning common package; no foreign key constraint is declared, so
         * the link is kept only by the code that sets this value.
         */
        public final static Property commonPackageId = new Property(12, Long.class, "commonPackageId", false, "COMMON_PACKAGE_ID");
    }

    ;

    /**
     * Built on first use by queryByCommonPackageId and reused afterwards; each thread works on its
     * own copy obtained from forCurrentThread.
     */
    private Query<com.valvotro.android.videoscada.model.PlayReport> cachedQuery;
    /**
     * Turns the extra HashMap into a text value and back; both bindValues overloads and both
     * readEntity methods share this one instance.
     */
    private final JsonUtil.MapPropertyConverter stringConverter = new JsonUtil.MapPropertyConverter();

    public EventPackageDao(DaoConfig config, VideoScadaDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "EVENT_PACKAGE"
        // (...), so calling it on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id makes SQLite hand out ids that are never reused, even after rows
        // are deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_PACKAGE\" (" +
                "\"IS_ONLINE\" TEXT," + // 0: isOnline
                "\"VIDEO_TYPE\" TEXT," + // 1: videoType
                "\"BEGIN_TIMESTAMPS\" TEXT," + // 2: beginTimestamps
                "\"CURR_TIMESTAMPS\" TEXT," + // 3: currTimestamps
                "\"STAY_TIME\" TEXT," + // 4: stayTime
                "\"POINT_INDEX\" TEXT," + // 5: pointIndex
                "\"POINT_DURATION\" TEXT," + // 6: pointDuration
                "\"POINT_COUNT\" TEXT," + // 7: pointCount
                "\"STATUS\" TEXT," + // 8: status
                "\"SPEED\" REAL NOT NULL ," + // 9: speed
                "\"EXTRA\" TEXT," + // 10: extra
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 11: rowId
                "\"COMMON_PACKAGE_ID\" INTEGER);"); // 12: commonPackageId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_PACKAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, com.valvotro.android.videoscada.model.PlayReport entity) {
        // Clearing first matters because null fields are skipped below; without it, a reused
        // statement would keep the previous entity's value in those slots instead of NULL.
        stmt.clearBindings();

        String isOnline = entity.getIsOnline();
        if (isOnline != null) {
            stmt.bindString(1, isOnline);
        }

        String videoType = entity.getVideoType();
        if (videoType != null) {
            stmt.bindString(2, videoType);
        }

        String beginTimestamps = entity.getBeginTimestamps();
        if (beginTimestamps != null) {
            stmt.bindString(3, beginTimestamps);
        }

        String currTimestamps = entity.getCurrTimestamps();
        if (currTimestamps != null) {
            stmt.bindString(4, currTimestamps);
        }

        String stayTime = entity.getStayTime();
        if (stayTime != null) {
            stmt.bindString(5, stayTime);
        }

        String pointIndex = entity.getPointIndex();
        if (pointIndex != null) {
            stmt.bindString(6, pointIndex);
        }

        String pointDuration = entity.getPointDuration();
        if (pointDuration != null) {
            stmt.bindString(7, pointDuration);
        }

        String pointCount = entity.getPointCount();
        if (pointCount != null) {
            stmt.bindString(8, pointCount);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }
        // Bind index 10 is property ordinal 9, because statement indexes start at 1 while Property
        // ordinals start at 0.
        stmt.bindDouble(10, entity.getSpeed());

        HashMap<String, Object> extra = entity.getExtra();
        if (extra != null) {
            // The string produced here is what readEntity later passes to convertToEntityProperty,
            // so the two conversions must round-trip; a null map leaves the column NULL and reads
            // back as null.
            stmt.bindString(11, stringConverter.convertToDatabaseValue(extra));
        }

        Long rowId = entity.getId();
        if (rowId != null) {
            // A null id leaves _id NULL so SQLite assigns the next value; a set id writes that
            // exact row id, which insertOrReplace uses to overwrite an existing row.
            stmt.bindLong(12, rowId);
        }

        Long commonPackageId = entity.getCommonPackageId();
        if (commonPackageId != null) {
            stmt.bindLong(13, commonPackageId);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for the raw Android statement; both
     * overloads must stay identical when a column is added or moved.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, com.valvotro.android.videoscada.model.PlayReport entity) {
        stmt.clearBindings();

        String isOnline = entity.getIsOnline();
        if (isOnline != null) {
            stmt.bindString(1, isOnline);
        }

        String videoType = entity.getVideoType();
        if (videoType != null) {
            stmt.bindString(2, videoType);
        }

        String beginTimestamps = entity.getBeginTimestamps();
        if (beginTimestamps != null) {
            stmt.bindString(3, beginTimestamps);
        }

        String currTimestamps = entity.getCurrTimestamps();
        if (currTimestamps != null) {
            stmt.bindString(4, currTimestamps);
        }

        String stayTime = entity.getStayTime();
        if (stayTime != null) {
            stmt.bindString(5, stayTime);
        }

        String pointIndex = entity.getPointIndex();
        if (pointIndex != null) {
            stmt.bindString(6, pointIndex);
        }

        String pointDuration = entity.getPointDuration();
        if (pointDuration != null) {
            stmt.bindString(7, pointDuration);
        }

        String pointCount = entity.getPointCount();
        if (pointCount != null) {
            stmt.bindString(8, pointCount);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }
        stmt.bindDouble(10, entity.getSpeed());

        HashMap<String, Object> extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(11, stringConverter.convertToDatabaseValue(extra));
        }

        Long rowId = entity.getId();
        if (rowId != null) {
            stmt.bindLong(12, rowId);
        }

        Long commonPackageId = entity.getCommonPackageId();
        if (commonPackageId != null) {
            stmt.bindLong(13, commonPackageId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is 11 columns
        // further on; a NULL _id gives a null key.
        return cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11);
    }

    @Override
    public com.valvotro.android.videoscada.model.PlayReport readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity through the all-fields constructor, whose argument order must
        // match the column order.
        com.valvotro.android.videoscada.model.PlayReport entity = new com.valvotro.android.videoscada.model.PlayReport(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // isOnline
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // videoType
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // beginTimestamps
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // currTimestamps
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stayTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pointIndex
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pointDuration
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pointCount
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // status
                cursor.getFloat(offset + 9), // speed
                cursor.isNull(offset + 10) ? null : stringConverter.convertToEntityProperty(cursor.getString(offset + 10)), // extra
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // rowId
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // commonPackageId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, com.valvotro.android.videoscada.model.PlayReport entity, int offset) {
        // Refills an existing entity in place from the same offsets as the constructor version, so
        // an object already held can be refreshed without being replaced.
        entity.setIsOnline(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVideoType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBeginTimestamps(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrTimestamps(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStayTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPointIndex(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPointDuration(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPointCount(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSpeed(cursor.getFloat(offset + 9));
        entity.setExtra(cursor.isNull(offset + 10) ? null : stringConverter.convertToEntityProperty(cursor.getString(offset + 10)));
        entity.setId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setCommonPackageId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(com.valvotro.android.videoscada.model.PlayReport entity, long rowId) {
        // Copies the row id SQLite generated into the entity, so the same object can later be
        // updated, deleted or passed to insertOrReplace as an existing row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(com.valvotro.android.videoscada.model.PlayReport entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(com.valvotro.android.videoscada.model.PlayReport entity) {
        // An entity built in memory and never saved has a null id and therefore counts as keyless.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update and insertOrReplace on these rows.
        return true;
    }

    /**
     * Queries the events attached to the given common package.
     */
    public List<com.valvotro.android.videoscada.model.PlayReport> queryByCommonPackageId(Long commonPackageId) {
        // Locking on the DAO keeps two threads from building the query at the same time; only the
        // build is inside the lock.
        synchronized (this) {
            if (cachedQuery == null) {
                QueryBuilder<com.valvotro.android.videoscada.model.PlayReport> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real value is set on each call
                // through setParameter.
                queryBuilder.where(Properties.commonPackageId.eq(null));
                cachedQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy bound to the calling thread, so setting the parameter
        // here does not change a query that another thread is running.
        Query<com.valvotro.android.videoscada.model.PlayReport> query = cachedQuery.forCurrentThread();
        // In SQL, COMMON_PACKAGE_ID = NULL is never true, so a null id returns an empty list
        // rather than the rows that have no package.
        query.setParameter(0, commonPackageId);
        // Reads every matching row at once; for package 5 this returns all events whose
        // COMMON_PACKAGE_ID is 5, in no declared order.
        return query.list();
    }

}
