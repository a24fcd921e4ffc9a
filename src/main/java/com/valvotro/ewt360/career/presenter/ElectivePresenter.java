/*
 * Fetches the list of elective departments from the career service and hands it to the View2
 * screen. apiService is resolved once when the presenter is created and reused for each call. Each
 * load signs an empty parameter set, sends the request through the shared transformers, registers
 * it with addSubscribe, and passes either the list or the error to the view.
 */
package com.valvotro.ewt360.career.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.career.contract.ElectiveDepartmentContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.http.api.CareerApi;
import com.valvotro.ewt360.career.model.EvaluationElectiveDepartment;

import java.util.ArrayList;

public class ElectivePresenter extends RxPresenter<ElectiveDepartmentContract.View2> implements ElectiveDepartmentContract.Presenter {
    CareerApi apiService = ServiceFactory.getCareerService();

    public void loadElectiveDepartments() {
        // The signature is computed over no parameters, since getTestList takes only the sign.
        String sign = SignUtils.signParams(new String[]{});

        addSubscribe(apiService.getTestList(sign)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<ArrayList<EvaluationElectiveDepartment.Department>>() {


                    @Override
                    public void onNext(ArrayList<EvaluationElectiveDepartment.Department> data) {
                        showElectiveDepartments(data);
                    }

                    public void showElectiveDepartments(ArrayList<EvaluationElectiveDepartment.Department> list) {
                        mView.showElectiveDepartments(list);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }
                }));
    }
}
