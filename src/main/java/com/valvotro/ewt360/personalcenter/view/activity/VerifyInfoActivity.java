/*
 * Collects the first of three verification steps: the old phone number, a name, a common login
 * place, a school and a phone-model label, then forwards them in a SubmitAuditParam to
 * VerifyNewMobileActivity. On start the presenter loads label strings, which arrive in showImages
 * and fill the label view; a label click stores its text. Two AreaSelectDialog flows write shared
 * state. The place dialog reports province then city and caches its lists through the cache
 * methods, and the school dialog reports province, city, district and school and caches four
 * lists, so a reopened dialog is built from those lists. The page finishes when an event tagged
 * VERIFY_MOBILE_SUCCESS arrives, which the next step posts on success.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.utils.PhoneUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.personalcenter.contract.PhotoListContract;
import com.valvotro.ewt360.personalcenter.model.AreaBean;
import com.valvotro.ewt360.personalcenter.model.SubmitAuditParam;
import com.valvotro.ewt360.personalcenter.presenter.CategoryPresenter;
import com.valvotro.ewt360.personalcenter.view.AreaSelectDialog;
import com.valvotro.ewt360.personalcenter.widget.LabelAutoLineBreakView;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * Registered with ARouter under this path, so other modules can open the page by path instead of
 * by class.
 */
@Route(path = "/personalcenter/verifyinfo")
@AliasName("person_center_verify_info_page")
public class VerifyInfoActivity extends BasePresenterActivity<PhotoListContract.PhotoListPresenter> implements PhotoListContract.PhotoListView, AreaSelectDialog.AreaCache, AreaSelectDialog.AreaSelectCallback, LabelAutoLineBreakView.OnLabelClickListener {
    @BindView(com.valvotro.ewt360.personalcenter.R.id.title)
    TextView tvTitle;

    @BindView(R.id.user_verify_info_place)
    TextView tvPlace;
    @BindView(R.id.user_verify_info_school)
    TextView tvSchool;
    @BindView(R.id.user_verify_info_phone)
    EditText edMobile;
    @BindView(R.id.user_verify_info_name)
    EditText edName;
    @BindView(R.viewid.user_verify_info_rl_place)
    RelativeLayout rlPlace;
    @BindView(R.viewid.user_verify_info_rl_school)
    RelativeLayout rlSchool;
    @BindView(R.viewid.user_verify_info_btn_next)
    Button btnNext;
    @BindView(com.valvotro.ewt360.personalcenter.R.id.user_verify_label_auto_view)
    LabelAutoLineBreakView labelAutoView;

    /**
     * Stays empty until a label is clicked; the last clicked label is sent as commonMobileModel.
     */
    private String mobileModel = "";
    /**
     * Receives every label string delivered to showImages, appended in arrival order.
     */
    private List<String> labels;
    /**
     * Place choice: saveProvince must set placeProvince before saveCity reads it to build the
     * place text.
     */
    private AreaBean placeProvince, placeCity;
    /**
     * Lists cached from the place dialog; they are handed back to a new dialog only when both are
     * non-empty.
     */
    private List<AreaBean> placeProvinces = new ArrayList<>();
    private List<AreaBean> placeCities = new ArrayList<>();
    /**
     * School choice: onSchoolSelected joins all four names, so the province, city and district
     * callbacks must have run before it.
     */
    private AreaBean schoolProvince, schoolCity, schoolDistrict, schoolArea;
    private List<AreaBean> schoolProvinces = new ArrayList<>();
    private List<AreaBean> schoolCities = new ArrayList<>();
    private List<AreaBean> schoolDistricts = new ArrayList<>();
    private List<AreaBean> schools = new ArrayList<>();

    @Override
    protected int getLayout() {
        return com.valvotro.ewt360.personalcenter.R.layout.personalcenter_activity_verify_info;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CategoryPresenter();
    }

    @Override
    protected void initEventAndData() {
        labels = new ArrayList<>();
        initViews();
        // Runs after initViews, so the label view already has its click listener when labels
        // arrive.
        loadLabels();
    }

