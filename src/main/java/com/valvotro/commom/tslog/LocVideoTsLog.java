/*
 * Records offline video watch time as TsLogEntity rows and later sends them all at once.
 * addLocTsLog adds 10000 to duration on each call. saveLocTslog stores the current duration with
 * the video id and client timestamp. upLoadLocTslog first fetches a server timestamp, then uploads
 * every stored row and deletes those rows once the upload succeeds. The online hooks getPlaytoken
 * and uploadTslog do nothing here.
 */
package com.valvotro.commom.tslog;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.thread.ThreadPool;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

@Keep
public class LocVideoTsLog extends TsLog {

    private String videoid ;

    private String clientstamp ;

    /**
     * Starts at 10000 rather than 0, so a row saved before any tick already carries 10000.
     */
    public float duration = 10000f;


    public LocVideoTsLog(Context context, String videoid, String clientstamp) {
        super(context);
        this.videoid = videoid;
        this.clientstamp = clientstamp;
    }

    /**
     * Leaves videoid and clientstamp null, so rows saved from this instance carry no video id.
     */
    public LocVideoTsLog(Context context) {
        super(context);
    }


    @Override
    public void getPlaytoken(String pid, String tsid, final String sid, String column, final GetPlayTokenCallBack callBack) {

    }

    @Override
    public void uploadTslog(String log) {

    }

    public void saveLocTslog(boolean seek) {
        // Nothing is saved when seek is false.
        if(seek) {
            TsLogEntity tsLogEntity = new TsLogEntity();
            // The float is stored as text, for example 30000f becomes "30000.0".
            tsLogEntity.setDuration("" +duration);
            tsLogEntity.setVideoid(videoid);
            tsLogEntity.setClientstamp(clientstamp);

            try {
                tsLogDB.save(tsLogEntity);
            } catch (DbException e) {
               Logger.e(e);
            }
        }
    }



    @Override
    public void addLocTsLog() {
        Log.e("uploadTslog","duration:"+duration);
        // Three calls take duration from 10000 to 40000.
        duration = duration + 10000f;
    }

    @Override
    public void upLoadLocTslog() {

        try {

            // Runs on the caller's thread, and only a failure of this load is caught below.
            final List<TsLogEntity> tsLogEntitys = tsLogDB.loadAll();
            if (tsLogEntitys!=null) {
                if(tsLogEntitys.size()>0) {
                    // The index call is made only to get a server timestamp. When there are no
                    // rows, nothing is requested.
                    tsLogApiImpl.getIndex("", new ApiCallback(context) {
                        @Override
                        public void onResult(boolean success, int code, String message, String... extras) {
                            if (success) {
                                JParse jParse = new JParse(message);
                                Object serverstamp = jParse.getServerstamp();
                                // getServerstamp returns null only when the response wasn't valid
                                // JSON. The upload is then skipped and the rows are kept for a
                                // later call.
                                if (serverstamp == null) {
                                    return;
                                }
                                // The server stamp is sent as its decimal text, along with the
                                // token, the user id and the rows as a JSON array.
                                tsLogApiImpl.uploadOfflineTsLog(AccountPrefs.getToken(context), serverstamp.toString(), AccountPrefs.getUserId(context), "2", toLogString(tsLogEntitys), new ApiCallback(context) {
                                    @Override
                                    public void onResult(boolean success, int code, String message, String... extras) {
                                        // Rows are deleted only when the upload succeeds. Only
                                        // the rows loaded above are deleted, so records saved in
                                        // the meantime stay.
                                        if (success) {
                                        // Deletion runs on the thread pool, so the database work
                                        // happens off the callback's thread.
                                        ThreadPool.getInstance().submit(new Runnable() {
                                            @Override
                                            public void run() {
                                                tsLogDB.delete(tsLogEntitys);
                                            }
                                        });
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        } catch (DbException e) {
            Logger.e(e);
        }




    }


    private String toLogString(List<TsLogEntity>tsLogEntitys ){
        JSONArray array = new JSONArray();
        // Each row becomes an object with videoid, duration and playtime, where playtime is taken
        // from clientstamp.
        for(int i=0 ;i<tsLogEntitys.size();i++){
            JSONObject jsonObject = new JSONObject();
            TsLogEntity logEntity = tsLogEntitys.get(i);
            try {
                jsonObject.put("videoid",logEntity.getVideoid());
                jsonObject.put("duration",logEntity.getDuration());
                jsonObject.put("playtime",logEntity.getClientstamp());

            } catch (JSONException e) {
                // A failed put is logged, and the partly filled object is still added to the
                // array.
                Logger.e(e);
            }
            array.put(jsonObject);
        }

       return array.toString();
    }
}
