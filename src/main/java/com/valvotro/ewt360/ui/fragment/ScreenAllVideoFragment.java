/*
 * Shows a paged list of courses for one subject, filtered by grade and term and by subject changes
 * from a child sort panel. loadPage sends each request with a page size of 20 and appends the
 * results, and its response moves the list footer to idle or to the end. Every filter change
 * (condition dialog, SORT_SUBJECT event, reload) sets page to 1 and calls loadPage(1), which
 * clears the list and cancels the previous request. The fragment registers on the event bus in
 * onCreate and unregisters in onDestroy. It posts SHOW_SORT and REMOVE_SORT, and it handles
 * ON_REMOVE_SORT and SORT_SUBJECT. View fields are injected only in onViewCreated.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.activity.UniversalActivity;
import com.valvotro.ewt360.ui.adapter.CourseListAdapter3;
import com.valvotro.ewt360.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.ui.widget.LoadingFooter;
import com.valvotro.ewt360.utils.ActivityUtil;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewtforum.views.ChooseConditiondialog;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 视频科目详情
 */
public class ScreenAllVideoFragment extends BaseFragment {

    @ViewInject(R.id.listView)
    AutoLoadListView listView;
    @ViewInject(R.id.title_tv)
    private TextView titleTv;
    @ViewInject(R.id.instructionsImageview)
    private ImageView instructionsImage;

    /**
     * subjectId is a view id used as the key into subjectIds, not the code sent to the server.
     * gradeId and termId start at 0 and 1 in onCreateView.
     */
    private int subjectId, gradeId, termId;
    private int sortViewId = 0;//0表示没有排序
    /**
     * The last page number reported by the server. onLoadNext requests page+1.
     */
    private int page = 1;
    private SparseArray<String> subjectIds;
    private ArrayList<CourseItemEntity> courseList;
    private CourseListAdapter3 adapter;
    private LinearLayout noNetView;
    private Button reloadButton;
    private ChooseConditiondialog conditionDialog;

    /**
     * Handle of the most recent list request, which a first-page load or onDestroy can cancel.
     */
    private Callback.Cancelable requestCall;

    //加载页面
    private void loadPage(int pageNo) {
        if (pageNo == 1) {
            // On a first-page load the older request is cancelled, so its response cannot append
            // to the new, cleared list.
            if (requestCall != null && !requestCall.isCancelled()) {
                requestCall.cancel();
            }
            courseList.clear();
            adapter.notifyDataSetChanged();
            listView.resetLoadState();
            listView.setState(LoadingFooter.LoadingState.Loading);
        }
        // subjectIds.get returns null for an id that is not in the map.
        requestCall = MstApplication.getInstance().getVideoAction().getCourseList(subjectIds.get(subjectId), gradeId + "",
                termId + "", pageNo, 20, new ActionCallback(getActivity(), "Page", "PageSize", "TotalCount") {
                    @Override
                    public void onResult(boolean isOk, int errcode, String message, String... values) {
                        boolean end = false;
                        if (isOk) {
                            // The detached check covers only the success path. The failure path
                            // uses only listView.
                            if(getActivity() == null)
                            {
                                return;
                            }
                            ArrayList<CourseItemEntity> list = CourseParser.parseCourseList(getActivity(), message);
                            if (list != null) {
                                // pageNo equals page on first-page loads, because callers set page
                                // to 1 first, while onLoadNext asks for page+1. So one
                                // CourseItemEntity(0) entry goes in front of the first page's
                                // courses.
                                if (pageNo == page) {
                                    courseList.add(new CourseItemEntity(0));
                                }
                                courseList.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                            int currentPage = NetworkUtil.toInt(values[0]);
                            int pagesize = NetworkUtil.toInt(values[1]);
                            int total = NetworkUtil.toInt(values[2]);
                            // Example: page 2, page size 20, total 35 gives 40 >= 35, so this is
                            // the end. With a total of 45, 40 < 45, so the footer goes back to
                            // idle for another load.
                            if (currentPage * pagesize >= total) {
                                end = true;
                            } else {
                                listView.setState(LoadingFooter.LoadingState.Idle);
                            }
                            // page follows the server's page number, not the pageNo that was
                            // requested.
                            page = currentPage;
                        } else {
                            // A failed request also marks the end, so scrolling does not retry it.
                            end = true;
                        }
                        if (end) {
                            listView.setState(LoadingFooter.LoadingState.TheEnd);
                            listView.setLoadFinished();
                        }
                    }
                });
    }

    private void initSubjectIds() {
        subjectIds = new SparseArray<>();
        // Maps each subject view id to the string code that loadPage sends to the server.
        subjectIds.put(R.id.english, "3");
        subjectIds.put(R.id.math, "2");
        subjectIds.put(R.id.physics, "4");
        subjectIds.put(R.id.chinese, "1");
        subjectIds.put(R.id.chemistry, "5");
        subjectIds.put(R.id.biology, "6");
        subjectIds.put(R.id.geography,"9");
        subjectIds.put(R.id.history,"8");
        subjectIds.put(R.id.politics,"7");
        subjectIds.put(R.id.senior_share,"10");
    }

    @Event(type = View.OnClickListener.class,
            value = {R.id.back,R.id.checkBox,R.id.sort_subject,})
    private void onClick(final View view){
        switch (view.getId()){
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.checkBox:
                conditionDialog.show();
                break;
            case R.id.sort_subject:
                // Clicking the already selected tab asks for the panel to close instead of
                // reopening it.
                if (sortViewId == view.getId()) {
                    instructionsImage.setBackgroundResource(R.drawable.direct);
                    EventBus.getDefault().post(0, "REMOVE_SORT");
                } else {
                    instructionsImage.setBackgroundResource(R.drawable.direct2);
                    if (sortViewId > 0) {
                        // Deselects the previously selected tab before the new one is marked.
                        getView().findViewById(sortViewId).setSelected(false);
                    }
                    sortViewId = view.getId();
                    view.setSelected(true);
                    Bundle args = new Bundle();
                    args.putInt("ID", view.getId());
                    args.putInt("SUBJECT_VIEWID", subjectId);
                    Fragment fragment = Fragment.instantiate(getActivity(), SortFragment.class.getName(), args);
                    // replace keeps only one sort panel in fragment_container.
                    getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                            .commitAllowingStateLoss();
                    EventBus.getDefault().post(0, "SHOW_SORT");
                }
                break;
        }
    }

    //重新加载
    public void reload() {
        if (NetworkUtil.NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(getActivity()))) {
        }
        if (noNetView != null) {
            noNetView.setVisibility(View.GONE);
        }
        // Reloads from the first page, which also clears the list and cancels any pending request.
        page = 1;
        loadPage(page);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events are also handled while
        // no view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.screen_allvideo, container, false);
        // Default filter values, which the condition dialog later replaces.
        gradeId = 0;
        termId = 1;

        noNetView = (LinearLayout) result.findViewById(R.id.view_no_net);
        reloadButton = (Button) result.findViewById(R.id.bt_reload);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        // Shows the offline view at creation. Loading still starts in onViewCreated.
        if (NetworkUtil.NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(getActivity()))) {
            noNetView.setVisibility(View.VISIBLE);
        }


