/*
 * Abstract base for video watch-time loggers. The constructor gives each subclass a context, an
 * API client and a TsLogDB. Subclasses supply the play-token, upload and offline-log steps.
 */
package com.valvotro.commom.tslog;

import android.content.Context;
import android.support.annotation.Keep;

import com.valvotro.commom.dbmanager.TsLogDB;
import com.valvotro.commom.protocol.api.impl.TsLogApiImpl;

@Keep
public abstract class TsLog {

    public Context context;
    protected TsLogDB tsLogDB;
    public TsLogApiImpl tsLogApiImpl;
    public boolean pause = false;


    public TsLog(Context context) {
        this.context = context;
        tsLogApiImpl  = new TsLogApiImpl(context);
        tsLogDB = new TsLogDB(context);
    }

    public abstract void getPlaytoken(String pid, String tsid, String sid, String column, GetPlayTokenCallBack callBack);


    public abstract void uploadTslog(String pid);

    /**
     * Takes a boxed Boolean, so passing null throws on unboxing.
     */
    public void setPause(Boolean pause){
        this.pause = pause;
    }


    /**
     * Callback for getPlaytoken, with one method for success and one for failure.
     */
    public interface GetPlayTokenCallBack {
        public void succseCallBack();
        public void failCallBack();

    }


    public abstract void addLocTsLog();
    public abstract void upLoadLocTslog();

}
