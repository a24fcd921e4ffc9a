/*
 * Sets up the schema for both DAOs at version 3. The constructor registers each DAO class so that
 * its config lands in daoConfigMap, and newSession hands that map to a VideoScadaDaoSession. The
 * open helpers create the tables on a fresh database. On an upgrade, DevOpenHelper discards every
 * table and recreates it, so stored data is lost.
 */
package com.valvotro.android.videoscada.dao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): knows all DAOs.
 */
public class VideoScadaDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 3;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CommonPackageDao.createTable(db, ifNotExists);
        EventPackageDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        CommonPackageDao.dropTable(db, ifExists);
        EventPackageDao.dropTable(db, ifExists);
    }

    public static abstract class BaseOpenHelper extends DatabaseOpenHelper {
        public BaseOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a database that has no schema
            // yet.
            createAllTables(db, false);
        }
    }

    public VideoScadaDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CommonPackageDao.class);
        registerDaoClass(EventPackageDao.class);
    }

    @Override
    public VideoScadaDaoSession newSession() {
        // Without an argument the session uses IdentityScopeType.Session, so loading the same row
        // twice within one session returns the same object.
        return new VideoScadaDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public VideoScadaDaoSession newSession(IdentityScopeType type) {
        return new VideoScadaDaoSession(db, type, daoConfigMap);
    }

    /**
     * Drops all tables on upgrade.
     */
    public static class DevOpenHelper extends BaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true lets the drop succeed even when a table is missing from the old
            // version, and onCreate then rebuilds both tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
