/*
 * Maps AppEvent to the APP_EVENT table through greenDAO's AbstractDao, with the long row id as the
 * key. One fixed column order ties together the Properties ordinals, the CREATE TABLE columns, the
 * 1-based bind slots in both bindValues methods, and the offset+index reads in readEntity. A
 * column added or moved must be changed in all four places at once. The map in extra goes through
 * HashMapConverter as text in both directions.
 */
package com.valvotro.moses.internal.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valvotro.moses.internal.event.AppEvent;
import com.valvotro.moses.internal.event.HashMapConverter;

import java.util.HashMap;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APP_EVENT".
 */
public class AppEventDao extends AbstractDao<AppEvent, Long> {

    public static final String TABLENAME = "APP_EVENT";

    /**
     * Properties of entity AppEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key mapped to "_id". The table declares it AUTOINCREMENT, so an event inserted
         * with a null key gets a new row id from SQLite.
         */
        public final static Property SortKey = new Property(0, Long.class, "sortKey", true, "_id");
        public final static Property EventType = new Property(1, String.class, "eventType", false, "EVENT_TYPE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Ref = new Property(3, String.class, "ref", false, "REF");
        public final static Property Da = new Property(4, long.class, "da", false, "DA");
        public final static Property Ts = new Property(5, long.class, "ts", false, "TS");
        public final static Property Access = new Property(6, String.class, "access", false, "ACCESS");
        public final static Property ClickId = new Property(7, String.class, "clickId", false, "CLICK_ID");
        /**
         * Declared as String.class because the map is stored as the converter's text, not as a
         * map.
         */
        public final static Property Extra = new Property(8, String.class, "extra", false, "EXTRA");
    }

    /**
     * Shared by the write and read paths, so an extra map written here reads back through the same
     * converter.
     */
    private final HashMapConverter extraConverter = new HashMapConverter();

    public AppEventDao(DaoConfig config) {
        super(config);
    }

    public AppEventDao(DaoConfig config, AppEventDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and can run
        // again on an existing table without failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_EVENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: SortKey
                "\"EVENT_TYPE\" TEXT," + // 1: EventType
                "\"URL\" TEXT," + // 2: Url
                "\"REF\" TEXT," + // 3: Ref
                "\"DA\" INTEGER NOT NULL," + // 4: Da
                "\"TS\" INTEGER NOT NULL," + // 5: Ts
                "\"ACCESS\" TEXT," + // 6: Access
                "\"CLICK_ID\" TEXT," + // 7: ClickId
                "\"EXTRA\" TEXT);"); // 8: Extra
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_EVENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppEvent entity) {
        // Null fields are skipped rather than bound. Clearing first makes a skipped slot bind as
        // SQL NULL instead of keeping the previous entity's value when the statement is reused.
        stmt.clearBindings();

        Long sortKey = entity.getSortKey();
        if (sortKey != null) {
            // Bind slots are 1-based, one above the property ordinal: SortKey (ordinal 0) is slot
            // 1 and Extra (ordinal 8) is slot 9. A null key leaves slot 1 unbound, so the row id
            // is assigned on insert.
            stmt.bindLong(1, sortKey);
        }

        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(2, eventType);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String ref = entity.getRef();
        if (ref != null) {
            stmt.bindString(4, ref);
        }
        // da and ts are primitives and are always bound, which matches their NOT NULL columns.
        stmt.bindLong(5, entity.getDa());
        stmt.bindLong(6, entity.getTs());

        String access = entity.getAccess();
        if (access != null) {
            stmt.bindString(7, access);
        }

        String clickId = entity.getClickId();
        if (clickId != null) {
            stmt.bindString(8, clickId);
        }

        HashMap<String, Object> extra = entity.getExtra();
        if (extra != null) {
            // The cast expects the converter's database value to be a String.
            stmt.bindString(9, (String) extraConverter.convertToDatabaseValue(extra));
        }
    }

    /**
     * Same bindings for the platform SQLiteStatement. Both overloads must stay in step, or an
     * event will be stored differently depending on which statement type greenDAO uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppEvent entity) {
        stmt.clearBindings();

        Long sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindLong(1, sortKey);
        }

        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(2, eventType);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String ref = entity.getRef();
        if (ref != null) {
            stmt.bindString(4, ref);
        }
        stmt.bindLong(5, entity.getDa());
        stmt.bindLong(6, entity.getTs());

        String access = entity.getAccess();
        if (access != null) {
            stmt.bindString(7, access);
        }

        String clickId = entity.getClickId();
        if (clickId != null) {
            stmt.bindString(8, clickId);
        }

        HashMap<String, Object> extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(9, (String) extraConverter.convertToDatabaseValue(extra));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at the given offset. A NULL there gives a null key rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppEvent readEntity(Cursor cursor, int offset) {
        AppEvent entity = new AppEvent();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppEvent entity, int offset) {
        // Each column i is read at offset+i, so the entity can start part-way through a wider row.
        // With offset 0, EXTRA is at index 8; with offset 3, it is at index 11.
        entity.setSortKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRef(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // DA and TS are read with no null check because their columns are NOT NULL.
        entity.setDa(cursor.getLong(offset + 4));
        entity.setTs(cursor.getLong(offset + 5));
        entity.setAccess(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setClickId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // The unchecked cast expects the converter to return a HashMap for the stored text.
        entity.setExtra(cursor.isNull(offset + 8) ? null : (HashMap<String, Object>) extraConverter.convertToEntityProperty(cursor.getString(offset + 8)));
    }

    @Override
    protected final Long updateKeyAfterInsert(AppEvent entity, long rowId) {
        // Writes the database row id into the entity, so later updates and deletes by key find
        // this row.
        entity.setSortKey(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppEvent entity) {
        if (entity != null) {
            return entity.getSortKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppEvent entity) {
        // A null sort key marks an event that has not been inserted yet.
        return entity.getSortKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update stored events in place, matched by their key.
        return true;
    }

}
