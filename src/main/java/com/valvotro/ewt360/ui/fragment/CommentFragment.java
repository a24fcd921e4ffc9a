/*
 * Lists the top-level comments of one course in pages of 20. The next page is appended when the
 * list asks for more, and a floating button opens the comment writer. The fragment subscribes to
 * "REFRSH_POST" through EventBus; that event reloads one page and replaces only the changed post's
 * entry in place. It also reloads from page 1 on resume when the static refreshFlag is 1. The
 * loaded flag keeps load-more requests from overlapping, and currentPage advances only when the
 * server reports more comments.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.entity.ApiEntity.CourseItemEntity;
import com.valvotro.ewt360.entity.CommentMainItemEntity;
import com.valvotro.ewt360.entity.CommentRefrshData;
import com.valvotro.ewt360.parser.CourseParser;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.activity.CustomTitleActivity;
import com.valvotro.ewt360.ui.adapter.CommentMainAdapter;
import com.valvotro.ewt360.ui.adapter.CommentStatusAdapter;
import com.valvotro.ewt360.ui.widget.LoadMoreListView;
import com.valvotro.ewt360.utils.ActivityUtil;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.utils.ToastUtils;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CommentFragment extends BaseFragment {

    @ViewInject(R.id.listView)
    ListView listView;
    @ViewInject(R.id.emptyView)
    View emptyView;

    private ArrayList<CommentMainItemEntity> items;

    private CommentMainAdapter adapter;

    private String courseId = "";

    /**
     * Set true when a response arrives. The load-more listener fires a request only while it is
     * true, and clears it first.
     */
    private boolean loaded = false;
    private Boolean hasRight;
    private Callback.Cancelable loadCall;
    /**
     * The last page after which the server reported more comments; the next load-more asks for the
     * page after it.
     */
    private int currentPage = 1;

    /**
     * Public and static. onResume reloads page 1 when it is 1 and then resets it, and
     * CommentDetailFragment sets it to 0 when its view is created.
     */
    public static int refreshFlag = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the subscriber active for
        // the fragment's whole life, including while its view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ActivityUtil.onCommentListShown(getActivity());
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        x.view().inject(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        if (loadCall != null && !loadCall.isCancelled()) {
            loadCall.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshFlag == 1) {
            loadComments(1, false);
        }
        refreshFlag = 0;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getApplicationContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            hasRight = bundle.getBoolean("right");
            // A serialized course item takes precedence over the plain "id" argument.
            CourseItemEntity item = (CourseItemEntity) bundle.getSerializable("item");
            if (item != null) {
                courseId = item.id;
            } else {
                courseId = bundle.getString("id");
            }
        }

        ImageView img = (ImageView) view.findViewById(R.id.img_float);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.onWriteCommentClicked(getActivity());
                // Writing needs hasRight and at least one entry in CommentStatusAdapter.statuses
                // with commentStatus 0 or 1. Otherwise one of two toasts is shown instead.
                if (hasRight) {
                    boolean hasAncclick = false;
                    for (int i = 0; i < CommentStatusAdapter.statuses.size(); i++) {
                        if (CommentStatusAdapter.statuses.get(i).commentStatus == 0 ||
                                CommentStatusAdapter.statuses.get(i).commentStatus == 1) {
                            hasAncclick = true;
                            break;
                        }
                    }
                    if(hasAncclick){
                        // The writer is opened with empty lesson fields and an index of -1.
                        Bundle bundle = new Bundle();
                        bundle.putString("LessonName", "");
                        bundle.putString("LessonId", "");
                        bundle.putInt("CurrentIndex", -1);
                        CustomTitleActivity.start(getActivity(), getString(R.string.person_information), CommentWriteFragment.class.getName(), bundle);
                    }else {
                        ToastUtils.show(getActivity(), R.string.mobile_nowatech_cannot);
                    }
                } else {
                    ToastUtils.show(getActivity(), R.string.currentgroupcannotcommit);
                }
            }
        });

        listView.setDividerHeight(0);
        listView.setBackgroundResource(R.color.transparent);

        if (listView instanceof LoadMoreListView) {
            LoadMoreListView loadMoreListView = (LoadMoreListView) listView;
            loadMoreListView.setOnLoadMoreListener(new Runnable() {
                @Override
                public void run() {

                    if (loaded) {
                        loaded = false;
                        loadComments(currentPage + 1, false);
                    }
                }
            });
        }

        // items is created here, so setUserVisibleHint sees null before this point and does not
        // load.
        items = new ArrayList<>();
        adapter = new CommentMainAdapter(getActivity(), items, hasRight);
        listView.setAdapter(adapter);
        // Loads only if already visible; otherwise setUserVisibleHint loads once the fragment is
        // shown.
        if (getUserVisibleHint()) {
            loadComments(currentPage, false);
        }
    }

    /**
     * The post and page from the last refresh event, which loadComments reads when refresh is
     * true.
     */
    int postId;
    int pageIndex;

    @Subscriber(tag = "REFRSH_POST")
    public void refrsh_post(CommentRefrshData data) {
        postId = data.mPostId;
        pageIndex = data.mPageIndex;
        loadComments(pageIndex, true);
    }


    // refresh replaces the entry of the changed post in place instead of appending the page
    private void loadComments(final int page, final Boolean refresh) {
        // A normal load of page 1 empties the list first, while a refresh keeps the existing rows.
        if (page == 1 && !refresh) {
            items.clear();
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.VISIBLE);
        }
        loadCall = MstApplication.getInstance().getVideoAction().getComments(courseId, 0, page, 20, new ActionCallback(CommentFragment.this.getActivity(), "Page", "PageSize", "TotalCount") {
            @Override
            public void onResult(boolean success, int rspCode, String rspBody, String... rspExpand) {
                emptyView.setVisibility(View.GONE);
                if (CommentFragment.this.getActivity() == null) {
                    return;
                }
                boolean last = true;
                if (success) {
                    ArrayList<CommentMainItemEntity> list = CourseParser.parseComments(rspBody);
                    if (list != null) {
                        if (refresh) {
                            // A refresh assumes the reloaded page lines up with the stored rows.
                            // For pageIndex 2, pos is 20 and rows 20 to 39 are checked. The row
                            // whose postId matches is replaced by the entry at the same offset in
                            // the fresh page, and the list scrolls to it.
                            int pos = (pageIndex - 1) * 20;
                            pos = pos<0?0:pos;
                            int count = list.size();
                            int itemCount = items.size();
                            for (int i=pos; i < pos + count && i< itemCount;i++){
                                if(items.get(i).postId == postId ){
                                    CommentMainItemEntity entity = list.get(i-pos);
                                    entity.page = pageIndex;
                                    items.set(i,entity);
                                    adapter.notifyDataSetChanged();
                                    listView.setSelection(i);
                                }
                            }
                        }else {
                            // Each entry records the page it came from.
                            for (CommentMainItemEntity item : list) {
                                item.page = page;
                            }
                            items.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    int currentPage = NetworkUtil.toInt(rspExpand[0]);
                    int pageSize = NetworkUtil.toInt(rspExpand[1]);
                    int totalCount = NetworkUtil.toInt(rspExpand[2]);
                    // A refresh leaves the load-more state and currentPage as they were. Otherwise
                    // more remains while currentPage * pageSize < totalCount: page 2 of size 20
                    // with 45 comments gives 40 < 45. Only then does currentPage advance. A failed
                    // or final response turns load-more off.
                    if (refresh) {
                        last = false;
                    } else if (currentPage * pageSize < totalCount) {
                        ((LoadMoreListView) listView).setHasMore(true);
                        last = false;
                        CommentFragment.this.currentPage = currentPage;
                    }
                }
                if (last) {
                    ((LoadMoreListView) listView).setHasMore(false);
                }
                // Set even after a failed request, so the next load-more can try again.
                loaded = true;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Loads when the fragment becomes visible with an empty list; items is still null
            // before onViewCreated, so nothing happens then.
            if (items != null && items.size() == 0) {
                loadComments(currentPage, false);
            }

        }
    }

    @Override
    protected void reportPageView() {

    }
}
