/*
 * Schema root for the event database, at version 2 with the EventDao and VideoEventDao tables. The
 * open helper creates both tables when the database file is new. On a version change it drops both
 * tables and recreates them, so stored rows are discarded rather than migrated. Each DAO class
 * registered in the constructor gets a config in the shared map, and every session built by
 * newSession copies from that map.
 */
package com.valvotro.dataembed.dao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
*/
public class EventDaoMaster extends AbstractDaoMaster {
    /**
     * Handed to the open helper, so raising it makes existing databases run onUpgrade and lose
     * their stored rows.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        EventDao.createTable(db, ifNotExists);
        VideoEventDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        EventDao.dropTable(db, ifExists);
        VideoEventDao.dropTable(db, ifExists);
    }
    
    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Tables are created without IF NOT EXISTS here, because onCreate runs only for a
            // database that has none.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class UpgradeOpenHelper extends SchemaOpenHelper {
        public UpgradeOpenHelper(Context context, String name) {
            super(context, name);
        }
        
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps the drop from failing when a table is absent, and onCreate then
            // rebuilds both tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public EventDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration order does not matter, but a DAO left unregistered has no config, and the
        // session lookup for it would return null.
        registerDaoClass(EventDao.class);
        registerDaoClass(VideoEventDao.class);
    }
    
    public EventDaoSession newSession() {
        // Session scope caches entities by key for the life of the returned session.
        return new EventDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public EventDaoSession newSession(IdentityScopeType type) {
        return new EventDaoSession(db, type, daoConfigMap);
    }
    
}
