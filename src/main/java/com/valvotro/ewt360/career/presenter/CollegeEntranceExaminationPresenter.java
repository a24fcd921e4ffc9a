/*
 * Runs volunteer queries and a prompt that is shown until marked read, for the gaokao volunteer
 * screen. queryVolunteer and submitVolunteer send the same queryGaokaoVolunteer request and differ
 * only in the view method that receives the result. showPopupIfNeeded fetches popup type "3" only
 * while VolunteerPromptCache says the prompt is unread. It shows the popup only when the reply's
 * isshow is true and ignores errors. clearPopupRecord marks the prompt read, so later checks skip
 * the request.
 */
package com.valvotro.ewt360.career.presenter;

import android.content.Context;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.career.contract.GaokaoVolunteerContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.http.api.CareerApi;
import com.valvotro.ewt360.career.model.PopupMessage;
import com.valvotro.ewt360.career.model.QueryGaokaoVolunteer;
import com.valvotro.ewt360.career.presenter.cache.VolunteerPromptCache;

public class CollegeEntranceExaminationPresenter extends RxPresenter<GaokaoVolunteerContract.View2> implements
        GaokaoVolunteerContract.Presenter
{
    Context context;
    CareerApi httpApi;

    public CollegeEntranceExaminationPresenter(Context context) {
        this.context = context;
        this.httpApi = ServiceFactory.getCareerService();
    }

    /**
     * type is sent as its decimal text, for example 2 becomes "2", and goes last in the API call,
     * while province goes first.
     */
    public void queryVolunteer(int type, String province, String studentScore, String studentWeici, String likeWeici, String subjectCodes, String tablePersonId)
    {
        addSubscribe(httpApi.queryGaokaoVolunteer(province, studentScore, studentWeici, likeWeici, subjectCodes, tablePersonId, "" + type)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<QueryGaokaoVolunteer>unwrapResponse())
                .subscribeWith(new ErrorObserver<QueryGaokaoVolunteer>()
                {
                    @Override
                    public void onNext(QueryGaokaoVolunteer queryGaokaoVolunteer) {
                        handleVolunteer(queryGaokaoVolunteer);
                    }

                    public void handleVolunteer(QueryGaokaoVolunteer queryGaokaoVolunteer) {
                        mView.showVolunteerQuery(queryGaokaoVolunteer);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }
                }));
    }

    /**
     * Same request as queryVolunteer; the result goes to showVolunteerResult instead of
     * showVolunteerQuery.
     */
    public void submitVolunteer(int type, String province, String studentScore, String studentWeici, String likeWeici, String subjectCodes, String tablePersonId)
    {
        addSubscribe(httpApi.queryGaokaoVolunteer(province, studentScore, studentWeici, likeWeici, subjectCodes, tablePersonId, "" + type)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<QueryGaokaoVolunteer>unwrapResponse())
                .subscribeWith(new ErrorObserver<QueryGaokaoVolunteer>()
                {
                    @Override
                    public void onNext(QueryGaokaoVolunteer queryGaokaoVolunteer) {
                        handleVolunteer(queryGaokaoVolunteer);
                    }

                    public void handleVolunteer(QueryGaokaoVolunteer queryGaokaoVolunteer) {
                        mView.showVolunteerResult(queryGaokaoVolunteer);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }
                }));
    }

    public void showPopupIfNeeded() {
        if (!VolunteerPromptCache.isVolunteerPromptRead(context)) {
            loadPopupMessage();
        }
    }

    private void loadPopupMessage() {
        addSubscribe(ServiceFactory.getCareerService().getPopupMessage("3")
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<PopupMessage>unwrapResponse())
                .subscribeWith(new ErrorObserver<PopupMessage>() {
                    @Override
                    public void onNext(PopupMessage aBoolean) {
                        handlePopup(aBoolean);
                    }

                    public void handlePopup(PopupMessage aBoolean) {
                        // A reply with isshow false is dropped without marking the prompt read, so
                        // the next showPopupIfNeeded fetches it again.
                        if (aBoolean.isshow) {
                            showPopup(aBoolean.title, aBoolean.content);
                        }
                    }

                    // Errors are ignored: no popup and no error message.
                    @Override
                    public void onApiError(int code, String msg) {

                    }
                }));
    }

    /**
     * Marks the prompt read in VolunteerPromptCache; from then on showPopupIfNeeded makes no
     * request.
     */
    public void clearPopupRecord() {
        VolunteerPromptCache.markVolunteerPromptRead(context);
    }

    private void showPopup(String title, String content) {
        mView.showVolunteerMessage(title, content);
    }
}
