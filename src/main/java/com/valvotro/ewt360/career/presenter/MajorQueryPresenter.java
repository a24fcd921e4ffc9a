/*
 * Loads a page of majors from the test service using nine filter, paging and sort values, and
 * shows the result on the View2 screen. The request passes through the shared scheduler and
 * response-unwrapping transformers and is registered with addSubscribe. Success goes to
 * showMajorDetailBean and failure to showError.
 */
package com.valvotro.ewt360.career.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.career.contract.MajorDetailBeanContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.model.MajorDetailBean;

public class MajorQueryPresenter extends RxPresenter<MajorDetailBeanContract.View2> implements MajorDetailBeanContract.Presenter {

    /**
     * 专业信息
     * @param batch
     * @param pici
     * @param subject
     * @param subjectType
     * @param schoolLevel
     * @param champSpecial
     * @param pageIndex
     * @param pageSize
     * @param sortType
     */
    public void loadMajorDetail(int batch,int pici,int subject,int subjectType,String schoolLevel,String champSpecial,int pageIndex,int pageSize,int sortType) {
        // All nine arguments are forwarded in the order they are received, with no defaults or
        // validation. pageIndex and pageSize come from the caller because this presenter keeps no
        // paging state.
        addSubscribe(ServiceFactory.getTestService().getMajorDetail(batch, pici,  subject,  subjectType,  schoolLevel, champSpecial,  pageIndex,  pageSize,  sortType)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<MajorDetailBean>() {


                    @Override
                    public void onNext(MajorDetailBean data) {
                        showMajorDetail(data);
                    }

                    public void showMajorDetail(MajorDetailBean detail) {
                        mView.showMajorDetailBean(detail);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }
                }));

    }


}
