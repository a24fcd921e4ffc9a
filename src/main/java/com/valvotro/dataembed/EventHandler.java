/*
 * Runs on the event HandlerThread's looper and serializes all event work. ENQUEUE stores an event
 * in the greenDAO table and counts it, FLUSH uploads what is stored, and END drops queued
 * messages. When the count reaches the batch size, a flush runs inline. A flush groups rows by
 * user, uploads each user's rows in pages and deletes only the pages the server accepted, so
 * rejected rows wait for a later flush. Both init and initDao must run before the first message is
 * handled.
 */
package com.valvotro.dataembed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valvotro.dataembed.dao.DaoManager;
import com.valvotro.dataembed.dao.Event;
import com.valvotro.dataembed.dao.EventDao;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class EventHandler extends Handler {

    private EventUploader uploader;
    private EmbedConfig config;

    protected EventHandler(Looper looper) {
        super(looper);
    }

    private static final int FLUSH = 1;
    private static final int END = 2;
    private static final int ENQUEUE = 3;
    /**
     * Events inserted since the last flush. It is reset at the end of every flush that completes,
     * whether or not the uploads succeeded.
     */
    private int pendingCount;
    private EventDao dao;

    public void enqueueEvent(Event event) {
        Message msg = Message.obtain();
        msg.what = ENQUEUE;
        msg.obj = event;
        sendMessage(msg);
    }

    public void requestFlush() {
        sendEmptyMessage(FLUSH);
    }

    public void init(EmbedConfig config) {
        this.config = config;
        uploader = new HttpEventUploader(this.config);
    }

    public void initDao() {
        dao = DaoManager.getInstance().getSession().getEventDao();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case FLUSH:
                flushEvents();
                break;
            case END:
                // Clears every queued message and callback on this handler, including ENQUEUE
                // messages whose events are not yet stored.
                removeCallbacksAndMessages(null);
                break;
            case ENQUEUE:
                Event event = (Event) msg.obj;
                dao.insert(event);
                pendingCount++;
                if (pendingCount >= config.getBatchSize()) {
                    flushEvents();
                }
                break;
        }
    }


    private synchronized void flushEvents() {
        List<Event> groupedUsers = loadEventsGroupedByUser();
        for (Event event : groupedUsers) {
            String userId = event.getUserId();
            // All stored rows for this user. deleteInTx removes rows only from the table, so this
            // list keeps its size and later page indices stay valid.
            List<Event> events = dao.queryBuilder().where(EventDao.Properties.userId.eq(userId)).list();
            if (events == null || events.size() == 0) {
                continue;
            }
            // upload in pages; stop this user's pages on the first failure
            float splitCount = events.size() * 1f / config.getPageSize();

            // Example: 120 rows with a page size of 50 give 2.4, so i runs 0, 1 and 2, and the
            // pages are rows 0-50, 50-100 and 100-120.
            for (int i = 0; i < splitCount; i++) {
                if (events.size() == 0) {
                    break;
                }
                int fromIndex = i * config.getPageSize();
                int toIndex = fromIndex + config.getPageSize();
                toIndex = Math.min(toIndex, events.size());
                if (fromIndex < toIndex) {
                    List<Event> subList = events.subList(fromIndex, toIndex);
                    boolean success = uploader.upload(userId, subList);
                    if (success) {
                        // Deleting only after a successful upload keeps rejected pages for the
                        // next flush.
                        dao.deleteInTx(subList);
                    } else {
                        break;
                    }
                }
            }
        }
        pendingCount = 0;

    }

    // one row per user
    private List<Event> loadEventsGroupedByUser() {
        // The raw condition turns into "WHERE 1 GROUP BY USER_ID". The caller reads only the
        // userId of each row returned.
        return dao.queryBuilder()
                .where(new WhereCondition.StringCondition("1 GROUP BY USER_ID"))
                .list();
    }

}
