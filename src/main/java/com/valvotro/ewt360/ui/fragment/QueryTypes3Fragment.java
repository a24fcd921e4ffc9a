/*
 * Drives a query form whose school and major choices depend on earlier picks, with each list
 * requested through applyAction. Picking a province sends a college query built from the selected
 * province, year, batch and the account's wl setting, and its result replaces the school list and
 * resets the major field. Picking a school either enables the query button, or, for the
 * university-specialty query type, disables it and fetches majors for that school. Picking a major
 * enables the button again. Pending request handles are kept so onDestroy can cancel them.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.protocol.action.DataApiCallback;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.career.model.PiciEntity;
import com.valvotro.ewt360.career.model.ProvinceEntity;
import com.valvotro.ewt360.career.model.QueryConditionCollegeEntity;
import com.valvotro.ewt360.career.model.QueryConditionCollegeResponse;
import com.valvotro.ewt360.career.model.QueryConditionProfessionalEntity;
import com.valvotro.ewt360.career.model.QueryConditionProfessionalResponse;
import com.valvotro.ewt360.ui.view.wheelview.OnWheelScrollListener;
import com.valvotro.ewt360.ui.view.wheelview.WheelView;

import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.x;

public class QueryTypes3Fragment extends BaseQueryFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists so that xUtils can attach onClick to the listed layouts.
        x.view().inject(this, view);
    }

    @Event(type = View.OnClickListener.class, value = {R.id.fragment_query_year_layout,
            R.id.fragment_query_batch_layout,
            R.id.fragment_query_province_layout,
            R.id.fragment_query_school_layout,
            R.id.fragment_query_specialty_layout,
            R.id.fragment_query_query_btn})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_query_year_layout:
                showYearPicker();
                break;
            case R.id.fragment_query_batch_layout:
                showBatchPicker();
                break;
            case R.id.fragment_query_province_layout:
                showProvincePicker();
                break;
            case R.id.fragment_query_school_layout:
                showSchoolPicker();
                break;
            case R.id.fragment_query_specialty_layout:
                showSpecialtyPicker();
                break;
            case R.id.fragment_query_query_btn:
                submitQuery();
                break;
            default:
                break;
        }
    }

    /**
     * Each dismissal sends a new college query, even when the province did not change. For
     * example, settling on item 5 shows provinces.get(5).Value and sends its Key.
     */
    private void showProvincePicker() {
        if (null != provinces) {
            showWheelPopup(provinces, new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    selectedProvince = wheel.getCurrentItem();
                }
            }, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    provinceText.setText(((ProvinceEntity) provinces.get(selectedProvince)).Value);

                    queryColleges(collegeCallback);
                }
            }, selectedProvince);
        }
    }

    /**
     * Preconditions: provinces, conditionResponse.list and batches are loaded, and
     * selectedProvince, selectedYear and selectedBatch are valid indices into them.
     */
    private void queryColleges(DataApiCallback callback) {
        QueryConditionCollegeEntity entity = new QueryConditionCollegeEntity();
        entity.provincecode = ((ProvinceEntity) provinces.get(selectedProvince)).Key;
        entity.year = conditionResponse.list.get(selectedYear).year;
        // A wl value of "1" maps to "w" and "2" maps to "l". Any other value leaves entity.wl
        // unset.
        if (AccountPrefs.getWl(getActivity()).equals("1")){
            entity.wl = "w";
        }else if (AccountPrefs.getWl(getActivity()).equals("2")){
            entity.wl = "l";
        }
        entity.pici = ((PiciEntity) batches.get(selectedBatch)).pici;

        showDialog("正在查询院校...");
        // The new handle replaces any earlier college request, so onDestroy can cancel only the
        // latest one.
        collegeRequest = applyAction.queryCollegeCondition(entity, callback);
    }

    /**
     * Shared callback for college queries. The dialog is dismissed first so that it closes on
     * every outcome.
     */
    DataApiCallback collegeCallback = new DataApiCallback(getActivity()) {

        @Override
        public void onResult(boolean isSuccess, int status, String bizMsg, String... data) {
            dismissDialog();
            // Stops before touching views or strings when the fragment is no longer attached to an
            // activity.
            if (null == getActivity()) {
                return;
            }
            if (isSuccess) {
                QueryConditionCollegeResponse response = JsonUtils.parseObject(bizMsg, QueryConditionCollegeResponse.class);
                if (null != response) {
                    schools = response.collegelist;
                    if (null != schools && schools.size() > 0) {
                        // A new list starts at index 0 so that an index left over from a longer
                        // earlier list cannot point past its end. Majors depend on the school, so
                        // that field is reset too.
                        selectedSchool = 0;
                        schoolText.setText(R.string.please_select);
                        resetSpecialty(getString(R.string.please_select));

                        return;
                    }
                }
            }

            // Reached when the request failed, the body did not parse, or the list was null or
            // empty. All of these cases show the same message.
            resetSchool("没有查询到学校");
            ToastUtils.showToastWithDuration(getActivity(), "没有查询到学校", Toast.LENGTH_SHORT);
        }
    };

    /**
     * Inactive until a college query has filled schools.
     */
    private void showSchoolPicker() {
        if (null != schools) {
            showWheelPopup(schools, new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    selectedSchool = wheel.getCurrentItem();
                }
            }, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Guards the dismiss path in case the text view or the list has been cleared.
                    if(null==schoolText||null==schools){ return; }
                    schoolText.setText((String) schools.get(selectedSchool));

                    // Only the university-specialty type needs a major, so the button stays off
                    // until a major is picked. Other types enable it at once.
                    if (queryType.equals(QueryType.UNIVERSITY_SPECIALTY)) {
                        queryButton.setEnabled(false);
                        queryMajors();
                    } else {
                        queryButton.setEnabled(true);
                    }

                }
            }, selectedSchool);
        }
    }

    /**
     * Builds the major query from the same year, batch and wl rules as queryColleges, plus the
     * chosen school's name in place of a province code.
     */
    private void queryMajors() {
        QueryConditionProfessionalEntity entity = new QueryConditionProfessionalEntity();
        entity.year = conditionResponse.list.get(selectedYear).year;
        if (AccountPrefs.getWl(getActivity()).equals("1")){
            entity.wl = "w";
        }else if (AccountPrefs.getWl(getActivity()).equals("2")){
            entity.wl = "l";
        }
        entity.pici = ((PiciEntity) batches.get(selectedBatch)).pici;
        entity.collegename = (String) schools.get(selectedSchool);

        showDialog("正在查询专业...");
        professionalRequest = applyAction.queryProfessionalCondition(entity, new DataApiCallback(getActivity()) {
            @Override
            public void onResult(boolean isSuccess, int status, String bizMsg, String... data) {
                dismissDialog();
                // On success with a non-empty list, the major index restarts at 0 and the field
                // shows the prompt. Any other outcome resets the field and shows a toast.
                if (isSuccess) {
                    QueryConditionProfessionalResponse response = JsonUtils.parseObject(bizMsg, QueryConditionProfessionalResponse.class);
                    if (null != response) {
                        specialties = response.professionallist;
                        if (null != specialties && specialties.size() > 0) {
                            selectedSpecialty = 0;
                            specialtyText.setText(R.string.please_select);
                            return;
                        }
                    }
                }
                resetSpecialty("没有查询到专业");
                ToastUtils.showToastWithDuration(getActivity(), "没有查询到专业", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Inactive until queryMajors has loaded specialties. Dismissing shows the settled item and
     * enables the query button again.
     */
    private void showSpecialtyPicker() {
        if (null != specialties) {
            showWheelPopup(specialties, new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    selectedSpecialty = wheel.getCurrentItem();
                }
            }, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    specialtyText.setText((String) specialties.get(selectedSpecialty));
                    queryButton.setEnabled(true);
                }
            }, selectedSpecialty);
        }
    }

    /**
     * Handles of the latest college and major requests. Each is null until the first request of
     * its kind is sent.
     */
    private Callback.Cancelable collegeRequest;
    private Callback.Cancelable professionalRequest;

    @Override
    public void onDestroy() {
        // Cancels pending requests before the base teardown, checking isCancelled so that a
        // request already cancelled is left alone.
        if (null != collegeRequest && !collegeRequest.isCancelled()) {
            collegeRequest.cancel();
        }

        if (null != professionalRequest && !professionalRequest.isCancelled()) {
            professionalRequest.cancel();
        }

        super.onDestroy();
    }
}
