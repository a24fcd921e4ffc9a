/*
 * Shows up to two subject-selection evaluations as two cards, each made of an image, a title and a
 * description, and opens an evaluation page when a card is tapped. initEventAndData sets the title
 * from the "title" intent extra and calls loadData. loadData shows the loading state and asks
 * ElectivePresenter for the departments. The presenter answers through showElectiveDepartments on
 * success or showError on failure, and the error view's retry runs loadData again. Which page a
 * tap opens depends only on the view id, not on the data shown in that card.
 */
package com.valvotro.ewt360.career.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.ElectiveDepartmentContract;
import com.valvotro.ewt360.career.model.EvaluationElectiveDepartment;
import com.valvotro.ewt360.career.presenter.ElectivePresenter;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

/*
 * 学科选择测评列表
 */

@Route(path = "/career_plann/evaluationlist")
@AliasName("career_evaluation_list")
public class CareerEvaluationListActivity extends BasePresenterActivity<ElectivePresenter> implements ElectiveDepartmentContract.View2 {

    @BindView(R.id.constraintlayout)
    ConstraintLayout constraintLayout;

    @BindView(R.id.progress_layout)
    ProgressLayout mProgressLayout;

    @BindView(R.id.career_image)
    ImageView mCareerImage1;

    @BindView(R.id.career_image1)
    ImageView mCareerImage2;

    @BindView(R.id.career_title_tv)
    TextView mTitleTv1;

    @BindView(R.id.career_title_tv1)
    TextView mTitleTv2;

    @BindView(R.id.career_content_tv)
    TextView mContentTv1;

    @BindView(R.id.career_content_tv1)
    TextView mContentTv2;

    @BindView(R.id.title)
    TextView mTitleTv;

    /**
     * 页面跳转入口
     *
     * @param context 入口context
     */
    public static void start(Context context, String title) {
        // The title passed here is what initEventAndData shows; a null title leaves the title view
        // blank.
        Intent intent = new Intent(context, CareerEvaluationListActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.career_evaluation_list;
    }

    @Override
    protected void initPresenter() {
        // loadData calls mPresenter without a null check, so the presenter must exist before
        // initEventAndData runs.
        mPresenter = new ElectivePresenter();
    }

    @Override
    protected void initEventAndData() {
        mTitleTv.setText(getIntent().getStringExtra("title"));
        loadData();
    }

    private void loadData() {
        // Showing the loading state before each request means a retry from the error view also
        // goes back to the spinner.
        showLoading("");
        mPresenter.loadElectiveDepartments();
    }

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int code, String msg) {
        // code and msg are ignored; the error view only offers a retry that reloads from scratch.
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    public void showElectiveDepartments(ArrayList<EvaluationElectiveDepartment.Department> list) {
        // Content is shown before the size check, so an empty list leaves both cards with their
        // layout defaults instead of showing an error.
        mProgressLayout.showContent();
        if (list.isEmpty()) {
            return;
        }
        if (list.size() == 1) {
            // only one evaluation: hide the first card and show it in the second
            mCareerImage1.setVisibility(View.GONE);
            mTitleTv1.setVisibility(View.GONE);
            mContentTv1.setVisibility(View.GONE);
            EvaluationElectiveDepartment.Department department = list.get(0);
            ImageLoaderFactory.getInstance().loadImage(this, department.imgurl, mCareerImage2);
            mTitleTv2.setText(department.testname);
            mContentTv2.setText(department.describe);
        } else {
            // With two or more entries only the first two are used, and any further entries are
            // ignored.
            EvaluationElectiveDepartment.Department department = list.get(0);
            // The first card is filled only when the first entry's testtype is 1; otherwise card
            // one keeps its layout defaults but stays visible and clickable.
            if (department.testtype == 1) {
                ImageLoaderFactory.getInstance().loadImage(this, department.imgurl, mCareerImage1);
                mTitleTv1.setText(department.testname);
                mContentTv1.setText(department.describe);
            }
            EvaluationElectiveDepartment.Department department1 = list.get(1);
            ImageLoaderFactory.getInstance().loadImage(this, department1.imgurl, mCareerImage2);
            mTitleTv2.setText(department1.testname);
            mContentTv2.setText(department1.describe);
        }
    }


    @OnClick({R.id.career_image,
            R.id.career_title_tv,
            R.id.career_content_tv,
            R.id.career_image1,
            R.id.career_title_tv1,
            R.id.career_content_tv1})
    public void onClick(View view) {
        // Taps on any of the first card's three views open ProfessionalEvaluationActivity, and
        // taps on the second card's views open CareerEvaluationActivity. With a one-item list the
        // single entry sits in the second card, so it opens CareerEvaluationActivity whatever its
        // testtype.
        switch (view.getId()) {
            case R.id.career_image:
            case R.id.career_title_tv:
            case R.id.career_content_tv:
                ProfessionalEvaluationActivity.start(CareerEvaluationListActivity.this);
                break;
            case R.id.career_image1:
            case R.id.career_title_tv1:
            case R.id.career_content_tv1:
                CareerEvaluationActivity.start(CareerEvaluationListActivity.this);
                break;
        }
    }

}