        return result;
    }

    @Override
    public void onDestroy() {
        if (requestCall != null && !requestCall.isCancelled()) {
            requestCall.cancel();
        }
        super.onDestroy();
        // Unregisters from the event bus, pairing the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NetworkUtil.onPageEnd(AllVideoFragment.class.getSimpleName());
    }

    @Subscriber(tag = "ON_REMOVE_SORT")
    public void onRemoveSort(Integer event) {
        // Does nothing when no tab is selected. Otherwise it clears the selection and resets the
        // arrow image.
        if (sortViewId > 0) {
            instructionsImage.setBackgroundResource(R.drawable.direct);
            getView().findViewById(sortViewId).setSelected(false);
            sortViewId = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkUtil.onPageStart(AllVideoFragment.class.getSimpleName());
    }

    /**
     * 当科目切换时
     */
    @Subscriber(tag = "SORT_SUBJECT")
    public void onSelectSubject(SortFragment.SortEvent event) {
        // The same subject is ignored, so it causes no reload.
        if (subjectId != event.subjectId) {
            subjectId = event.subjectId;
            titleTv.setText(event.subjectName);
            page = 1;
            loadPage(page);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection happens here, so titleTv, listView and the other injected fields are null
        // before this line.
        x.view().inject(this, view);

        Bundle args = getArguments();
        // Arguments must be present. "id" holds the subject view id used with subjectIds.
        subjectId = args.getInt("id");
        titleTv.setText(args.getString("title"));
        pageValue = titleTv.getText().toString();

        // Must run before the first loadPage, which looks up subjectIds.
        initSubjectIds();
        //设置加载下一页
        listView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                loadPage(page+1);
            }
        });
        listView.setNoMoreStr("");
        //load course
        courseList = new ArrayList<>();
        // courseList and adapter must exist before loadPage clears and fills them.
        adapter = new CourseListAdapter3(getActivity(), courseList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the clicked CourseItemEntity to DetailFragment as a serializable
                // argument.
                CourseItemEntity item = (CourseItemEntity) parent.getItemAtPosition(position);
                Bundle args = new Bundle();
                args.putSerializable("item", item);
                UniversalActivity.startWithFragment(getActivity(), getString(R.string.subject_detail),
                        DetailFragment.class.getName(), args);
                ActivityUtil.trackCourseItemClick(getActivity());
            }
        });
        //选择条件对话框
        conditionDialog = new ChooseConditiondialog(getActivity(), new ChooseConditiondialog.OnConditionChosenListener() {
            @Override
            public void onConditionChosen(int gradeValue, int termValue) {
                // A new grade or term reloads from page 1.
                page = 1;
                gradeId = gradeValue;
                termId = termValue;
                loadPage(page);
                conditionDialog.dismiss();
            }
        });

        //load page
        loadPage(page);
    }
}
