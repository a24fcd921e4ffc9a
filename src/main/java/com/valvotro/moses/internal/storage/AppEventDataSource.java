/*
 * Wraps the greenDAO event DAO with four operations on stored app events: a sorted or limited
 * query, a row count, a single insert and a batch delete.
 */
package com.valvotro.moses.internal.storage;

import com.valvotro.moses.Moses;
import com.valvotro.moses.internal.event.AppEvent;
import com.valvotro.moses.internal.storage.dao.AppEventDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AppEventDataSource {
    /**
     * Looked up once when the instance is created, so the session from Moses.getAppEventDao() must
     * already exist by then.
     */
    AppEventDao dao = Moses.getAppEventDao().getAppEventDao();

    public List<AppEvent> queryEvents(boolean ascending, int limit) {

        QueryBuilder<AppEvent> envQueryBuilder = dao.queryBuilder();

        // When ascending is false no ordering is set at all, so rows come back in database order,
        // not in descending order.
        if (ascending) {
            envQueryBuilder.orderAsc(AppEventDao.Properties.SortKey);
        }
        // A limit of zero or less means no limit, so every row is returned.
        if (limit > 0) {
            envQueryBuilder.limit(limit);
        }
        return envQueryBuilder.build().list();
    }

    public long count2() {

        return dao.queryBuilder().count();
    }

    public long insert(AppEvent event) {
        return dao.insert(event);
    }

    public void delete(List<AppEvent> list) {
        dao.deleteInTx(list);
    }
}
