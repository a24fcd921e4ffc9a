/*
 * Fetches category data for one screen from version two of the career service: the combined
 * category lists, the details of one profession category, a paged set of cases for a category, and
 * a popup message chosen by level and type. All four methods follow the same path: build the
 * request, apply the shared scheduler and unwrap transformers, register it with addSubscribe, then
 * hand the unwrapped entity to the matching view method. Every failure goes to the same showError
 * callback. The methods keep no state and may run at the same time.
 */
package com.valvotro.ewt360.career.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.career.contract.CaseProfessionContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.model.AllCategoryEntity;
import com.valvotro.ewt360.career.model.CaseInfoEntity;
import com.valvotro.ewt360.career.model.PopupMessage;
import com.valvotro.ewt360.career.model.ProfessionInfoEntity;

/**
 * @desc: 类别页面
 **/
public class CategoryPresenter extends RxPresenter<CaseProfessionContract.View2> implements CaseProfessionContract.Presenter {

    /**
     * 加载案例类别和职业类别列表
     */
    public void loadAllCategories() {
        // Takes no arguments; one entity carries both category lists and is passed to
        // showCategories.
        addSubscribe(ServiceFactory.getCareerServiceV2().getAllCategories()
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<AllCategoryEntity>() {

                    @Override
                    public void onNext(AllCategoryEntity data) {
                        showAllCategories(data);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }

                    public void showAllCategories(AllCategoryEntity data) {
                        mView.showCategories(data);
                    }
                }));
    }

    /**
     * 加载职业类别信息
     *
     * @param categoryId
     */
    public void loadProfessionInfo(int categoryId) {
        // categoryId is passed straight to the server without checks, and the entity goes to
        // showProfessionInfo.
        addSubscribe(ServiceFactory.getCareerServiceV2().getProfessionInfo(categoryId)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<ProfessionInfoEntity>() {
                    @Override
                    public void onNext(ProfessionInfoEntity data) {
                        showProfessionInfo(data);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }

                    public void showProfessionInfo(ProfessionInfoEntity data) {
                        mView.showProfessionInfo(data);
                    }
                }));
    }

    /**
     * 加载案例类别信息
     *
     * @param categoryId
     * @param page
     */
    public void loadCaseInfo(int categoryId, int page) {
        // page is forwarded unchanged. This presenter keeps no page counter, so the caller must
        // advance it between calls.
        addSubscribe(ServiceFactory.getCareerServiceV2().getCaseInfo(categoryId, page)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<CaseInfoEntity>() {
                    @Override
                    public void onNext(CaseInfoEntity data) {
                        showCaseInfo(data);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }

                    public void showCaseInfo(CaseInfoEntity data) {
                        mView.showCaseInfo(data);
                    }
                }));
    }

    /**
     * 加载弹窗指示信息
     *
     * @param level
     * @param typeValue
     */
    public void loadPopupMessage(String level, String typeValue) {
        // level and typeValue are strings sent as given. The popup reaches the view through
        // showCasePopup.
        addSubscribe(ServiceFactory.getCareerServiceV2().getPopupMessageByType(level, typeValue)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<PopupMessage>() {
                    @Override
                    public void onNext(PopupMessage data) {
                        showPopupMessage(data);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }

                    public void showPopupMessage(PopupMessage data) {
                        mView.showCasePopup(data);
                    }
                }));
    }
}
