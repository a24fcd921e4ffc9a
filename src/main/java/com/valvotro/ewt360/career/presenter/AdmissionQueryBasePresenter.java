/*
 * Drives a query-condition screen by sending independent network requests and passing each result
 * to the attached view. Every request follows the same chain: a ServiceFactory call,
 * applySchedulers, an unwrap of the response envelope, then an ErrorObserver registered through
 * addSubscribe. Each observer's onNext hands off to a small handler, and its onApiError maps
 * failures to view calls. Two kinds of empty reply are reported to the logging backend, with the
 * request parameter, the JSON body and the network name, before the empty state is shown. The
 * popup pair reads and writes VolunteerPromptCache through the stored context, so checkPopup
 * fetches only until markPopupShown has been called.
 */
package com.valvotro.ewt360.career.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.career.contract.ConditionQueryContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.model.Isteshizk;
import com.valvotro.ewt360.career.model.ListKeMuBean;
import com.valvotro.ewt360.career.model.PopupMessage;
import com.valvotro.ewt360.career.model.SuccessCase;
import com.valvotro.ewt360.career.model.QueryConditionResponse;
import com.valvotro.ewt360.career.model.QueryTypesBean;
import com.valvotro.ewt360.career.presenter.cache.VolunteerPromptCache;
import com.orhanobut.logger.Logger;
import com.orhanobut.logupload.ExceptionData;

