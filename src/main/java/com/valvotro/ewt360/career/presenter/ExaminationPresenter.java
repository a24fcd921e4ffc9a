/*
 * Builds one mixed list of VolunteerDataItem rows from three sources: evaluation test detail, exam
 * status, and saved college news. Each loader fills its own list (testItems, examItems,
 * collegeItems) and then calls refreshDisplayItems, which rebuilds displayItems from scratch in a
 * fixed order. getDisplayItems returns that same list object, so a holder of it sees each rebuild.
 * The section layout depends on getProvinceType: when it returns 1, college rows are left out and
 * a footer row is appended. Exam status arrives through an xUtils callback from ApplyActionImpl
 * rather than Rx, so its Cancelable is kept and cancelled in detachView.
 */
package com.valvotro.ewt360.career.presenter;

import android.content.Context;
import android.content.res.Resources;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.protocol.action.DataApiCallback;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.career.contract.PaginationContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.http.api.CareerApi;
import com.valvotro.ewt360.career.http.ApplyActionImpl;
import com.valvotro.ewt360.career.model.EvaluationTestDetail;
import com.valvotro.ewt360.career.model.ExaminationDataItem;
import com.valvotro.ewt360.career.model.ExaminationDataMessage;
import com.valvotro.ewt360.career.model.NewCollegeMessageBean;
import com.valvotro.ewt360.career.model.NewCollegeMessageDetailBean;
import com.valvotro.ewt360.career.model.VolunteerCount;
import com.valvotro.ewt360.career.model.VolunteerDataItem;

import java.util.ArrayList;

import org.xutils.common.Callback;

public class ExaminationPresenter extends RxPresenter<PaginationContract.View2> implements PaginationContract.Presenter {

    Context context;
    ExaminationDataMessage examData;
    EvaluationTestDetail evaluationTest;

    /**
     * Holds either a section header plus one row per news entry, or a header plus a NO_VOLUNTARY
     * placeholder.
     */
    ArrayList<VolunteerDataItem> collegeItems;
    //最终显示的列表数据
    ArrayList<VolunteerDataItem> displayItems;
    /**
     * Rows from the test detail: empty, or a header followed by one or two records.
     */
    ArrayList<VolunteerDataItem> testItems;
    /**
     * One shared instance, appended only in the province type 1 branch of refreshDisplayItems.
     */
    VolunteerDataItem footerItem = new VolunteerDataItem(VolunteerDataItem.MY_INTENTION_SECTION);

    CareerApi careerApi;
    //高考志愿信息
    ArrayList<VolunteerDataItem> examItems;

    public ExaminationPresenter(Context context) {
        this.context = context;
        careerApi = ServiceFactory.getCareerService();
        applyAction = new ApplyActionImpl(context);
        collegeItems = new ArrayList<>();
        examItems = new ArrayList<>();
        testItems = new ArrayList<>();
        displayItems = new ArrayList<>();
    }

