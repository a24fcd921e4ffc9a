/*
 * Fetches one fixed popup message from version two of the career service and shows its content and
 * title through the View2 search-result callback. The request uses the shared scheduler and unwrap
 * transformers and is registered with addSubscribe; failures go to showError.
 */
package com.valvotro.ewt360.career.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.career.contract.MajorSearchContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.model.PopupMessage;

public class PopupPresenter extends RxPresenter<MajorSearchContract.View2> implements MajorSearchContract.Presenter {
    public void loadDefaultPopup() {
        // Level and type are fixed values converted to strings, because getPopupMessageByType
        // takes strings.
        String level = String.valueOf(3);
        String typeValue = String.valueOf(13);
        addSubscribe(ServiceFactory.getCareerServiceV2()
                .getPopupMessageByType(level, typeValue)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<PopupMessage>() {
                    @Override
                    public void onNext(PopupMessage data) {
                        showPopupMessage(data);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }

                    public void showPopupMessage(PopupMessage data) {
                        // content is passed before title.
                        mView.showSearchResult(data.content, data.title);
                    }
                }));
    }
}
