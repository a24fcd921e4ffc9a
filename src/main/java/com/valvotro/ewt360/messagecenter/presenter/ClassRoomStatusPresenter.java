/*
 * Fetches a single class-room item by token and tid and shows it in the EClassRoomView. The call
 * is signed over the token and tid strings and passed through the shared scheduler and unwrap
 * transformers. Its result goes to showEClassRoom and an API error goes to showError, and the
 * subscription is kept through addSubscribe.
 */
package com.valvotro.ewt360.messagecenter.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.messagecenter.api.MessageApiClient;
import com.valvotro.ewt360.messagecenter.model.EClassRoomEntity;
import com.valvotro.ewt360.messagecenter.mvp.contract.EClassRoomContract;

import io.reactivex.disposables.Disposable;

public class ClassRoomStatusPresenter extends RxPresenter<EClassRoomContract.EClassRoomView> implements
        EClassRoomContract.EClassRoomPresenter {

    /**
     * The signature is built from token and then tid, both as strings; for example tid 12 becomes
     * "12", and a null token would be concatenated as the text "null".
     */
    public void loadClassRoomStatus(String token, int tid) {
        Disposable disposable = MessageApiClient.getPushMessageService().getSysItem(token, tid, SignUtils.signParams("" +
                token, "" + tid))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<EClassRoomEntity>unwrapResponse())
                .subscribeWith(new ErrorObserver<EClassRoomEntity>() {
                    @Override
                    public void onNext(EClassRoomEntity value) {
                        showEClassRoom(value);
                    }

                    @Override
                    public void onApiError(int apiErrorCode, String apiErrorMsg) {
                        mView.showError(apiErrorCode, apiErrorMsg);
                    }

                    public void showEClassRoom(EClassRoomEntity entity) {
                        mView.showEClassRoom(entity);
                    }
                });

        addSubscribe(disposable);
    }
}
