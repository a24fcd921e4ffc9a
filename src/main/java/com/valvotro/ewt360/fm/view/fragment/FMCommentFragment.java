/*
 * Shows the comment list of one FM item and lets the user post, praise and step on it.
 * loadFirstPage asks for five hot posts. showCommentDetails rebuilds commentList from those hot
 * posts and then calls loadPage, which requests ordinary posts 20 at a time. showMoreComments
 * appends each such page and sets the footer. Event-bus subscribers adjust like, reply and comment
 * counts in place. The fields page, isLoadingMore and firstPageSize carry paging state between the
 * load-next listener, showError and showMoreComments. A successful post resets page to 1 and
 * reloads the whole list after a one-second delay.
 */
package com.valvotro.ewt360.fm.view.fragment;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.adapter.CommentDetailAdapter;
import com.valvotro.ewt360.fm.contract.CommentDetailContract;
import com.valvotro.ewt360.fm.model.CommentNumEntity;
import com.valvotro.ewt360.fm.model.FMCommentDetailClassEntity;
import com.valvotro.ewt360.fm.model.FMCommentDetailEntity;
import com.valvotro.ewt360.fm.model.FMCommentDetailListEntity;
import com.valvotro.ewt360.fm.presenter.FmPostPresenter;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

@AliasName("fm_comment_page")
public class FMCommentFragment extends BasePresenterFragment<FmPostPresenter> implements View.OnClickListener, CommentDetailContract.CommentDetailView {


    /**
     * Page number passed to loadPage. The load-next listener raises it before requesting,
     * showError lowers it again if that request fails, and showLoadResult resets it to 1 after a
     * successful post.
     */
    private int page;
    private EditText commentInput;
    private CommentDetailAdapter commentAdapter;
    private TextView sendButton, praiseText, stepText;
    private TextView commentTitle;

    /**
     * Count shown in the title as 评论(n). It goes up by one on a successful post and on every
     * CHANGE_COMMENT_NUM event.
     */
    private int commentCount;

    /**
     * Used only to delay the reload after posting. Its pending callbacks are cleared in
     * onDestroyView so the reload cannot run against a destroyed view.
     */
    private Handler handler;
    public String fmId;

    /**
     * Number of hot posts in the last first-page result. showMoreComments subtracts it, plus the
     * header rows, from the list size to count the ordinary posts.
     */
    private int firstPageSize;

    /**
     * Parsed by onScrollStateChanged when a state event with value 1 arrives.
     */
    private String scrollInfo;//滑动信息，x_y格式


    @BindView(R.id.id_stickynavlayout_innerscrollview)
    public AutoLoadListView autoLoadListView;

    @BindView(R.id.img_float)
    public ImageView imgFloat;

    /**
     * True only while a load-next request is outstanding, so that showError knows whether page
     * must be rolled back.
     */
    boolean isLoadingMore = false;

    /**
     * Set back to true after every scroll event, so clearing it skips hiding the keyboard for just
     * the next event.
     */
    boolean shouldHideKeyboard = true;

    /**
     * Rows for the adapter, in this order: an optional type-0 header, the hot posts, a type-1
     * header added with the first ordinary page, then the ordinary posts.
     */
    private ArrayList<FMCommentDetailEntity> commentList = new ArrayList<>();

    /**
     * Page 1 with size 5. showCommentDetails then rebuilds the list and continues with the
     * ordinary pages.
     */
    private void loadFirstPage() {
        mPresenter.loadHotPosts(fmId, "1", "5");
    }

    /**
     * Requests 20 ordinary posts, sending the page number as a decimal string.
     */
    private void loadPage(int nextNo) {
        mPresenter.loadPosts(fmId, nextNo + "", "20");
    }

    @Override
    protected void initPresenter() {
        mPresenter = new FmPostPresenter();
    }

    @Subscriber(tag = "FM_CHILD_PRAISE")
    public void onRefreshPraise(int id) {
        // Every row with a matching ID is updated, and each event adds one to Up again.
        for (int i = 0; i < commentList.size(); i++) {
            if (commentList.get(i).ID == id) {
                commentList.get(i).Up = commentList.get(i).Up + 1;
                commentList.get(i).MyUp = 1;
            }
        }
        commentAdapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "CHANGE_COMMENT_NUM")
    public void onChangeCommentNum(CommentNumEntity event) {
        // A reply also raises the title total, and the row whose ID matches event.id gets one more
        // Rep.
        commentCount++;
        commentTitle.setText("评论(".concat(commentCount + "").concat(")"));
        for (int i = 0; i < commentList.size(); i++) {
            if (commentList.get(i).ID == event.id) {
                commentList.get(i).Rep = commentList.get(i).Rep + 1;
            }
        }
        commentAdapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "SCROLL")
    public void onScrollStateChanged(int state) {
        // Hides the soft keyboard on any scroll unless the flag was cleared for this one event.
        if (shouldHideKeyboard) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        }
        shouldHideKeyboard = true;

