/*
 * Fetches one page of single lives from LiveApi, subscribing on an IO thread and observing on the
 * main thread, and hands the data to the view's showLiveList or the error to showError. Every
 * request sends an empty first argument and the fixed page size of 20.
 */
package com.valvotro.ewt360.eroom.presenter;

import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.android.http.ForumResponseObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.ewt360.eroom.api.ServiceFactory;
import com.valvotro.ewt360.eroom.contract.LiveListContract;
import com.valvotro.ewt360.eroom.model.LiveListEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The single lives list, one page of 20 at a time. */
public class LiveListPresenter extends RxPresenter<LiveListContract.View2> implements LiveListContract.Presenter {

    private static final String PAGE_SIZE = "20";

    /**
     * The caller tracks which page comes next and passes it as text.
     */
    public void loadLiveList(String page) {
        ServiceFactory.getProtocolService().getLiveCourseList("", page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ForumResponseObserver<ForumBaseResponse<LiveListEntity>>() {
                    @Override
                    public void onApiError(int code, String msg) {
                        // The view can detach while the request runs, so both callbacks check
                        // mView before using it.
                        if (mView != null) {
                            mView.showError(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(ForumBaseResponse<LiveListEntity> response) {
                        if (mView != null) {
                            mView.showLiveList(response.getData());
                        }
                    }
                });
    }
}
