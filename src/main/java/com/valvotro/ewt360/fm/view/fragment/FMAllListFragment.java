/*
 * Shows a paged FM list for either all items or one category. It loads 20 items per page through
 * FMActionImpl and appends them to the adapter as the user scrolls. initViews reads pos, id and
 * title from the arguments, which must be set, then loads page 1. The list's load-next callback
 * requests each following page. A tap on the title bar opens or closes an FMSortFragment panel. An
 * FM_SORT event reloads from page 1 with the chosen name as the title, and loadGeneration makes
 * replies to older requests be dropped.
 */
package com.valvotro.ewt360.fm.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.protocol.action.impl.FMActionImpl;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.adapter.FMAllListAdapter;
import com.valvotro.ewt360.fm.api.FMResultCallback;
import com.valvotro.ewt360.fm.model.FMAllListEntity;
import com.valvotro.ewt360.fm.model.FMAllListItemEntity;
import com.valvotro.moses.annotation.AliasName;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;

/**
 * FM全部列表
 */
@AliasName("fm_all_list_page")
public class FMAllListFragment extends FmBaseFragment {

    @BindView(R.id.type_fm)
    LinearLayout mlyTypeTitle;
    @BindView(R.id.drag_content_view)
    AutoLoadListView autoLoadListView;
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.im_fm_instructions)
    ImageView mimInstructions;
    @BindView(R.id.back)
    TextView mBack;
    @BindView(R.id.pl_fm_all_list_loading)
    ProgressLayout mPlLoading;

    private FMAllListAdapter adapter;

    /**
     * Current page number. Starts at 1 and is reset to 1 on a sort change.
     */
    private int page = 1;
    /**
     * Static, so it is shared by every instance. It is set to true here when the sort panel is
     * opened.
     */
    public static boolean sortShowing = false;

    /**
     * Passed as the first query field: an empty string for the all-items list, otherwise the
     * category title or the sort name.
     */
    private String title;

    private FMActionImpl fmAction;

    private ArrayList<FMAllListItemEntity> items = new ArrayList<>();

    private int position;

    /**
     * Holds only the latest request; onDestroy cancels that one.
     */
    private Callback.Cancelable request;
    private int categoryId;
    /**
     * Incremented on each sort change. loadPage captures it so a reply from before the change can
     * be recognised and dropped.
     */
    private int loadGeneration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration and the unregister call in onDestroy bracket the fragment's whole
        // lifetime for the @Subscriber methods below.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Stops the last pending request before the fragment goes away.
        if (request != null) {
            request.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fm_all_list, null);
        mUnBinder = ButterKnife.bind(this, view);
        fmAction = MstApplication.getInstance().getFMAction();
        initViews();
        return view;
    }

    private void initViews() {
        Bundle bundle = getArguments();
        // The arguments bundle must be set; without it these reads throw.
        position = bundle.getInt("pos");
        categoryId = bundle.getInt("id");
        // Category id 0 means the all-items list: empty title, fixed label, no sort indicator and
        // a title bar that no longer takes clicks.
        if (categoryId != 0) {
            this.title = bundle.getString("title");
            mTvTitle.setText(bundle.getString("title"));
            mimInstructions.setVisibility(View.VISIBLE);
        } else {
            this.title = "";
            mTvTitle.setText(R.string.all_fm);
            mimInstructions.setVisibility(View.GONE);
            mlyTypeTitle.setClickable(false);
        }
        value = mTvTitle.getText().toString();
        adapter = new FMAllListAdapter(getActivity(), items);
        autoLoadListView.setAdapter(adapter);
        mPlLoading.showLoading();
        mBack.setVisibility(View.VISIBLE);

        autoLoadListView.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {
            @Override
            public void onLoadNext() {
                // page advances before the request, so a failed load leaves page pointing at the
                // page that failed.
                page++;
                loadPage(page);
            }
        });
        autoLoadListView.setNoMoreStr("");//设置没有更多的文本为空
        loadPage(page);
    }

    @OnClick({R.id.type_fm, R.id.back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type_fm:
                // The same title tap toggles the panel. If it is open, FM_REMOVE_SORT is posted
                // and the indicator is switched back. Otherwise FMSortFragment goes into
                // fragment_fm_container with the current position, and SHOW_SORT is posted.
                if (sortShowing) {
                    mimInstructions.setBackgroundResource(R.drawable.direct);
                    EventBus.getDefault().post(0, "FM_REMOVE_SORT");
                } else {
                    mimInstructions.setBackgroundResource(R.drawable.direct2);
                    Bundle bundle = new Bundle();
                    bundle.putInt("nowposition", position);
                    Fragment fragment = Fragment.instantiate(getActivity(), FMSortFragment.class.getName(), bundle);
                    // commitAllowingStateLoss lets the tap work even after the state has been
                    // saved, at the cost of the transaction being lost if the activity is then
                    // restored.
                    getChildFragmentManager().beginTransaction().replace(R.id.fragment_fm_container, fragment).commitAllowingStateLoss();
                    sortShowing = true;
                    EventBus.getDefault().post(0, "SHOW_SORT");
                }
                break;
            case R.id.back:
                // An open panel is closed through FM_REMOVE_SORT before the activity finishes.
                if (sortShowing) {
                    mimInstructions.setBackgroundResource(R.drawable.direct);
                    EventBus.getDefault().post(0, "FM_REMOVE_SORT");
                }
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadPage(final int page) {
        Type type = new TypeToken<ForumBaseResponse<FMAllListEntity>>() {}.getType();
        // Snapshot of the generation when the request is made, compared in onResult.
        final int generation = loadGeneration;
        // Page size is fixed at 20, and both page and size are sent as strings. For example, page
        // 3 sends "3" and "20".
        request = FMActionImpl.getInstance(getActivity()).queryByThreeFieldsCached(title, page + "", "20", new FMResultCallback<FMAllListEntity>(type) {
            @Override
            public void onResult(int code, String msg, FMAllListEntity result) {
                // Results of a request made before the last sort change are ignored.
                if (generation != loadGeneration) {
                    return;
                }
                // A null result shows the retry view.
                if (result != null) {
                    // Page 1 replaces the list and later pages append, so a reload after a sort
                    // change starts from empty.
                    if (page == 1) {
                        items.clear();
                    }
                    items.addAll(result.FmList);

                    autoLoadListView.setState(LoadingFooter.FooterState.Idle);
                    if (items.size() != 0) {
                        // More pages remain while fewer items are held than TotalCount. For
                        // example, 40 held of 45 keeps the footer idle, and 45 of 45 marks the
                        // end.
                        if (items.size() < result.TotalCount) {
                            autoLoadListView.setState(LoadingFooter.FooterState.Idle);
                        } else {
                            autoLoadListView.setState(LoadingFooter.FooterState.TheEnd);
                            // When everything fits on the first page, the footer is removed
                            // entirely instead of showing an end marker.
                            if (page == 1) {
                                autoLoadListView.removeFooter();
                                autoLoadListView.invalidate();
                            }
                        }
                    } else {
                        // An empty first result also ends paging.
                        autoLoadListView.setState(LoadingFooter.FooterState.TheEnd);
                    }
                    // Keeps the field equal to the page that actually loaded.
                    FMAllListFragment.this.page = page;
                    adapter.notifyDataSetChanged();
                    if (page == 1) {
                        // A fresh first page scrolls back to the top.
                        autoLoadListView.setSelection(0);
                    }
                    mPlLoading.showContent();
                } else {
                    showRetry();
                }
            }

            @Override
            public void onFail(int code, String msg, boolean fromCache) {
                showRetry();
            }

            @Override
            public void onResultError(int code, String msg) {
                showRetry();
            }
        });
    }

    private void showRetry(){
        mPlLoading.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlLoading.showLoading();
                // Retries the current page value, which is the failed page because onLoadNext
                // advanced it before requesting.
                loadPage(page);
            }
        });
    }

    @Subscriber(tag = "FM_SORT")
    public void onSelectSubject(String name) {
        mTvTitle.setText(name);
        // The page is reset and the generation incremented before the new request, so only that
        // request's reply is applied and it clears the old items.
        page = 1;
        loadGeneration++;
        this.title = name;
        loadPage(page);

    }

    @Subscriber(tag = "FM_CHANGE_INSTRUCTION")
    public void onChangeInstructions(Integer i) {
        // The argument is ignored; any event resets the indicator to the image the close path in
        // onClick uses.
        mimInstructions.setBackgroundResource(R.drawable.direct);
    }

    @Subscriber(tag = "FM_NOW_POSITION")
    public void onNowPosition(int p) {
        // Kept so the next sort panel opens with this value as its nowposition argument.
        position = p;
    }
}