    /**
     * testItems is cleared before rebuilding, so repeated loads do not duplicate rows. Errors are
     * only logged, which leaves the previous list on screen.
     */
    public void loadTestDetail(String testid) {
        String sign = SignUtils.signParams(testid);
        addSubscribe(careerApi.getTestDetail(sign, testid)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<EvaluationTestDetail>() {
                    @Override
                    public void onNext(EvaluationTestDetail evaluationTestDetail) {
                        testItems.clear();
                        evaluationTest = evaluationTestDetail;
                        buildTestItems();
                        refreshDisplayItems();
                    }

                    @Override
                    public void onApiError(int errCode, String errMsg) {
                        com.orhanobut.logger.Logger.w(errMsg);
                    }
                }));
    }


    /**
     * Rows are added only when the first record has status 1: a header and that record, plus the
     * second record when its status is also 1. Statuses (1,0) give two rows, (1,1) give three, and
     * a first status other than 1 gives none. When the first status is 1, testrecord is expected
     * to hold at least two entries.
     */
    private void buildTestItems() {
        if (evaluationTest.testrecord.get(0).status == 1) {
            VolunteerDataItem dataItem = new VolunteerDataItem(VolunteerDataItem.MY_XUANKE_EV);
            testItems.add(dataItem);
            VolunteerDataItem dataItem2 = new VolunteerDataItem(evaluationTest.testrecord.get(0));
            testItems.add(dataItem2);
            if (evaluationTest.testrecord.get(1).status == 1) {
                VolunteerDataItem dataItem3 = new VolunteerDataItem(evaluationTest.testrecord.get(1));
                testItems.add(dataItem3);
            }
        }
    }

    /**
     * Appends without clearing; setExamData clears examItems first. Null data or an empty PList
     * gives a header and a NO_EXAMINATION placeholder; otherwise it gives a header and one row per
     * PList entry, so three entries make four rows.
     */
    private void buildExamItems() {
        if (examData == null || examData.PList.size() == 0) {
            VolunteerDataItem dataItem = new VolunteerDataItem(VolunteerDataItem.MY_EXAMINATION_SECTION);
            examItems.add(dataItem);
            VolunteerDataItem examation = new VolunteerDataItem(VolunteerDataItem.NO_EXAMINATION);
            examItems.add(examation);
            return;
        }
        if (examData != null && examData.PList.size() > 0) {
            VolunteerDataItem dataItem2 = new VolunteerDataItem(VolunteerDataItem.MY_EXAMINATION_SECTION);
            examItems.add(dataItem2);
            for (ExaminationDataItem item : examData.PList) {
                VolunteerDataItem dataItem3 = new VolunteerDataItem(item);
                examItems.add(dataItem3);
            }
        }
    }

    /**
     * Holds only the most recent getZyTestStatus request, which detachView cancels.
     */
    private Callback.Cancelable cancelable;
    private ApplyActionImpl applyAction;

    /**
     * Only errCode 200 is applied. Any other result leaves the exam section as it was and triggers
     * no refresh.
     */
    public void loadExamData() {
        // 查询志愿信息
        cancelable = applyAction.getZyTestStatus("1", new DataApiCallback(context) {
            @Override
            public void onResult(boolean success, int errCode, String dataJson, String... params) {
                if (errCode == 200) {
                    ExaminationDataMessage examData = JsonUtils.parseObject(dataJson, ExaminationDataMessage.class);
                    setExamData(examData);
                }
            }
        });
    }

    /**
     * Public, so the exam data can also be set directly. A null value is accepted and yields the
     * placeholder rows.
     */
    public void setExamData(ExaminationDataMessage examData) {
        this.examData = examData;
        examItems.clear();
        buildExamItems();
        refreshDisplayItems();
    }

    /**
     * Every collegeItems entry whose SchoolID equals itemid is removed. If exactly one item
     * remains afterwards, a NO_VOLUNTARY placeholder is appended after it.
     */
    public void removeCollege(int itemid) {
        for (int i = 0; i < collegeItems.size(); i++) {
            if (itemid == collegeItems.get(i).SchoolID) {
                collegeItems.remove(i);
            }
        }
        if (collegeItems.size() == 1) {
            collegeItems.add(new VolunteerDataItem(VolunteerDataItem.NO_VOLUNTARY));
        }
        refreshDisplayItems();
    }

    public boolean isHistoricalType() {
        // True only when the stored value is the string "1"; AccountPrefs is read on every call.
        return AccountPrefs.getHistoricalType(context).equals("1");
    }

    /**
     * Maps the stored province id to a name through the app resources and returns 1 only for the
     * one name compared here. refreshDisplayItems calls this on every rebuild.
     */
    public int getProvinceType() {
        Resources resources = context.getResources();
        String provinceName = CommonHelper.getProvinceName(resources, AccountPrefs.getProvinceId(context));
        if (provinceName.equals("浙江")){
            return 1;
        }else{
            return 0;
        }
    }

    public ArrayList<VolunteerDataItem> getDisplayItems() {
        return displayItems;
    }

    public void loadCollegeNews(final int pageIndex) {
        // The clear happens at once, before the request answers, while later pages leave the list
        // to onNext.
        if (pageIndex == 1) {
            collegeItems.clear();
        }
        addSubscribe(ServiceFactory.getTestService()
                .getCollectIndexList()
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<NewCollegeMessageBean>() {
                    @Override
                    public void onApiError(int errCode, String errMsg) {
                        mView.showError(errCode, "");
                        com.orhanobut.logger.Logger.i("career_evaluation_list_", "err:" + errCode);
                    }

                    @Override
                    public void onNext(NewCollegeMessageBean data) {
                        // The request takes no page, so every answer is the whole list.
                        collegeItems.clear();
                        // An empty response gives a header, a NO_VOLUNTARY placeholder and
                        // showPageFailure. Otherwise every entry becomes a row, and a count under
                        // 10 also calls showPageFailure while 10 or more calls showPageEmpty, so 7
                        // entries give showPageFailure and 10 give showPageEmpty.
                        if (data.getList().size() == 0 && collegeItems.size() == 0) {
                            VolunteerDataItem dataItem = new VolunteerDataItem(VolunteerDataItem.MY_VOLUNTARY_SECTION);
                            collegeItems.add(dataItem);
                            VolunteerDataItem dataItem2 = new VolunteerDataItem(VolunteerDataItem.NO_VOLUNTARY);
                            collegeItems.add(dataItem2);
                            mView.showPageFailure();
                        } else {
                            VolunteerDataItem dataItem3 = new VolunteerDataItem(VolunteerDataItem.MY_VOLUNTARY_SECTION);
                            collegeItems.add(dataItem3);

                            for (NewCollegeMessageDetailBean bean : data.getList()) {
                                VolunteerDataItem dataItem4 = new VolunteerDataItem(bean);
                                collegeItems.add(dataItem4);
                            }

                            if (data.getList().size() < 10) {
                                mView.showPageFailure();
                            } else {
                                mView.showPageEmpty();
                            }
                        }

                        // The province type from the response goes to the view before the list is
                        // rebuilt.
                        mView.showPageCount(data.getProvincetype());
                        refreshDisplayItems();
                    }
                })
        );
    }


    /**
     * Order is always test rows, then exam rows, then either the footer (type 1) or the college
     * rows. Any source list may still be empty if its load has not finished. Type 1 calls
     * showPageStart then showPageFailure, and other types call showPageEnd.
     */
    private void refreshDisplayItems() {
        displayItems.clear();
        if (getProvinceType() == 1) {
            displayItems.addAll(testItems);
            displayItems.addAll(examItems);
            displayItems.add(footerItem);
            mView.showPageStart();
            mView.showPageFailure();
        } else {
            displayItems.addAll(testItems);
            displayItems.addAll(examItems);
            displayItems.addAll(collegeItems);
            mView.showPageEnd();

        }
    }

    @Override
    public void detachView() {
        // The xUtils request is cancelled first, since RxPresenter's own teardown in
        // super.detachView only covers what went through addSubscribe.
        if (cancelable != null) {
            cancelable.cancel();
        }
        super.detachView();
    }

    /**
     * The count goes straight to showPageItems, and errors pass the code with an empty message.
     */
    public void loadVolunteerCount() {
        addSubscribe(ServiceFactory.getCareerService()
                .getMyCollectVolunteerCount(null)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<VolunteerCount>() {
                    @Override
                    public void onNext(VolunteerCount data) {
                        mView.showPageItems(data.count);
                    }

                    @Override
                    public void onApiError(int errCode, String errMsg) {
                        mView.showError(errCode, "");
                    }
                }));
    }

}
