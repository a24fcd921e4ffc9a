/*
 * Sends playback events to a report server as form posts and falls back to the local database when
 * that is not possible. Each event belongs to the current common package; reportEvent posts it at
 * once when the network is up, and otherwise, or after a failed post, stores it under that
 * package. reportAndClearDbData later walks every stored package and posts its events. After an
 * HTTP 200 it deletes those events, and the package too unless it is the current one. Calls run
 * asynchronously on OkHttp's threads, so database writes from callbacks happen off the caller's
 * thread.
 */
package com.valvotro.android.videoscada.report;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.valvotro.android.videoscada.core.ReportConfig;
import com.valvotro.android.videoscada.core.ScadaSession;
import com.valvotro.android.videoscada.dao.CommonPackageDao;
import com.valvotro.android.videoscada.dao.DbManager2;
import com.valvotro.android.videoscada.dao.EventPackageDao;
import com.valvotro.android.videoscada.entity.CommonPackage;
import com.valvotro.android.videoscada.model.PlayReport;
import com.valvotro.android.videoscada.util.JsonUtil;
import com.valvotro.android.videoscada.util.NetworkUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.QueryBuilder;

public class ReportPresenter implements Reporter {
    private Context context;
    /**
     * The package that new events are attached to; startNewPackage replaces it, and stored
     * packages are compared with it so that the current one is not deleted.
     */
    private CommonPackage commonPackage;
    AsyncSession asyncSession;
    CommonPackageDao commonPackageDao;
    EventPackageDao eventPackageDao;
    private final OkHttpClient client;
    private ReportConfig config;

    public ReportPresenter(Application context, ReportConfig config) {
        this.config = config;
        this.context = context;
        // Both timeouts are 10 seconds; a timeout reaches onFailure like any other I/O error.
        client = new OkHttpClient.Builder().retryOnConnectionFailure(true).
                connectTimeout(10L, TimeUnit.SECONDS).
                readTimeout(10L, TimeUnit.SECONDS).build();
        commonPackage = new CommonPackage(context, "");
        commonPackage.setUserId(config.getUserId());
        // DbManager2.init must have run before this constructor, because getSession returns null
        // until then.
        asyncSession = DbManager2.getInstance().getSession().startAsyncSession();
        commonPackageDao = DbManager2.getInstance().getSession().getCommonPackageDao();
        eventPackageDao = DbManager2.getInstance().getSession().getEventPackageDao();
        // Written at once so that the current package exists as a row before any event refers to
        // it.
        commonPackageDao.insert(commonPackage);
    }

    @Override
    public void startNewPackage(String userId) {
        // Locks on the class object rather than on this instance, so it does not exclude doReport,
        // which locks on the instance.
        synchronized (ReportPresenter.class) {
            CommonPackage newPackage = new CommonPackage(context, "");
            newPackage.setUserId(userId);
            // The previous package stays in the table with its events; once it is no longer
            // current, reportAndClearDbData can delete it after its events are sent.
            commonPackageDao.insert(newPackage);
            commonPackage = newPackage;
        }
    }

    /**
     * 直接上报事件如果上报失败则存入数据库
     *
     * @param session
     */
    @Override
    public void reportEvent(ScadaSession session) {
        PlayReport report = toEventPackage(session);
        List<PlayReport> data = new ArrayList<>();
        data.add(report);
        if(NetworkUtil.isNetworkAvailable(context)){
            // clearOnSuccess false marks a live report: nothing is in the database yet, so success
            // needs no cleanup and failure stores the event.
            doReport(config.getReportUrl(), commonPackage, data,false);
        }else {
            attachEvents(commonPackage, data);
        }
    }


    /**
     * 上报数据库缓存，如果有缓存的话
     */
    @Override
    public void reportAndClearDbData() {
        Log.i("ireport", "reportAndClearDbData: ");
        QueryBuilder<CommonPackage> packageQueryBuilder = commonPackageDao.queryBuilder();
        // Loads every stored package, including the current one.
        List<CommonPackage> list = packageQueryBuilder.list();
        Log.i("ireport", "run: list.size = "+list.size());
        for (CommonPackage aPackage : list) {
            Log.i("ireport", "run: commonPackage.id ="+aPackage.getRowId());
            List<PlayReport> events = eventPackageDao.queryByCommonPackageId(aPackage.getRowId());
            Log.i("ireport", "reportAndClearDbData:events.size= "+events.size());
            if (events != null && events.size() > 0) {
                Log.i("ireport", "run: getEvents().size() ="+events.size());
                // clearOnSuccess true: these events are already stored, so a failure leaves them
                // in place for the next call instead of storing them again.
                doReport(config.getReportUrl(), aPackage, events, true);
            } else {
                Log.i("ireport", "run: aPackage.getEvents()==null");
                // A package with no events is deleted unless it is the current one, which still
                // receives new events.
                if (commonPackage != null && commonPackage.getRowId() == aPackage.getRowId()) {
                    Log.i("ireport", "run: commonPackage.getId()==aPackage.getId() ,id = :"+commonPackage.getRowId());
                } else {
                    Log.i("ireport", "run: delete null event commonPackage,id="+aPackage.getRowId());
                    commonPackageDao.delete(aPackage);
                }
            }

        }
    }