        // Example: with scrollInfo "8_10" the button shows, "8_4" hides it because the second part
        // is below 6, and "3_10" hides it because the first part is 5 or less.
        if (state == 1 && scrollInfo != null) {
            String[] scrolls = scrollInfo.split("_");
            if (Integer.parseInt(scrolls[0]) > 5) {
                imgFloat.setVisibility(View.VISIBLE);
            } else {
                imgFloat.setVisibility(View.GONE);
            }

            if (Integer.parseInt(scrolls[1]) < 6) {
                imgFloat.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shares the SCROLL tag with the int handler above. This one stores the latest String payload,
     * which the next state event reads.
     */
    @Subscriber(tag = "SCROLL")
    public void onScoll(String info) {
        scrollInfo = info;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_comment_list;
    }


    @Override
    protected void initEventAndData() {
        page = 1;//初始化下一页数据为  第一页


        handler = new Handler();


        // page is raised and isLoadingMore set before the request, so that a failure can undo the
        // increment.
        autoLoadListView.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {
            @Override
            public void onLoadNext() {
                page++;
                isLoadingMore = true;
                loadPage(page);
            }
        });

        autoLoadListView.setNoMoreStr("暂无更多评论");

        imgFloat.setOnClickListener(this);

        // Starts the chain: hot posts first, then ordinary page 1.
        loadFirstPage();
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            // Drops a reload still pending from showLoadResult.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int code, String msg) {
        // Undoes only a load-next increment. For example, if page 3 fails, page returns to 2, so
        // the next scroll asks for 3 again. An Idle footer lets the user retry.
        if (isLoadingMore) {
            page--;
            isLoadingMore = false;
        }
        autoLoadListView.setState(LoadingFooter.FooterState.Idle);
    }

    @Override
    public void showCommentDetails(FMCommentDetailListEntity entity) {
        // The list is cleared on every reload, since the ordinary posts are appended again below.
        commentList.clear();
        // A null entity counts as zero hot posts. In that case no type-0 header is added and the
        // list stays empty until ordinary posts arrive.
        firstPageSize = entity != null ? entity.FmPostList.size() : 0;
        if (entity != null && firstPageSize > 0) {
            FMCommentDetailEntity commentbody = new FMCommentDetailEntity(0);
            commentList.add(commentbody);
            for (FMCommentDetailClassEntity fmPostBean : entity.FmPostList) {
                FMCommentDetailEntity details = new FMCommentDetailEntity(fmPostBean);
                commentList.add(details);
            }
        }
        commentAdapter.notifyDataSetChanged();
        // Requests ordinary posts with the current page. After a successful post this is 1, so the
        // list is rebuilt from the first page.
        loadPage(page);
    }

    @Override
    public void showMoreComments(FMCommentDetailListEntity entity) {
        //代表着更多的数据
        isLoadingMore = false;
        if (entity != null && entity.FmPostList.size() > 0) {

            // The type-1 header goes in only before the first ordinary page.
            if (page == 1) {
                FMCommentDetailEntity morecommentbody = new FMCommentDetailEntity(1);
                commentList.add(morecommentbody);
            }

            for (FMCommentDetailClassEntity fmPostBean : entity.FmPostList) {
                FMCommentDetailEntity details = new FMCommentDetailEntity(fmPostBean);
                commentList.add(details);
            }
            if (entity.FmPostList.size() != 0) {
                // Size minus hot posts minus the header rows (one without hot posts) gives the
                // ordinary posts loaded.
                // Example: 5 hot and 20 ordinary give 27 - 5 - 2 = 20. With TotalCount 35 the
                // footer stays Idle; with 20 it reaches TheEnd.
                if (commentList.size() - firstPageSize - (firstPageSize > 0 ? 2 : 1) < entity.TotalCount) {
                    autoLoadListView.setState(LoadingFooter.FooterState.Idle);
                } else {

                    autoLoadListView.setState(LoadingFooter.FooterState.TheEnd);
                    // When everything fits on the first page, the footer is removed entirely
                    // instead of showing the end text.
                    if (page == 1) {
                        autoLoadListView.removeFooter();
                        autoLoadListView.invalidate();
                    }
                }
            } else {
                autoLoadListView.setState(LoadingFooter.FooterState.TheEnd);
            }
            commentAdapter.notifyDataSetChanged();
        } else {
            // A null or empty page leaves the footer Idle rather than marking the end.
            autoLoadListView.setState(LoadingFooter.FooterState.Idle);
        }


    }

    @Override
    public void showLoadResult(boolean success, String msg) {
        // Restores the button that sendComment disabled while the post was in flight.
        sendButton.setText("发送");
        sendButton.setEnabled(true);
        if (success) {
            commentCount++;
            commentTitle.setText("评论(".concat(commentCount + "").concat(")"));
            commentInput.setText("");
            // The reload runs 1000 ms later and goes through loadFirstPage, so the list is cleared
            // and refilled from page 1.
            page = 1;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadFirstPage();
                }
            }, 1000);

