/*
 * Loads the playback entry for one live series from the protocol service and shows it, forwarding
 * API errors with their code and message.
 */
package com.valvotro.ewt360.eroom.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.eroom.api.ServiceFactory;
import com.valvotro.ewt360.eroom.contract.LivePlaybackContract;
import com.valvotro.ewt360.eroom.model.LiveEntryPlaybackEntity;

public class LiveEntryPlaybackPresenter extends RxPresenter<LivePlaybackContract.View2>
        implements LivePlaybackContract.Presenter {

    /**
     * The service is fetched from ServiceFactory on each call rather than held in a field, and
     * seriesId is passed through as an int.
     */
    public void loadPlaybackEntry(int seriesId){
        addSubscribe(ServiceFactory.getProtocolService().getLiveEntryPlayback(seriesId)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<LiveEntryPlaybackEntity>unwrapResponse())
                .subscribeWith((ErrorObserver<LiveEntryPlaybackEntity>) new ErrorObserver<LiveEntryPlaybackEntity>() {
                    @Override
                    public void onNext(LiveEntryPlaybackEntity entity) {
                        mView.showPlaybackEntry(entity);
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        mView.showError(code,error);
                    }
                }));
    }
}
