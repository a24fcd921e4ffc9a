/*
 * Loads a paged list of volunteer matches for a province and category and turns the colleges in
 * the result into province-grouped option lists. loadVolunteers restarts at page 1, stores the
 * result in volunteerData and builds the grouped options. loadMoreVolunteers requests the page
 * that pageIndex names and appends its search list to volunteerData. Both methods advance
 * pageIndex only on success, so a failed page is retried with the same number. groupByProvince
 * reads the college list from volunteerData and uses the context's resources to turn province
 * codes into names.
 */
package com.valvotro.ewt360.career.presenter;

import android.content.Context;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.career.contract.SpecialVolunteerSelectContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.http.api.CareerApi;
import com.valvotro.ewt360.career.model.College;
import com.valvotro.ewt360.career.model.SelectSpicaltiesVolunteer;

import java.util.ArrayList;
import java.util.HashMap;

public class VolunteerPresenter extends RxPresenter<SpecialVolunteerSelectContract.View2> implements SpecialVolunteerSelectContract.Presenter {

    Context context;
    private String userId;
    private int pageIndex = 1;
    /**
     * Holds the result of the last loadVolunteers; later pages append their search list to it.
     */
    private SelectSpicaltiesVolunteer volunteerData;

    CareerApi apiService;

    public VolunteerPresenter(Context context, String userId) {
        this.context = context;
        this.userId = userId;
        this.apiService = ServiceFactory.getCareerService();
    }

    public void loadVolunteers(String province, String category) {
        pageIndex = 1;
        // The sign values are ordered province, userId, category, page, while the call sends sign,
        // province, category, page, userId; the two orders differ.
        String sign = SignUtils.signParams(new String[]{province, userId, category, String.valueOf(pageIndex)});
        addSubscribe(apiService.getGroupMatchList(sign, province, category, pageIndex, userId)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<SelectSpicaltiesVolunteer>() {

                    /**
                     * 请求后端接口成功; code,msg=ok;data里面返回自已约定的Bean对象
                     *
                     * @param data
                     */
                    @Override
                    public void onNext(SelectSpicaltiesVolunteer data) {
                        showVolunteers(data);
                    }

                    public void showVolunteers(SelectSpicaltiesVolunteer volunteer) {
                        // After the first page, pageIndex becomes 2, so the next
                        // loadMoreVolunteers asks for page 2.
                        pageIndex++;
                        volunteerData = volunteer;
                        // The province options are built and sent before showSelectedVolunteer is
                        // called. A null or empty search list still shows the result and then
                        // calls showVolunteerSaveFailure.
                        groupByProvince();
                        mView.showSelectedVolunteer(volunteer);
                        if (volunteer.getSearchlist() == null || volunteer.getSearchlist().size() == 0) {
                            mView.showVolunteerSaveFailure();
                        }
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

    public void loadMoreVolunteers(String province, String category) {

        // pageIndex is not reset, so this continues from the last successful load.
        String sign = SignUtils.signParams(new String[]{province, userId, category, String.valueOf(pageIndex)});

        addSubscribe(apiService.getGroupMatchList(sign, province, category, pageIndex, userId)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<SelectSpicaltiesVolunteer>() {

                    /**
                     * 请求后端接口成功; code,msg=ok;data里面返回自已约定的Bean对象
                     *
                     * @param data
                     */
                    @Override
                    public void onNext(SelectSpicaltiesVolunteer data) {
                        appendVolunteers(data);
                    }

                    public void appendVolunteers(SelectSpicaltiesVolunteer specialInfo) {
                        pageIndex++;
                        // Needs an earlier successful loadVolunteers. Items are appended only when
                        // both responses carry a search list.
                        if (volunteerData.getSearchlist() != null && specialInfo.getSearchlist() != null) {
                            volunteerData.getSearchlist().addAll(specialInfo.getSearchlist());
                        }
                        //根据后端请求列表数据给相应界面提示
                        if (specialInfo.getSearchlist() == null || specialInfo.getSearchlist().size() < 15) {
                            mView.showVolunteerError();
                        } else {
                            mView.showVolunteerEmpty();
                        }
                    }

                    /**
                     * 请求后端接口失败;其中包含自己定义的错误; code=xxx;msg=服务端错误信息
                     *
                     * @param code 自已约定的异常code,区分不同的异常
                     * @param msg  服务端返回的异常msg信息
                     */
                    @Override
                    public void onApiError(int code, String msg) {
                        // A failed page reports through showVolunteerSaved and leaves pageIndex
                        // unchanged.
                        mView.showVolunteerSaved();
                    }
                }));


    }

    /**
     * Builds three aligned lists that share the same index: province names, and for each province
     * the college names and the college ids as strings. It also writes provinceName onto each
     * College in volunteerData.
     */
    private void groupByProvince() {
        ArrayList<String> collegePlan = new ArrayList<>();
        ArrayList<ArrayList<String>> collegeName = new ArrayList<>();
        ArrayList<ArrayList<String>> collegeCode = new ArrayList<>();
        ArrayList<College> allCollege = volunteerData.getCollegewherelist();//所有志愿院校列表
        HashMap<String, ArrayList<College>> orderByProvince = new HashMap<>();
        for (College college : allCollege) {
            String provinceKey = CommonHelper.getProvinceName(context.getResources(), String.valueOf(college.provincecode));
            college.provinceName = provinceKey;
            // A province seen for the first time is appended to collegePlan, which keeps
            // first-appearance order; the HashMap alone would not keep that order.
            if (orderByProvince.get(provinceKey) == null) {
                collegePlan.add(provinceKey);
                ArrayList<College> provinceList = new ArrayList<>();
                provinceList.add(college);
                orderByProvince.put(provinceKey, provinceList);
            } else {
                orderByProvince.get(provinceKey).add(college);
            }
        }
        // collegePlan and orderByProvince hold the same keys, so their sizes match and
        // collegePlan.get(i) gives the province for row i. Example: colleges in provinces A, B, A
        // give collegePlan [A, B] and names [[first, third], [second]].
        for (int i = 0; i < orderByProvince.size(); i++) {
            ArrayList<College> provinceColleges = orderByProvince.get(collegePlan.get(i));
            ArrayList<String> curCollegeName = new ArrayList<String>();
            ArrayList<String> curCollegeCode = new ArrayList<String>();
            for (College col : provinceColleges) {
                curCollegeName.add(col.collegename);
                curCollegeCode.add(String.valueOf(col.collegeid));
            }
            collegeName.add(curCollegeName);
            collegeCode.add(curCollegeCode);
        }
        mView.showVolunteerOptions(collegePlan, collegeName, collegeCode);
    }
}
