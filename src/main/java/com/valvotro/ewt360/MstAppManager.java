/*
 * Keeps the context passed to init and uses it to reset and notify the FM service instance, if one
 * exists, when playback must stop, so init has to run first.
 */
package com.valvotro.ewt360;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.ewt360.core.app.IAppManager;
import com.valvotro.ewt360.fm.services.FMApolloService;

@Route(path = "/main/manager")
public class MstAppManager implements IAppManager{

    Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void stopFmPlay() {
         if (FMApolloService.instance != null) {
             FMApolloService.instance.resetAndNotify(context);
         }
    }
}
