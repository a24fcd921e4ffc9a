/*
 * Hosts a three-step flow in one container, switching between a specialties fragment (step 1), a
 * major fragment (step 2) and a conformed-subjects fragment (step 3). Each switch hides the
 * current fragment and then adds or shows the next one. Steps arrive from the switch view through
 * onStepChanged, and from the fragments through the listener callbacks, which also move the switch
 * view's step. Each fragment is created once, added with its class name as tag and kept in a
 * field, while mCurrentFragment tracks the visible one. The major fragment is wired to the
 * specialties fragment when it is first created, so step 1 has to exist before step 2 is shown.
 */
package com.valvotro.ewt360.career.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.career.view.fragment.ChoiceSubjectMySelectMajorFragment;
import com.valvotro.ewt360.career.view.fragment.ConformedPortfolioSubjectsFragment;
import com.valvotro.ewt360.career.view.fragment.SelectSpecialtiesFragment;
import com.valvotro.ewt360.career.widget.CareerSwitchView;
import com.valvotro.moses.annotation.AliasName;

@AliasName("career_conformed_portfolio_subjects_activity_page")
public class ConformedPortfolioSubjectsActivity extends BasePresenterActivity
        implements ChoiceSubjectMySelectMajorFragment.OnMoreClickListener,
        ConformedPortfolioSubjectsFragment.SelectListener, SelectSpecialtiesFragment.MoreClickListener
