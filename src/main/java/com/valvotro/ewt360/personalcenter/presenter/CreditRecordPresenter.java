/*
 * Fetches one page of credit records from the passport API and forwards the whole
 * CreditRecordResponse to showCreditRecords, or the error code and message to showError.
 */
package com.valvotro.ewt360.personalcenter.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.personalcenter.api.PassportClient;
import com.valvotro.ewt360.personalcenter.client.api.CreditRecordApi;
import com.valvotro.ewt360.personalcenter.contract.CreditContract;
import com.valvotro.ewt360.personalcenter.model.CreditRecordResponse;

public class CreditRecordPresenter extends RxPresenter<CreditContract.CreditView> implements CreditContract.CreditPresenter {

    /**
     * Resolved once from the PassportClient singleton when the presenter is created.
     */
    private CreditRecordApi creditService = PassportClient.getInstance().getPassportApi();

    @Override
    public void loadCreditRecords(int page, int pageSize) {
        // Signing takes strings, so page and pageSize are converted; for page 2 and size 20 the
        // signed values are "2" and "20", while the request itself sends the ints.
        String signature = SignUtils.signParams(String.valueOf(page), String.valueOf(pageSize));
        addSubscribe(
            creditService.getCreditRecordList(page, pageSize, signature)
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.<CreditRecordResponse>unwrapResponse())
                    .subscribeWith(new ErrorObserver<CreditRecordResponse>() {
                        @Override
                        public void onNext(CreditRecordResponse response) {
                            handleRecords(response);
                        }

                        public void handleRecords(CreditRecordResponse response) {
                            // The response object is passed on unchanged, and paging decisions are
                            // left to the view.
                            mView.showCreditRecords(response);
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            mView.showError(code, msg);
                        }
                    })
        );
    }
}
