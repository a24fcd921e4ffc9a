/*
 * Loads live-course pay data page by page into one LivePayResult. The first page zips the
 * account-info and order-list requests so both replies arrive together; later pages request only
 * orders. Both paths check each reply's code and data themselves and throw ErrorCodeException on a
 * bad reply. loadLiveStatus subscribes on the io scheduler and delivers to the main thread before
 * calling showTeacherInfo or showError.
 */
package com.valvotro.ewt360.personalcenter.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.android.http.error.ErrorCodeException;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.ewt360.personalcenter.api.LiveApiClient;
import com.valvotro.ewt360.personalcenter.contract.ProfileContract;
import com.valvotro.ewt360.personalcenter.model.LiveUserAccountEntity;
import com.valvotro.ewt360.personalcenter.model.OrderForLivePay;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class LivePayPresenter extends RxPresenter<ProfileContract.ProfileView> implements ProfileContract.ProfilePresenter {

    /**
     * Page size sent with every order-list request; both builders read it, and because it is
     * protected, subclasses may change it.
     */
    protected int pageSize = 20;

    /**
     * On later pages, accountInfo in the result is null. Any API error goes to showError, which
     * keeps the loaded pages on a later page and shows the no-data state on the first.
     */
    public void loadLiveStatus(int page) {
        // The first page also loads the account info
        Flowable<LivePayResult> observable = page == 1 ? buildLiveAccountOrder(page) : loadLiveOrder(page);
        // Threads are set here directly rather than through RxTransformers: the work subscribes on
        // the io scheduler and results arrive on the Android main thread.
        addSubscribe(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ErrorObserver<LivePayResult>() {
                    @Override
                    public void onNext(LivePayResult response) {
                        handleResult(response);
                    }

                    public void handleResult(LivePayResult result) {
                        mView.showTeacherInfo(result);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }
                })
        );
    }

    private Flowable<LivePayResult> buildLiveAccountOrder(int page) {
        // zip emits only after both requests have produced a reply and pairs them one to one; an
        // error in either request ends the combined stream with that error.
        return Flowable.zip(
                LiveApiClient.getPayApi().getAccountInfo(null),
                LiveApiClient.getPayApi().getOrderList(page, pageSize),
                new BiFunction<ForumBaseResponse<LiveUserAccountEntity>, ForumBaseResponse<OrderForLivePay>, LivePayResult>() {
                    @Override
                    public LivePayResult apply(ForumBaseResponse<LiveUserAccountEntity> accountEntityForumBaseResponse, ForumBaseResponse<OrderForLivePay> orderForLivePayForumBaseResponse) throws ErrorCodeException {
                        // Both replies must have code 200 and non-null data; for example, an
                        // account reply of 200 with an order reply of 500 still fails the whole
                        // page.
                        if (accountEntityForumBaseResponse.getCode() != 200 ||
                                orderForLivePayForumBaseResponse.getCode() != 200 ||
                                accountEntityForumBaseResponse.getData() == null ||
                                orderForLivePayForumBaseResponse.getData() == null) {
                            // Throwing inside the zip function ends the stream with this
                            // exception, which reaches the ErrorObserver as an error.
                            throw new ErrorCodeException("数据异常，请稍后再试");
                        }
                        return new LivePayResult(accountEntityForumBaseResponse.getData(), orderForLivePayForumBaseResponse.getData());
                    }
                });
    }

    private Flowable<LivePayResult> loadLiveOrder(int page) {
        // map converts the single order reply, applying the same code and data checks as the first
        // page.
        return LiveApiClient.getPayApi().getOrderList(page, pageSize).map(
                new Function<ForumBaseResponse<OrderForLivePay>, LivePayResult>() {
                    @Override
                    public LivePayResult apply(ForumBaseResponse<OrderForLivePay> orderForLivePayForumBaseResponse) throws ErrorCodeException {
                        if (orderForLivePayForumBaseResponse.getCode() != 200 || orderForLivePayForumBaseResponse.getData() == null) {
                            throw new ErrorCodeException("数据异常，请稍后再试");
                        }
                        return new LivePayResult(null, orderForLivePayForumBaseResponse.getData());
                    }
                }
        );
    }

    /**
     * Holds the two payloads; it extends ForumBaseResponse, but only its own two fields are set.
     */
    public static class LivePayResult extends ForumBaseResponse {
        public OrderForLivePay orderInfo;
        public LiveUserAccountEntity accountInfo;

        public LivePayResult(LiveUserAccountEntity accountEntity, OrderForLivePay orderForLivePay) {
            this.orderInfo = orderForLivePay;
            this.accountInfo = accountEntity;
        }
    }
}
