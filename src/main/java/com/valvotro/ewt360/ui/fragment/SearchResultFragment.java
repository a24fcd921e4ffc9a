/*
 * Shows the courses that match a keyword, fetched 20 per page into a list that can load more on
 * demand. onViewCreated reads the keyword, binds the adapter to the courses list and asks for the
 * first page; each load-more event calls loadCourses again. Each successful reply moves the page
 * forward, appends the parsed courses and refreshes the adapter. A short page ends loading, and
 * onDestroy cancels the pending request.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.ui.widget.LoadMoreListView;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.parser.CourseParser;
import com.valvotro.ewt360.eroom.model.CourseBean;
import com.valvotro.ewt360.eroom.view.adapter.CourseAdapter;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 搜索结果Fragment
 */

public class SearchResultFragment extends BaseFragment {

    @ViewInject(R.id.listView)
    ListView listView;
    @ViewInject(R.id.editorok)
    TextView titleText;
    @ViewInject(R.id.text1)
    TextView searchHint;
    @ViewInject(R.id.rl_nocontent)
    RelativeLayout emptyLayout;

    private ArrayList<CourseBean> courses;
    private CourseAdapter adapter;
    private Callback.Cancelable request;
    /**
     * Next page number to ask for, starting at 1. It moves forward only on success, so a failed
     * page is asked for again on the next load-more.
     */
    private int page = 1;
    private String keyword = "";

    /**
     * Both the back button and the title close the hosting activity.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.editorok, R.id.back})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.editorok:
                getActivity().finish();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_result, container, false);
        x.view().inject(this, v);
        return v;
    }

    private void loadCourses() {
        request = MstApplication.getInstance().getVideoAction().searchCourses(keyword, page, 20, new ApiCallback(getActivity(), "Page", "PageSize", "TotalCount") {
            @Override
            public void onResult(boolean success, int returnCode, String result, String... otherStr) {

                boolean loadAll = false;
                // The reply can arrive after the fragment has detached; with no activity it
                // returns before touching any view.
                if (SearchResultFragment.this.getActivity() == null)
                    return;
                if (success) {
                    page = page + 1;
                    ArrayList<CourseBean> courses = CourseParser.parseCourses(SearchResultFragment.this.getActivity(), result);
                    if (courses != null) {
                        SearchResultFragment.this.courses.addAll(courses);
                        adapter.notifyDataSetChanged();
                    }
                    // A null parse or fewer than 20 items marks the last page. For example, 45
                    // results arrive as 20, 20 and 5, and the third reply sets loadAll.
                    loadAll = (courses == null || courses.size() < 20);
                    // The empty view appears only when no course has arrived across all pages,
                    // with "XXX" in the hint replaced by the keyword.
                    if (SearchResultFragment.this.courses.size() < 1) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        String hint = searchHint.getText().toString();
                        hint = hint.replace("XXX", keyword);
                        searchHint.setText(hint);
                    }
                }
                // Load-more stops only after the last page; a failed reply leaves it on.
                if (loadAll) {
                    ((LoadMoreListView) listView).setLoading(false);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyLayout.setVisibility(View.GONE);
        Bundle data = getArguments();
        // The keyword comes from the "mSearch" argument, the key SearchInputFragment puts in its
        // bundle.
        keyword = data.getString("mSearch");
        listView.setBackgroundResource(R.color.transparent);
        titleText.setText(keyword);
        // Load-more is wired only when the list is a LoadMoreListView; setLoading(true) marks that
        // more pages may follow.
        if (listView instanceof LoadMoreListView) {
            LoadMoreListView loadMoreListView = (LoadMoreListView) listView;
            loadMoreListView.setOnLoadMoreListener(new Runnable() {
                @Override
                public void run() {
                    loadCourses();
                }
            });
            loadMoreListView.setLoading(true);
        }
        // The list and adapter must exist before the first request, because the callback appends
        // to them.
        courses = new ArrayList<>();
        adapter = new CourseAdapter(getActivity(), courses);
        listView.setAdapter(adapter);
        loadCourses();
    }

    @Override
    public void onDestroy() {
        if (request != null) {
            request.cancel();
        }
        super.onDestroy();
    }
}
