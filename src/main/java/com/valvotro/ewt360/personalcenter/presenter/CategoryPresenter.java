/*
 * Loads a list of strings from ChangeMobileApi's common-models endpoint and passes it to the
 * view's showImages, showing the API message on failure.
 */
package com.valvotro.ewt360.personalcenter.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.personalcenter.api.MobileApiClient;
import com.valvotro.ewt360.personalcenter.client.api.ChangeMobileApi;
import com.valvotro.ewt360.personalcenter.contract.PhotoListContract;

import java.util.List;

public class CategoryPresenter extends RxPresenter<PhotoListContract.PhotoListView> implements PhotoListContract.PhotoListPresenter {

    /**
     * Taken once from the MobileApiClient singleton when the presenter is created.
     */
    private ChangeMobileApi categoryService = MobileApiClient.getInstance().getApi();

    @Override
    public void loadPhotos() {
        // The request is registered through addSubscribe; unwrapResponse makes the stream emit the
        // List<String> itself, which onNext forwards.
        addSubscribe(
                categoryService.getCommonMobileModels()
                        .compose(RxTransformers.applySchedulers())
                        .compose(RxTransformers.<List<String>>unwrapResponse())
                        .subscribeWith(new ErrorObserver<List<String>>() {
                            @Override
                            public void onNext(List<String> response) {
                                handleImages(response);
                            }

                            public void handleImages(List<String> data) {
                                mView.showImages(data);
                            }

                            @Override
                            public void onApiError(int code, String msg) {
                                // Only the message reaches the view; the error code is dropped.
                                mView.showMessage(msg);
                            }
                        })
        );
    }
}
