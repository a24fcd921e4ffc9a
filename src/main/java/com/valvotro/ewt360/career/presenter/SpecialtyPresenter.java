/*
 * Pages through one school's majors, holding the combined list in major and the next page number
 * in pageIndex. loadMajors and loadNextMajors share requestMajors, which requests the page that
 * pageIndex currently names. Each success advances pageIndex, so a failed page is requested again
 * with the same number. The detail and collect-count methods read or change the held list and need
 * a successful loadMajors first.
 */
package com.valvotro.ewt360.career.presenter;

import android.content.Context;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.career.contract.SchoolMajorContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.model.SchoolMajor;
import com.valvotro.ewt360.career.view.activity.SpecialtyDetailActivity;

public class SpecialtyPresenter extends RxPresenter<SchoolMajorContract.View2> implements SchoolMajorContract.Presenter {

    Context context;

    private String schoolId;
    private SchoolMajor major;
    private int pageIndex = 1;


    public SpecialtyPresenter(Context context, String schoolId) {
        this.context = context;
        this.schoolId = schoolId;
    }


    /**
     * pageIndex is read as a string at the moment the request is built.
     */
    private void requestMajors(ErrorObserver<SchoolMajor> errorObserver) {
        addSubscribe(ServiceFactory.getCareerService().queryMoreMajors(schoolId, String.valueOf(pageIndex))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(errorObserver));
    }


    public void loadMajors() {
        requestMajors(new ErrorObserver<SchoolMajor>() {

            @Override
            public void onNext(SchoolMajor data) {
                showMajors(data);
            }

            @Override
            public void onApiError(int code, String msg) {
                mView.showError(code, msg);
            }

            public void showMajors(SchoolMajor data) {
                // pageIndex is not reset here; it starts at 1 and only grows. A page with fewer
                // than 20 items triggers showMajorFailure after the list is shown. Example: 12
                // items moves pageIndex from 1 to 2 and calls both callbacks.
                pageIndex++;
                major = data;
                mView.showSchoolMajor(data);
                if (data.list.size() < 20) {
                    mView.showMajorFailure();
                }
            }
        });
    }

    public void loadNextMajors() {
        requestMajors(new ErrorObserver<SchoolMajor>() {

            @Override
            public void onNext(SchoolMajor data) {
                appendMajors(data);
            }

            @Override
            public void onApiError(int code, String msg) {
                mView.showEmptyMajors();
            }

            public void appendMajors(SchoolMajor data) {
                major.list.addAll(data.list);
                pageIndex++;
                // Example: a page of 20 items calls showEmptyMajors, and 7 items calls
                // showMajorFailure. Failures also call showEmptyMajors.
                if (data.list.size() < 20) {
                    //向服务端发出请求，没有数据了
                    mView.showMajorFailure();
                } else {
                    mView.showEmptyMajors();
                }
            }
        });
    }

    public void openMajorDetail(int position) {
        // position indexes the combined list from all loaded pages. The id is sent as a string,
        // along with false and the item's collegeid.
        SpecialtyDetailActivity.start(context, major.list.get(position).id + "", false, major.list.get(position).collegeid);
    }

    public int getCollectCount() {
        return major.mycollectcount;
    }

    public void increaseCollectCount() {
        // The count changes only in memory; no request is sent.
        major.mycollectcount++;
    }

    public void decreaseCollectCount() {
        major.mycollectcount--;
    }
}
