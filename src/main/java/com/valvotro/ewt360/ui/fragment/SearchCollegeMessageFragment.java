/*
 * Lets the user search colleges by keyword, keeps up to ten past keywords in preferences and shows
 * results in an auto-loading list. onViewCreated runs initHistory, then initList, then
 * updateListHeight, so the history adapter and the college list exist before any click or text
 * change reaches them. A search from the search button or from a tapped history row writes the
 * keyword and page 1 into the shared requestEntity and calls loadColleges. On page 1, loadColleges
 * cancels any pending request and clears the old results; scrolling to the end raises the page and
 * appends. addHistory saves through saveHistory, which writes entries under keys data_0, data_1
 * and so on, the same keys initHistory reads back.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.b.UserSession;
import com.valvotro.ewt360.entity.ApiEntity.CollegeMessageEntity;
import com.valvotro.ewt360.entity.ApiEntity.request.CollegeListReqEntity;
import com.valvotro.ewt360.entity.ApiEntity.response.ColleageListRsp;
import com.valvotro.ewt360.utils.JsonUtils;
import com.valvotro.ewt360.utils.KeyboardUtils;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewt360.utils.ToastUtils;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.protocol.UrlBuilder;
import com.valvotro.ewt360.protocol.action.ActionCallback2;
import com.valvotro.ewt360.ui.activity.WebContentActivity;
import com.valvotro.ewt360.ui.adapter.CollegeMessageAdapter;
import com.valvotro.ewt360.ui.adapter.HistoryAdapter;
import com.valvotro.ewt360.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.ui.widget.ClearEditText;
import com.valvotro.ewt360.ui.widget.LoadingFooter;
import com.valvotro.ewt360.ui.widget.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SearchCollegeMessageFragment extends BaseFragment {
    /**
     * Shared by both search paths and the load-next listener. Each search overwrites keyword and
     * page here before calling loadColleges, so loading the next page reuses the last keyword.
     */
    CollegeListReqEntity requestEntity = new CollegeListReqEntity();
    @ViewInject(R.id.lv_section)
    AutoLoadListView loadListView;
    Context context;
    @ViewInject(R.id.cl_Search)
    ClearEditText searchInput;
    @ViewInject(R.id.rl_delete)
    FrameLayout deleteContainer;
    @ViewInject(R.id.listview)
    ListView listView;
    @ViewInject(R.id.fragment_container)
    FrameLayout emptyContainer;
    @ViewInject(R.id.text1)
    TextView emptyText;
    /**
     * Keywords are kept newest first, and historyCount tracks how many there are. Every loop over
     * history and every height calculation uses historyCount, so the two must change together.
     */
    private List<String> history = new ArrayList<>();
    private int historyCount = 0;
    private HistoryAdapter historyAdapter;
    private CollegeMessageAdapter collegeAdapter;
    private ArrayList<CollegeMessageEntity> colleges;
    /**
     * The pending college-list request is kept so that a new first-page search or onDestroy can
     * cancel it.
     */
    private Callback.Cancelable requestCall;

    /**
     * Gives the history list 41 dp per row, capped at the screen height minus two title bars.
     * Example: with density 2 and five entries the height is 410 px; on a 1920 px screen with a 96
     * px title bar the cap is 1728, so 410 px is used. Above the cap, the height is the cap minus
     * 41 raw pixels.
     */
    private void updateListHeight(ListView listView) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics = getActivity().getApplicationContext().getResources().getDisplayMetrics();
        float screenH = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        float listH = screenH - getResources().getDimension(R.dimen.title_bar_height) * 2;
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        if (historyCount * density * 41 > listH) {
            layoutParams.height = (int) (listH - 41);
        } else {
            layoutParams.height = (int) (historyCount * density * 41);
        }
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Puts the keyword at the front. Below ten entries the list grows and &lt; and &gt; are turned
     * back into angle brackets first. At ten, the first nine are kept behind the new keyword, so
     * the oldest drops off and the count stays 10.
     */
    private void addHistory(String searchToSave) {
        if (historyCount < 10) {
            searchToSave = searchToSave.replaceAll("&lt;", "<");
            searchToSave = searchToSave.replaceAll("&gt;", ">");
            history.add(0, searchToSave);
            ++historyCount;
        } else {
            searchToSave = searchToSave.replaceAll("&lt;", "<");
            searchToSave = searchToSave.replaceAll("&gt;", ">");
            List<String> old = new ArrayList();
            // Indexes 0 to 8 are copied before history.clear() so they survive it. Index 9, the
            // oldest entry, is left out and drops off.
            for (int i = 0; i < 9; ++i) {
                old.add(i, history.get(i));
            }
            history.clear();
            history.add(0, searchToSave);
            for (int i = 0; i < 9; ++i) {
                history.add(i + 1, old.get(i));
            }
        }
        historyAdapter.notifyDataSetChanged();
        if (historyCount > 0) {
            deleteContainer.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        }
        // Rewrites preferences so the stored keys follow the new order.
        saveHistory();
    }

    /**
     * Compares the input text with its spaces removed, case-insensitively, with the first
     * historyCount entries. It does not use the escaped keyword.
     */
    private Boolean containsHistory() {
        for (int i = 0; i < historyCount; ++i) {
            if (history.get(i).equalsIgnoreCase(searchInput.getText().toString().replaceAll(" ", ""))) {
                return true;
            }
        }
        return false;
    }


    @Event(value = {R.id.back, R.id.tv_searching, R.id.rl_delete}, type = View.OnClickListener.class)
    private void onClick(View view) {
        String searchTxt;
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.tv_searching:
                // The keyword sent to the server has every space removed, and < and > escaped as
                // &lt; and &gt;. addHistory turns these back before storing.
                searchTxt = searchInput.getText().toString();
                searchTxt = searchTxt.replaceAll(" ", "");
                searchTxt = searchTxt.replaceAll("<", "&lt;");
                searchTxt = searchTxt.replaceAll(">", "&gt;");
                // An empty keyword, or one equal to the hint text, only shows a toast and sends no
                // request.
                if (TextUtils.isEmpty(searchTxt) || searchTxt.equalsIgnoreCase(getString(R.string.your_want_college))) {
                    ToastUtils.showToast(getActivity(), getString(R.string.search_can_null_hint));
                    return;
                }
                // A keyword already in history is searched without being re-added or moved to the
                // front.
                if (containsHistory() == false) {
                    addHistory(searchTxt);
                    updateListHeight(listView);
                }
                // Hides the history list and the delete control so the results show. The text
                // watcher brings both back on the next edit.
                listView.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.GONE);
                requestEntity.keyword = searchTxt;
                // Page 1 makes loadColleges cancel a pending request and empty the old results
                // before this search.
                requestEntity.page = 1;
                loadColleges(requestEntity);
                KeyboardUtils.hideSoftInput(searchInput, getActivity());
                break;
            case R.id.rl_delete:
                Toast.makeText(getActivity(), getString(R.string.searching_deletehistory), Toast.LENGTH_LONG).show();
                // Clears both the stored entries and the in-memory list. Setting historyCount to 0
                // then makes updateListHeight shrink the list to zero height.
                PrefUtils.clearSearchHistory(getActivity());
                history.clear();
                historyAdapter.notifyDataSetChanged();
                historyCount = 0;
                updateListHeight(listView);
                deleteContainer.setVisibility(View.VISIBLE);
                emptyContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The first-page check reads the field this.requestEntity rather than the parameter; every
     * caller in this class passes that same object. Results are appended to colleges, which the
     * adapter shares, so pages build up until a page-1 search clears them.
     */
    void loadColleges(CollegeListReqEntity requestEntity) {
        if (this.requestEntity.page == 1) {
            if (requestCall != null && !requestCall.isCancelled()) {
                requestCall.cancel();
            }
            colleges.clear();
        }
        requestCall = MstApplication.getInstance().getApplyAction().getCollegeList(requestEntity, new ActionCallback2(getActivity()) {
            @Override
            public void onResult(boolean success, int code, String msg, String... data) {
                if (success) {
                    // The empty-result message uses the raw input text. Text longer than nine
                    // characters is cut to its first nine plus "...", so a twelve-letter keyword
                    // shows nine letters and the dots.
                    String keyWord = searchInput.getText().toString();
                    ColleageListRsp result = JsonUtils.fromJson(msg, ColleageListRsp.class);
                    colleges.addAll(result.list);
                    if (colleges.size() == 0) {
                        emptyContainer.setVisibility(View.VISIBLE);
                        if (keyWord.length() > 9) {
                            keyWord = keyWord.substring(0, 9) + "...";
                        }
                        emptyText.setText("抱歉,没有找到和“XXX”相关的大学".replace("XXX", keyWord));
                    } else {
                        emptyContainer.setVisibility(View.GONE);
                    }
                    //如果请求回来的数据小于总条数,认为是还有更多数据,能够加载更多,否则认为是最后一页数据
                    if (colleges.size() < result.RecordCount) {
                        loadListView.setState(LoadingFooter.LoadingState.Idle);
                    } else {
                        loadListView.setState(LoadingFooter.LoadingState.TheEnd);
                    }
                    collegeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 初始化搜索历史
     */

    public void initHistory() {
        // Rebuilds history by index, reading keys data_0 to data_(n-1), where n is the size of the
        // stored map. These are the keys saveHistory writes.
        Map histories = PrefUtils.getSearchHistory(getActivity());
        historyCount = histories.size();
        for (int i = 0; i < historyCount; ++i) {
            history.add((String) histories.get("data_" + i));
        }
        if (historyCount == 0) {
            // With no history the delete control is hidden, but INVISIBLE still keeps its space in
            // the layout.
            deleteContainer.setVisibility(View.INVISIBLE);
        }

        historyAdapter = new HistoryAdapter(getActivity(), history);
        listView.setAdapter(historyAdapter);
        requestEntity.page = 1;
    }


    /**
     * Any edit to the input shows the history list and the delete control again after a search has
     * hidden them.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            listView.setVisibility(View.VISIBLE);
            deleteContainer.setVisibility(View.VISIBLE);
        }
    };

    /**
     * colleges is created once here and the adapter wraps it. loadColleges clears and fills this
     * same list in place, so replacing it elsewhere would detach the adapter from the data.
     */
    void initList() {
        context = getActivity();
        String keyWord = searchInput.getText().toString();
        colleges = new ArrayList<>();
        collegeAdapter = new CollegeMessageAdapter(context, colleges);
        loadListView.setAdapter(collegeAdapter);
        loadListView.setNoMoreStr("");

        loadListView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                // Reaching the end of the list advances the page and loads it with the last
                // keyword, appending to the current results.
                requestEntity.page++;
                loadColleges(requestEntity);
            }
        });
        loadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CollegeMessageEntity collegeMessageEntity = colleges.get(position);
                String url;
                String category1 = NetworkUtil.getSubjectTypeName(getResources(), UserSession.getSubjectType(getActivity()));
                // The subject type name picks the URL category: "w" for the arts (文科) name and "l"
                // for any other value.
                String catefory = (category1.equals("文科")) ? "w" : "l";
                Intent intent = new Intent(getActivity(), WebContentActivity.class);
                url = UrlBuilder.getCollegeUrl(String.valueOf(collegeMessageEntity.ID), catefory, UserSession.getToken(getActivity()));
                intent.putExtra("url", url);
                getActivity().startActivity(intent);
            }
        });
        searchInput.addTextChangedListener(textWatcher);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_input, container, false);
        x.view().inject(this, rootView);
        return rootView;
    }


    @Override
    public void onDestroy() {
        // Cancels an unfinished request so its callback does not run after the fragment is
        // destroyed.
        if (requestCall != null && !requestCall.isCancelled()) {
            requestCall.cancel();
        }
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initHistory();
        initList();
        updateListHeight(listView);
        // Tapping a history row puts its text in the input and searches it from page 1. Unlike the
        // search button, it sends the text as it is, without removing spaces or escaping.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String keyword = history.get(position);
                searchInput.setText(keyword);
                requestEntity.keyword = searchInput.getText().toString();
                KeyboardUtils.hideSoftInput(searchInput, getActivity());
                deleteContainer.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                requestEntity.page = 1;
                loadColleges(requestEntity);
            }
        });
        searchInput.setHint(getString(R.string.your_want_college));
    }

    /**
     * Clears the stored history first so no key beyond historyCount is left behind, then writes
     * each entry under data_ plus its index.
     */
    private void saveHistory() {
        PrefUtils.clearSearchHistory(getActivity());
        for (int i = 0; i < historyCount; ++i) {
            PrefUtils.saveSearchHistory(getActivity(), "data_" + i, history.get(i));
        }
    }
}
