/*
 * Shows a result count and two header buttons, each opening a drop-down panel: a sort list in a
 * RecyclerView and a filter panel in CourseScreenView. Only one panel opens at a time. Asking for
 * the other first slides the open one out, then expands the requested one from that animation's
 * end callback. A panel counts as showing while its view is VISIBLE. Titles and optional outside
 * text views are selected while collapsed and unselected while expanded. mSpaceLayout appears with
 * an open panel, and tapping it closes both.
 */
package com.valvotro.ewt360.eroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.KnowledgeFilters;
import com.valvotro.ewt360.eroom.model.SearchFieldsBean;
import com.valvotro.ewt360.eroom.tools.ViewAnimHelper;
import com.valvotro.ewt360.eroom.view.adapter.MainSearchFilterSortAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainSearchFilterView extends LinearLayout {

    @BindView(R.id.filter_all_count)
    TextView mAllCount;

    @BindView(R.id.filter_sort_triangle)
    ImageView mSortTriangle;

    @BindView(R.id.filter_sort_btn)
    LinearLayout mSortBtn;

    @BindView(R.id.filter_filter_triangle)
    ImageView mFilterTriangle;
    @BindView(R.id.filter_filter_btn)
    LinearLayout mFilterBtn;

    @BindView(R.id.filter_course_screen_view)
    CourseScreenView mCourseScreenView;

    @BindView(R.id.recycler_view)
    MostRecyclerView mRecyclerView;

    @BindView(R.id.filter_sort_title)
    TextView mSortTitle;

    @BindView(R.id.filter_filter_title)
    TextView mFilterTitle;

    @BindView(R.id.space_layout)
    View mSpaceLayout;

    TextView outsideSortView;
    TextView outsideFilterView;
    MainSearchFilterSortAdapter sortAdapter;
    MainSearchFilterSortAdapter.OnFilterSelectedListener sortListener;

    public MainSearchFilterView(Context context) {
        super(context);
        init(context);
    }

    public MainSearchFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainSearchFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates the layout with this view as its parent and then binds the annotated fields, so
        // no @BindView field may be used before this line.
        ButterKnife.bind(this, View.inflate(context, R.layout.eroom_view_main_search_filter, this));


        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        sortAdapter = new MainSearchFilterSortAdapter(context, new ArrayList<SearchFieldsBean.SearchSortFilter.Value>());
        mRecyclerView.setAdapter(sortAdapter);
        // A chosen sort value becomes the sort title text, is copied to the outside view when one
        // is set, and is passed on to the listener from setSortData, which stays null until that
        // method is called.
        sortAdapter.addOnFilterSelectedListener(new MainSearchFilterSortAdapter.OnFilterSelectedListener() {
            @Override
            public void onClick(View view, String fieldsid, String typesid) {
                mSortTitle.setText(fieldsid);
                if (null != outsideSortView) {
                    outsideSortView.setText(fieldsid);
                }
                if (null != sortListener) {
                    sortListener.onClick(view, fieldsid, typesid);
                }
            }
        });
        // In this class selected is the collapsed look, and expanding a panel clears it.
        mSortTitle.setSelected(true);
        mFilterTitle.setSelected(true);

    }

    /**
     * The outside view mirrors the sort title and is set selected at once, which is the collapsed
     * look, whatever state the panel is in.
     */
    public void setOutSideSortView(TextView tv) {
        outsideSortView = tv;
        if (null != outsideSortView) {
            outsideSortView.setSelected(true);
        }
    }

    public void setOutSideFilterView(TextView tv) {
        outsideFilterView = tv;
        if (null != outsideFilterView) {
            outsideFilterView.setSelected(true);
        }
    }

    /**
     * The listener is stored rather than given to the adapter; the adapter's listener from init
     * forwards to it after updating the titles.
     */
    public void setSortData(List<SearchFieldsBean.SearchSortFilter.Value> data, MainSearchFilterSortAdapter.OnFilterSelectedListener l) {
        sortAdapter.setValues(data);
        sortListener = l;
    }

    public void setFilterData(ArrayList<KnowledgeFilters> data, CourseScreenView.OnCheckedCallback l) {
        mCourseScreenView.setCheckedCallback(l);
        mCourseScreenView.setFilters(data);
    }

    /**
     * Puts the number inside fixed text, e.g. 12 gives 共12结果.
     */
    public void setCount(int count) {
        mAllCount.setText("共" + count + "结果");
    }

    /**
     * Each header button toggles its own panel, and the space layout behind an open panel closes
     * both.
     */
    @OnClick({R.id.filter_sort_btn, R.id.filter_filter_btn, R.id.space_layout})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.filter_sort_btn) {
            if (isSortShowing()) {
                hideSort(false);
            } else {
                showSort();
            }
        } else if (id == R.id.filter_filter_btn) {
            if (isFilterShowing()) {
                hideFilter(false);
            } else {
                showFilter();
            }
        } else if (id == R.id.space_layout) {
            hideAll();
        }
    }

    /**
     * When the filter panel is open, sort opens only after the filter has slid out, through the
     * expandSort flag; otherwise sort expands at once. It does not check whether sort is already
     * open.
     */
    public void showSort() {
        if (mCourseScreenView.getVisibility() == View.VISIBLE) {
            hideFilter(true);
        } else {
            expandSort();
        }
    }

    /**
     * Same as showSort with the two panels swapped.
     */
    public void showFilter() {
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            hideSort(true);
        } else {
            expandFilter();
        }
    }

    private boolean isSortShowing() {
        return mRecyclerView.getVisibility() == View.VISIBLE;
    }

    private void expandSort() {
        mRecyclerView.setVisibility(View.VISIBLE);
        // The list is made VISIBLE before the slide, so the slide can be seen and isSortShowing is
        // true at once. It slides in from minus this view's height over 200 ms, and the title and
        // triangle change only when the slide ends.
        ViewAnimHelper.slideIn(mRecyclerView, -getHeight(), 200, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mSortTitle.setSelected(false);
                mSortTriangle.setImageResource(R.drawable.blue_triangle);
                if (outsideSortView != null) {
                    outsideSortView.setSelected(false);
                }
            }
        });
        ViewAnimHelper.rotateUp(mSortTriangle);
        // The space layout appears at once, before the slide finishes.
        mSpaceLayout.setVisibility(View.VISIBLE);
    }

    private void hideSort(final boolean expandFilter) {
        // The guard makes this a no-op when sort is closed, which lets hideAll call both hides.
        if (isSortShowing()) {
            mSpaceLayout.setVisibility(View.GONE);
            ViewAnimHelper.rotateDown(mSortTriangle);
            // The list stays VISIBLE until the slide-out ends, so isSortShowing stays true for
            // those 200 ms.
            ViewAnimHelper.slideOut(mRecyclerView, mRecyclerView.getHeight(), 200, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mRecyclerView.setVisibility(View.GONE);
                    mSortTitle.setSelected(true);
                    mSortTriangle.setImageResource(R.drawable.triangle);
                    if (outsideSortView != null) {
                        outsideSortView.setSelected(true);
                    }
                    // Opening the filter here makes the switch sequential: the filter starts
                    // expanding only after sort is gone.
                    if (expandFilter) {
                        expandFilter();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    private boolean isFilterShowing() {
        return mCourseScreenView.getVisibility() == View.VISIBLE;
    }

    private void expandFilter() {
        // setIsShow(true) is called before the panel becomes visible, and hideFilter clears it
        // only after the panel is GONE.
        mCourseScreenView.setIsShow(true);
        mCourseScreenView.setVisibility(View.VISIBLE);
        ViewAnimHelper.slideIn(mCourseScreenView, -getHeight(), 200, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mFilterTitle.setSelected(false);
                mFilterTriangle.setImageResource(R.drawable.blue_triangle);
                if (outsideFilterView != null) {
                    outsideFilterView.setSelected(false);
                }
            }
        });
        ViewAnimHelper.rotateUp(mFilterTriangle);
        mSpaceLayout.setVisibility(View.VISIBLE);
    }

    private void hideFilter(final boolean expandSort) {
        if (isFilterShowing()) {
            mSpaceLayout.setVisibility(View.GONE);
            ViewAnimHelper.rotateDown(mFilterTriangle);
            ViewAnimHelper.slideOut(mCourseScreenView, mCourseScreenView.getHeight(), 200, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mCourseScreenView.setVisibility(View.GONE);
                    mCourseScreenView.setIsShow(false);
                    mFilterTitle.setSelected(true);
                    mFilterTriangle.setImageResource(R.drawable.triangle);
                    if (outsideFilterView != null) {
                        outsideFilterView.setSelected(true);
                    }
                    if (expandSort) {
                        expandSort();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Each hide checks its own panel, so only an open one animates, and passing false keeps the
     * other from opening afterwards.
     */
    public void hideAll() {
        hideFilter(false);
        hideSort(false);
    }
}
