/*
 * Loads the wrong-question book statistics when the view asks. It fetches the question bank API on
 * each call and unwraps the response. It then hands the list to the view, or passes the API error
 * code and message to showError.
 */
package com.valvotro.ewt360.questionbank.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.ewt360.questionbank.api.QuestionBankApi;
import com.valvotro.ewt360.questionbank.api.QuestionBankClient;
import com.valvotro.ewt360.questionbank.contract.WrongBookContract;
import com.valvotro.ewt360.questionbank.model.WrongBookInfo;

import java.util.List;

public class WrongBookPresenter extends RxPresenter<WrongBookContract.View2> implements WrongBookContract.Presenter {


    @Override
    public void loadWrongBook() {
        // The API is looked up from the client singleton on every call instead of being stored in
        // a field.
        final QuestionBankApi questionBankApi = QuestionBankClient.getInstance().getApi();
        // Its single argument is passed as null, and no signature is computed for this request.
        addSubscribe(questionBankApi.fetchWrongBookStats(null)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<List<WrongBookInfo>>() {
                    @Override
                    public void onNext(List<WrongBookInfo> wrongBookInfoList) {
                        mView.showWrongBooks(wrongBookInfoList);
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        mView.showError(code, message);
                    }
                }));
    }

}