    private void initViews() {
        tvTitle.setText("信息验证(1/3)");

        // Makes labels selectable and routes their clicks to onClick(View, String).
        labelAutoView.setIsCanSelect(true);
        labelAutoView.setOnLabelClickListener(this);

        edMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled only at exactly 11 characters. For example, 10 or 12 digits
                // leave it disabled. submitInfo still checks the format.
                if (s.length() == 11) {
                    btnNext.setEnabled(true);
                    btnNext.setBackgroundResource(com.valvotro.ewt360.personalcenter.R.drawable.personalcenter_btn_login_enable);
                } else {
                    btnNext.setEnabled(false);
                    btnNext.setBackgroundResource(com.valvotro.ewt360.personalcenter.R.drawable.personalcenter_btn_login_not_enable);
                }
            }
        });

    }

    /**
     * One handler serves the place row, the school row and Next, and branches on the clicked
     * view's id.
     */
    @OnClick({2131755769, 2131755772, 2131755776})
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.valvotro.ewt360.personalcenter.R.viewid.user_verify_info_rl_place) {
            AreaSelectDialog areaDlg;
            // Cached lists are reused only if both are non-empty; otherwise the dialog gets no
            // lists to start from.
            if (placeProvinces.size() > 0 && placeCities.size() > 0) {
                areaDlg = new AreaSelectDialog(this, false, placeProvinces, placeCities);
            } else {
                areaDlg = new AreaSelectDialog(this, false);
            }
            // The place dialog reports through the AreaCache methods (saveProvince, saveCity,
            // saveProvinces2, saveCities2). The school dialog below uses setCallback, which
            // reaches the onXxxSelected and saveXxx methods instead.
            areaDlg.setCache(this);
            areaDlg.show();
        } else if (id == com.valvotro.ewt360.personalcenter.R.viewid.user_verify_info_rl_school) {
            AreaSelectDialog areaDlg;
            // All four school-level lists must be non-empty before they are reused.
            if (schoolProvinces.size() > 0 && schoolCities.size() > 0
                    && schoolDistricts.size() > 0 && schools.size() > 0) {
                areaDlg = new AreaSelectDialog(this, true, schoolProvinces, schoolCities, schoolDistricts, schools);
            } else {
                areaDlg = new AreaSelectDialog(this, true);
            }
            areaDlg.setCallback(this);
            areaDlg.show();
        } else if (id == com.valvotro.ewt360.personalcenter.R.viewid.user_verify_info_btn_next) {
            // 提交
            submitInfo();
        }
    }

    private void loadLabels() {
        // The loading dialog is dismissed by showImages on success or showMessage on failure.
        showLoadingDialog("");
        mPresenter.loadPhotos();
    }

    @Override
    public void showImages(List<String> images) {
        dismissLoadingDialog();
        // Appends rather than replaces, so a second load would add its labels after the first set.
        labels.addAll(images);
        labelAutoView.setLabels(images);
    }

    @Override
    public void showMessage(String msg) {
        dismissLoadingDialog();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading(String msg) {
        // 没有实际作用
    }

    @Override
    public void showError(int code, String msg) {
        // 没有实际作用
    }

    /**
     * The label view's click callback shares the name onClick with the view-click handler, but its
     * signature differs; its content becomes mobileModel.
     */
    @Override
    public void onClick(View v, String content) {
        mobileModel = content;
    }

    private void submitInfo() {
        String mobile = edMobile.getText().toString();
        String name = edName.getText().toString();
        String place = tvPlace.getText().toString();

        // Validates the old number before anything is built; an invalid one shows a toast and
        // stops here.
        if (!PhoneUtils.isValidPhone(mobile)) {
            ToastUtils.showToast(this, "手机号格式不正确");
            return;
        }

        SubmitAuditParam auditParam = new SubmitAuditParam();
        auditParam.originalMobile = mobile;
        auditParam.name = TextUtils.isEmpty(name) ? "" : name;
        // The place text is whatever tvPlace shows, which saveCity sets to "province city".
        auditParam.commonLoginArea = TextUtils.isEmpty(place) ? "" : place;
        // Empty until a school is picked, because schoolArea is null before onSchoolSelected.
        auditParam.mySchoolName = schoolArea == null ? "" : schoolArea.areaname;
        auditParam.commonMobileModel = mobileModel;

        Intent intent = new Intent(this, VerifyNewMobileActivity.class);
        // The "SubmitParam" key is read by VerifyNewMobileActivity, where a non-null value
        // switches that page to its audit flow.
        intent.putExtra("SubmitParam", auditParam);
        startActivity(intent);
    }

    @Override
    public void onProvinceSelected(AreaBean province) {
        schoolProvince = province;
    }

    @Override
    public void saveProvinces(List<AreaBean> provinces) {
        schoolProvinces.clear();
        schoolProvinces.addAll(provinces);
    }

    @Override
    public void onCitySelected(AreaBean city) {
        schoolCity = city;
    }

    @Override
    public void saveCities(List<AreaBean> cities) {
        schoolCities.clear();
        schoolCities.addAll(cities);
    }

    @Override
    public void onAreaSelected(AreaBean area) {
        schoolDistrict = area;
    }

    @Override
    public void saveAreas(List<AreaBean> areas) {
        schoolDistricts.clear();
        schoolDistricts.addAll(areas);
    }

    @Override
    public void onSchoolSelected(AreaBean school) {
        schoolArea = school;
        // Dereferences the three earlier selections, so a null one throws. For example, province
        // A, city B, district C and school D give the text "A B C D".
        String txt = schoolProvince.areaname + " " + schoolCity.areaname
                + " " + schoolDistrict.areaname + " " + schoolArea.areaname;
        tvSchool.setText(txt);
    }

    @Override
    public void saveSchools(List<AreaBean> areas) {
        schools.clear();
        schools.addAll(areas);
    }

    @Override
    public void saveProvince(AreaBean province) {
        placeProvince = province;
    }

    @Override
    public void saveCity(AreaBean city) {
        placeCity = city;
        // Needs placeProvince from saveProvince first; for province P and city Q the place reads
        // "P Q".
        String txt = placeProvince.areaname
                + " " + placeCity.areaname;
        tvPlace.setText(txt);
    }

    @Override
    public void saveProvinces2(List<AreaBean> provinces) {
        placeProvinces.clear();
        placeProvinces.addAll(provinces);
    }

    @Override
    public void saveCities2(List<AreaBean> cities) {
        placeCities.clear();
        placeCities.addAll(cities);
    }

    /**
     * Tag posted by VerifyNewMobileActivity after a successful change; finishing here keeps step
     * one off the back stack. The string payload is ignored.
     */
    @Subscriber(tag = "VERIFY_MOBILE_SUCCESS")
    public void finishCurrentPage(String none) {
        finish();
    }
}
