/*
 * Shows the user's saved subject combinations in a list with delete enabled, and reacts to
 * presenter callbacks. initEventAndData calls loadSubjects, which shows the loading state and asks
 * the presenter for favorites. The presenter answers through showFavorite, showFavoriteEmpty or
 * showFavoriteError. An unfavorite tap in the adapter goes back to the presenter as a delete
 * request.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.FavoriteContract;
import com.valvotro.ewt360.career.model.MyFavorite;
import com.valvotro.ewt360.career.presenter.CollectionSubjectCombinationsPresenter;
import com.valvotro.ewt360.career.view.activity.ConformedPortfolioSubjectsActivity;
import com.valvotro.ewt360.career.view.adapter.SubjectGroupAdapter;
import com.valvotro.moses.annotation.AliasName;

@AliasName("career_my_choice_subjects_fragment_page")
public class MyChoiceSubjectsFragment extends BasePresenterFragment<CollectionSubjectCombinationsPresenter> implements FavoriteContract.View2, SubjectGroupAdapter.FavoriteListener {
    SubjectGroupAdapter adapter;
    @BindView(2131624578)
    TextView mKongContentTv;
    @BindView(2131624310)
    LinearLayout mKongLine;
    @BindView(R.id.progress_layout)
    ProgressLayout mProgressLayout;
    @BindView(R.id.recycler_view)
    ListView mRefRecyclerView;
    @BindView(2131624579)
    Button mSelectBtn;

    @Override
    public void showLoading(String s) {
        this.mProgressLayout.showLoading();
    }

    /**
     * The error view's retry click reloads through loadSubjects; the code and message arguments
     * are not displayed.
     */
    @Override
    public void showError(int i, String msg) {
        this.mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyChoiceSubjectsFragment.this.loadSubjects();
            }
        });
    }

    @Override
    protected void initPresenter() {
        this.mPresenter = new CollectionSubjectCombinationsPresenter(this.mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.career_my_group;
    }

    @Override
    protected void initEventAndData() {
        loadSubjects();
    }

    private void loadSubjects() {
        showLoading("");
        this.mPresenter.loadFavorites();
    }

    @Override
    public void showFavorite(MyFavorite myFavorite) {
        this.mProgressLayout.showContent();
        this.mKongLine.setVisibility(View.GONE);
        // Each successful load builds a fresh adapter; deleteMode and the listener are set before
        // the adapter is attached.
        this.adapter = new SubjectGroupAdapter(this.mContext, myFavorite.list);
        this.adapter.deleteMode = true;
        this.adapter.setFavoriteListener(this);
        this.mRefRecyclerView.setAdapter(this.adapter);
    }

    @Override
    public void showFavoriteEmpty() {
        // Only refreshes the existing adapter, so showFavorite must have created one first.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void showFavoriteError() {
        this.mProgressLayout.showContent();
        // The empty panel replaces the list. Its select button stays visible only when the host is
        // ConformedPortfolioSubjectsActivity.
        this.mKongLine.setVisibility(View.VISIBLE);
        this.mKongContentTv.setText("暂时没有符合的科目组合");
        if (!(this.mActivity instanceof ConformedPortfolioSubjectsActivity)) {
            this.mSelectBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFavorite(String suid) {
    }

    @Override
    public void onUnfavorite(String suid) {
        // Passes the combination's suid to the presenter, which performs the deletion.
        this.mPresenter.deleteSubjectGroup(suid);
    }
}