    private synchronized void doReport(String url, final CommonPackage commonPackage, final List<PlayReport> events, final boolean clearOnSuccess) {
        // For one event, the log field holds {"CommonPackage":{...},"EventPackage":[{...}]}.
        String body = buildReportBody(commonPackage, events);
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("sn", config.getSn());
        formBody.add("log", body);
        FormBody requestBody = formBody.build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Log.i("ireport", "doReport: "+body);
        // enqueue returns right away, so the method's lock covers only building and queuing the
        // request, not the handling of the response.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ioException) {
                // Stored events (clearOnSuccess true) are already in the table, so nothing is
                // written for them on failure.
                if (!clearOnSuccess) {
                    saveEventsForRetry(events);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.code() == 200) {
                        if (clearOnSuccess) {
                            eventPackageDao.deleteInTx(events);
                            // The sent package is deleted only when it is not the presenter's
                            // current package, so the package still collecting events keeps its
                            // row.
                            if (ReportPresenter.this.commonPackage == null
                                    || ReportPresenter.this.commonPackage.getRowId() != commonPackage.getRowId()) {
                                commonPackageDao.delete(commonPackage);
                            }
                        }
                    } else {
                        if (!clearOnSuccess) {
                            saveEventsForRetry(events);
                        }
                    }
                } finally {
                    // Closing in finally releases the connection even when a database call above
                    // throws.
                    response.close();
                }
            }
        });
    }


    private void saveEventsForRetry(List<PlayReport> events) {
        // Uses the presenter's current package at the moment the callback runs, which after
        // startNewPackage can differ from the package that was sent.
        attachEvents(commonPackage, events);
    }

    /**
     * Stores the events in the database under the given package.
     */
    private void attachEvents(CommonPackage commonPackage, List<PlayReport> events) {
        Long pid = commonPackage.getRowId();
        // Example: with pid 7, two events without ids become two new rows with COMMON_PACKAGE_ID
        // 7, while an event read from the table keeps its id and overwrites its own row.
        for (int i = 0; i < events.size(); i++) {
            PlayReport eventPackage = events.get(i);
            eventPackage.setCommonPackageId(pid);
            eventPackageDao.insertOrReplace(eventPackage);
        }
    }

    /**
     * Serializes the event and merges its extra fields into the same JSON object.
     */
    private String eventToJson(PlayReport report) {
        String jsonStr = JsonUtil.toJson(report);
        // Skipping an empty map matters: joining "{}" would leave a dangling comma such as
        // {"a":1,}.
        if (report.getExtra() != null && !report.getExtra().isEmpty()) {
            // Example: {"a":1} with extra {"b":2} becomes {"a":1,"b":2}; the last character of the
            // event JSON and the first character of the extra JSON are dropped, and a comma joins
            // them.
            String first = jsonStr.substring(0, jsonStr.length() - 1);
            String extrase = JsonUtil.toJson(report.getExtra());
            String second = extrase.substring(1, extrase.length());
            jsonStr = first.concat(",").concat(second);
        }
        return jsonStr;
    }

    /**
     * Builds the JSON body holding the common package and its events.
     */
    private String buildReportBody(CommonPackage commonPackage, List<PlayReport> events) {
        StringBuilder builder = new StringBuilder();
        String jsonStrPackage = JsonUtil.toJson(commonPackage);
        builder.append("{")
                .append("\"CommonPackage\":")
                .append(jsonStrPackage)
                .append(",")
                .append("\"EventPackage\":[");
        if (events != null) {
            for (PlayReport report : events) {
                builder.append(eventToJson(report)).append(",");
            }
            // Every caller in this class passes at least one event, so the comma removed here is
            // the one after the last event.
            builder.deleteCharAt(builder.lastIndexOf(","));
        }
        builder.append("]").append("}");
        return builder.toString();
    }

    /**
     * 播放事件转换
     *
     * @param session
     * @return
     */
    private PlayReport toEventPackage(ScadaSession session) {
        PlayReport report = new PlayReport();
        // Numeric session values are stored as strings by concatenation, so 1500 becomes "1500";
        // id and commonPackageId stay null, so the first insert creates a new row.
        report.setBeginTimestamps(session.getBeginTimestamps() + "");
        report.setCurrTimestamps(session.getCurrTimestamps() + "");
        report.setIsOnline(session.isOnline() ? "1" : "0");
        report.setStayTime(session.getStayTime() + "");
        report.setPointCount(session.getPointCount() + "");
        report.setPointDuration(session.getPointDuration() + "");
        report.setPointIndex(session.getPointIndex() + "");
        report.setVideoType(session.getVideoType());
        report.setStatus(session.getStatus() + "");
        report.setSpeed(session.getSpeed());
        report.setExtra(session.getExtra());
        return report;
    }
}
