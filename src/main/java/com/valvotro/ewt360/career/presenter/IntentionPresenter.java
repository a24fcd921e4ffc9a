/*
 * Manages the user's collected list through the career service: it loads the list with its count,
 * submits an id to the dragSort endpoint, and removes one entry. The list load unwraps a typed
 * bean, while the add and delete calls use unwrapCodeToString and receive only a string. A
 * successful delete does not update the view directly; it broadcasts the removed id on the event
 * bus for any subscriber. Each request is registered with addSubscribe and runs independently.
 */
package com.valvotro.ewt360.career.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.career.contract.IntentionContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.model.IntentionCountAndListBean;

import org.simple.eventbus.EventBus;

public class IntentionPresenter extends RxPresenter<IntentionContract.View2> implements IntentionContract.Presenter {

    public void loadIntentionList() {
        // getMyCollectVolunteer is called with null as its only argument, and the view receives
        // the count and list together in one bean.
        addSubscribe(ServiceFactory.getCareerService().getMyCollectVolunteer(null)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<IntentionCountAndListBean>() {


                    @Override
                    public void onNext(IntentionCountAndListBean data) {
                        showIntentionList(data);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }

                    public void showIntentionList(IntentionCountAndListBean data) {
                        mView.showIntentionList(data);
                    }
                }));
    }

    public void addIntention(String id) {
        // Each failure goes to showIntentionItem with the server code and message.
        addSubscribe(ServiceFactory.getCareerService().dragSort(id)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapCodeToString())
                .subscribeWith(new ErrorObserver<String>() {

                    @Override
                    public void onNext(String s) {
                        handleResult(s);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showIntentionItem(code, msg);
                    }

                    public void handleResult(String result) {

                    }
                }));
    }

    /**
     * id is final because the success observer posts it after the request completes. Failures are
     * reported through showIntentionCount, not showError.
     */
    public void deleteIntention(final String id) {
        addSubscribe(ServiceFactory.getCareerService().cancelCollectVolunteer(id)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapCodeToString())
                .subscribeWith(new ErrorObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        postDeleteIntentionEvent(s);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showIntentionCount(code, msg);
                    }

                    public void postDeleteIntentionEvent(String result) {
                        // The posted value is the id passed in, not the server's string result,
                        // and it goes under the tag DELETE_INTENTION.
                        EventBus.getDefault().post(id, "DELETE_INTENTION");
                    }
                }));
    }
}
