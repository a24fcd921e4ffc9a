/*
 * Records time played on local video as TsLogEntity rows and later uploads all stored rows in one
 * batch. Each addLocTsLog adds 10 seconds to duration. saveLocTslog writes a row with the video
 * id, that duration and the clientstamp given at construction. upLoadLocTslog first fetches the
 * server time, then sends the rows as a JSON array stamped with it. The rows are removed only
 * after that upload reports success. tsLogDB, tsLogApiImpl and context are inherited fields.
 */
package com.valvotro.ewt360.tslog;

import android.content.Context;

import com.valvotro.ewt360.account.UserSession;
import com.valvotro.ewt360.thread.TaskExecutor;
import com.valvotro.ewt360.protocol.action.ActionCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * 功能描述 本地视频时长，客户端视频时间，服务端视频时间
 */
public class LocVideoTsLog extends TsLog {
    /**
     * Milliseconds, starting at 10000; each addLocTsLog adds 10000, so after two calls it is
     * 30000.
     */
    public float duration = 10 * 1000;
    private String videoid;
    private String clientstamp;// 播放当前时间

    public LocVideoTsLog(Context context, String videoid, String clientstamp) {
        super(context);
        this.videoid = videoid;
        this.clientstamp = clientstamp;
    }

    /**
     * Leaves videoid and clientstamp null, so rows saved from such an instance hold null for both;
     * upLoadLocTslog does not use them.
     */
    public LocVideoTsLog(Context context) {
        super(context);
    }

    /**
     * This override does nothing and never calls getPlayTokenCallBack, so a caller waiting on it
     * gets no answer.
     */
    @Override
    public void getPlaytoken(String videoid, String uid, String accessToken, String
                sign, GetPlayTokenCallBack getPlayTokenCallBack) {
    }


    @Override
    public void addLocTsLog() {
        duration = duration + 10 * 1000;
    }

    /**
     * Each row becomes an object with videoid, duration and playtime, where playtime carries the
     * stored clientstamp; the array keeps the list order. An entry whose put fails is still
     * appended, with whatever fields were put before the failure.
     */
    private String toLogString(List<TsLogEntity> tsLogEntities) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < tsLogEntities.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            TsLogEntity tsLogEntity = tsLogEntities.get(i);
            try {
                jsonObject.put("videoid", tsLogEntity.getVideoid());
                jsonObject.put("duration", tsLogEntity.getDuration());
                jsonObject.put("playtime", tsLogEntity.getClientstamp());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }

    /**
     * Does nothing here; stored rows are sent only through upLoadLocTslog.
     */
    @Override
    public void uploadTslog(String uploadMode) {
    }

    public void saveLocTslog() {
        TsLogEntity tsLogEntity = new TsLogEntity();
        // The float is turned into text, so 30000 is stored as "30000.0".
        tsLogEntity.setDuration(duration + "");
        tsLogEntity.setVideoid(videoid);
        tsLogEntity.setClientstamp(clientstamp);
        try {
            // Each call inserts a new row rather than updating one, so repeated saves leave
            // several rows, each holding the total at the time it was saved.
            tsLogDB.save(tsLogEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 本地视频播放时间数据上传
     */
    @Override
    public void upLoadLocTslog() {
        try {
            // Snapshot of the table: rows saved after this read are not in the list, so this
            // upload neither sends nor deletes them.
            final List<TsLogEntity> tsLogEntities = tsLogDB.findAll();

            if (tsLogEntities != null && tsLogEntities.size() > 0) {

                // The server time is fetched first because the upload request is stamped with it.
                tsLogApiImpl.fetchServerTime("", new ActionCallback(context) {

                    @Override
                    public void onResult(boolean success, int action, final String result, String... params) {
                        if (success) {
                            JParse jsonParse = new JParse(result);
                            // A result that does not parse as JSON gives a null stamp: nothing
                            // is sent and the rows stay for the next upload.
                            if (jsonParse.getServerstamp() == null) {
                                return;
                            }
                            // Sends the token, server stamp, uid, type "2" and the JSON array; a
                            // result that parses but lacks serverstamp sends "0" as the stamp.
                            tsLogApiImpl.uploadLog(UserSession.getToken(context), jsonParse
                                            .getServerstamp().toString(), UserSession.getUid
                                            (context), "2",
                                    toLogString(tsLogEntities), new ActionCallback(context) {

                                        @Override
                                        public void onResult(boolean success, int
                                                action, String result, String...
                                                                     params) {
                                            // Rows are deleted only when the upload callback
                                            // reports success. The delete runs
                                            // on TaskExecutor, not the callback thread.
                                            if (success) {
                                            TaskExecutor.getInstance().execute(new
                                                    Runnable() {
                                                @Override
                                                public void run() {
                                                    tsLogDB.delete(tsLogEntities);
                                                }
                                            });
                                            }
                                        }
                                    });
                        }
                    }
                });
            }
        } catch (DbException e) {
            // A failed read skips the upload, and all rows stay in the table.
            e.printStackTrace();
        }
    }
}
