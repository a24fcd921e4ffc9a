/*
 * Shows one comment thread, the top comment and its replies, in a pull-to-refresh list, with an
 * input bar for posting replies. initEventAndData reads the course id, floor id, comment
 * permission and input visibility from the arguments. It wires a 200-character limit and the send
 * button, then loads the first page. The presenter reports back through showComments,
 * showCommentSubmitted, showCommentUpdated, showError and showCommentError. The adapter calls back
 * through CommentActionListener to pick a reply target, reveal the input, and read top-comment
 * fields from courseComments. After a successful send, the reply count of the matching floor is
 * raised in a list cached in preferences under CommentFragment.commentCacheKey.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.contract.CourseCommentContract;
import com.valvotro.ewt360.eroom.model.CommentMainItemEntity;
import com.valvotro.ewt360.eroom.model.CourseCommentBean;
import com.valvotro.ewt360.eroom.presenter.CommentPresenter;
import com.valvotro.ewt360.eroom.view.adapter.CommentDetailAdapter;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@AliasName("eroom_comment_detail_page")
public class CommentDetailFragment extends BasePresenterFragment<CommentPresenter> implements CourseCommentContract.View2, CommentDetailAdapter.CommentActionListener {
    /**
     * Loaded lazily from preferences. It stays null while nothing is stored, and in that case the
     * reply count is not updated.
     */
    ArrayList<CommentMainItemEntity> cachedComments;
    /**
     * The thread shown by the adapter. The top-comment getters below read from it, so they require
     * showComments to have run first.
     */
    CourseCommentBean courseComments;
    /**
     * The id sent with each reply. It starts as the opened floor and is changed by setReplyTarget.
     */
    int replyFloorId;

    @BindView(R.id.btn_send)
    public Button mBtnSend;
    @BindView(R.id.et_sendmessage)
    public EditText mEditTextContent;
    @BindView(R.id.comment_bottom)
    public RelativeLayout mRelativelayoutSend;
    @BindView(R.id.listView)
    PullToRefreshListView mListView;
    @BindView(R.id.fragment_container)
    ProgressLayout mProgressLayout;
    private CommentDetailAdapter commentAdapter;
    private Boolean canComment;
    private int courseId;
    private int floorId;
    private boolean hasMore;
    /**
     * The first page is always requested as "1". This counter tracks the last page asked for
     * through pulls.
     */
    private int pageIndex = 1;
    /**
     * Blocks a second send while one is in flight. showCommentError sets it back to true for both
     * success and failure.
     */
    private boolean sendReady = true;

    @Override
    public void setReplyTarget(String username, int id) {
        // The hint shows whom the reply is aimed at, and the next send goes to the given id.
        mEditTextContent.setHint(username);
        replyFloorId = id;

    }

    @Override
    public void showCommentInput() {
        InputMethodManager imm = (InputMethodManager) mEditTextContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard opens only if the field can take focus, which prepareCommentInput arranges
        // first.
        imm.showSoftInput(mEditTextContent, 0);
    }

    @Override
    public void prepareCommentInput() {
        mEditTextContent.setVisibility(View.VISIBLE);
        mBtnSend.setVisibility(View.VISIBLE);
        mRelativelayoutSend.setVisibility(View.VISIBLE);
        // The field is made focusable and given focus before its text is cleared, so a later
        // showCommentInput can open the keyboard on it.
        mEditTextContent.setFocusable(true);
        mEditTextContent.setFocusableInTouchMode(true);
        mEditTextContent.requestFocus();
        mEditTextContent.findFocus();
        mEditTextContent.setText("");
    }

    @Override
    public int getPraiseStatus() {
        return courseComments.TopComment.IsMyUp;
    }

    @Override
    public boolean isOwnComment() {
        // Turns the numeric UserID into text with "" + and compares it with the stored user id,
        // ignoring case. For example, UserID 42 matches "42".
        return ("" + courseComments.TopComment.UserID).equalsIgnoreCase(AccountPrefs.getUserId(mContext));
    }

    @Override
    public String getAvatarUrl() {
        return courseComments.TopComment.Avatar;
    }

    @Override
    public String getRealName() {
        return courseComments.TopComment.RealName;
    }

    @Override
    public String getCommentTime() {
        return courseComments.TopComment.AddTime;
    }

    @Override
    public String getPraiseCount() {
        return "" + courseComments.TopComment.Up;
    }

    @Override
    public String getContent() {
        return courseComments.TopComment.Contents;
    }

    @Override
    public int getCommentId() {
        return courseComments.TopComment.ID;
    }

    // 点击发送按钮
    private void onSendClick(View v) {
        // Ignores taps while a send is pending, then claims the flag before doing any work.
        if (!sendReady) return;
        sendReady = false;
        // Empty text sends nothing and releases the flag at once. Non-empty text is cleared, the
        // keyboard is hidden, and a sending toast is shown before the submit.
        if (mEditTextContent.getText().toString().length() > 0) {
            String message = mEditTextContent.getText().toString();
            mEditTextContent.setText("");
            InputMethodManager imm = (InputMethodManager) mEditTextContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0);
            ToastUtils.showToastResId(getActivity(), R.string.comment_sending);

            // The input bar stays hidden until prepareCommentInput shows it again.
            mEditTextContent.setVisibility(View.INVISIBLE);
            mBtnSend.setVisibility(View.INVISIBLE);
            mRelativelayoutSend.setVisibility(View.INVISIBLE);

            String userName = AccountPrefs.getRealName(getActivity());
            // The sender's real name goes with the message to the current reply target. The
            // outcome comes back through showCommentError.
            mPresenter.submitComment(replyFloorId, userName, message);
        } else {
            sendReady = true;
        }
    }

    private void loadFirstPage() {
        // Later pages go through loadReplies instead.
        mPresenter.loadComments(courseId + "", floorId + "", "1");
    }

    private void loadNextPage() {
        // The page number is raised before the request. showError lowers it again if the request
        // fails.
        pageIndex++;
        mPresenter.loadReplies(courseId + "", floorId + "", pageIndex + "");
    }

    @OnClick(R.id.back)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            getActivity().finish();
        }
    }


    @Override
    protected void initPresenter() {
        mPresenter = new CommentPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_commentdetail;
    }

    @Override
    protected void initEventAndData() {
        // Despite the name, a value of 0 (also the value when the argument is missing) hides the
        // input bar, and any other value shows it.
        int isHideInput = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            canComment = bundle.getBoolean("cancomment");
            courseId = bundle.getInt("courseId");
            floorId = bundle.getInt("mFloorId");
            isHideInput = bundle.getInt("inputhide");

            // Replies go to the opened floor until setReplyTarget picks another.
            replyFloorId = floorId;
        }

        mEditTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most the first 200 characters. For example, pasting 250 characters
                // keeps 200. The setText call fires this watcher again, but that call sees exactly
                // 200 characters and stops.
                if (s.toString().length() > 200) { //文本长度限制
                    mEditTextContent.setText(s.toString().substring(0, 200));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClick(v);
            }
        });
        if (isHideInput == 0) {
            mEditTextContent.setVisibility(View.INVISIBLE);
            mBtnSend.setVisibility(View.INVISIBLE);
            mRelativelayoutSend.setVisibility(View.INVISIBLE);
        } else {
            mEditTextContent.setVisibility(View.VISIBLE);
            mBtnSend.setVisibility(View.VISIBLE);
            mRelativelayoutSend.setVisibility(View.VISIBLE);
        }
        // Only pulling from the bottom of the list triggers a refresh, and a refresh loads the
        // next page.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.getRefreshableView().setDividerHeight(0);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNextPage();
            }
        });
        loadFirstPage();

    }


    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int code, String msg) {
        // Undoes the advance made by loadNextPage. For example, if page 3 fails, pageIndex goes
        // back to 2 and the next pull asks for 3 again.
        if (mListView.isRefreshing() && pageIndex > 1) {
            pageIndex--;
        }
        mListView.onRefreshComplete();
        // The full error view with retry appears only when nothing has loaded yet. Otherwise the
        // existing list stays visible.
        if (courseComments == null)
            mProgressLayout.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFirstPage();
                }
            });
    }

    @Override
    public void showComments(CourseCommentBean courseComments) {
        // Replaces the whole thread and builds a new adapter for it, so any earlier pages are
        // dropped from the view.
        this.courseComments = courseComments;

        updateHasMore(courseComments);
        setupAdapter();

        mProgressLayout.showContent();
    }

    private void updateHasMore(CourseCommentBean courseComments) {
        // A page of 20 or more entries sets hasMore to false, and a shorter page sets it to true.
        // For example, 12 entries gives true. showCommentError reads this value after a send.
        if (courseComments.CommentList.size() >= 20) {
            hasMore = false;
        } else {
            hasMore = true;
        }
    }

    private void setupAdapter() {
        commentAdapter = new CommentDetailAdapter(getActivity(), courseComments.CommentList, canComment, this);
        mListView.setAdapter(commentAdapter);
    }

    @Override
    public void showCommentSubmitted(CourseCommentBean courseComments) {
        // The received entries are appended only when a thread is already loaded. In every case
        // the refresh indicator is closed.
        if (courseComments != null && courseComments.CommentList != null) {
            updateHasMore(courseComments);

            if (this.courseComments != null && this.courseComments.CommentList != null) {
                this.courseComments.CommentList.addAll(courseComments.CommentList);
                this.commentAdapter.notifyDataSetChanged();
            }
        }
        mListView.onRefreshComplete();
    }

    @Override
    public void showCommentUpdated(CourseCommentBean courseComments) {
        // An empty response changes nothing. If the shown list is empty, all received entries are
        // added. Otherwise only the received last entry is added, and only when its ID differs
        // from the shown last one. For example, last IDs 10 and 11 add entry 11.
        if (courseComments != null && courseComments.CommentList != null && courseComments.CommentList.size() != 0) {
            if (this.courseComments.CommentList != null && this.courseComments.CommentList.size() == 0) {
                this.courseComments.CommentList.addAll(courseComments.CommentList);
            } else if (this.courseComments.CommentList.get(this.courseComments.CommentList.size() - 1).ID != courseComments.CommentList.get(courseComments.CommentList.size() - 1).ID) {
                this.courseComments.CommentList.add(courseComments.CommentList.get(courseComments.CommentList.size() - 1));
            }
            this.commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showCommentError(boolean actionResult, String msg) {
        // Releases the send guard whether or not the send worked.
        sendReady = true;
        // After a successful send, the reload happens only when hasMore is true. The cached reply
        // count is always updated.
        if (actionResult) {
            ToastUtils.showToastResId(getActivity(), R.string.comment_succeed);
            if (hasMore) {
                // After a successful send, the current page is requested again only while hasMore
                // is true.
                mPresenter.loadHotComments("" + courseId, floorId + "", pageIndex + "");
            }
            // The cache must be restored before incrementReplyCount, which does nothing while
            // cachedComments is null.
            restoreCachedComments();
            incrementReplyCount();

        } else {
            ToastUtils.showToast(getActivity(), msg);
        }
    }

    private void restoreCachedComments() {
        if (cachedComments == null) {
            // The application context is used so preferences can be read regardless of the
            // fragment's attachment state.
            String savedComments = (String) SpUtils.getShare(MstApplication.getInstance(), CommentFragment.commentCacheKey, "");
            if (!savedComments.equals("")) {
                cachedComments = (ArrayList<CommentMainItemEntity>) JsonUtils.parseList(savedComments, CommentMainItemEntity.class);
            }
        }
    }

    private void saveCachedComments() {
        String comments = JsonUtils.toJson2(cachedComments);
        SpUtils.putShare(MstApplication.getInstance(), CommentFragment.commentCacheKey, comments);
    }

    private void incrementReplyCount() {
        if (cachedComments != null) {
            for (CommentMainItemEntity commentMainItemEntity : cachedComments) {
                // Matches on the opened floor, floorId, not on replyFloorId, so a reply to a
                // nested target still counts toward the floor it appears under.
                if (commentMainItemEntity.postId == floorId) {
                    commentMainItemEntity.replyNumber++;
                }
            }
            // The whole list is written back even when no entry matched.
            saveCachedComments();
        }
    }

    @Override
    public JSONObject extres() {
        JSONObject json = new JSONObject();
        try {
            json.put("course_id", "" + courseId);
            String messageId = EventFacade.getSuperData("msg_id", "");
            if (!(TextUtils.isEmpty(messageId))) {
                json.put("message_id", messageId);
            }
        } catch (JSONException e) {
            Logger.e(e);
        }

        return json;
    }
}
