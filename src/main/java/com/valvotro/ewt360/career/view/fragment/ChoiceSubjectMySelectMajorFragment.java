/*
 * Lists the user's chosen majors, with load-more paging, an empty panel, and a link to the subject
 * combinations that match them. The presenter's results arrive through the View2 callbacks.
 * showMajorChoices installs the list, showChoiceEmpty ends a load-more, showChoiceFailure marks
 * one as failed, and showChoiceLoading shows the empty panel. The adapter's collect, uncollect and
 * row-click callbacks go straight to the presenter as add, remove and delete.
 * setMajorDeleteListener only takes effect if it is called before initPresenter creates the
 * presenter.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.refresh.OnLoadMoreListener;
import com.valvotro.commom.ui.widget.refresh.RefRecyclerView;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.R2;
import com.valvotro.ewt360.career.contract.SpecialtyMajorContract;
import com.valvotro.ewt360.career.model.SelectSpicatioasMajor;
import com.valvotro.ewt360.career.presenter.MyIntentionVolunteerPresenter;
import com.valvotro.ewt360.career.presenter.SelectSpecialtiesPresenter;
import com.valvotro.ewt360.career.view.activity.ConformedPortfolioSubjectResultActivity;
import com.valvotro.ewt360.career.view.activity.ConformedPortfolioSubjectsActivity;
import com.valvotro.ewt360.career.view.adapter.MySelectSpecialtiesAdapter;
import com.valvotro.ewt360.career.widget.BottomSpacingItemDecoration;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

@AliasName("career_choice_subject_my_select_major_page")
public class ChoiceSubjectMySelectMajorFragment extends BasePresenterFragment<MyIntentionVolunteerPresenter> implements OnLoadMoreListener, SpecialtyMajorContract.View2, SelectSpecialtiesPresenter.FavoriteListener, MySelectSpecialtiesAdapter.OnSpecialtyClickListener {

    @BindView(R2.id.recycler_view)
    RefRecyclerView mRefRecyclerView;
    @BindView(R2.id.progress_layout)
    ProgressLayout mProgressLayout;
    @BindView(R2.id.more_textview)
    TextView mMoreTv;
    @BindView(R2.id.select_btn)
    Button mSelectBtn;
    @BindView(R2.id.kong_content_tv)
    TextView mKongContentTv;
    @BindView(R2.id.kong)
    LinearLayout mKongLine;
    /**
     * Null until showMajorChoices runs, and replaced on each call.
     */
    MySelectSpecialtiesAdapter adapter;

    /**
     * Handed to the presenter only at the moment the presenter is created.
     */
    MyIntentionVolunteerPresenter.MajorDeleteListener presenterListener;
    /**
     * Notified when the select button is tapped.
     */
    ConformedPortfolioSubjectsFragment.SelectListener subjectsListener;

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int code, String msg) {
        // Every error replaces the page with a retry screen that repeats the first load.
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    protected void initPresenter() {
        // The guard keeps an existing presenter, along with the delete listener it was given, if
        // this runs again.
        if (mPresenter == null) {
            mPresenter = new MyIntentionVolunteerPresenter(mContext);
            mPresenter.setMajorDeleteListener(presenterListener);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.career_choice_subject;
    }

    @Override
    protected void initEventAndData() {
        mMoreTv.setText("符合的科目组合 >");
        initViews();
        loadData();
    }

    private void initViews() {
        mSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subjectsListener != null) {
                    subjectsListener.onSelect();
                }
            }
        });
        // Reaching the end of the list calls onLoadMore on this fragment.
        mRefRecyclerView.setLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRefRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onLoadMore() {
        // Load-more asks the presenter for the next batch; the first batch comes from loadData.
        reloadData();
    }

    private void loadData() {
        showLoading("");
        mPresenter.loadMajors();
    }

    private void reloadData() {
        mPresenter.loadMoreMajors();
    }

    @OnClick(R2.id.more_textview)
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.more_textview) {
            // Without a host listener, the more link opens the subject-combination result screen
            // directly.
            if (moreClickListener == null) {
                ConformedPortfolioSubjectResultActivity.start(mContext);
            } else {
                moreClickListener.onMoreClick();
            }
        } else if (i == R.id.select_btn) {

        }
    }


    @Override
    public void showMajorChoices(ArrayList<SelectSpicatioasMajor> majorChoices) {
        adapter = new MySelectSpecialtiesAdapter(mContext, majorChoices);
        adapter.setOnSpecialtyClickListener(this);
        mRefRecyclerView.setAdapter(adapter);
        // Adds a 10 dp gap below each item, converted to pixels for the current screen.
        mRefRecyclerView.addItemDecoration(new BottomSpacingItemDecoration(DisplayUtils.dipToPx(mContext, 10)));
        mRefRecyclerView.setHasFixedSize(true);
        mProgressLayout.showContent();
        mKongLine.setVisibility(View.GONE);
        mMoreTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showChoiceEmpty() {
        // This relies on adapter having been set by an earlier showMajorChoices.
        mRefRecyclerView.loadMoreComplete();
        adapter.notifyDataSetChanged();
    }


    @Override
    public void showChoiceLoading() {
        // The progress layout shows its content, but the empty panel takes the place of the more
        // link.
        mProgressLayout.showContent();
        mKongLine.setVisibility(View.VISIBLE);
        mMoreTv.setVisibility(View.GONE);
        mKongContentTv.setText("你还没有选择意向志愿");
        // The select button is hidden unless the host is ConformedPortfolioSubjectsActivity.
        if (!(this.mActivity instanceof ConformedPortfolioSubjectsActivity))
            mSelectBtn.setVisibility(View.GONE);
    }

    public void setMajorDeleteListener(MyIntentionVolunteerPresenter.MajorDeleteListener presenterListener) {
        this.presenterListener = presenterListener;
    }

    @Override
    public void showChoiceSaved() {
        // After a save the empty panel hides again, and the list redraws if its adapter exists.
        mKongLine.setVisibility(View.GONE);
        mMoreTv.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showChoiceFailure() {
        // Only the load-more is marked as failed; rows already shown stay.
        mRefRecyclerView.loadMoreFailed();
    }

    /**
     * Lets a host replace the default navigation of the more link.
     */
    public interface OnMoreClickListener {
        void onMoreClick();
    }

    private OnMoreClickListener moreClickListener;

    @Override
    public void onMajorUncollected(SelectSpicatioasMajor item) {
        // An uncollected major is removed through the presenter.
        mPresenter.removeMajor(item);
    }

    @Override
    public void onMajorCollected(SelectSpicatioasMajor item) {
        // A collected major is added through the presenter.
        mPresenter.addMajor(item);
    }

    @Override
    public void onSpecialtyClick(SelectSpicatioasMajor item) {
        // A row click deletes that major through the presenter.
        mPresenter.deleteMajor(item);
    }

    /**
     * Passing null brings back the default navigation to the result screen.
     */
    public void setMoreClickListener(OnMoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public void setSelectListener(ConformedPortfolioSubjectsFragment.SelectListener subjectsListener) {
        this.subjectsListener = subjectsListener;
    }
}
