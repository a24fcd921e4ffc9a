/*
 * Maps Event objects to rows of the SQLite table EVENT through greenDAO: createTable defines the
 * ten columns, bindValues writes an entity into an insert or update statement, and readEntity
 * fills one back from a cursor. All three follow the column order of Properties, where Property
 * index n is statement parameter n+1 and cursor column offset+n, so a column that is added or
 * moved has to change in each of them in step.
 */
package com.valvotro.dataembed.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EVENT".
 */
public class EventDao extends AbstractDao<Event, Long> {

    public static final String TABLENAME = "EVENT";

    /**
     * Properties of entity Event.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key _id; a null id means the row has not been inserted yet.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property eventType = new Property(1, String.class, "eventType", false, "EVENT_TYPE");
        public final static Property target = new Property(2, String.class, "target", false, "TARGET");
        public final static Property page = new Property(3, String.class, "page", false, "PAGE");
        /**
         * The Java field from is stored in the column FROM_PAGE, which keeps clear of the SQL
         * keyword FROM.
         */
        public final static Property from = new Property(4, String.class, "from", false, "FROM_PAGE");
        /**
         * duration and ts are primitive longs, which is why their columns are declared NOT NULL
         * and are bound and read without null checks.
         */
        public final static Property duration = new Property(5, long.class, "duration", false, "DURATION");
        public final static Property extras = new Property(6, String.class, "extras", false, "EXTRAS");
        public final static Property ts = new Property(7, long.class, "ts", false, "TS");
        public final static Property access = new Property(8, String.class, "access", false, "ACCESS");
        public final static Property userId = new Property(9, String.class, "userId", false, "USER_ID");
    }

    public EventDao(DaoConfig config) {
        super(config);
    }

    public EventDao(DaoConfig config, EventDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is a no-op instead of an SQL
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out row ids that are not reused after rows are deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"EVENT_TYPE\" TEXT," + // 1: eventType
                "\"TARGET\" TEXT," + // 2: target
                "\"PAGE\" TEXT," + // 3: page
                "\"FROM_PAGE\" TEXT," + // 4: from
                "\"DURATION\" INTEGER NOT NULL," + // 5: duration
                "\"EXTRAS\" TEXT," + // 6: extras
                "\"TS\" INTEGER NOT NULL," + // 7: ts
                "\"ACCESS\" TEXT," + // 8: access
                "\"USER_ID\" TEXT);"); // 9: userId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Event entity) {
        // Clearing first matters because a statement can be reused: a null field skips its bind,
        // and without the clear that parameter would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Parameter 1 is bound only when the entity already has an id; otherwise it stays NULL
            // and SQLite assigns the next row id.
            stmt.bindLong(1, id);
        }

        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(2, eventType);
        }

        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(3, target);
        }

        String page = entity.getPage();
        if (page != null) {
            stmt.bindString(4, page);
        }

        String from = entity.getFrom();
        if (from != null) {
            stmt.bindString(5, from);
        }
        // Always bound, even when it is 0, since the DURATION column accepts no NULL.
        stmt.bindLong(6, entity.getDuration());

        String extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(7, extras);
        }
        stmt.bindLong(8, entity.getTs());

        String access = entity.getAccess();
        if (access != null) {
            stmt.bindString(9, access);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(10, userId);
        }
    }

    /**
     * The same binding for the platform SQLiteStatement, which greenDAO can use directly; it has
     * to stay identical to the DatabaseStatement version above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Event entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(2, eventType);
        }

        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(3, target);
        }

        String page = entity.getPage();
        if (page != null) {
            stmt.bindString(4, page);
        }

        String from = entity.getFrom();
        if (from != null) {
            stmt.bindString(5, from);
        }
        stmt.bindLong(6, entity.getDuration());

        String extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(7, extras);
        }
        stmt.bindLong(8, entity.getTs());

        String access = entity.getAccess();
        if (access != null) {
            stmt.bindString(9, access);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(10, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, giving null for a row whose _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Event readEntity(Cursor cursor, int offset) {
        // Creates an empty Event through the no-argument constructor, so no network, clock or user
        // lookup runs while rows are loaded.
        Event entity = new Event();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Event entity, int offset) {
        // offset is where this entity's columns start in the cursor, so offset + 7 is TS even when
        // the cursor has other columns before them.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTarget(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFrom(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // DURATION and TS are read without isNull checks because the schema keeps them NOT NULL.
        entity.setDuration(cursor.getLong(offset + 5));
        entity.setExtras(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTs(cursor.getLong(offset + 7));
        entity.setAccess(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(Event entity, long rowId) {
        // Copies the row id SQLite assigned back onto the entity, so hasKey becomes true and later
        // updates or deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Event entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Event entity) {
        // Unlike getKey, this throws a NullPointerException for a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO run update statements on existing Event rows.
        return true;
    }

}