public class AdmissionQueryBasePresenter extends RxPresenter<ConditionQueryContract.View2> implements
        ConditionQueryContract.Presenter {
    /**
     * Prefix of uploaded exception messages. No separator is added, so a message reads
     * "AdmissionQueryBasePresenterconditionResponse.list is null".
     */
    private final String tag = AdmissionQueryBasePresenter.class.getSimpleName();
    /**
     * Used only for VolunteerPromptCache reads and writes in the popup methods.
     */
    private Context context;

    public AdmissionQueryBasePresenter(Context context) {
        this.context = context;
    }

    /**
     * Fetches condition options via getYearAndPici. queryType is final so the empty-reply report
     * inside the observer can include it.
     */
    public void loadQueryConditions(final int queryType) {
        addSubscribe(ServiceFactory.getTestService().getYearAndPici(queryType)
            .compose(RxTransformers.applySchedulers())
            .compose(RxTransformers.<QueryConditionResponse>unwrapResponse())
            .subscribeWith(new ErrorObserver<QueryConditionResponse>() {
                @Override
                public void onNext(QueryConditionResponse conditionResponse) {
                    handleConditionResponse(conditionResponse);
                }

                public void handleConditionResponse(QueryConditionResponse conditionResponse) {
                    // A null list and a zero-length list both count as empty; only a non-empty
                    // list reaches showConditionResponse.
                    if (conditionResponse.list != null && conditionResponse.list.size() != 0) {
                        mView.showConditionResponse(conditionResponse);
                    } else {
                        // 埋点
                        ExceptionData exceptionData = new ExceptionData();
                        exceptionData.eInterfaceName = "createApplyApi().getLuQuQueryTypes";
                        exceptionData.eInterfaceParam = "specialProvinceQueryType: " + queryType;
                        exceptionData.eInterfaceResponse = new Gson().toJson(conditionResponse);
                        // The report carries code B03-996, the serialized reply and the current
                        // network name, so each empty reply is recorded with its request context;
                        // the user still gets the empty state afterwards.
                        Logger.uploadException(new Throwable(tag + "conditionResponse.list is null"), "B03-996", exceptionData, "NetworkInfo:" + CommonHelper.getNetworkName());
                        mView.showEmptyState();
                    }
                }

                @Override
                public void onApiError(int code, String msg) {
                    // Code 112 is treated as "no data" rather than as a failure, so the view shows
                    // its empty state; any other code, for example 500, goes to showError.
                    if (code == 112) {
                        mView.showEmptyState();
                    } else {
                        mView.showError(code, msg);
                    }
                }
            }));
    }

    /**
     * Loads the subject list with null as the only request argument and forwards the unwrapped
     * ListKeMuBean to the view unchanged.
     */
    public void loadSubjects() {
        addSubscribe(ServiceFactory.getTestService().getKeMuLevel(null).compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<ListKeMuBean>unwrapResponse())
                .subscribeWith(new ErrorObserver<ListKeMuBean>() {
                    @Override
                    public void onNext(ListKeMuBean listKeMuBean) {
                        handleSubjects(listKeMuBean);
                    }

                    public void handleSubjects(ListKeMuBean listKeMuBean) {
                        mView.showSubjectList(listKeMuBean);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }
                }));
    }

    /**
     * Requests success cases for code but unwraps them to a String. On success that string is
     * never read; the view is only told to clear its conditions.
     */
    public void loadCodeDetail(String code) {
        addSubscribe(ServiceFactory.getCareerServiceV2().getSuccessCases(code)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<SuccessCase>unwrapResponseToString())
                .subscribeWith(new ErrorObserver<String>(){
                    @Override
                    public void onNext(String s) {
                        handleCodeDetail(s);
                    }

                    public void handleCodeDetail(String s) {
                        mView.showClearedConditions();
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        // Failures go to showSubjectItem, not showError, carrying the server code
                        // and message.
                        mView.showSubjectItem(code, msg);
                    }
                }));
    }

    /**
     * Fetches the query type for queryType. A blank querytype in the reply is treated as "no
     * data".
     */
    public void loadQueryTypes(final int queryType) {
        addSubscribe(ServiceFactory.getTestService().getLuQuQueryTypes(queryType).compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<QueryTypesBean>unwrapResponse())
                .subscribeWith(new ErrorObserver<QueryTypesBean>() {

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }

                    @Override
                    public void onNext(QueryTypesBean queryTypesBean) {
                        handleQueryTypes(queryTypesBean);
                    }

                    public void handleQueryTypes(QueryTypesBean queryTypesBean) {
                        // TextUtils.isEmpty covers both null and "", so either one triggers the
                        // B03-997 report and the empty state.
                        if (TextUtils.isEmpty(queryTypesBean.getQuerytype())) {
                            // 埋点
                            ExceptionData exceptionData = new ExceptionData();
                            exceptionData.eInterfaceName = "createApplyApi().getLuQuQueryTypes";
                            exceptionData.eInterfaceParam = "specialProvinceQueryType: " + queryType;
                            exceptionData.eInterfaceResponse = new Gson().toJson(queryTypesBean);
                            Logger.uploadException(new Throwable(tag + "queryTypesBean getQuerytype is null"), "B03-997", exceptionData, "NetworkInfo:" + CommonHelper.getNetworkName());
                            mView.showEmptyState();
                        } else {
                            mView.showQueryTypes(queryTypesBean);
                        }
                    }
                }));
    }

    /**
     * Fetches with a null argument and passes only the reply's isteshizk field to
     * showSubjectCount.
     */
    public void loadIsteshizk() {
        addSubscribe(ServiceFactory.getTestService().getIsTeShiZk(null)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<Isteshizk>unwrapResponse())
                .subscribeWith(new ErrorObserver<Isteshizk>() {
                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }

                    @Override
                    public void onNext(Isteshizk isteshizk) {
                        handleIsteshizk(isteshizk);
                    }

                    public void handleIsteshizk(Isteshizk isteshizk) {
                        mView.showSubjectCount(isteshizk.isteshizk);
                    }
                }));
    }

    /**
     * Requests the popup only while VolunteerPromptCache says the prompt is unread; after
     * markPopupShown this method does nothing.
     */
    public void checkPopup(String schoolName, String source) {
        if (!VolunteerPromptCache.isQuanguoVolunteerPromptRead(context)) {
            loadPopupMessage(schoolName, source);
        }
    }

    /**
     * Records the prompt as read, which turns every later checkPopup into a no-op.
     */
    public void markPopupShown() {
        VolunteerPromptCache.markQuanguoVolunteerPromptRead(context);
    }


    private void loadPopupMessage(String schoolName, String source) {
        addSubscribe(ServiceFactory.getCareerService().getPopupMessageByType(schoolName, source).compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<PopupMessage>unwrapResponse())
                .subscribeWith(new ErrorObserver<PopupMessage>() {
                    @Override
                    public void onNext(PopupMessage s) {
                        handlePopupMessage(s);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }

                    public void handlePopupMessage(PopupMessage s) {
                        // The popup is passed to the view exactly as received; no isshow check is
                        // made here, unlike the volunteer presenter.
                        mView.showPopupMessage(s);
                    }
                }));
    }
}