            ToastUtils.showToast(getActivity(), "评论成功!");
        } else {
            ToastUtils.showToast(getActivity(), msg);
        }
    }

    @Override
    public void showMoreResult(boolean success, String msg) {
        if (success) {
            // The new count is the TextView's current text parsed as an int plus one, so that text
            // must be numeric. Tag "true" makes onClick answer "already praised".
            praiseText.setText("" + (Integer.parseInt(praiseText.getText().toString()) + 1));
            praiseText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.praise_h, 0, 0, 0);
            praiseText.setTextColor(getResources().getColor(R.color.main_blue));
            praiseText.setTag("true");
        } else {
            if (mContext != null) {
                ToastUtils.showToast(mContext, msg);
            }
        }
    }

    @Override
    public void showActionResult(boolean success, String msg) {
        if (success) {
            // Same scheme as praise: the count is parsed from the text, and tag "true" blocks a
            // second step.
            stepText.setText("" + (Integer.parseInt(stepText.getText().toString()) + 1));
            stepText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.step_h, 0, 0, 0);
            stepText.setTextColor(getActivity().getResources().getColor(R.color.main_blue));
            stepText.setTag("true");
        } else {
            if (mContext != null) {
                ToastUtils.showToast(mContext, msg);
            }
        }
    }


    private void sendComment(String content) {
        // Accepts 5 to 140 UTF-16 characters inclusive. For example, 4 characters gets the first
        // toast and 141 gets the second. The button stays disabled until showLoadResult.
        if (content.length() < 5) {
            Toast.makeText(getActivity(), "请填写5-140个字哟!", Toast.LENGTH_SHORT).show();
        } else if (content.length() > 140) {
            Toast.makeText(getActivity(), "亲，最多输入140个字哟，请精简字数", Toast.LENGTH_SHORT).show();
        } else {
            sendButton.setText("发送中...");
            sendButton.setEnabled(false);
            mPresenter.addPost(fmId, AccountPrefs.getRealName(getActivity()), "0", content);
        }

    }

    @Override
    public void onClick(View v) {
        // Every click is gated. Without access the user is routed to the permission tip and
        // nothing else runs.
        if (!MemberAccess.hasAccess("spirit", "fm_detail")) {
            Router.getInstance().build("/user/permissiontip").greenChannel().navigate();
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_send) {//发送评论

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);

            // The text is trimmed, so input made only of spaces has length 0 and is rejected by
            // sendComment.
            String commenttext = commentInput.getText().toString().trim();
            sendComment(commenttext);
        } else if (id == R.id.tv_zambia) {//点赞评论
            // getTag must already be non-null here. showMoreResult sets it to "true" after a
            // successful praise.
            if (praiseText.getTag().equals("true")) {
                ToastUtils.showToast(getActivity(), "你已经赞过了!");
            } else {
                praiseComment();
            }
        } else if (id == R.id.tv_down) {//踩
            if (stepText.getTag().equals("true")) {
                ToastUtils.showToast(getActivity(), "你已经踩过了!");
            } else {
                stepComment();
            }
        } else if (id == R.id.img_float) {
            //置顶
            autoLoadListView.setSelection(0);
        }
    }

    /**
     * Acts on fmId, the whole FM item, not on a single comment row.
     */
    private void praiseComment() {
        mPresenter.praiseFm(fmId);
    }

    private void stepComment() {

        mPresenter.dislikeFm(fmId);
    }

}
