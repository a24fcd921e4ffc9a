/*
 * Lets the user pick subjects from a grid and submit them. The presenter loads the subjects and
 * answers through one of three callbacks: showSubjectItems, showSubjectEmpty or
 * showSubjectItemState. The adapter reports selection counts to onSelectionChanged, which enables
 * submit only at exactly three. Submit shows the loading dialog and passes adapter.joinCodes() to
 * checkSubject. showSubjectEmpty moves to the result screen and closes this one.
 */
package com.valvotro.ewt360.career.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.SubjectListContract;
import com.valvotro.ewt360.career.model.Subject;
import com.valvotro.ewt360.career.presenter.MyAnalogSelectionSectionPresenter;
import com.valvotro.ewt360.career.view.adapter.SubjectAdapter;
import com.valvotro.ewt360.career.widget.CustomGridView;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

@AliasName("career_my_analog_selection_section_page")
public class MyAnalogSelectionSectionActivity extends BasePresenterActivity<MyAnalogSelectionSectionPresenter> implements SubjectListContract.View2, SubjectAdapter.SelectionListener {

    @BindView(R.id.title)
    TextView mTitleTv;
    @BindView(R.id.gv_subject)
    CustomGridView mCustomGridView;
    @BindView(R.id.tv_submit)
    TextView mSubmit;
    /**
     * Created in initEventAndData; the callbacks that show or dismiss it assume it already exists.
     */
    Dialog loadingDialog;
    /**
     * Null until showSubjectItems builds it; onClick reads it for the joined codes.
     */
    SubjectAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.career_my_analog_selection_section;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MyAnalogSelectionSectionPresenter(this);
    }

    @Override
    protected void initEventAndData() {
        mTitleTv.setText("我的模拟选科");
        // The dialog is created before loadSubjects, so any presenter callback can already show or
        // dismiss it.
        loadingDialog = DialogFactory.createProgressDialog(this, "");
        mPresenter.loadSubjects();
    }

    @Override
    public void showSubjectItems(ArrayList<Subject> lists) {
        // Each delivery builds a fresh adapter, replacing any earlier selection.
        adapter = new SubjectAdapter(lists, this);
        adapter.setSelectionListener(this);
        mCustomGridView.setAdapter(adapter);
        // Starting from a count of zero puts submit into its disabled look until the user picks
        // three.
        onSelectionChanged(0);
    }

    @Override
    public void showSubjectEmpty() {
        // Closes the dialog opened by showLoading or onClick before leaving.
        loadingDialog.dismiss();
        // The result screen is started and this screen is finished, so Back does not return to the
        // picker.
        startActivity(new Intent(this, MyAnalogSelectionSectionResultActivity.class));
        finish();
    }

    @Override
    public void showSubjectItemState(int errorcode, String errormsg) {
        // Failure path: dismiss the dialog and show the message as a toast.
        loadingDialog.dismiss();
        ToastUtils.showToast(this, errormsg);
    }

    @Override
    public void showLoading(String message) {
        loadingDialog.show();
    }

    @Override
    public void showError(int errorcode, String errormsg) {
        ToastUtils.showToast(this, errormsg);
    }

    /**
     * For example, counts of 2 or 4 give the greyed, disabled button, and a count of 3 enables it
     * with white text.
     */
    @Override
    public void onSelectionChanged(int count) {
        // Submitting needs exactly three chosen subjects
        if (count != 3) {
            mSubmit.setEnabled(false);
            mSubmit.setTextColor(ContextCompat.getColor(mContext, R.color.color_b6c2cc));
            mSubmit.setBackgroundResource(R.drawable.career_checktext_noselect);
        } else {
            mSubmit.setEnabled(true);
            mSubmit.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mSubmit.setBackgroundResource(R.drawable.career_checked_bg);
        }
    }

    @OnClick(R.id.tv_submit)
    public void onClick(View view) {
        // The dialog stays open until showSubjectEmpty or showSubjectItemState dismisses it.
        loadingDialog.show();
        mPresenter.checkSubject(adapter.joinCodes());
    }
}
