/*
 * Lists comment messages page by page. initEventAndData sets the title, registers a load-next
 * listener on the auto-loading list and requests the first page. Results come back through
 * showCommentList for the first page and appendComments for later ones. Both request paths share
 * one page counter, which each of those callbacks advances by one. After each result, updateFooter
 * uses the page size to decide whether more can be loaded.
 */
package com.valvotro.ewt360.messagecenter.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.messagecenter.mvp.contract.PushCommentListContract;
import com.valvotro.ewt360.messagecenter.presenter.PushMessagePresenter;
import com.valvotro.ewt360.messagecenter.model.PushMessageCommentBean;
import com.valvotro.ewt360.messagecenter.view.adapter.MessageCenterCommentAdapter;
import com.valvotro.moses.annotation.AliasName;
import com.valvotro.moses.ExtraProvider;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

@AliasName("messagecenter_commentlist_page")
public class MessageCenterCommentActivity extends BasePresenterActivity<PushMessagePresenter>
        implements PushCommentListContract.PushCommentListView, ExtraProvider {

    @BindView(R.id.message_center_comment_listview)
    public AutoLoadListView mMessageCenterCommentListview;
    @BindView(R.id.title)
    public TextView mTitleTv;
    @BindView(R.id.loading_progressLayout)
    public ProgressLayout mLoadingProgressLayout;
    private MessageCenterCommentAdapter adapter;
    /**
     * Next page number to request; it starts at 1 and is 2 after the first result.
     */
    private int page = 1;


    @Override
    public void showLoading(String word) {
        mLoadingProgressLayout.showLoading();
    }


    /**
     * Only an error while page is still 1 replaces the screen with a retry view, and the retry
     * requests page 1 again; once a first page has arrived, later errors leave the list as it is.
     */
    @Override
    public void showError(int code, String message) {
        if (page == 1) {
            mLoadingProgressLayout.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFirstPage();
                }
            });
        }
    }


    @Override
    protected int getLayout() {
        return com.valvotro.ewt360.msgcenter.R.layout.messagecenter_message_center_comment;
    }


    @Override
    protected void initPresenter() {
        mPresenter = new PushMessagePresenter();
    }


    @Override
    protected void initEventAndData() {
        mTitleTv.setText("评论");
        mMessageCenterCommentListview.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {
            @Override
            public void onLoadNext() {
                loadNextPage();
            }
        });
        loadFirstPage();
    }

    private void loadFirstPage() {
        showLoading("");
        mPresenter.loadPushMessageComment(page);
    }


    /**
     * Later pages go through loadPushMessageReply with the current counter, e.g. page 2 right
     * after the first page was shown.
     */
    private void loadNextPage() {
        Logger.i("loadMorePostPagelist......" + page);
        mPresenter.loadPushMessageReply(page);
    }

    /**
     * Expects showCommentList to have created the adapter already; an empty or null list adds
     * nothing but still advances page and updates the footer.
     */
    @Override
    public void appendComments(PushMessageCommentBean commentBean) {
        page++;
        if (commentBean.list != null && commentBean.list.size() > 0) {
            adapter.addComments(commentBean.list);
        }
        updateFooter(commentBean);
    }


    /**
     * A null bean creates no adapter and leaves the progress layout as it was, but updateFooter
     * then marks the end.
     */
    @Override
    public void showCommentList(PushMessageCommentBean commentBean) {
        page++;
        if (commentBean != null) {
            adapter = new MessageCenterCommentAdapter(this, commentBean);
            mMessageCenterCommentListview.setAdapter(adapter);
            mLoadingProgressLayout.showContent();
        }
        updateFooter(commentBean);

    }

    /**
     * A page of 20 or more entries leaves the footer idle so scrolling can request the next page;
     * fewer entries, a null list or a null bean end paging, e.g. 20 items stay idle and 7 items
     * end it.
     */
    private void updateFooter(PushMessageCommentBean commentBean) {
        if (commentBean == null) {
            showTheEnd();
        } else if (commentBean.list != null && commentBean.list.size() >= 20) {
            mMessageCenterCommentListview.setState(LoadingFooter.FooterState.Idle);
        } else {
            showTheEnd();
        }
    }


    private void showTheEnd() {
        mMessageCenterCommentListview.setState(LoadingFooter.FooterState.TheEnd);
        mMessageCenterCommentListview.hideFooter();
    }


    /**
     * Reports a fixed page_branch value that identifies this list screen.
     */
    @Override
    public HashMap<String, Object> getExtras() {
        HashMap extra = new HashMap();
        extra.put("page_branch", "commentlist");
        return extra;
    }
}
