/*
 * Loads the details of one evaluation test by id from the career service and shows them on the
 * View2 screen. The presenter resolves apiService once at creation. loadTestDetail signs the id
 * and sends the request through the shared scheduler and unwrap transformers, registering it with
 * addSubscribe. The result goes to showEvaluationDetail, or the error code and message go to
 * showError.
 */
package com.valvotro.ewt360.career.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.career.contract.EvaluationTestContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.http.api.CareerApi;
import com.valvotro.ewt360.career.model.EvaluationTestDetail;

public class EvaluationTestPresenter extends RxPresenter<EvaluationTestContract.View2> implements EvaluationTestContract.Presenter {
    CareerApi apiService = ServiceFactory.getCareerService();

    public void loadTestDetail(String testid) {
        // Only testid is signed, and the API call takes the sign before the id.
        String sign = SignUtils.signParams(new String[]{testid});
        addSubscribe(apiService.getTestDetail(sign,testid)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<EvaluationTestDetail>() {

                    /**
                     * 请求后端接口成功; code,msg=ok;data里面返回自已约定的Bean对象
                     *
                     * @param data
                     */
                    @Override
                    public void onNext(EvaluationTestDetail data) {
                        showTestDetail(data);
                    }

                    public void showTestDetail(EvaluationTestDetail detail) {
                        mView.showEvaluationDetail(detail);
                    }

                    /**
                     * 请求后端接口失败;其中包含自己定义的错误; code=xxx;msg=服务端错误信息
                     *
                     * @param code 自已约定的异常code,区分不同的异常
                     * @param msg  服务端返回的异常msg信息
                     */
                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }
                }));
    }
}
