/*
 * Lists courses filtered by subject, grade and sort order and loads them 20 at a time into an
 * auto-loading list. Three view-id fields hold the current choices, and the maps built in initMaps
 * turn each id into the string id sent with the request. Tapping a filter header opens
 * SortFragment in a child container with the current choices and posts "SHOW_SORT". A choice
 * returns as an EventBus event tagged SORT_SUBJECT, SORT_GRADE or SORT_PLAY, which updates the
 * field and reloads from page 1. onViewCreated injects the views, builds the maps, list and
 * adapter, and only then makes the first loadPage call, since loadPage reads all of them.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.entity.ApiEntity.CourseItemEntity;
import com.valvotro.ewt360.parser.CourseParser;
import com.valvotro.ewt360.utils.ActivityUtil;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.activity.CustomTitleActivity;
import com.valvotro.ewt360.ui.activity.UniversalActivity;
import com.valvotro.ewt360.ui.adapter.CourseListAdapter3;
import com.valvotro.ewt360.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.ui.widget.LoadingFooter;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AllVideoFragment extends BaseFragment {

    @ViewInject(R.id.listView)
    AutoLoadListView listView;

    @ViewInject(R.id.text_subject)
    TextView subjectText;

    @ViewInject(R.id.text_grade)
    TextView gradeText;

    @ViewInject(R.id.text_play)
    TextView playText;

    @ViewInject(R.id.image_subject)
    ImageView subjectArrow;

    @ViewInject(R.id.image_grade)
    ImageView gradeArrow;

    @ViewInject(R.id.image_play)
    ImageView playArrow;

    /**
     * Keys are option view ids; values are the subject ids sent to the server.
     */
    private SparseArray<String> subjectIds;

    private SparseArray<String> gradeIds;

    private SparseArray<String> sortIds;

    /**
     * The default choice maps to subject "1" in initMaps.
     */
    private int subjectViewId = R.id.chinese;

    private int gradeViewId = R.id.all_grade;

    private int playViewId = R.id.most_play;

    /**
     * Id of the header whose sort panel is open, or 0 when none is open.
     */
    private int selectedSortId = 0;

    /**
     * Last page number the server reported; the next auto-load asks for page + 1.
     */
    private int page = 1;

    private ArrayList<CourseItemEntity> courses;

    private CourseListAdapter3 adapter;

    private LinearLayout noNetView;

    private Button reloadButton;

    /**
     * Most recent list request; a page-1 load and onDestroy cancel it if it is still running.
     */
    private Callback.Cancelable request;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_allvideo, container, false);
        noNetView = (LinearLayout) v.findViewById(R.id.view_no_net);
        reloadButton = (Button) v.findViewById(R.id.bt_reload);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        if (NetworkUtil.NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(getActivity()))) {
            noNetView.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * 加载课程列表
     *
     * @param pageIndex
     */
    private void loadPage(final int pageIndex) {
        // A first-page load cancels the older request, so a late response cannot append to the
        // fresh list; it then empties the list and resets the footer.
        if (pageIndex == 1) {
            if (request != null && !request.isCancelled()) {
                request.cancel();
            }
            courses.clear();
            adapter.notifyDataSetChanged();
            listView.resetLoadState();
        }
        request = MstApplication.getInstance().getVideoAction()
                .getCourseList(subjectIds.get(subjectViewId),
                        gradeIds.get(gradeViewId),
                        sortIds.get(playViewId), pageIndex, 20, new ActionCallback(getActivity(),
                                "Page", "PageSize", "TotalCount") {
                    @Override
                    public void onResult(boolean success, int requestCode, String responseData, String... args) {
                        // isEnd stays true on failure, so a failed load also puts the footer in
                        // its end state.
                        boolean isEnd = true;
                        if (success) {
                            ArrayList<CourseItemEntity> items = CourseParser.parseCourseList(getActivity(), responseData);
                            if (items != null) {
                                // The placeholder entry is added only when the requested index
                                // equals the current page field. reload or a filter change sets
                                // page to 1 and loads page 1, so they match; an auto-load requests
                                // page + 1, so no placeholder is added.
                                if (pageIndex == page) {
                                    courses.add(new CourseItemEntity(0));
                                }
                                courses.addAll(items);
                                adapter.notifyDataSetChanged();
                            }
                            // args holds the "Page", "PageSize" and "TotalCount" values named in
                            // the callback's constructor; this local shadows the page field.
                            int page = NetworkUtil.toInt(args[0]);
                            // More rows remain while page × pageSize < total. Example: page 2,
                            // size 20, total 45 gives 40 < 45, so the footer stays Idle; page 3
                            // gives 60 ≥ 45, so the list ends.
                            if (page * NetworkUtil.toInt(args[1]) < NetworkUtil.toInt(args[2])) {
                                listView.setState(LoadingFooter.LoadingState.Idle);
                                isEnd = false;
                            }
                            // Storing the page the server reported decides which page onLoadNext
                            // asks for next.
                            AllVideoFragment.this.page = page;
                        }
                        if (isEnd) {
                            listView.setState(LoadingFooter.LoadingState.TheEnd);
                            listView.showNoMore();
                        }
                    }
                });
    }

    /**
     * 旋转ImageView，角度：0->180 或 180->0
     *
     * @param imageId
     * @param rotated true为0->180，false为180->0
     */
    private void rotateArrow(int imageId, boolean rotated) {
        // imageId is the id of a filter header, not of an arrow; the switch picks the arrow that
        // belongs to that header, and any other id starts no animation.
        RotateAnimation animation;
        if (rotated) {
            animation = new RotateAnimation(0.0f, 180.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            animation = new RotateAnimation(180.0f, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        animation.setDuration(200);//设置动画持续时间
        animation.setFillEnabled(true);
        // Keeps the arrow at its final angle, so an opened header's arrow stays flipped until it
        // is rotated back.
        animation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        switch (imageId) {
            case R.id.sort_subject:
                subjectArrow.startAnimation(animation);
                break;
            case R.id.sort_grade:
                gradeArrow.startAnimation(animation);
                break;
            case R.id.sort_play:
                playArrow.startAnimation(animation);
                break;
        }
    }

    /**
     * Maps each option view id to the string id used in getCourseList; the default views give
     * subject "1", grade "0" and sort "1".
     */
    private void initMaps() {
        subjectIds = new SparseArray<String>();
        subjectIds.put(R.id.english, "3");
        subjectIds.put(R.id.math, "2");
        subjectIds.put(R.id.physics, "4");
        subjectIds.put(R.id.chinese, "1");
        subjectIds.put(R.id.chemistry, "5");
        subjectIds.put(R.id.biology, "6");
        subjectIds.put(R.id.geography, "9");
        subjectIds.put(R.id.history, "8");
        subjectIds.put(R.id.politics, "7");
        subjectIds.put(R.id.senior_share, "10");

        gradeIds = new SparseArray<String>();
        gradeIds.put(R.id.all_grade, "0");
        gradeIds.put(R.id.grade_1, "1");
        gradeIds.put(R.id.grade_2, "2");
        gradeIds.put(R.id.grade_3, "3");

        sortIds = new SparseArray<String>();
        sortIds.put(R.id.most_play, "1");
        sortIds.put(R.id.most_comment, "2");
        sortIds.put(R.id.latest_publish, "3");
    }


    @Event(value = {R.id.btn_search, R.id.sort_subject, R.id.sort_grade, R.id.sort_play}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                CustomTitleActivity.start(getActivity(), getString(R.string.my_set), SearchInputFragment.class.getName());
                ActivityUtil.onSearchClick(getActivity());
                break;
            case R.id.sort_subject:
            case R.id.sort_grade:
            case R.id.sort_play:
                // Tapping the header that is already open only posts REMOVE_SORT; the header is
                // deselected later, when ON_REMOVE_SORT arrives.
                if (selectedSortId == v.getId()) {
                    EventBus.getDefault().post(0, "REMOVE_SORT");
                } else {
                    // Before another header is selected, the one that was open is deselected and
                    // its arrow turned back.
                    if (selectedSortId > 0) {
                        getView().findViewById(selectedSortId).setSelected(false);
                        rotateArrow(selectedSortId, false);
                    }
                    selectedSortId = v.getId();
                    v.setSelected(true);
                    rotateArrow(selectedSortId, true);
                    // SortFragment gets the tapped header id and all three current choices, so it
                    // can mark the active options.
                    Bundle bundle = new Bundle();
                    bundle.putInt("ID", v.getId());
                    bundle.putInt("SUBJECT_VIEWID", subjectViewId);
                    bundle.putInt("GRADE_VIEWID", gradeViewId);
                    bundle.putInt("PLAY_VIEWID", playViewId);
                    Fragment f = Fragment.instantiate(getActivity(),
                            SortFragment.class.getName(), bundle);
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, f).commitAllowingStateLoss();
                    EventBus.getDefault().post(0, "SHOW_SORT");
                }
                break;
        }
    }

    /**
     * 重新加载数据
     */
    public void reload() {
        if (NetworkUtil.NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(getActivity()))) {
        }
        // noNetView is null until onCreateView has run.
        if (noNetView != null)
            noNetView.setVisibility(View.GONE);
        // This reloads from page 1, which clears the list.
        page = 1;
        // Because page equals the index passed in, the response handler adds the placeholder entry
        // at the top again.
        loadPage(page);

    }

    @Subscriber(tag = "ON_REMOVE_SORT")
    public void onRemoveSort(Integer event) {
        if (selectedSortId > 0) {
            getView().findViewById(selectedSortId).setSelected(false);
            rotateArrow(selectedSortId, false);
            // Resetting to 0 lets the next tap on any header open its sort panel again.
            selectedSortId = 0;
        }
    }

    @Subscriber(tag = "SORT_SUBJECT")
    public void onSelectSubject(SortFragment.SortEvent event) {
        // An event with the current choice is ignored, so picking the same subject does not
        // reload. event.id is an Integer and is unboxed here.
        if (subjectViewId != event.id.intValue()) {
            subjectViewId = event.id;
            subjectText.setText(event.text);
            page = 1;
            loadPage(page);
        }
    }

    @Subscriber(tag = "SORT_GRADE")
    public void onSelectGrade(SortFragment.SortEvent event) {
        // Same rule as for subject: the list reloads from page 1 only if the grade actually
        // changed.
        if (gradeViewId != event.id.intValue()) {
            gradeViewId = event.id;
            gradeText.setText(event.text);
            page = 1;
            loadPage(page);
        }
    }

    @Subscriber(tag = "SORT_PLAY")
    public void onSelectPlay(SortFragment.SortEvent event) {
        // Same rule for sort order: an unchanged choice does not reload.
        if (playViewId != event.id.intValue()) {
            playViewId = event.id;
            playText.setText(event.text);
            page = 1;
            loadPage(page);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the @Subscriber methods receive the sort and remove-sort events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are injected here rather than in onCreateView; the @ViewInject fields and @Event
        // clicks take effect from this point.
        x.view().inject(this, view);
        initMaps();
        listView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                // Asks for the page after the last one the server reported; the result is appended
                // without a placeholder.
                loadPage(page + 1);
            }
        });
        listView.setNoMoreStr("");

        courses = new ArrayList<CourseItemEntity>();
        adapter = new CourseListAdapter3(getActivity(), courses);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CourseItemEntity item = (CourseItemEntity) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", item);
                UniversalActivity.startWithArgs(getActivity(),
                        getString(R.string.subject_detail), DetailFragment.class.getName(), bundle);
                ActivityUtil.onCourseClick(getActivity());
            }
        });

        // page is still 1 at this point, so the first response prepends the placeholder entry.
        loadPage(page);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume; both use the class's simple name as the page key.
        NetworkUtil.onPageEnd(AllVideoFragment.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkUtil.onPageStart(AllVideoFragment.class.getSimpleName());
    }
}
