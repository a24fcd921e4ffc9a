/*
 * Shows the comment list for one course, paging it in 20 at a time from the video action and
 * caching it as JSON in shared preferences across pause and resume. onCreate wipes the cache.
 * onViewCreated reads the course id from the arguments and builds an empty adapter. onResume then
 * either restores the cached list or starts a fresh load of page 1. Each load either appends a
 * page or, in refresh mode, replaces the one comment matching targetPostId, and the reported page
 * totals decide whether the list keeps offering more. The floating button opens the comment writer
 * only when some subject in CoursePackageListAdapter.subjects has commentStatus 0 or 1.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.download.model.CourseItemEntity;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.ui.widget.LoadMoreListView;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.EventTracker;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.parse.json.CommentParser;
import com.valvotro.ewt360.eroom.model.CommentMainItemEntity;
import com.valvotro.ewt360.eroom.view.activity.CustomTitleActivity;
import com.valvotro.ewt360.eroom.view.adapter.CommentMainAdapter;
import com.valvotro.ewt360.eroom.view.adapter.CoursePackageListAdapter;
import com.valvotro.ewt360.eroom.widget.PermissionTipDialog;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;

@AliasName("eroom_comment_page")
public class CommentFragment extends BaseFragment {
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.emptyView)
    View mEmptyView;


    /**
     * Taken from the "item" argument's ID, falling back to the "id" string; stays empty when no
     * arguments are given.
     */
    private String courseId = "";// 课程id
    /**
     * Highest page confirmed to have more data after it. Load-more asks for pageIndex + 1, and
     * this value only advances when the server reports further results.
     */
    private int pageIndex = 1;
    /**
     * Read from the "right" argument and handed to the adapter; stays null without arguments.
     */
    private Boolean rightMode;

    private CommentMainAdapter commentAdapter;
    /**
     * The adapter is built on this list, so clearing or adding here must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<CommentMainItemEntity> commentList;

    /**
     * Public so the write screen can delete this cache after a successful post, which forces a
     * reload on the next resume.
     */
    public static final String commentCacheKey = CommentFragment.class.getName() + "COMMENT_LIST";
    /**
     * Latest list request. It is cancelled on destroy, and before a fresh page-1 load so that a
     * stale response cannot append to the reset list.
     */
    private Callback.Cancelable requestHandle;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        EventTracker.logCommentListClick(getActivity());
        View rootView = inflater.inflate(R.layout.fragment_comment, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void setPage() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 清空评论列表缓存
        SpUtils.removeShare(MstApplication.getInstance(), commentCacheKey);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Cancelling before super.onDestroy keeps a late callback from touching the views of a
        // dying fragment.
        if (requestHandle != null && !requestHandle.isCancelled()){
            requestHandle.cancel();
        }

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated, so commentList and commentAdapter already exist when the cache
        // or a load needs them.
        restoreComments();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Persisting on pause lets the next resume show the same list without a network round
        // trip, e.g. after returning from the writer without posting.
        saveComments();
    }


    private void restoreComments() {
        // A missing key yields the empty default, which skips parsing.
        String jsonString = (String) SpUtils.getShare(MstApplication.getInstance(), commentCacheKey, "");
        ArrayList<CommentMainItemEntity> cached = null;
        if (!jsonString.equals("")) {
            cached = (ArrayList<CommentMainItemEntity>) JsonUtils.parseList(jsonString, CommentMainItemEntity.class);
        }
        // An empty cache, or one that parses to null, is treated like no cache and triggers a
        // reload from page 1.
        if (cached != null && !cached.isEmpty()) {
            // setComments is needed because the field now points to a different list object than
            // the one given to the adapter's constructor.
            commentList = cached;
            if (commentAdapter != null) {
                commentAdapter.setComments(commentList);
            }
        } else {
            if (requestHandle != null && !requestHandle.isCancelled()) {
                requestHandle.cancel();
            }
            // Resetting pageIndex makes load-more count from the first page again.
            pageIndex = 1;
            loadComments(pageIndex, false);
        }
    }

    private void saveComments() {
        // Saves everything currently listed, including pages added by load-more.
        String commentsString = JsonUtils.toJson2(commentList);
        SpUtils.putShare(MstApplication.getInstance(), commentCacheKey, commentsString);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getBoolean gives false when the key is missing.
            rightMode = bundle.getBoolean("right");
            CourseItemEntity entity = (CourseItemEntity) bundle.getSerializable("item");
            if (entity != null) {
                courseId = entity.ID;
            } else {
                courseId = bundle.getString("id");
            }
        }

        ImageView floatBtn = (ImageView) rootView.findViewById(R.id.img_float);
        floatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logCourseDetailCommentSubmitPage(getActivity());
                // Without eroom course_detail access the user only sees the permission tip.
                if (MemberAccess.hasAccess("eroom", "course_detail")) {
                    //是否允许点击进入评论输入界面
                    boolean isAllowedClick = false;
                    // Any subject with status 0 or 1 enables the writer. For example, statuses [2,
                    // 1, 2] allow it, while [2, 2] only show the toast.
                    for (int i = 0; i < CoursePackageListAdapter.subjects.size(); i++) {
                        if (CoursePackageListAdapter.subjects.get(i).commentStatus == 0 || CoursePackageListAdapter.subjects.get(i).commentStatus == 1) {
                            //只要有一个状态为0或1就允许点击
                            isAllowedClick = true;
                            break;
                        }
                    }

                    if (isAllowedClick) {
                        // An empty LessonName makes the writer show its select-course prompt, and
                        // CurrentIndex -1 means no course has been chosen yet.
                        Bundle b = new Bundle();
                        b.putString("LessonName", "");
                        b.putString("LessonId", "");
                        b.putInt("CurrentIndex", -1);
                        CustomTitleActivity.start(getActivity(), getString(R.string.person_information), CommentWriteFragment.class.getName(), b);
                    } else {
                        //不进入评论输入界面，只做提示
                        ToastUtils.showToastResId(getActivity(), R.string.mobile_nowatech_cannot);
                    }
                } else {
                    PermissionTipDialog.showPermissionTip(mContext);
                }
            }
        });

        mListView.setDividerHeight(0);
        mListView.setBackgroundResource(R.color.transparent);
        // Load-more is wired only when the list is a LoadMoreListView; each trigger requests the
        // page after pageIndex.
        if (mListView instanceof LoadMoreListView){
            ((LoadMoreListView) mListView).setOnLoadMoreListener(new Runnable() {
                @Override
                public void run() {
                    CommentFragment.this.loadComments(CommentFragment.this.pageIndex + 1, false);
                }
            });
        }

        // Built fresh on each view creation; restoreComments on the following resume fills it from
        // cache or network.
        commentList = new ArrayList<CommentMainItemEntity>();
        commentAdapter = new CommentMainAdapter(getActivity(), commentList, rightMode);
        mListView.setAdapter(commentAdapter);
    }

    /**
     * Used only in refresh mode: the post id of the comment to replace and the page it was
     * originally loaded from.
     */
    int targetPostId;
    int currentPage;
    /*
     * @param refresh 是否是刷新动作，有true|false两个状态
     *                如果是单条评论刷新动作，使用targetPostId和currentPage两个成员变量
     * */
    private void loadComments(final int page, final Boolean refresh) {
        // A first-page, non-refresh load starts over: the list is emptied and the empty view is
        // shown as the loading state until the response arrives.
        if (page == 1 && !refresh) {
            // 清空数据显示加载框
            commentList.clear();
            commentAdapter.notifyDataSetChanged();
            mEmptyView.setVisibility(View.VISIBLE);
        }

        // Requests the given page of 20 comments for courseId; the callback reads Page, PageSize
        // and TotalCount as params[0], params[1] and params[2].
        requestHandle = MstApplication.getInstance().getVideoAction().queryByNameRangeAndSlot(courseId, 0, page, 20, new ApiCallback(getActivity(), "Page", "PageSize", "TotalCount") {

            @Override
            public void onResult(boolean succ, int code, String result, String... params) {
                // Hidden on every response, success or failure.
                mEmptyView.setVisibility(View.GONE);
                // Skips all UI work if the fragment was detached from its activity while the
                // request was in flight.
                if (getActivity() != null) {
                    boolean stopLoading = true;
                    if (succ) {
                        ArrayList<CommentMainItemEntity> tempList = CommentParser.parseComments(result);
                        if (tempList != null) {
                            if (refresh) {
                                // 刷新状态
                                int fromIndex = (currentPage - 1) * 20;
                                if (fromIndex < 0) {
                                    fromIndex = 0;
                                }
                                int tempLength = tempList.size();
                                int ctLength = commentList.size();
                                int finishIndex = fromIndex + tempLength;


                                for (int i = fromIndex; i < finishIndex; i++) {
                                    if (i >= ctLength) {
                                        break;
                                    }
                                    // Only the item with a matching postId in that slice is
                                    // replaced, using the item at the same offset in the fresh
                                    // page, and the list then scrolls to it.
                                    if (commentList.get(i).postId == targetPostId) {
                                        //替换当前这条值
                                        CommentMainItemEntity entity = tempList.get(i - fromIndex);
                                        entity.page = currentPage;
                                        commentList.set(i, entity);
                                        commentAdapter.notifyDataSetChanged();
                                        mListView.setSelection(i);
                                    }
                                }

                            } else {
                                for (CommentMainItemEntity temp : tempList) {    /*for循环是在记录当前评论所在的页码*/
                                    temp.page = page;
                                }

                                // New pages are appended in arrival order, each item carrying the
                                // page it came from for later use.
                                commentList.addAll(tempList);

                                commentAdapter.notifyDataSetChanged();
                            }
                        }

                        // These are read even when parsing returned null, so paging can still stop
                        // or continue.
                        int page_number = CommonHelper.parseInt(params[0]);
                        int page_size = CommonHelper.parseInt(params[1]);
                        int total = CommonHelper.parseInt(params[2]);

                        // Example: page 2 of size 20 with 45 total gives 40 < 45, so loading
                        // continues and pageIndex becomes 2; with 40 total it stops.
                        if (page_number * page_size < total) {
                            // 有更多数据可以加载
                            stopLoading = false;

                            // 更新页码
                            ((LoadMoreListView) mListView).setLoading(true);

                            pageIndex = page_number;
                        }
                    }

                    // Reached on a failed request and on the last page.
                    if (stopLoading){
                        // 停止加载动画，防止不必要的loading效果
                        ((LoadMoreListView) mListView).setLoading(false);
                    }
                }
            }
        });
    }
}
