/*
 * Shows a paged list of entries fetched through FMActionImpl, twenty per page, and the
 * "moduleType" argument picks both the request method and the web page that a tapped item opens.
 * The first response creates the adapter and switches the progress layout to its content. Later
 * responses append to the same list and advance the stored page number, and the footer state
 * decides whether reaching the end asks for another page. A null evaluationList is the shared
 * marker that no page has arrived yet, so failures show the error screen only in that state;
 * onViewCreated resets it before requesting page 1.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.entity.FMTestNewListEntity;
import com.valvotro.ewt360.protocol.UrlBuilder;
import com.valvotro.ewt360.protocol.action.impl.FMActionImpl;
import com.valvotro.ewt360.ui.activity.FMWebContentActivity;
import com.valvotro.ewt360.ui.adapter.NewsListAdapter;
import com.valvotro.ewt360.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.ui.widget.LoadingFooter;
import com.valvotro.ewt360.ui.widget.ProgressLayout;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewtforum.entitys.ForumBaseResponse;
import com.valvotro.ewtforum.protocol.ForumCallback;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FMNewsEvaluationListFragment extends FmBaseFragment implements AutoLoadListView.OnLoadNextListener {


    @ViewInject(R.id.id_stickynavlayout_innerscrollview)
    private AutoLoadListView listView;

    @ViewInject(R.id.line_forum_net)
    private ProgressLayout progressLayout;

    private NewsListAdapter adapter;

    /**
     * Holds every item loaded so far plus the last page number received; null until the first
     * successful response, and onLoadNext reads its Page to build the next request.
     */
    private FMTestNewListEntity evaluationList;

    @ViewInject(R.id.img_forum_gotop)
    private ImageView goTopButton;

    private int contentType;
    private int moduleType;

    /**
     * Shared by every page request; the TypeToken lets the callback parse the response body into
     * an FMTestNewListEntity.
     */
    ForumCallback listCallback = new ForumCallback<FMTestNewListEntity>(new
            TypeToken<ForumBaseResponse<FMTestNewListEntity>>() {
            }.getType()) {
        @Override
        public void onFail(int errorCode, String message, boolean networkFailure) {
            // Once a page is showing, a failed later page leaves the existing list on screen
            // instead of replacing it with the error view.
            if (evaluationList == null) {
                showLoadError();
            }
        }

        @Override
        public void onResult(int status, String result, FMTestNewListEntity listEntity) {
            // First page: this response becomes the backing list, so the adapter and later appends
            // share the same List instance.
            if (evaluationList == null) {
                evaluationList = listEntity;
                adapter = new NewsListAdapter(getActivity(), listEntity.List, moduleType);
                listView.setAdapter(adapter);
                progressLayout.showContent();
                goTopButton.setVisibility(View.GONE);
            } else {
                // Later page: items are appended and Page is recorded, so the next onLoadNext asks
                // for Page + 1.
                evaluationList.List.addAll(listEntity.List);
                evaluationList.Page = listEntity.Page;
                adapter.notifyDataSetChanged();
            }
            // More loading stays enabled only while fewer items are held than TotalCount and the
            // page just received was non-empty; e.g. 40 held of 45 after 20 arrived stays Idle,
            // while an empty page ends loading even if the count falls short.
            if (evaluationList.List.size() < listEntity.TotalCount && (listEntity.List != null && listEntity.List.size() != 0)) {
                listView.setState(LoadingFooter.LoadingState.Idle);
            } else {
                listView.setState(LoadingFooter.LoadingState.TheEnd);
            }
        }

        @Override
        public void onResultError(int status, String result) {
            if (evaluationList == null) {
                showLoadError();
            }
        }
    };

    /**
     * page is a 1-based page number as a string and the page size is fixed at "20"; moduleType 2
     * calls refreshPage and any other value calls deleteRecord, both with the same arguments and
     * listCallback.
     */
    private void loadPage(String page) {

        if (moduleType == 2) {
            FMActionImpl.getInstance(getActivity()).refreshPage(contentType + "", page, "20", listCallback);
        } else {
            FMActionImpl.getInstance(getActivity()).deleteRecord(contentType + "", page, "20", listCallback);
        }
    }


    /**
     * Retry reloads page 1; evaluationList is still null at this point, so the response takes the
     * first-page branch.
     */
    private void showLoadError() {
        progressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressLayout.showLoading();
                loadPage("1");
            }
        });
    }


    @Override
    protected void reportPageView() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // EventBus registration here is paired with the unregister in onDestroyView.
        View view = inflater.inflate(R.layout.latest_reply, container, false);
        EventBus.getDefault().register(this);
        // Missing keys read as 0, so moduleType 0 takes the deleteRecord request and opens the
        // article page on tap.
        contentType = getArguments().getInt("type");
        moduleType = getArguments().getInt("moduleType");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are injected here rather than in onCreateView, so listView, progressLayout and
        // goTopButton are null until this line runs.
        x.view().inject(this, view);
        listView.setDividerHeight(2);
        listView.setOnLoadNextListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), FMWebContentActivity.class);
                if (moduleType == 1) {
                    // moduleType 1 opens the evaluation page and any other value opens the article
                    // page; both URLs append the session token and item ID as query parameters,
                    // e.g. "...?token=abc&id=17".
                    intent.putExtra("url", UrlBuilder.getEvaluationUrl().concat("?token=").concat(UserSession.getToken(getActivity())).concat("&id=").concat("" + evaluationList.List.get(position).ID));
                    intent.putExtra("title", "心理测试");
                } else {
                    intent.putExtra("url", UrlBuilder.getArticleUrl().concat("?token=").concat(UserSession.getToken(getActivity())).concat("&id=").concat("" + evaluationList.List.get(position).ID));
                    intent.putExtra("title", "文章详情");
                }

                intent.putExtra("gobackClose", true);
                getActivity().startActivity(intent);

                // Hits is stored as a string; it is bumped locally by one so the list shows the
                // new count without a refetch, and parseInt requires it to hold a decimal integer.
                evaluationList.List.get(position).Hits = String.valueOf(Integer.parseInt(evaluationList.List.get(position).Hits) + 1);
                adapter.notifyDataSetChanged();
            }
        });
        // Clearing this before requesting page 1 makes the response rebuild the adapter for the
        // newly created view.
        evaluationList = null;
        progressLayout.showLoading();
        loadPage("1");
    }

    @Override
    public void onLoadNext() {
        // Requests the page after the last one stored, e.g. Page 3 sends "4".
        loadPage(((evaluationList.Page + 1)) + "");
    }
}
