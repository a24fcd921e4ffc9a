/*
 * Routed IFmManager implementation: init stores a context, and stopFmPlay hands that context to
 * resetAndNotify on the static FMApolloService instance, doing nothing while that instance is
 * null.
 */
package com.valvotro.ewt360.fm;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.ewt360.core.fm.IFmManager;
import com.valvotro.ewt360.fm.services.FMApolloService;

@Route(path = "/fm/fm_manager")
public class FmManager implements IFmManager{

    /**
     * Null until init runs; stopFmPlay passes whatever is stored here.
     */
    Context context;

    @Override
    public void stopFmPlay() {
        if (FMApolloService.instance != null){
            FMApolloService.instance.resetAndNotify(context);
        }

    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
