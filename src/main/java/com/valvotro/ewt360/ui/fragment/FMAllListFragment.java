/*
 * Shows a paged list of FM items, loaded 20 at a time through FMActionImpl.queryPage, with the
 * current title as the query (an empty title when no category id is given). initArguments wires
 * the injected views, the adapter and the load-next listener, then requests page 1; each response
 * appends to items and sets the list footer's state. A sort panel (FMSortFragment) is toggled
 * through the static isSortShown flag and EventBus posts. An FM_SORT event switches the title and
 * restarts at page 1, and loadGeneration makes responses from before the switch get dropped. The
 * fragment registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.entity.FMAllListEntity;
import com.valvotro.ewt360.entity.FMAllListItemEntity;
import com.valvotro.ewt360.protocol.action.impl.FMActionImpl;
import com.valvotro.ewt360.tslog.CLogManager;
import com.valvotro.ewt360.ui.adapter.FmListAdapter;
import com.valvotro.ewt360.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.ui.widget.LoadingFooter;
import com.valvotro.ewt360.ui.widget.ProgressLayout;
import com.valvotro.ewtforum.entitys.ForumBaseResponse;
import com.valvotro.ewtforum.protocol.ForumCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FMAllListFragment extends FmBaseFragment {
    @ViewInject(R.id.drag_content_view)
    private AutoLoadListView listView;
    @ViewInject(R.id.title)
    private TextView titleView;
    @ViewInject(R.id.im_fm_instructions)
    private ImageView instructionIcon;
    @ViewInject(R.id.back)
    private TextView backView;
    @ViewInject(R.id.pl_fm_all_list_loading)
    private ProgressLayout loadingLayout;
    @ViewInject(R.id.type_fm)
    LinearLayout typeLayout;
    /**
     * Backing list shared with the adapter; it is changed only in onResult, followed by
     * notifyDataSetChanged.
     */
    private ArrayList<FMAllListItemEntity> items = new ArrayList<>();
    private FmListAdapter adapter;

    private FMActionImpl action;
    private int fmId;
    /**
     * 1-based number of the page most recently requested or loaded; load-next and retry both read
     * it.
     */
    private int page = 1;
    private String title;
    private Callback.Cancelable request;
    private int position;
    /**
     * Bumped on each sort change; a response is applied only if the value it captured still
     * matches.
     */
    private int loadGeneration;
    /**
     * Static, so one flag is shared by every instance of this fragment.
     */
    public static boolean isSortShown = false;

    private void loadPage(final int page) {
        Type fmType = new TypeToken<ForumBaseResponse<FMAllListEntity>>() {
        }.getType();
        // Example: a page-2 request for title A is in flight with generation 0, then a sort to B
        // raises loadGeneration to 1; when A's response arrives, 0 != 1 and it is dropped.
        final int generation = loadGeneration;
        request = FMActionImpl.getInstance(getActivity()).queryPage(title, page + "", "20", new ForumCallback<FMAllListEntity>(fmType) {
            @Override
            public void onFail(int resultCode, String message, boolean canRetry) {
                showRetry();
            }

            @Override
            public void onResult(int resultCode, String message, FMAllListEntity data) {
                // Results of a request made before the last sort change are ignored.
                if (generation != loadGeneration) {
                    return;
                }
                // Null data shows the retry view.
                if (data != null) {
                    // Page 1 replaces the list, so a new sort or a retry of page 1 does not stack
                    // onto old rows.
                    if (page == 1) {
                        items.clear();
                    }
                    Log.e("aaa", "page:" + page);
                    items.addAll(data.FmList);
                    listView.setState(LoadingFooter.LoadingState.Idle);
                    // Footer state from counts. Example with TotalCount 45: page 1 gives 20 < 45,
                    // so Idle; page 3 gives 45, so TheEnd. If page 1 already holds everything, the
                    // footer is hidden as well.
                    if (items.size() == 0) {
                        listView.setState(LoadingFooter.LoadingState.TheEnd);
                    } else {
                        if (items.size() < data.TotalCount) {
                            listView.setState(LoadingFooter.LoadingState.Idle);
                        } else {
                            listView.setState(LoadingFooter.LoadingState.TheEnd);
                            if (page == 1) {
                                listView.hideFooter();
                                listView.invalidate();
                            }
                        }
                    }
                    // Writes back the page that actually loaded, so the field matches the data
                    // shown.
                    FMAllListFragment.this.page = page;
                    adapter.notifyDataSetChanged();
                    if (page == 1) {
                        // A fresh first page scrolls back to the top.
                        listView.setSelection(0);
                    }
                    loadingLayout.showContent();
                } else {
                    showRetry();
                }
            }

            @Override
            public void onResultError(int errorCode, String errorMessage) {
                showRetry();
            }
        });
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        position = bundle.getInt("pos");
        fmId = bundle.getInt("id");
        // A non-zero id means one category: its title filters the query and the sort arrow is
        // shown. Zero means all items, queried with an empty title, and the sort button is made
        // unclickable.
        if (fmId != 0) {
            title = bundle.getString("title");
            titleView.setText(bundle.getString("title"));
            instructionIcon.setVisibility(View.VISIBLE);
        } else {
            title = "";
            titleView.setText(R.string.all_fm);
            instructionIcon.setVisibility(View.GONE);
            typeLayout.setClickable(false);
        }
        // Stores the displayed title in the inherited pageValue field.
        pageValue = titleView.getText().toString();
        adapter = new FmListAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        loadingLayout.showLoading();
        backView.setVisibility(View.VISIBLE);
        listView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                // The counter is advanced before the request, so a failed load leaves page
                // pointing at the failed page and the retry view reloads that same page.
                FMAllListFragment.this.page += 1;
                loadPage(page);
            }
        });
        listView.setNoMoreStr("");
        loadPage(page);
    }

    private void showRetry() {
        // Retrying reloads the value in page, which is the page that failed.
        loadingLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                loadPage(page);
            }
        });
    }

    @Event(value = {R.id.type_fm, R.id.back}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.type_fm:
                // Toggles the sort panel. When it is shown, only the arrow is reset and
                // FM_REMOVE_SORT is posted. Otherwise FMSortFragment is put into the child
                // container with the current position, the flag is set and SHOW_SORT is posted.
                if (isSortShown) {
                    instructionIcon.setBackgroundResource(R.drawable.direct);
                    EventBus.getDefault().post(0, "FM_REMOVE_SORT");
                } else {
                    instructionIcon.setBackgroundResource(R.drawable.direct2);
                    Bundle bundle = new Bundle();
                    bundle.putInt("nowposition", position);
                    Fragment sortFragment = Fragment.instantiate(getActivity(), FMSortFragment.class.getName(), bundle);
                    getChildFragmentManager().beginTransaction().replace(R.id.fragment_fm_container, sortFragment).commitAllowingStateLoss();
                    isSortShown = true;
                    EventBus.getDefault().post(0, "SHOW_SORT");
                }
                break;
            case R.id.back:
                // Any open sort panel gets the remove event before the activity finishes.
                if (isSortShown) {
                    instructionIcon.setBackgroundResource(R.drawable.direct);
                    EventBus.getDefault().post(0, "FM_REMOVE_SORT");
                }
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Subscriber(tag = "FM_SORT")
    public void onSelectSubject(String pageValueForSort) {
        titleView.setText(pageValueForSort);
        page = 1;
        loadGeneration++;
        title = pageValueForSort;
        loadPage(page);
    }

    @Subscriber(tag = "FM_NOW_POSITION")
    public void onNowPosition(int postion) {
        this.position = postion;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fm_all_list, null);
        // Injection must come before initArguments, which uses the injected views.
        x.view().inject(this, view);
        action = MstApplication.getInstance().getFmAction();
        bindVoiceView(view);
        // Starts the first load, so adapter and listener are set before any response can arrive.
        initArguments();
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void reportPageView() {

    }

    @Subscriber(tag = "FM_CHANGE_INSTRUCTION")
    public void onChangeInstructions(Integer position) {
        instructionIcon.setBackgroundResource(R.drawable.direct);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the most recent request is kept, so only that one is cancelled.
        if (request != null) {
            request.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        // Registers the page with CLogManager under the title currently shown, which can be a sort
        // choice.
        CLogManager.getInstance(getActivity()).setCurrentPage(createPageInfoFor(titleView.getText().toString()));
        super.onResume();
    }

}
