/*
 * Form for confirming exam application details. At start it shows loading and asks the presenter
 * to openVolunteerEntry; the presenter replies through the View2 callbacks: showItemRefresh
 * reveals the form and checks the prompt, showItemDetail shows the disclaimer, showEmptyContent
 * hands off to the preference page, and showError offers a retry. Submit requires at least three
 * chosen subjects and a rank from 1 to 300000, asks for confirmation in a dialog, then calls
 * submitChoice; showItemStatus and showItemComplete report the outcome.
 */
package com.valvotro.ewt360.career.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.ListActionContract;
import com.valvotro.ewt360.career.presenter.ConfirmVoluntaryInfoPresenter;
import com.valvotro.ewt360.career.view.adapter.TagAdapter;
import com.valvotro.ewt360.career.view.fragment.PersonalPreferenceFragment;
import com.valvotro.ewt360.career.widget.DisclaimerDialog;
import com.valvotro.ewt360.career.widget.SelectedSubjectsDialog;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import java.util.Arrays;

import org.simple.eventbus.EventBus;

@Route(path = "/career_plann/open_new_zj_college_entrance")
@AliasName("career_confirm_voluntary_info_page")
public class ConfirmVoluntaryInfoActivity extends BasePresenterActivity<ConfirmVoluntaryInfoPresenter> implements ListActionContract.View2 {

    /**
     * The seven names appear as tags in this order, and the selected strings themselves are what
     * submitChoice receives.
     */
    private static final String[] subjectNames = {"物理","化学","生物","历史","地理","政治","技术"};


    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.tv_province)
    TextView mTvProvince;

    @BindView(R.id.gv_subject)
    GridView mGvSubject;

    @BindView(R.id.et_rank)
    EditText mEtRank;

    @BindView(R.id.tv_submit)
    TextView mTvSubmit;

    @BindView(R.id.progress_layout)
    ProgressLayout mProgressLayout;

    /**
     * Created in initView and read by the submit check and the confirm dialog, so initView must
     * run before either.
     */
    TagAdapter subjectAdapter;

    SelectedSubjectsDialog subjectsDialog;

    public static void start(Context context){
        context.startActivity(new Intent(context,ConfirmVoluntaryInfoActivity.class));
    }

    @Override
    protected void initEventAndData() {
        initView();
    }

    void initView(){
        mTitle.setText("确认报考信息");
        subjectAdapter = new TagAdapter(Arrays.asList(subjectNames),this);
        mGvSubject.setAdapter(subjectAdapter);
        loadData();
    }

    private void loadData(){
        // The message argument is ignored; the progress layout shows its own loading state.
        showLoading("");
        mPresenter.openVolunteerEntry();
    }

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int errorCode, String msg) {
        // Retry runs loadData again, which shows loading and repeats the request.
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    public void showEmptyContent() {
        // Rather than showing an empty state, this opens the personal preference page with type 1,
        // posts an empty event tagged CONFIRM_VOLUNTARY and closes this screen.
        Bundle args = new Bundle();
        args.putInt("type",1);
        CustomTitleActivity.startWithBundle(this, "个人偏好",PersonalPreferenceFragment.class.getName(),args);
        EventBus.getDefault().post("","CONFIRM_VOLUNTARY");
        finish();
    }

    @Override
    public void showItemStatus(int errorCode, String msg) {
        // Closes the loading dialog opened by the positive button in showConfirmDialog, then shows
        // the message as a toast.
        dismissLoadingDialog();
        ToastUtils.showToast(this,msg);
    }

    @Override
    public void showItemDetail(String itemId, String content) {
        // A null content shows no dialog; itemId becomes the dialog title.
        if(content!=null){
            new DisclaimerDialog.Builder(this)
                    .setItems(getResources().getStringArray(R.array.career_voluntary_disclaimer))
                    .setPositiveButton("我已了解", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button marks the prompt as read.
                            mPresenter.markVolunteerPromptRead();
                            dialog.dismiss();
                        }
                    }).setTitle(itemId)
                    .setMessage(content).create().show();
        }
    }

    @Override
    public void showItemRefresh() {
        mProgressLayout.showContent();
        // The prompt check follows showContent, so any disclaimer appears over the loaded form.
        mPresenter.checkVolunteerPrompt();
    }

    @Override
    public void showItemComplete() {
        finish();
    }

    @Override
    protected int getLayout() {
        return R.layout.career_activity_confirm_voluntary_info;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ConfirmVoluntaryInfoPresenter(this);
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        // Fewer than three selected subjects are rejected; no upper limit is checked here.
        if(subjectAdapter.getSelectedTags().length<3){
            ToastUtils.showToast(this,"请完善您的选考科目信息");
        } else if(TextUtils.isEmpty(mEtRank.getText())){
            ToastUtils.showToast(this,"请完善您的高考位次信息");
        } else {
            // rank starts at 0, so input that fails to parse, such as "12a" or a number too big
            // for int, stays 0 and is rejected by the range check below; "5000" passes, "300001"
            // fails.
            Integer rank = 0;
            try{
                rank = Integer.parseInt(mEtRank.getText().toString());
            }catch (Exception e){
                Logger.e(e);
            }
            if(rank < 1 || rank > 300000){
                ToastUtils.showToast(this,"请输入正确的高考位次");
                return;
            }
            showConfirmDialog();
        }
    }

    private void showConfirmDialog() {
        // This array only feeds the dialog's summary; submission reads the selection again when
        // the button is tapped.
        String[] subjects= subjectAdapter.getSelectedTags();
        subjectsDialog = new SelectedSubjectsDialog.Builder(this)
                .setTitle("再次确定")
                .setSubjects(subjects)
                .setClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button submits; any other button just closes the
                        // dialog.
                        if(which == DialogInterface.BUTTON_POSITIVE){
                            showLoadingDialog(null);
                            mPresenter.submitChoice(mEtRank.getText().toString(),subjectAdapter.getSelectedTags());
                            dialog.dismiss();
                        } else
                            dialog.dismiss();
                    }
                }).create();
        subjectsDialog.show();
    }
}
