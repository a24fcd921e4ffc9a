/*
 * Stores EventPage rows in the TSLOG_DB database opened by BaseDB, the same database name TsLogDB
 * uses.
 */
package com.valvotro.commom.dbmanager;

import android.content.Context;

import com.valvotro.commom.tslog.entity.EventPage;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.xutils.ex.DbException;

public class PageEventDB extends BaseDB {
    public PageEventDB(Context context) {
        super("TSLOG_DB");
    }

    public void save(EventPage entity) throws DbException {
        // saveBindingId writes the row and sets the generated id back on the entity, so a later
        // update can match it by id.
        db.saveBindingId(entity);
    }
    public List<EventPage> loadAll() throws DbException {
        return db.selector(EventPage.class).findAll();
    }
    /**
     * update and delete log a DbException instead of throwing it, so callers cannot tell a failure
     * apart from success.
     */
    public void update(EventPage entity) {

        try {
            db.update(entity);
        } catch (DbException e) {
            Logger.e(e);
        }
    }

    public void delete(List<EventPage> list) {

        try {
            db.delete(list);
        } catch (DbException e) {
            Logger.e(e);
        }
    }
}
