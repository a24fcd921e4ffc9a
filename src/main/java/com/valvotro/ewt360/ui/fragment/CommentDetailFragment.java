/*
 * Shows the replies under one comment post in a pull-to-refresh list and lets the user post a new
 * reply. Replies arrive in pages of 20 through getReplies. Each response is appended or prepended
 * to two parallel lists of texts and ids, which the adapter reads directly. pageStatus records
 * which pages are present so that a page is not requested twice. Pulling one way prepends the page
 * before the lowest loaded page, and pulling the other appends the page after currentPage. A
 * successful send reloads the page holding the new reply and posts a "REFRSH_POST" event carrying
 * postId and pageIndex, so that the comment list can refresh that post.
 */
package com.valvotro.ewt360.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.XGPush.ParamParser;
import com.valvotro.ewt360.entity.CommentRefrshData;
import com.valvotro.ewt360.parser.CourseParser;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.adapter.CommentDetailAdapter;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CommentDetailFragment extends BaseFragment {

    /**
     * Filled from the fragment arguments in onViewCreated. Being public and static, these are
     * shared by every instance and visible to other classes, and each new instance overwrites
     * them.
     */
    public static String userId = "";
    public static String pictureUrl = "";
    public static String realName = "";
    public static String timeComment = "";
    public static String praiseNumber="";
    public static String content="";
    public static int isPraise=0;
    public static int postId=0;
    private CommentDetailAdapter commentAdapter;
    @ViewInject(R.id.listView)
    PullToRefreshListView commentList;
    @ViewInject(R.id.emptyView)
    View emptyView;

    /**
     * Page of the parent post in the comment list, taken from the "pageindex" argument and sent
     * back in the refresh event after a reply is posted.
     */
    int pageIndex = 1;

    @Event(type = View.OnClickListener.class, value = {R.id.back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
        }
    }

    private ArrayList<String> commentTexts = new ArrayList<>();
    private ArrayList<Integer> commentIds = new ArrayList<>();

    /**
     * Set from the "cancomment" argument and handed to the adapter.
     */
    private Boolean canComment;

    /**
     * Parsed from the "TargetPara" argument. When it holds a "pid" entry, the course and post ids
     * come from it rather than from the static fields.
     */
    Map targetParams;
    String targetPara;

    /**
     * Kept so that onDestroy can cancel a send or a page load that is still in flight.
     */
    private Callback.Cancelable sendCall;
    private Callback.Cancelable loadCall;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commentdetail, container, false);
        x.view().inject(this, view);
        if (getArguments() == null) {
            getActivity().finish();
            return null;
        }
        targetPara = getArguments().getString("TargetPara");
        targetParams = ParamParser.parse(targetPara);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops pending requests, and each callback also returns early once the
        // fragment has no activity.
        if (sendCall != null && !sendCall.isCancelled()) {
            sendCall.cancel();
        }
        if (loadCall != null && !loadCall.isCancelled()) {
            loadCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The static view references are cleared only while they still point at this fragment's
        // own input field. This way, destroying an older instance does not null out views that a
        // newer instance has assigned.
        if (getView() != null && messageInput == getView().findViewById(R.id.et_sendmessage)) {
            messageInput = null;
            sendButton = null;
            bottomBar = null;
        }
        super.onDestroyView();
    }

    /**
     * currentPage and totalCount are copied from the last successful reply response, and
     * totalPages is derived from them.
     */
    private int currentPage = 1;
    private int totalPages = 1;
    private int totalCount = 0;

    // Pages mapped to 5 have been loaded
    SparseArray<Integer> pageStatus = new SparseArray<>();

    /**
     * Drops the loaded mark for page so that loadComments will request it again. If the page
     * before it is not loaded, the list would have a gap, so all marks and both lists are wiped.
     * For example, with only page 5 loaded, clearing page 3 empties everything, while with pages 1
     * and 2 loaded, clearing page 3 keeps them.
     */
    void clearPageStatus(int page) {
        if (pageStatus.get(page) != null && pageStatus.get(page) == 5) {
            pageStatus.remove(page);
        }
        if (page > 1 && (pageStatus.get(page - 1) == null || pageStatus.get(page - 1) != 5)) {
            pageStatus.clear();
            commentTexts.clear();
            commentIds.clear();
        }
    }

    // mode > 0 appends the page (2 also scrolls to the end), otherwise the page is prepended
    private void loadComments(final int page, final int mode) {
        // A fresh append of page 1 resets both lists and all loaded marks, and shows the empty
        // view until the response arrives.
        if (page == 1 && mode > 0) {
            commentTexts.clear();
            commentIds.clear();
            commentAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.VISIBLE);
            pageStatus.clear();
        }
        String courseId = null;
        int postId = 0;
        // The local postId shadows the static field. Without a "pid" in targetParams,
        // DetailFragment.courseId and the static postId are used.
        if (targetParams.size() > 0 && targetParams.get("pid") != null) {
            courseId = String.valueOf(targetParams.get("cid"));
            postId = Integer.parseInt(targetParams.get("pid").toString());
        } else {
            courseId = DetailFragment.courseId;
            postId = CommentDetailFragment.postId;
        }

        // Pages already marked 5 are skipped, so no request is made for them.
        if (pageStatus.get(page) == null || pageStatus.get(page) != 5) {
            loadCall = MstApplication.getInstance().getVideoAction().getReplies(
                    courseId, postId, page, 20, new ActionCallback(CommentDetailFragment.this.getActivity(), "Page", "PageSize", "TotalCount") {
                        @Override
                        public void onResult(boolean success, int rspCode, String rspBody, String... rspExpand) {
                            // The fragment may have lost its activity while the request ran, and
                            // touching resources or views after that would fail.
                            if (CommentDetailFragment.this.getActivity() == null) {
                                return;
                            }
                            emptyView.setVisibility(View.GONE);
                            if (success) {
                                // Texts and ids are parsed separately from the same body and must
                                // stay index-aligned across the two lists.
                                ArrayList<String> strs = CourseParser.parseReplyTexts(rspBody, getString(R.string.comment_back));
                                ArrayList<Integer> ids = CourseParser.parseReplyIds(rspBody, getString(R.string.comment_back));
                                if (strs != null) {
                                    if (mode > 0) {
                                        commentTexts.addAll(strs);
                                        commentIds.addAll(ids);
                                    } else {
                                        // Prepending copies the old contents and then refills the
                                        // same list objects instead of assigning new ones, because
                                        // the adapter holds references to exactly these lists.
                                        ArrayList<String> texts = (ArrayList<String>) commentTexts.clone();
                                        ArrayList<Integer> oldIds = (ArrayList<Integer>) commentIds.clone();
                                        commentTexts.clear();
                                        commentTexts.addAll(strs);
                                        commentTexts.addAll(texts);
                                        commentIds.clear();
                                        commentIds.addAll(ids);
                                        commentIds.addAll(oldIds);
                                    }
                                    commentAdapter.notifyDataSetChanged();
                                    // Mode 2 is used after sending, to bring the last row, where
                                    // the new reply lands, into view.
                                    if (mode == 2) {
                                        commentList.setSelection(commentAdapter.getCount());
                                    }
                                }

                                // The three expanded values are read as page, page size and total
                                // count, in the order of the names given to the callback.
                                int currentPage = NetworkUtil.toInt(rspExpand[0]);
                                int pageSize = NetworkUtil.toInt(rspExpand[1]);
                                int totalCount = NetworkUtil.toInt(rspExpand[2]);
                                CommentDetailFragment.this.currentPage = currentPage;
                                CommentDetailFragment.this.totalCount = totalCount;
                                pageStatus.put(CommentDetailFragment.this.currentPage, 5);
                                // Ceiling division with a floor of 1. A totalCount of 45 with
                                // pageSize 20 gives 2, and because 2*20 < 45 it rises to 3. A
                                // totalCount of 0 gives 0, which is raised to 1.
                                totalPages = totalCount / pageSize;
                                if (totalPages * pageSize < totalCount) {
                                    totalPages++;
                                }
                                if (totalPages <= 0) {
                                    totalPages = 1;
                                }
                            }
                        }
                    });
        }
        // Called right after issuing the request rather than in the callback, so the refresh
        // indicator also stops when the page was skipped as already loaded.
        commentList.onRefreshComplete();

    }

    /**
     * Returns the lowest loaded page, which the pull for earlier pages steps back from. With
     * nothing loaded, it falls back to currentPage.
     */
    int findMinPage() {
        int minPage = 1;
        if (pageStatus.size() <= 0) {
            minPage = currentPage;
        } else {
            minPage = pageStatus.keyAt(0);
            for (int i = 0; i < pageStatus.size(); i++) {
                if (pageStatus.keyAt(i) < minPage) {
                    minPage = pageStatus.keyAt(i);
                }
            }
        }
        return minPage;
    }

    /**
     * true means no send is running. sendComment sets it false while a reply is posted, and every
     * callback path sets it back to true, so repeated taps are ignored meanwhile.
     */
    private boolean sending = true;

    private void sendComment(View view) {
        if (!sending) {
            return;
        }
        sending = false;
        // Empty input re-enables sending and does nothing else.
        if (messageInput.getText().toString().length() <= 0) {
            sending = true;
            return;
        }
        String content = messageInput.getText().toString();
        // The text is taken and the box cleared before the request, so a failed send does not put
        // the text back.
        messageInput.setText("");
        InputMethodManager imm = (InputMethodManager) messageInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
        ToastUtils.show(getActivity(), R.string.comment_sending);

        messageInput.setVisibility(View.INVISIBLE);
        sendButton.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.INVISIBLE);
        String userid = UserSession.getUserId(getActivity());

        // The reply targets CommentDetailAdapter.postId, which onViewCreated sets to the same
        // value as the static postId.
        sendCall = MstApplication.getInstance().getVideoAction().sendReply(
                CommentDetailAdapter.postId, userid, content, new ActionCallback(CommentDetailFragment.this.getActivity(), "result", "description") {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (CommentDetailFragment.this.getActivity() == null) {
                    sending = true;
                    return;
                } else {
                    ToastUtils.show(CommentDetailFragment.this.getActivity(), R.string.comment_failed);
                }
                sending = true;
            }

            @Override
            public void onResult(boolean success, int rspCode, String rspBody, String... rspExpand) {
                if (success) {
                    if (CommentDetailFragment.this.getActivity() == null) {
                        sending = true;
                        return;
                    } else {
                        ToastUtils.show(CommentDetailFragment.this.getActivity(), R.string.comment_succeed);
                        // Re-fetches the page that holds the new reply with its cached mark removed,
                        // appends it, and scrolls to the end so the new reply shows.
                        int replyPage = (totalCount + 20) / 20;
                        // If the reply page is the last page and already loaded, its rows are
                        // removed from the end before it is reloaded. With totalCount 45 and
                        // totalPages 3, lastCount is 45 - 2*20 = 5, so five rows go, and the
                        // reload appends the whole page, new reply included, without duplicates.
                        // With totalCount 40, replyPage is 3 while totalPages is 2, so nothing is
                        // removed and page 3 is fetched as a new page.
                        if (replyPage == totalPages && pageStatus.get(totalPages) != null && pageStatus.get(totalPages) == 5) {
                            int lastCount = totalCount - (totalPages - 1) * 20;
                            for (int i = 0; i < lastCount && commentTexts.size() > 0; i++) {
                                commentTexts.remove(commentTexts.size() - 1);
                                commentIds.remove(commentIds.size() - 1);
                            }
                        }
                        // This must run before loadComments, because a page still marked 5 would
                        // make loadComments skip the request.
                        clearPageStatus(replyPage);
                        loadComments(replyPage, 2);
                        currentPage = replyPage;
                        // The event lets subscribers such as CommentFragment reload the page at
                        // pageIndex and replace this post's entry.
                        CommentRefrshData data = new CommentRefrshData();
                        data.mPageIndex = pageIndex;
                        data.mPostId = CommentDetailFragment.postId;
                        EventBus.getDefault().post(data, "REFRSH_POST");
                        commentAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (CommentDetailFragment.this.getActivity() == null) {
                        sending = true;
                        return;
                    } else {
                        ToastUtils.show(CommentDetailFragment.this.getActivity(), R.string.comment_failed);
                    }
                }
                sending = true;
            }
        });

    }

    /**
     * Public static references, assigned in onViewCreated and cleared in onDestroyView while they
     * still belong to this fragment's view.
     */
    public static EditText messageInput;
    public static Button sendButton;
    public static RelativeLayout bottomBar;

    public void initView(View view) {
    }

    @SuppressLint("CutPasteId")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            canComment = bundle.getBoolean("cancomment");
            pictureUrl = bundle.getString("pictureUrl");
            realName = bundle.getString("realName");
            timeComment = bundle.getString("timeComment");
            // Stored as text; a missing key yields "0", since Bundle.getInt defaults to 0.
            praiseNumber = bundle.getInt("praiseNumber")+"";
            content = bundle.getString("strContent");
            userId = bundle.getString("struserid");
            isPraise = bundle.getInt("meIsPraise");
            postId = bundle.getInt("PostId");
            pageIndex = bundle.getInt("pageindex");
            // sendComment posts through this adapter field, so it is kept equal to the static
            // postId.
            CommentDetailAdapter.postId=postId;
        }
        // An "inputhide" value of 0, which is also what an absent key gives, hides the whole input
        // row.
        final int hideS = bundle.getInt("inputhide");
        messageInput = (EditText) view.findViewById(R.id.et_sendmessage);
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input is capped at 200 characters. The setText call fires this listener again,
                // and it then stops because the text is exactly 200 long.
                if (s.toString().length() > 200) {
                    messageInput.setText(s.toString().substring(0, 200));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sendButton = (Button) view.findViewById(R.id.btn_send);
        bottomBar = (RelativeLayout) view.findViewById(R.id.comment_bottom);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 sendComment(v);
            }
        });
        if (hideS == 0) {
            messageInput.setVisibility(View.INVISIBLE);
            sendButton.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.INVISIBLE);
        } else {
            messageInput.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }
        // New lists are created here and handed to the adapter, which reads them directly. Every
        // later change mutates these same objects.
        commentTexts = new ArrayList<>();
        commentIds = new ArrayList<>();
        commentAdapter = new CommentDetailAdapter(getActivity(), commentTexts, commentIds, canComment);
        commentList.setAdapter(commentAdapter);
        commentList.setMode(PullToRefreshBase.Mode.BOTH);
        commentList.getRefreshableView().setDividerHeight(0);
        commentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // When m() is true, the page before the lowest loaded one is prepended. If the
                // lowest is already page 1, the pull simply ends.
                if (refreshView.m()) {
                    currentPage = findMinPage();
                    if (currentPage > 1) {
                        loadComments(currentPage - 1, -1);
                    } else {
                        commentList.onRefreshComplete();
                    }
                } else {
                    // Otherwise the page after currentPage is appended; a page already marked
                    // loaded is skipped without a request.
                    loadComments(currentPage + 1, 1);
                }
            }
        });
        // The first load starts at currentPage, which is 1 for a new fragment.
        loadComments(currentPage, 1);
        // Resets the comment list's flag so that its onResume does not reload page 1 because of an
        // earlier value.
        CommentFragment.refreshFlag = 0;
    }
}
