/*
 * Loads one page of class-room messages for a list screen and hands the result to the
 * EClassRoomListView. loadClassRoom picks one of three service calls from the style code and signs
 * the request parameters with SignUtils. It runs the call through the shared scheduler and
 * response-unwrapping transformers from RxTransformers. It then subscribes with an ErrorObserver
 * whose onNext passes the entity to the view and whose onApiError passes the code and message to
 * showError. Each subscription is handed to addSubscribe on the RxPresenter base.
 */
package com.valvotro.ewt360.messagecenter.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.messagecenter.api.MessageApiClient;
import com.valvotro.ewt360.messagecenter.model.EClassRoomEntity;
import com.valvotro.ewt360.messagecenter.mvp.contract.EClassRoomListContract;

import io.reactivex.disposables.Disposable;

public class ClassRoomPresenter extends RxPresenter<EClassRoomListContract.EClassRoomListView> implements
        EClassRoomListContract.EClassRoomListPresenter {

    /**
     * Both page and style reach the server. Styles 1 and 4 share one endpoint, while 5 and 2 each
     * have their own, so four style values lead to a request and any other value returns without a
     * request or a view call.
     */
    public void loadClassRoom(int page, int style) {
        // each style is loaded from its own list endpoint; other styles are ignored
        if (style == 1 || style == 4) {
            // getPageList also takes the style, so the signature covers style and then page, both
            // as strings; for example style 4 with page 3 signs ("4", "3").
            Disposable disposable = MessageApiClient.getPushMessageService().getPageList(page, style, SignUtils.signParams("" +
                    style, "" + page))
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.<EClassRoomEntity>unwrapResponse())
                    .subscribeWith(new ErrorObserver<EClassRoomEntity>() {
                        @Override
                        public void onNext(EClassRoomEntity value) {
                            showEClassRoomList(value);
                        }

                        public void showEClassRoomList(EClassRoomEntity entity) {
                            mView.showEClassRoomList(entity);
                        }

                        @Override
                        public void onApiError(int apiErrorCode, String apiErrorMsg) {
                            mView.showError(apiErrorCode, apiErrorMsg);
                        }
                    });

            addSubscribe(disposable);
        } else if (style == 5) {
            // getLikePageList takes no style, so only the page string is signed, even though the
            // branch is chosen by style 5.
            Disposable disposable = MessageApiClient.getPushMessageService().getLikePageList(page,
                    SignUtils.signParams("" + page))
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.<EClassRoomEntity>unwrapResponse())
                    .subscribeWith(new ErrorObserver<EClassRoomEntity>() {
                        @Override
                        public void onNext(EClassRoomEntity value) {
                            showEClassRoomList(value);
                        }

                        public void showEClassRoomList(EClassRoomEntity entity) {
                            mView.showEClassRoomList(entity);
                        }

                        @Override
                        public void onApiError(int apiErrorCode, String apiErrorMsg) {
                            mView.showError(apiErrorCode, apiErrorMsg);
                        }
                    });

            addSubscribe(disposable);
        } else if (style == 2) {
            // Like style 5, only the page is signed here; for example page 1 signs ("1").
            Disposable disposable = MessageApiClient.getPushMessageService().getSysPageList(page, SignUtils.signParams("" +
                    page))
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.<EClassRoomEntity>unwrapResponse())
                    .subscribeWith(new ErrorObserver<EClassRoomEntity>() {
                        @Override
                        public void onNext(EClassRoomEntity value) {
                            showEClassRoomList(value);
                        }

                        @Override
                        public void onApiError(int apiErrorCode, String apiErrorMsg) {
                            mView.showError(apiErrorCode, apiErrorMsg);
                        }

                        public void showEClassRoomList(EClassRoomEntity entity) {
                            mView.showEClassRoomList(entity);
                        }
                    });
            addSubscribe(disposable);
        }
    }
}
