/*
 * Shows and saves the user's preferred college levels and college regions. initEventAndData
 * prepares the save button and the loading dialog, then loadData asks the presenter for the stored
 * preference. Results come back through the contract callbacks. showSubjectPreference fills the
 * two selector widgets, and showError offers a retry that repeats loadData. Tapping save runs
 * submit, which checks the network and both selections before sending them to the presenter.
 * showPreferenceItem then closes the dialog and toasts the returned message.
 */
package com.valvotro.ewt360.career.view.activity;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.SubjectPreferenceContract;
import com.valvotro.ewt360.career.model.SelectSubjectPreference;
import com.valvotro.ewt360.career.presenter.CareerSelectSubjectPreferencePresenter;
import com.valvotro.ewt360.career.widget.CollegeAreaGridViewView;
import com.valvotro.ewt360.career.widget.CollegeLevelView;
import com.valvotro.moses.annotation.AliasName;

/**
 * 个人选科偏好页
 */
@AliasName("career_select_subject_preference_page")
public class CareerSelectSubjectPreferenceActivity  extends BasePresenterActivity<CareerSelectSubjectPreferencePresenter> implements SubjectPreferenceContract.View2{

    @BindView(R.id.pl_personal_preference)
    ProgressLayout mProgressLayout;
    @BindView(R.id.college_cenci_two)
    CollegeLevelView mCollegeCenciSelectTwo;
    @BindView(R.id.gridview_college_area)
    CollegeAreaGridViewView mCollegeAreaCollegeAreaGridViewView;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.back)
    TextView mBack;
    @BindView(R.id.make_sure)
    TextView tvMakeSureTextView;//保存
    /**
     * Created once in initView. submit shows it and showPreferenceItem dismisses it.
     */
    private  Dialog loadingDialog;
    @Override
    public void showLoading(String str) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int reason, String message) {
    // Retry calls loadData, which asks for the preference again and sets the title again.
    mProgressLayout.showError(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            loadData();
        }
    });
    }

    @Override
    protected int getLayout() {
        return R.layout.career_fragment_select_subject_preference;
    }

    @Override
    protected void initPresenter() {
        mPresenter=new CareerSelectSubjectPreferencePresenter(mContext);
    }

    @Override
    protected void initEventAndData() {
        // initView must run first, because the loadingDialog it creates is later shown by submit
        // and dismissed by showPreferenceItem.
        initView();
        loadData();
    }

    private void initView() {
        tvMakeSureTextView.setVisibility(View.VISIBLE);
        tvMakeSureTextView.setText("");
        loadingDialog = DialogFactory.createProgressDialog(mContext, "");
    }

    private void loadData() {
        mPresenter.loadPreference();
        mTitle.setText("个人偏好设置");
    }

    @OnClick({R.id.back, R.id.make_sure})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.make_sure:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * 提交选科偏好配置
     */
    private void submit() {
        // When offline, submit returns before any selection check or request.
        if (CommonHelper.getNetworkType(this) == CommonHelper.NetworkType.OFFLINE) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty level selection stops the save, and so does an empty region selection below.
        // The request is sent only when both have at least one entry.
        if(mCollegeCenciSelectTwo.getSelectStr().size()<=0){
            ToastUtils.showToast(this, "");
            return;
        }
        if(mCollegeAreaCollegeAreaGridViewView.getSelectedProvinceIds().size()<=0){
            ToastUtils.showToast(this, "请选择院校地区");
            return;
        }

        loadingDialog.show();
        Log.e("Json", DisplayUtils.joinWithComma(mCollegeCenciSelectTwo.getSelectStr()) + "\n" + DisplayUtils.joinWithComma(mCollegeAreaCollegeAreaGridViewView.getSelectedProvinceIds()));
        // Each selection list is flattened into one string by DisplayUtils.joinWithComma. The
        // presenter receives two strings, not lists.
        mPresenter.saveSubjectPreference(DisplayUtils.joinWithComma(mCollegeCenciSelectTwo.getSelectStr()), DisplayUtils.joinWithComma(mCollegeAreaCollegeAreaGridViewView.getSelectedProvinceIds()));

    }
    @Override
    public void showPreferenceItem(int i, String s) {
loadingDialog.dismiss();
        ToastUtils.showToast(this, s);
    }

    @Override
    public void showPreferenceReset() {
        // Closes the page without touching loadingDialog.
        finish();
    }

    @Override
    public void showSubjectPreference(SelectSubjectPreference preference) {

        // An empty string means nothing is stored, so the widget's selection is cleared. Any other
        // value goes to the widget whole, to be applied there.
        if(preference.info.cengci.equals("")){
            mCollegeCenciSelectTwo.clearSelection();
        }else {
            mCollegeCenciSelectTwo.setSelectedLevels(preference.info.cengci);
        }
        if(preference.info.applycity.equals("")){
            mCollegeAreaCollegeAreaGridViewView.clearSelection();
        }else {
            mCollegeAreaCollegeAreaGridViewView.setSelectedIds(preference.info.applycity);
        }
        // Content is revealed only after both widgets are set, so the selectors are not shown
        // before the stored values are applied.
        mProgressLayout.showContent();
    }


}
