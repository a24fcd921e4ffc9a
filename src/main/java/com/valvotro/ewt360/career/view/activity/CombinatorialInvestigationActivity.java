/*
 * Shows the majors that accept one subject combination, with a favourite toggle. start passes a
 * group id, a group name and two flags as extras; initPresenter builds a SubjectGroupPresenter
 * from the id and the isSelect flag, and initEventAndData shows the name, sets the favourite row's
 * visibility and icon from the flags, and adds a SpecialtiesByGroupFragment for the same id. A tap
 * on the favourite row asks the presenter to refreshPortfolio, and the presenter answers through
 * showContentState or showRetryState, which switch between the two icons.
 */
package com.valvotro.ewt360.career.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.PageActionContract;
import com.valvotro.ewt360.career.presenter.SubjectGroupPresenter;
import com.valvotro.ewt360.career.view.fragment.SpecialtiesByGroupFragment;
import com.valvotro.moses.annotation.AliasName;

/**
 * Description:科目组合可报考专业
 */
@AliasName("career_combinatorial_investigation_page")
public class CombinatorialInvestigationActivity extends BasePresenterActivity<SubjectGroupPresenter> implements PageActionContract.View2 {

    /**
     * groupid keys both the presenter and the fragment, isSelect picks the starting favourite
     * icon, and showShoucang decides whether the favourite row appears at all.
     */
    public static void start(Context context,String groupid,String groupName,boolean isSelect,boolean showShoucang){
        context.startActivity(new Intent(context,CombinatorialInvestigationActivity.class).putExtra("groupid",groupid).putExtra("groupName",groupName).putExtra("isSelect",isSelect).putExtra("showShoucang",showShoucang));
    }
    @BindView(R.id.titlebar)
    RelativeLayout mTitleBar;//标题栏

    @BindView(R.id.kemuzuhe_tv)
    TextView mSubjectGroupTv;//科目组合TextView

    @BindView(R.id.title)
    TextView mTitleTv;//标题

    @BindView(R.id.shoucang_tv)
    TextView mShouCangTv;//收藏textView

    @BindView(R.id.shoucang_line)
    LinearLayout mShoucangLine;
    SpecialtiesByGroupFragment specialtiesFragment;

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int errorCode, String msg) {

    }

    @Override
    protected int getLayout() {
        return R.layout.career_combinatorial_investigation;
    }

    @Override
    protected void initPresenter() {
        Intent intent=getIntent();
        // A missing isSelect extra defaults to false, the same default used for the icon in
        // initEventAndData, so the presenter and the icon start in agreement.
        mPresenter=new SubjectGroupPresenter(this,intent.getStringExtra("groupid"),intent.getBooleanExtra("isSelect",false));
    }

    @Override
    protected void initEventAndData() {
        specialtiesFragment = SpecialtiesByGroupFragment.newInstance(getIntent().getStringExtra("groupid"));
        mSubjectGroupTv.setText(getIntent().getStringExtra("groupName"));
        // Without the showShoucang extra the row is GONE, takes no space and cannot be tapped, so
        // onClick never reaches the presenter.
        if(getIntent().getBooleanExtra("showShoucang",false)){
            mShoucangLine.setVisibility(View.VISIBLE);
        }else {
            mShoucangLine.setVisibility(View.GONE);
        }
        if(getIntent().getBooleanExtra("isSelect",false)){
            mShouCangTv.setBackgroundResource(R.mipmap.career_shoucang_xiaoshixin);
        }else {
            mShouCangTv.setBackgroundResource(R.mipmap.career_shoucang_xiaohongxin);
        }
        mTitleTv.setText("科目组合可报考专业");
        mTitleBar.setVisibility(View.VISIBLE);
        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // the addition may then be lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, specialtiesFragment).commitAllowingStateLoss();
    }
    @Override
    public void showContentState() {
        // Used here as the favourited result: it sets the same filled icon that isSelect true
        // shows at start.
        mShouCangTv.setBackgroundResource(R.mipmap.career_shoucang_xiaoshixin);
    }

    @Override
    public void showRetryState() {
        // The reverse case sets the outline icon shown when isSelect is false.
        mShouCangTv.setBackgroundResource(R.mipmap.career_shoucang_xiaohongxin);
    }

    @OnClick(R.id.shoucang_line)
    public void onClick(View view) {
        // The icon is not changed here; it changes only when the presenter calls one of the two
        // state methods above.
        mPresenter.refreshPortfolio();
    }
}
