/*
 * Lets the user pick subjects from a grid, create a subject group from them and see the groups
 * already created. initEventAndData sets up the views and asks the presenter for the subject
 * index, which arrives in showSubjects. The submit button is enabled only when the adapter reports
 * exactly 3. Group lists arrive in showSelectedGroups on every resume. Submitting shows a progress
 * dialog and sends the joined codes to createGroup; showSubjectSelection then opens
 * CombinatorialInvestigationActivity on success, or shows a toast otherwise, and closes the
 * dialog.
 */
package com.valvotro.ewt360.career.view.activity;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.SubjectGroupListContract;
import com.valvotro.ewt360.career.model.Subject;
import com.valvotro.ewt360.career.model.SubjectGroup;
import com.valvotro.ewt360.career.presenter.CombinationSubjectsPresenter;
import com.valvotro.ewt360.career.view.adapter.MyEstablishGroupRecyclerAdapter;
import com.valvotro.ewt360.career.view.adapter.SubjectAdapter;
import com.valvotro.ewt360.career.widget.BottomSpacingItemDecoration;
import com.valvotro.ewt360.career.widget.CustomGridView;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

/**
 * 科目组合
 */
@AliasName(value = "career_combination_subjects_page")
public class CombinationSubjectsActivity extends BasePresenterActivity<CombinationSubjectsPresenter> implements SubjectGroupListContract.View2,
        MyEstablishGroupRecyclerAdapter.OnGroupDeleteListener,
        SubjectAdapter.SelectionListener {

    @BindView(value = R.id.listview)
    RecyclerView listView;

    @BindView(value = R.id.title)
    TextView mTitle;

    @BindView(R.id.top_line)
    LinearLayout mTopLine;

    @BindView(R.id.tv_submit)
    TextView mSubmit;

    @BindView(R.id.kemu_zuhe_line)
    TextView mKemuLine;

    @BindView(R.id.gv_subject)
    CustomGridView mCustomGridView;
    /**
     * Created only when a non-empty group list arrives; until then it is null, which adjustTopLine
     * treats the same as an empty list.
     */
    MyEstablishGroupRecyclerAdapter groupAdapter;
    /**
     * Null until showSubjects runs; onClick reads it, which only happens once the enabled submit
     * button exists.
     */
    SubjectAdapter subjectAdapter;

    Dialog dialog;

    @Override
    protected int getLayout() {
        return R.layout.career_combination_subjects;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CombinationSubjectsPresenter(this);
    }

    /**
     * Reloads the groups on every resume, so a group created in the next screen shows when the
     * user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.loadGroups();
    }

    /**
     * The progress dialog stays up until showSubjectSelection dismisses it, whether creation
     * succeeded or not.
     */
    @OnClick(value = R.id.tv_submit)
    public void onClick(View view) {
        dialog.show();
        String chooseString = subjectAdapter.joinCodes();
        mPresenter.createGroup(chooseString);
    }

    /**
     * initViews must run first so the dialog and the recycler's layout manager exist before any
     * presenter callback.
     */
    @Override
    protected void initEventAndData() {
        initViews();
        mPresenter.loadSubjectIndex();
    }

    private void initViews() {
        mTitle.setText("");
        dialog = DialogFactory.createProgressDialog(this, "");
        //init listivew
        mKemuLine.setVisibility(View.GONE);


        // A vertical list with a 1 dp gap below each item; setHasFixedSize tells RecyclerView that
        // item changes do not resize the list itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        BottomSpacingItemDecoration decoration = new BottomSpacingItemDecoration(DisplayUtils.dipToPx(mContext, 1f));
        listView.addItemDecoration(decoration);
        listView.setHasFixedSize(true);
    }

    /**
     * Exactly 3 enables submit and gives it the checked style; any other value, such as 2 or 4,
     * disables it.
     */
    @Override
    public void onSelectionChanged(int selection) {
        if (selection == 3) {
            mSubmit.setEnabled(true);
            mSubmit.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mSubmit.setBackgroundResource(R.drawable.career_checked_bg);
        } else {
            mSubmit.setEnabled(false);
            mSubmit.setTextColor(ContextCompat.getColor(mContext, R.color.color_b6c2cc));
            mSubmit.setBackgroundResource(R.drawable.career_checktext_noselect);
        }
    }


    /************************start interface 方法！！*********************/


    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void showError(int errorCode, String msg) {
    }

    @Override
    public void showSubjects(ArrayList<Subject> subjects) {
        subjectAdapter = new SubjectAdapter(subjects, this);
        subjectAdapter.setSelectionListener(this);
        mCustomGridView.setAdapter(subjectAdapter);
        // Forces the disabled look for a freshly built grid.
        onSelectionChanged(0);
    }


    /**
     * 创建group回调
     *
     * @param isCreateSuccess
     * @param msg
     * @param groupId
     */
    @Override
    public void showSubjectSelection(boolean isCreateSuccess, String msg, String groupId, String groupName, boolean createOK) {
        if (isCreateSuccess) {
            CombinatorialInvestigationActivity.start(this, groupId, groupName, createOK,true);
        } else {
            ToastUtils.showToast(this, msg);
        }
        dialog.dismiss();
    }

    /**
     * Only toggles the group header line and adjusts the top area; the group adapter is left as it
     * is.
     */
    @Override
    public void showSubjectGroups(ArrayList<SubjectGroup> subjectGroups) {
        if ((subjectGroups == null) || (subjectGroups.size() == 0)) {
            mKemuLine.setVisibility(View.GONE);
        }else{
            mKemuLine.setVisibility(View.VISIBLE);
        }
        ToastUtils.showToast(this, "");
        adjustTopLine();
    }

    /**
     * Builds a new adapter on each call and shares it with the presenter, which then holds the
     * same instance the list shows.
     */
    @Override
    public void showSelectedGroups(ArrayList<SubjectGroup> groupList) {
        if (groupList == null || groupList.size() <= 0) {
            mKemuLine.setVisibility(View.GONE);
        } else {
            mKemuLine.setVisibility(View.VISIBLE);
            groupAdapter = new MyEstablishGroupRecyclerAdapter(this, groupList);
            groupAdapter.setListener(this);
            listView.setAdapter(groupAdapter);

            mPresenter.setAdapter(groupAdapter);

        }

        adjustTopLine();
    }

    /**
     * With no groups, the minimum height is set to the measured height minus 4 px inside post(),
     * because getHeight is still 0 before layout. With groups, the minimum is 50 dp.
     */
    private void adjustTopLine() {
        if ((groupAdapter == null) || (groupAdapter.getItemCount() == 0)) {
            // 调整脖子能够不动的高度
            mTopLine.post(new Runnable() {
                @Override
                public void run() {
                    mTopLine.setMinimumHeight(mTopLine.getHeight() - 4);
                }
            });
        } else {
            // 调整脖子能够不动的高度
            mTopLine.setMinimumHeight(DisplayUtils.dipToPx(this, 50f));
        }
    }

    /**
     * The presenter's cache is cleared before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        mPresenter.clearCache();
        super.onDestroy();
    }

    /**
     * listview中某一个item的删除回调
     *
     * @param group
     */
    @Override
    public void onGroupDelete(SubjectGroup group) {
        mPresenter.removeGroup(group);
    }

}
