/*
 * Shows the user's followed courses in a draggable grid and lets them reorder the courses and save
 * the new order. initEventAndData shows a loading state and asks the presenter for the courses.
 * The presenter answers through showSelectCourses or showError. showSelectCourses sets aside the
 * course with KemuId "200", turns the rest into maps for the grid adapter, and sets the
 * "COURSE_SORT" preference to true. Each tap on the sort label flips that preference between view
 * mode and edit mode. Leaving edit mode while online builds the id list and sends it to the
 * service. The dragged order reaches this class through the "CHANGE_SORT_COURSE" event.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.android.http.ForumResponseObserver;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.DragGridView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.api.ServiceFactory;
import com.valvotro.ewt360.eroom.contract.SelectCourseContract;
import com.valvotro.ewt360.eroom.model.SelectCourseEntity;
import com.valvotro.ewt360.eroom.presenter.SelectCoursePresenter;
import com.valvotro.ewt360.eroom.tools.DebugFlag;
import com.valvotro.ewt360.eroom.view.adapter.RecommendCourseAdapter;
import com.valvotro.moses.annotation.AliasName;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@AliasName("eroom_all_course_page")
public class AllCourseFragment extends BasePresenterFragment<SelectCourseContract.Presenter>
        implements SelectCourseContract.View2 {

    @BindView(R.id.dgv_course_change)
    DragGridView mCourseChangeDragGridView;

    @BindView(R.id.forum_block_sort)
    TextView mtvSort;

    @BindView(R.id.tv_sort_with_long_press)
    TextView mtvSortWithLongPress;

    @BindView(R.id.tip_in_all_course)
    TextView mtvTip;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.progress_layout)
    ProgressLayout mProgressLayout;

    /**
     * The course whose KemuId is "200". It is kept out of the grid and, when loaded, its id is
     * appended last when the order is submitted.
     */
    SelectCourseEntity specialCourse;
    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Stays null until the first successful load, and the sort button does nothing while it is
     * null.
     */
    private RecommendCourseAdapter courseAdapter;
    /**
     * Holds the loaded courses other than the KemuId "200" one, in the order the presenter
     * delivered them.
     */
    private List<SelectCourseEntity> courseList = new ArrayList<>();
    /**
     * Holds one map per course with the keys "Img", "spic", "Name" and "KemuId". This same list is
     * handed to the adapter, and buildSortIds reads it as the fallback order.
     */
    private List<HashMap<String, Object>> gridItems = new ArrayList<>();
    /**
     * The grid order as last posted under "CHANGE_SORT_COURSE". If no such event arrived, the
     * loaded grid order is submitted.
     */
    private List<HashMap<String, Object>> sortItems = new ArrayList<>();
    /**
     * Collects the ids for a single submit. buildSortIds only appends, so the response callbacks
     * clear it; without that, a second submit would send the first list again followed by the new
     * one.
     */
    private ArrayList<String> selectedKemuIds = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The stored value is false after the screen goes away, and showSelectCourses sets it back
        // to true when courses load again.
        SpUtils.putShare(getActivity(), "COURSE_SORT", false);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SelectCoursePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_course;
    }

    @Override
    protected void initEventAndData() {
        // The transparent selector removes the platform's default press highlight from grid cells.
        mCourseChangeDragGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        mTitle.setText(R.string.all);
        mtvSort.setText(R.string.forum_block_sort_start);
        // The screen starts in view mode: the long-press hint is hidden and the label offers to
        // start sorting.
        mtvSortWithLongPress.setVisibility(View.GONE);
        mtvSort.setVisibility(View.VISIBLE);

        // 加载已选择的课程
        showLoading("");
        // The result arrives asynchronously through showSelectCourses, or through showError on
        // failure.
        mPresenter.loadSelectCourses();
    }

    /**
     * Copies each course's fields into a map the adapter can read. It appends to gridItems rather
     * than replacing it.
     */
    private void buildGridItems() {
        for (int i = 0; i < courseList.size(); i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("Img", courseList.get(i).Img);
            map.put("spic", courseList.get(i).spic);
            map.put("Name", courseList.get(i).Name);
            map.put("KemuId", courseList.get(i).KemuId);
            gridItems.add(map);
        }
    }

    @OnClick({R.id.forum_block_sort, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forum_block_sort:
                if (courseAdapter != null) {
                    // True means the grid is in view mode, so this tap enters edit mode. A missing
                    // value also counts as true.
                    if ((boolean) SpUtils.getShare(getActivity(), "COURSE_SORT", true)) {
                        SpUtils.putShare(getActivity(), "COURSE_SORT", false);
                        // Dragging is enabled only while in edit mode, and the adapter is told to
                        // draw cells in their edit style.
                        mCourseChangeDragGridView.setDragEnabled(true);
                        courseAdapter.setEditMode(true);
                        mtvTip.setVisibility(View.GONE);
                        mtvSortWithLongPress.setVisibility(View.VISIBLE);
                        mtvSort.setText(R.string.forum_block_sort_finish);
                    } else {
                        // This branch leaves edit mode. The UI returns to view mode before the
                        // network check, so when offline the order is not sent but the screen
                        // still leaves edit mode.
                        SpUtils.putShare(getActivity(), "COURSE_SORT", true);
                        mCourseChangeDragGridView.setDragEnabled(false);
                        courseAdapter.setEditMode(false);
                        mtvTip.setVisibility(View.VISIBLE);
                        mtvSortWithLongPress.setVisibility(View.GONE);
                        mtvSort.setText(R.string.forum_block_sort_start);

                        if (CommonHelper.isOnline(getActivity())) {
                            // The id list must be built before submitSortOrder, which only adds
                            // the special course and sends.
                            buildSortIds();
                            submitSortOrder();
                        } else {
                            Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.back:
                getActivity().finish();
                break;
        }
    }

    /**
     * 建立课程ID列表
     */
    private void buildSortIds() {
        // Uses the last order posted by the grid if there is one; otherwise it uses the loaded
        // order. For example, if no drag event arrived and the grid holds KemuIds 3, 1 and 5, the
        // list becomes "3", "1", "5".
        List<HashMap<String, Object>> source = sortItems.isEmpty() ? gridItems : sortItems;
        for (int i = 0; i < source.size(); i++) {
            // String.valueOf turns each stored KemuId into text; a null value would become the
            // text "null".
            selectedKemuIds.add(String.valueOf(source.get(i).get("KemuId")));
        }
    }

    /**
     * 提交排序顺序
     */
    private void submitSortOrder() {

        // 增加最后一项
        if (specialCourse != null) {
            // The KemuId "200" course never appears in the grid, but it is always sent last. For
            // example, 3, 1, 5 becomes 3, 1, 5, 200.
            selectedKemuIds.add(specialCourse.KemuId);
        }

        // Sends the joined id list along with a signature that SignUtils computes from the same
        // joined string between two constant strings. The request runs on the io scheduler and the
        // callbacks run on the Android main thread.
        ServiceFactory.getInstance()
                .getCommonService()
                .saveFollowedSubjects(DisplayUtils.joinWithComma(selectedKemuIds),
                        SignUtils.joinAndEncode("SIGN_KEY_PLACEHOLDER",
                                DisplayUtils.joinWithComma(selectedKemuIds), "SIGN_KEY_PLACEHOLDER"))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ForumResponseObserver<ForumBaseResponse<String>>() {
                    @Override
                    public void onSuccess(ForumBaseResponse<String> stringForumBaseResponse) {
                        selectedKemuIds.clear();
                        // Tells the other screen, by event tag, that the saved order changed; the
                        // posted value is 0.
                        EventBus.getDefault().post(0, "CHANGE_SORT_COURSE_IN_RECOMMENDFRAGMENT");
                    }

                    @Override
                    public void onApiError(int code, String desc) {
                        selectedKemuIds.clear();
                    }
                });
    }

    /**
     * Each posted list replaces the previous one completely, so only the latest drag order is
     * submitted.
     */
    @Subscriber(tag = "CHANGE_SORT_COURSE")
    public void onchangesortcourse(List<HashMap<String, Object>> data) {
        sortItems.clear();
        sortItems.addAll(data);
    }

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int code, String msg) {
        // Shows the error state with a retry action that repeats the same presenter load.
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadSelectCourses();
            }
        });
    }

    @Override
    public void showSelectCourses(List<SelectCourseEntity> list) {
        mProgressLayout.showContent();

        // 将特殊课程从列表中分离，单独保存
        for (SelectCourseEntity course : list) {
            // TextUtils.equals tolerates a null KemuId, so such a course simply goes into the
            // grid.
            if (TextUtils.equals(course.KemuId, "200")) {
                specialCourse = course;
            } else {
                courseList.add(course);
            }
        }

        buildGridItems();
        courseAdapter = new RecommendCourseAdapter(getActivity(), gridItems);
        mCourseChangeDragGridView.setAdapter(courseAdapter);
        // Marks the screen as being in view mode, so the first tap on the sort label enters edit
        // mode.
        SpUtils.putShare(getActivity(), "COURSE_SORT", true);
    }
}
