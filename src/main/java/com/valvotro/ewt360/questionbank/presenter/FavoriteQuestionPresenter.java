/*
 * Loads the user's favorite questions. loadFavorites requests the list, casts the unwrapped
 * payload to FavoriteQuestionInfo items and passes them to the view. It shows no loading indicator
 * and computes no sign.
 */
package com.valvotro.ewt360.questionbank.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.questionbank.api.QuestionBankClient;
import com.valvotro.ewt360.questionbank.contract.FavoriteQuestionContract;
import com.valvotro.ewt360.questionbank.model.FavoriteQuestionInfo;

import java.util.List;

public class FavoriteQuestionPresenter extends RxPresenter<FavoriteQuestionContract.View2> implements FavoriteQuestionContract.Presenter {
    @Override
    public void loadFavorites() {
        addSubscribe(QuestionBankClient.getInstance().getApi().fetchFavoriteQuestions(null)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The cast to List is unchecked for its element type. The list goes to the
                        // view without copying or filtering.
                        List<FavoriteQuestionInfo> list = (List<FavoriteQuestionInfo>) o;
                        handleFavorites(list);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                    }

                    public void handleFavorites(List<FavoriteQuestionInfo> infos) {
                        mView.showFavorites(infos);
                    }
                }));
    }
}
