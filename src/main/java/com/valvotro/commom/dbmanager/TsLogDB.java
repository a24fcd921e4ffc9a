/*
 * Saves, lists and deletes TsLogEntity rows in the shared TSLOG_DB database; save and loadAll
 * throw DbException, while delete only logs it.
 */
package com.valvotro.commom.dbmanager;

import android.content.Context;

import com.valvotro.commom.tslog.TsLogEntity;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.xutils.ex.DbException;

public class TsLogDB extends BaseDB {
    public TsLogDB(Context context) {
        super("TSLOG_DB");
    }

    public void save(TsLogEntity entity) throws DbException {
        db.save(entity);
    }

    public List<TsLogEntity> loadAll() throws DbException {
        return db.selector(TsLogEntity.class).findAll();
    }

    /**
     * Deletes the given rows in one call; a failure is only logged.
     */
    public void delete(List<TsLogEntity> list) {

        try {
            db.delete(list);
        } catch (DbException e) {
            Logger.e(e);
        }
    }
}
