/*
 * Shows the credits page in its no-permission form. initEventAndData sets the credits title and
 * hides the title-bar image, and the back button finishes the hosting activity. The fragment has
 * no presenter and no loading or error handling.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.ewt360.R;
import com.valvotro.moses.annotation.AliasName;
import com.valvotro.moses.annotation.PageIgnore;

/**
 * 我的学分（无权限）
 */
@AliasName("person_center_grade_no_permission_page")
@PageIgnore
public class PersonalGradeNoPermission extends BasePresenterFragment {

    /**
     * The image bound from R.id.button is made invisible in initEventAndData, so it keeps its
     * space in the layout but is not drawn.
     */
    @BindView(R.id.button)
    ImageView mImageViewTitle;
    @BindView(com.valvotro.ewt360.personalcenter.R.id.title)
    TextView mTextViewTitle;

    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutId() {
        return com.valvotro.ewt360.personalcenter.R.layout.fragment_person_grade_nopermission;
    }

    @Override
    protected void initEventAndData() {
        mTextViewTitle.setText(com.valvotro.ewt360.personalcenter.R.string.personcenter_grade);
        mImageViewTitle.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the back id is bound, so the id check below is the only branch.
     */
    @OnClick({com.valvotro.ewt360.personalcenter.R.id.back})
    public void onClick(View view) {
        int i = view.getId();
        if (i == com.valvotro.ewt360.personalcenter.R.id.back) {
            getActivity().finish();
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int code, String errorMsg) {

    }

}
