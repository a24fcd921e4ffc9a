/*
 * Shows one major's admission detail and toggles whether the user has it in their collected list.
 * loadMajorDetail fetches the detail and forwards it to showMajorDetail. setFavorite picks the
 * cancel or add endpoint from the current state and, on success, tells the view the new state. On
 * failure it passes the server code with a fixed local message in place of the server's text. The
 * presenter keeps no favorite state itself, so the caller must pass the state the view currently
 * shows.
 */
package com.valvotro.ewt360.career.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.career.contract.MajorDetailContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.model.MajorDetail;

public class MajorFavoritePresenter extends RxPresenter<MajorDetailContract.View2> implements MajorDetailContract.Presenter {
    /**
     * majorid is sent as given to getLuQuMajor, and failures go to showError.
     */
    public void loadMajorDetail(final String majorid) {

        addSubscribe(ServiceFactory.getCareerService().getLuQuMajor(majorid)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<MajorDetail>() {


                    @Override
                    public void onNext(MajorDetail data) {
                        showMajorDetail(data);
                    }

                    public void showMajorDetail(MajorDetail detail) {
                        mView.showMajorDetail(detail);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }
                }));

    }

    /**
     * @param collegemajorid
     * @param isFvorite      当前的状态
     */
    public void setFavorite(String collegemajorid, final boolean isFvorite) {
        // When isFvorite is true, the item is collected now, so this branch removes it and reports
        // false; the other branch adds it and reports true. Example: passing false sends
        // addCollectVolunteer and, on success, calls showFavoriteState(true).
        if (isFvorite) {
            addSubscribe(ServiceFactory.getCareerService().cancelCollectVolunteer(collegemajorid)
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.unwrapCodeToString())
                    .subscribeWith(new ErrorObserver<String>() {
                        @Override
                        public void onNext(String s) {
                            onFavoriteRemoved(s);
                        }

                        public void onFavoriteRemoved(String result) {
                            mView.showFavoriteState(false);
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            mView.showMajorItem(code, "取消收藏失败");
                        }
                    }));
        } else {
            addSubscribe(ServiceFactory.getCareerService().addCollectVolunteer(collegemajorid)
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.unwrapCodeToString())
                    .subscribeWith(new ErrorObserver<String>() {

                        @Override
                        public void onNext(String s) {
                            onFavoriteAdded(s);
                        }

                        public void onFavoriteAdded(String result) {
                            mView.showFavoriteState(true);
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            // The server's msg is discarded, so any add failure shows the
                            // 150-entry limit message whatever the actual cause.
                            mView.showMajorItem(code, "每个用户最多限150个志愿");
                        }
                    }));
        }
    }
}
