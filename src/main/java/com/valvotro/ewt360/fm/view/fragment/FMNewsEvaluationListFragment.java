/*
 * Shows one paged list of news or test items, chosen by the type and moduleType arguments.
 * loadPage sends every request through the single responseCallback. On the first result the
 * callback creates the adapter; later results are appended to listEntity and refresh it. After
 * each result the callback sets the footer to Idle or TheEnd by comparing the loaded count with
 * TotalCount. Load errors show a retry layout only before the first result. Item clicks open the
 * web content page and raise the item's Hits locally.
 */
package com.valvotro.ewt360.fm.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.commom.protocol.action.impl.FMActionImpl;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.adapter.NewsTestListAdapter;
import com.valvotro.ewt360.fm.api.FMResultCallback;
import com.valvotro.ewt360.fm.model.FMTestNewListEntity;
import com.valvotro.ewt360.fm.view.activity.FMWebContentActivity;
import com.valvotro.moses.annotation.AliasName;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

@AliasName(value = "fm_news_evaluation_list_page")
public class FMNewsEvaluationListFragment extends FmBaseFragment implements AutoLoadListView.LoadNextListener {
    /**
     * Stays null until the first result arrives, and the callback uses that to tell the first page
     * from later ones. Its Page field gives the last loaded page for onLoadNext.
     */
    private FMTestNewListEntity listEntity; //总列表数据

    @BindView(R.id.id_stickynavlayout_innerscrollview)
    AutoLoadListView mListView;
    @BindView(R.id.img_forum_gotop)
    ImageView mImgGotop;
    @BindView(R.id.line_forum_net)
    ProgressLayout mProgresslayout;
    private NewsTestListAdapter adapter;

    /**
     * Sent to the API as a string and read from the arguments.
     */
    private int type;
    /**
     * 2 selects updateByThreeFieldsCached and any other value selects removeByThreeFieldsCached. 1
     * also makes item clicks pass 1 to FMWebContentActivity.
     */
    private int moduleType;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fm_forum_latest_reply, container, false);

        // Registered here and unregistered in onDestroyView, so the registration lasts only as
        // long as the view.
        EventBus.getDefault().register(this);

        type = getArguments().getInt("type");
        moduleType = getArguments().getInt("moduleType");

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setPage() {

    }

    private void loadPage(String pageNo) {
        //根据moduletype类型不同，调用不同接口
        if (moduleType == 2) {
            FMActionImpl.getInstance(getActivity()).updateByThreeFieldsCached(type + "", pageNo, "20", responseCallback);

        } else {
            FMActionImpl.getInstance(getActivity()).removeByThreeFieldsCached(type + "", pageNo, "20", responseCallback);
        }
    }

    private void showNetError() {
        // The retry asks for page 1 again. listEntity is still null, so the result takes the
        // first-page path.
        mProgresslayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgresslayout.showLoading();
                loadPage("1");
            }
        });
    }

    /**
     * Shared by every page request, whichever API moduleType selects.
     */
    FMResultCallback<FMTestNewListEntity> responseCallback = new FMResultCallback<FMTestNewListEntity>(new TypeToken<ForumBaseResponse<FMTestNewListEntity>>() {
    }.getType()) {

        @Override
        public void onResult(int code, String message, FMTestNewListEntity entity) {
            // The first result creates the adapter over entity.List and swaps the loading layout
            // for content. Later results append to listEntity.List and copy the new Page.
            if (listEntity == null) {
                listEntity = entity;
                adapter = new NewsTestListAdapter(getActivity(), entity.List, moduleType);
                mListView.setAdapter(adapter);// 设置ListView的适配器
                mProgresslayout.showContent();
                mImgGotop.setVisibility(View.GONE);

            } else {
                listEntity.List.addAll(entity.List);
                listEntity.Page = entity.Page;
                adapter.notifyDataSetChanged();
            }

            // Idle while more remain and the latest page was non-empty. For example, 40 loaded of
            // 55 after a page of 20 gives Idle, while 60 of 55 or an empty page gives TheEnd.
            if (listEntity.List.size() < entity.TotalCount && entity.List != null && entity.List.size() != 0) {
                mListView.setState(LoadingFooter.FooterState.Idle);
            } else {
                mListView.setState(LoadingFooter.FooterState.TheEnd);
            }

        }

        @Override
        public void onFail(int errorCode, String msg, boolean internetError) {
            // Errors after the first page leave the current list alone and show nothing.
            if (listEntity == null) {
                showNetError();
            }
        }

        @Override
        public void onResultError(int code, String errorMsg) {
            if (listEntity == null) {
                showNetError();
            }

        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        mListView.setDividerHeight(2);
        mListView.setOnLoadNextListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (moduleType == 1) {
                    // position is used directly as an index into listEntity.List.
                    FMWebContentActivity.start(mContext, 1, listEntity.List.get(position).ID);
                } else {
                    FMWebContentActivity.start(mContext, 0, listEntity.List.get(position).ID);
                }
                // Hits is a string, so it is parsed, raised by one and stored back before the row
                // is redrawn.
                listEntity.List.get(position).Hits = String.valueOf(Integer.parseInt(listEntity.List.get(position).Hits) + 1);
                adapter.notifyDataSetChanged();
            }
        });


        // Reset so that a recreated view starts again from page 1 with a new adapter.
        listEntity = null;
        mProgresslayout.showLoading();
        loadPage("1");
    }

    @Override
    public void onLoadNext() {
        // The next page is the last loaded Page plus one. This needs listEntity to be non-null.
        loadPage("" + (listEntity.Page + 1));
    }

    @Override
    public JSONObject extres() {
        // page_branch is "test" for moduleType 1 and "article" for 2. Any other value returns an
        // empty object.
        JSONObject mJsonObject = new JSONObject();
        try {
            if (moduleType == 1) {
                mJsonObject.put("page_branch", "test");
            } else if (moduleType == 2) {
                mJsonObject.put("page_branch", "article");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }


}