, CareerSwitchView.StepChangeListener{


    @BindView(R.id.titlebar)
    RelativeLayout mTitleBar;
    @BindView(R.id.switch_view)
    CareerSwitchView mCareerSwitchView;
    @BindView(R.id.title)
    TextView mTitleTv;

    /**
     * Each fragment field stays null until its step is first shown or it is found again by tag
     * after a restore; mCurrentFragment is the one hidden on the next switch.
     */
    SelectSpecialtiesFragment mSpecialtiesFragment;
    ChoiceSubjectMySelectMajorFragment mMajorFragment;
    ConformedPortfolioSubjectsFragment mConformedFragment;
    Fragment mCurrentFragment;

    @Override
    protected int getLayout() {
        return R.layout.career_conformedportfoliosubject;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore the fragment manager has already re-added the fragments, so they are
        // looked up by the class-name tags used when adding them; creating them again would stack
        // duplicates in the container.
        if(savedInstanceState!=null){
            mSpecialtiesFragment= (SelectSpecialtiesFragment) getSupportFragmentManager().
                    findFragmentByTag(SelectSpecialtiesFragment.class.getName());
            mMajorFragment= (ChoiceSubjectMySelectMajorFragment) getSupportFragmentManager().
                    findFragmentByTag(ChoiceSubjectMySelectMajorFragment.class.getName());
            mConformedFragment= (ConformedPortfolioSubjectsFragment) getSupportFragmentManager().
                    findFragmentByTag(ConformedPortfolioSubjectsFragment.class.getName());
            // mCurrentFragment is still null here, so hideCurrentFragment cannot hide anything;
            // each restored fragment is hidden explicitly so that only step 1 ends up visible.
            if(mSpecialtiesFragment!=null&&mSpecialtiesFragment.isAdded()){
                getSupportFragmentManager().beginTransaction().hide(mSpecialtiesFragment).commitAllowingStateLoss();
            }
            if(mMajorFragment!=null&&mMajorFragment.isAdded()){
                getSupportFragmentManager().beginTransaction().hide(mMajorFragment).commitAllowingStateLoss();
            }
            if(mConformedFragment!=null&&mConformedFragment.isAdded()){
                getSupportFragmentManager().beginTransaction().hide(mConformedFragment).commitAllowingStateLoss();
            }
            // Step 1 is shown on both paths, which also makes mSpecialtiesFragment non-null before
            // showMajorFragment links the major fragment to it.
            showSpecialtiesFragment();
        }else {

            showSpecialtiesFragment();
        }
    }

    @Override
    protected void initEventAndData() {
        mTitleTv.setText("");
        // The switch view reports taps on its steps back through onStepChanged.
        mCareerSwitchView.setOnClickCallBack(this);
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int errorCode, String msg) {

    }

    @Override
    public void onStepChanged(int step) {
        // Steps are 1, 2 and 3; any other value leaves the current fragment as it is.
        switch (step){
            case 1:
                showSpecialtiesFragment();
                break;
            case 2:
                showMajorFragment();
                break;
            case 3:
                showConformedFragment();
                break;
        }
    }

    /**
     * commitAllowingStateLoss lets the transaction run even after state has been saved, at the
     * cost that such a change may not survive a restore.
     */
    private void hideCurrentFragment(){
        if(mCurrentFragment!=null){
            getSupportFragmentManager().beginTransaction()
                    .hide(mCurrentFragment).commitAllowingStateLoss();
        }
    }

    private void showSpecialtiesFragment(){
        hideCurrentFragment();
        // The first visit adds the fragment with its class name as tag, matching the lookup in
        // onCreate; later visits only show the existing instance.
        if(mSpecialtiesFragment==null){
            mSpecialtiesFragment= new SelectSpecialtiesFragment();
            mSpecialtiesFragment.setMoreListener(this);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container,mSpecialtiesFragment,SelectSpecialtiesFragment.class.getName()).commitAllowingStateLoss();
        }
        else {
            getSupportFragmentManager().beginTransaction()
                    .show(mSpecialtiesFragment).
                    commitAllowingStateLoss();
        }
        mCurrentFragment=mSpecialtiesFragment;
    }

    private void showMajorFragment(){
        hideCurrentFragment();
        hideInputManager(mTitleTv);
        if(mMajorFragment==null){

            // Listener wiring happens only when the fragment is created here: the activity gets
            // its more-click and select callbacks, and the two fragments are linked both ways,
            // with the specialties fragment receiving major deletions and the major fragment
            // receiving specialty selections.
            mMajorFragment=new ChoiceSubjectMySelectMajorFragment();
            mMajorFragment.setMoreClickListener((ChoiceSubjectMySelectMajorFragment.OnMoreClickListener) this);
            mMajorFragment.setSelectListener(this);
            //设置后面步骤需要的数据
            mMajorFragment.setMajorDeleteListener(mSpecialtiesFragment);
            mSpecialtiesFragment.setSelectListener(mMajorFragment);
            getSupportFragmentManager().beginTransaction().
                    add(R.id.fragment_container,mMajorFragment,ChoiceSubjectMySelectMajorFragment.class.getName()).
                    commitAllowingStateLoss();
        }else {
            getSupportFragmentManager().beginTransaction().
                    show(mMajorFragment).commitAllowingStateLoss();
        }
        mCurrentFragment=mMajorFragment;
    }

    private void showConformedFragment(){
        hideCurrentFragment();
        hideInputManager(mTitleTv);
        if(mConformedFragment==null){
            mConformedFragment=new ConformedPortfolioSubjectsFragment();
            mConformedFragment.setSelectListener(this);
            getSupportFragmentManager().beginTransaction().
                    add(R.id.fragment_container,mConformedFragment,ConformedPortfolioSubjectsFragment.class.getName())
                    .commitAllowingStateLoss();
        }
        else {
            getSupportFragmentManager().beginTransaction().
                    show(mConformedFragment).commitAllowingStateLoss();
            // Only an instance that is shown again is told to loadData; a newly added one is left
            // to its own setup.
            mConformedFragment.loadData();
        }
        mCurrentFragment=mConformedFragment;
    }

    //需要做一步跳转
    public void goToMajorStep() {
        // The switch view's indicator is moved first and the matching fragment is shown next, so
        // the indicator and the content agree.
        mCareerSwitchView.setStep(2);
        showMajorFragment();
    }

    @Override
    public void onMoreClick() {
        // Moves on to step 3, updating the indicator before the fragment is swapped.
        mCareerSwitchView.setStep(3);
        showConformedFragment();
    }

    //回到第一步
    @Override
    public void onSelect() {
        mCareerSwitchView.setStep(1);
        showSpecialtiesFragment();
    }
}
