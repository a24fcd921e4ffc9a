/*
 * Loads a page of the user's homework list and the detail of a single homework, both as signed
 * requests. The token comes from the account preferences. Each call passes through the shared
 * scheduler and unwrap transformers and then hands the result to the matching view method. The two
 * calls report errors to different view methods.
 */
package com.valvotro.ewt360.homework.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.homework.contract.MyHomeworkContract;
import com.valvotro.ewt360.homework.http.HomeworkHttpClient;
import com.valvotro.ewt360.homework.http.HomeworkService;
import com.valvotro.ewt360.homework.model.MyHomeworkDetailBean;
import com.valvotro.ewt360.homework.model.MyHomeworkListResponseBean;

public class HomeworkListPresenter extends RxPresenter<MyHomeworkContract.MyHomeworkView> implements MyHomeworkContract.MyHomeworkPresenter {

    private HomeworkService httpService;

    public HomeworkListPresenter() {
        this.httpService = HomeworkHttpClient.getInstance().getService();
    }

    @Override
    public void loadHomeworkList(String subject, String classId, int homeworkType, int pageIndex, int pageSize) {
        String token = AccountPrefs.getToken(MstApplication.getInstance());
        // SignUtils receives the values in a different order from the getMyHomework call
        // (pageSize, pageIndex, subject, homeworkType, classId, then token). Keep each order as it
        // stands when changing either call.
        String sign = SignUtils.signParams(String.valueOf(pageSize),
                String.valueOf(pageIndex), subject, String.valueOf(homeworkType),classId, token);

        // Every numeric parameter is sent as a string. For example, pageIndex 1 and pageSize 20 go
        // out as "1" and "20".
        addSubscribe(httpService.getMyHomework(
                subject, classId, String.valueOf(homeworkType), String.valueOf(pageIndex),
                String.valueOf(pageSize), sign)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<MyHomeworkListResponseBean>() {
                    @Override
                    public void onNext(MyHomeworkListResponseBean response) {
                        onHomeworkListLoaded(response);
                    }

                    public void onHomeworkListLoaded(MyHomeworkListResponseBean response) {
                        mView.showHomeworkList(response);
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        // List errors go to showListError, while detail errors go to showMessage.
                        mView.showListError(message);
                    }
                }));
    }

    @Override
    public void loadHomeworkDetail(String syllabusId, String homeworkId) {
        String token = AccountPrefs.getToken(MstApplication.getInstance());
        // Here too the signed order, homeworkId then syllabusId, is the reverse of the order
        // getHomeworkInfo takes them.
        String sign = SignUtils.signParams(homeworkId, syllabusId, token);

        addSubscribe(httpService.getHomeworkInfo(syllabusId, homeworkId, sign)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<MyHomeworkDetailBean>() {
                    @Override
                    public void onNext(MyHomeworkDetailBean detailBean) {
                        onHomeworkDetailLoaded(detailBean);
                    }

                    public void onHomeworkDetailLoaded(MyHomeworkDetailBean detailBean) {
                        // The detail bean goes to the view unchanged, with no null check.
                        mView.showHomeworkDetail(detailBean);
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        mView.showMessage(message);
                    }
                }));
    }
}
