/*
 * Reads and sets push switches through PushSwitchApi, which is built on first use on the push base
 * URL through ServiceFactory.create, so it shares the e-room OkHttpClient. Both requests identify
 * the device with SignUtils.buildDeviceToken, go through RxTransformers' scheduler and unwrap
 * steps, and are registered with addSubscribe. fetchOpenAllPush chains into fetchPushSwitch on
 * success, so the view learns the outcome through showPushSwitch rather than a separate result.
 */
package com.valvotro.ewt360.eroom.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.BaseResponse;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.eroom.api.ServiceFactory;
import com.valvotro.ewt360.eroom.api2.PushSwitchApi;
import com.valvotro.ewt360.eroom.contract.PushSwitchContract;
import com.valvotro.ewt360.eroom.model.OpenAllPushBean;
import com.valvotro.ewt360.eroom.model.PushSwitchEntity;

/**
 * The push switches after a sign-up: reads them, and turns all pushes on (then reads them again,
 * so the view shows the new state).
 */
public class OpenAllPushPresenter extends RxPresenter<PushSwitchContract.View2> implements PushSwitchContract.Presenter {

    private PushSwitchApi service;

    /**
     * Each presenter builds its own proxy on first use; it is not cached in ServiceFactory.
     */
    private PushSwitchApi service() {
        if (service == null) {
            service = ServiceFactory.create(ApiUrls.pushUrl(), PushSwitchApi.class);
        }
        return service;
    }

    public void fetchPushSwitch() {
        // The device token is built again on each call.
        addSubscribe(service().getPushState(SignUtils.buildDeviceToken())
                .compose(RxTransformers.<BaseResponse<PushSwitchEntity>>applySchedulers())
                .compose(RxTransformers.<PushSwitchEntity>unwrapResponse())
                .subscribeWith(new ErrorObserver<PushSwitchEntity>() {
                    @Override
                    public void onNext(PushSwitchEntity entity) {
                        if (mView != null) {
                            mView.showPushSwitch(entity);
                        }
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        if (mView != null) {
                            mView.showError(code, msg);
                        }
                    }
                }));
    }

    public void fetchOpenAllPush() {
        addSubscribe(service().changeAttentionState(SignUtils.buildDeviceToken())
                .compose(RxTransformers.<BaseResponse<OpenAllPushBean>>applySchedulers())
                .compose(RxTransformers.<OpenAllPushBean>unwrapResponse())
                .subscribeWith(new ErrorObserver<OpenAllPushBean>() {
                    @Override
                    public void onNext(OpenAllPushBean bean) {
                        // The returned bean is ignored: success alone triggers a fresh read, so
                        // the view shows what the server now holds.
                        fetchPushSwitch();
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        // A failed switch-on shows the error and skips the reload, so the view
                        // keeps its earlier switch state.
                        if (mView != null) {
                            mView.showError(code, msg);
                        }
                    }
                }));
    }
}
