/*
 * Shows the subject combinations that match the student: a grid of subjects and a list of groups
 * the student can favorite, or an empty message with a select button. loadData shows the loading
 * state and asks ConformedPortfolioPresenter for subject groups. The presenter replies through
 * showSubjectGroupData, showGroupEmpty, showError or showGroupError. Favorite toggles from
 * SubjectGroupAdapter go straight to the presenter. Select-button taps go to whatever
 * SelectListener the host has set.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.SubjectGroupContract;
import com.valvotro.ewt360.career.model.Subjectgroupdata;
import com.valvotro.ewt360.career.presenter.ConformedPortfolioPresenter;
import com.valvotro.ewt360.career.view.activity.ConformedPortfolioSubjectsActivity;
import com.valvotro.ewt360.career.view.adapter.ConformedSubjectAdapter;
import com.valvotro.ewt360.career.view.adapter.SubjectGroupAdapter;
import com.valvotro.ewt360.career.widget.CustomGridView;
import com.valvotro.moses.annotation.AliasName;

@AliasName("career_conformed_portfolio_subjects_fragment_page")
public class ConformedPortfolioSubjectsFragment extends BasePresenterFragment<ConformedPortfolioPresenter> implements SubjectGroupContract.View2, SubjectGroupAdapter.FavoriteListener {

    @BindView(R.id.gv_subject)
    CustomGridView mCustomGridView;
    @BindView(R.id.progress_layout)
    ProgressLayout mProgressLayout;
    @BindView(R.id.top_line)
    LinearLayout mTopLine;
    @BindView(R.id.kong)
    LinearLayout mKongLine;
    @BindView(R.id.select_btn)
    Button mSelectBtn;
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.kong_content_tv)
    TextView mKongContentTv;
    /**
     * A new adapter is created for each data result, so this field is null before the first
     * showSubjectGroupData.
     */
    SubjectGroupAdapter groupAdapter;

    /**
     * The host sets this through setSelectListener. It may be null, and onClick allows for that.
     */
    SelectListener selectListener;

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int code, String msg) {
        // Retry calls loadData again, so the loading state shows before the new request.
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ConformedPortfolioPresenter(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.career_conformed_port_subject;
    }

    @Override
    protected void initEventAndData() {
        loadData();
    }


    public void loadData() {
        showLoading("");
        mPresenter.loadSubjectGroups();
    }

    @Override
    public void showSubjectGroupData(Subjectgroupdata data) {
        mProgressLayout.showContent();
        mKongLine.setVisibility(View.GONE);
        mTopLine.setVisibility(View.GONE);
        // Each result replaces both adapters and hides the empty and top rows. The fragment
        // registers itself as favorite listener on the new group adapter.
        mCustomGridView.setAdapter(new ConformedSubjectAdapter(data.subjectlist, mContext));
        groupAdapter = new SubjectGroupAdapter(mContext, data.grouplist);
        groupAdapter.setFavoriteListener(this);
        mListView.setAdapter(groupAdapter);
    }

    @Override
    public void showGroupEmpty() {
        mProgressLayout.showContent();
        mKongLine.setVisibility(View.VISIBLE);
        mKongContentTv.setText("暂时没有符合的科目组合");
        // Hides the select button unless the fragment is hosted by
        // ConformedPortfolioSubjectsActivity. Inside that activity the button keeps its layout
        // visibility.
        if (!(mActivity instanceof ConformedPortfolioSubjectsActivity)) {
            mSelectBtn.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.select_btn)
    public void onClick(View v) {
        // The id check limits the handler to select_btn. With no listener set, a tap does nothing.
        if (v.getId() == R.id.select_btn) {
            if (selectListener != null) {
                selectListener.onSelect();
            }
        }
    }

    @Override
    public void showGroupError() {
        // Redraws the group list from the adapter's current data. It needs groupAdapter, so it
        // depends on an earlier showSubjectGroupData.
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFavorite(String groupName) {
        mPresenter.addFavorite(groupName);
    }

    @Override
    public void onUnfavorite(String groupName) {
        mPresenter.removeFavorite(groupName);
    }

    public void setSelectListener(SelectListener listener) {
        selectListener = listener;
    }

    /**
     * The host implements this to react to the select button in the empty state.
     */
    public interface SelectListener {
        void onSelect();
    }
}
