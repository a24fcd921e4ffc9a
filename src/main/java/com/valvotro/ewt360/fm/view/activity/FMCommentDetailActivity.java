/*
 * Shows one parent comment with its replies, for either a radio item (typeFrom 1) or a newspaper
 * item (typeFrom 2), and lets the user post a reply. start() passes the ids and flags as extras;
 * initViews() reads them, sets up the input bar and adapter, then asks the presenter for page 1.
 * The presenter calls back into showCommentDetail/showReplyDetail for loaded pages,
 * showToast/showSubmitResult after a post, and the error methods on failure. Loaded pages
 * accumulate in commentList or newspaperCommentList, while items holds the rows the adapter
 * actually displays. The canSend flag allows only one submission in flight until a result or error
 * callback re-enables it.
 */
package com.valvotro.ewt360.fm.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.contract.CommentReplyContract;
import com.valvotro.ewt360.fm.adapter.FMCommentDetailAdapter;
import com.valvotro.ewt360.fm.presenter.FmCommentPresenter;
import com.valvotro.ewt360.fm.model.CommentNumEntity;
import com.valvotro.ewt360.fm.model.FMCommentDetailClassEntity;
import com.valvotro.ewt360.fm.model.FMCommentDetailEntity;
import com.valvotro.ewt360.fm.model.FMCommentDetailListEntity;
import com.valvotro.ewt360.fm.model.NewspaperCommentDetailClassEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 评论详情
 */
public class FMCommentDetailActivity extends BasePresenterActivity<FmCommentPresenter> implements CommentReplyContract.CommentReplyView {

    /**
     * Filled in by Butter Knife from the layout before initEventAndData runs, so the views are
     * usable from initViews onward.
     */
    @BindView(R.id.fragment_fm_commentdetail_listview)
    AutoLoadListView autoLoadListView;
    @BindView(R.id.redesigned_fm_comment_loading_progress)
    ProgressLayout mPlLoading;
    @BindView(R.id.et_comment_content)
    EditText mEditTextContent;
    @BindView(R.id.btn_send)
    TextView mBtnSend;
    @BindView(R.id.relativelayout_send)
    RelativeLayout mRelativelayoutSend;
    @BindView(R.id.bottom_line)
    View mBottomLineView;

    private FMCommentDetailAdapter adapter;
    private String fmId;
    private int typeFrom;//1代表电台，2代表报刊
    public String fatherId = "";
    private String commentText;
    private String userName;
    public String replyToName;
    /**
     * Target of the next reply; it starts at 0 and is set from the parent comment on page 1 or
     * from the row the user taps.
     */
    public int replyToId;
    private int totalCount;
    private int inputHide;    //输入框是否隐藏
    /**
     * Counts reply rows added since items was last rebuilt; zero means the next reply goes to
     * index 1, right under the parent.
     */
    int loadedCount = 0;//判断是否是第一次加载
    boolean isPraised = false;
    /**
     * One-based page number; it is incremented before each next-page request, so it always names
     * the last requested page.
     */
    private int pageIndex = 1;
    //列表显示对象
    private ArrayList<FMCommentDetailEntity> items = new ArrayList<>();
    //电台详情评论列表对象
    private ArrayList<FMCommentDetailClassEntity> commentList = new ArrayList<>();
    //报刊详情评论列表对象
    private ArrayList<NewspaperCommentDetailClassEntity> newspaperCommentList = new ArrayList<>();
    //父评论
    FMCommentDetailEntity parentEntity;
    /**
     * Newspaper counterpart of parentEntity, kept so a successful post can rebuild the parent row
     * without reloading it.
     */
    NewspaperCommentDetailClassEntity topComment;
    /**
     * Cleared when a valid comment is submitted and set again only by showToast, showSubmitResult,
     * showError or a failed length check, so a second tap on send is ignored while a post is
     * pending.
     */
    private boolean canSend = true;

    /**
     * The extra keys written here must match those read in readIntent(); an inputHide of 0 starts
     * with the input bar hidden, and a typeFrom other than 1 or 2 loads nothing.
     */
    public static void start(Context context, String fmId, String commentId, int inputHide, int typeFrom) {
        Intent intent = new Intent(context, FMCommentDetailActivity.class);
        intent.putExtra("fmid", fmId);
        intent.putExtra("fatherid", commentId);
        intent.putExtra("inputhide", inputHide);
        intent.putExtra("typeFrom", typeFrom);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_fm_commentdetail;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new FmCommentPresenter();
    }

    @Override
    protected void initEventAndData() {
        initViews();
    }

    /**
     * The order matters: the extras must be read before setupInputBar and loadComments use
     * inputHide, typeFrom and the ids.
     */
    public void initViews() {
        mPlLoading.showLoading();
        readIntent();
        setupInputBar();
        setupAdapter();
        loadComments();
    }

    public void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            fatherId = intent.getStringExtra("fatherid");
            fmId = intent.getStringExtra("fmid");
            // Missing int extras default to 0, which hides the input bar and matches neither
            // content type.
            inputHide = intent.getIntExtra("inputhide", 0);
            typeFrom = intent.getIntExtra("typeFrom", 0);
        }
    }

    /**
     * The send button is bright only while the edit box has focus, as a cue that typing will be
     * sent.
     */
    public void setupInputBar() {
        mEditTextContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mBtnSend.setTextColor(getResources().getColor(R.color.main_blue));
                } else {
                    mBtnSend.setTextColor(getResources().getColor(R.color.color_A0CBF7));
                }
            }
        });
        // The bar starts hidden only for inputHide 0; any other value shows it.
        if (inputHide == 0) {
            hideInputBar();
        } else {
            showInputBar();
        }
    }

    private void showInputBar() {
        mBottomLineView.setVisibility(View.VISIBLE);
        mEditTextContent.setVisibility(View.VISIBLE);
        mBtnSend.setVisibility(View.VISIBLE);
        mRelativelayoutSend.setVisibility(View.VISIBLE);
        mRelativelayoutSend.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * INVISIBLE keeps the bar's layout space, so the list does not shift when the bar toggles.
     */
    private void hideInputBar() {
        mBottomLineView.setVisibility(View.INVISIBLE);
        mEditTextContent.setVisibility(View.INVISIBLE);
        mBtnSend.setVisibility(View.INVISIBLE);
        mRelativelayoutSend.setVisibility(View.INVISIBLE);
        mRelativelayoutSend.setBackgroundColor(getResources().getColor(R.color.main_background));
    }

    /**
     * Both adapter callbacks lead to prepareReply; they differ only in whether the hint shows the
     * given title or the default prompt.
     */
    public void setupAdapter() {
        adapter = new FMCommentDetailAdapter(this, items, new FMCommentDetailAdapter.ReplyListener() {

            @Override
            public void onReplyTo(String title, FMCommentDetailEntity entity) {
                mEditTextContent.setHint(title);
                prepareReply(entity);


            }

            @Override
            public void onReply(FMCommentDetailEntity entity) {
                mEditTextContent.setHint(R.string.please_input_comment);
                prepareReply(entity);

            }
        });
        autoLoadListView.setAdapter(adapter);
    }

    /**
     * Focus is enabled and requested before showSoftInput, because the keyboard only opens for a
     * focused view; the text is cleared so a half-typed reply to another row is discarded.
     */
    public void prepareReply(FMCommentDetailEntity entity) {
        showInputBar();
        mEditTextContent.setFocusable(true);
        mEditTextContent.setFocusableInTouchMode(true);
        mEditTextContent.requestFocus();
        mEditTextContent.findFocus();
        mEditTextContent.setText("");

        replyToName = entity.RealName;
        replyToId = entity.ID;
        InputMethodManager inputManager = (InputMethodManager) mEditTextContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mEditTextContent, 0);

    }

    /**
     * Pages are 20 rows; radio loads pass the values as strings keyed by fmId and fatherId, while
     * newspaper loads pass fatherId parsed as an int, so it must be a decimal number.
     */
    public void loadComments() {
        autoLoadListView.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {
            @Override
            public void onLoadNext() {
                // Incrementing first means the first scroll-triggered load asks for page 2, since
                // page 1 is requested directly below.
                pageIndex++;
                if (typeFrom == 1) {//电台详情加载评论列表对象
                    mPresenter.loadPostList(fmId, pageIndex + "", "20", fatherId);
                } else if (typeFrom == 2) {//报刊详情加载评论列表对象
                    mPresenter.loadCommentList(Integer.valueOf(fatherId), pageIndex, 20);
                }
            }
        });
        autoLoadListView.setNoMoreStr("暂无更多评论");
        if (typeFrom == 1)//电台详情加载评论列表对象

            mPresenter.loadPostList(fmId, pageIndex + "", "20", fatherId);
        else if (typeFrom == 2)//报刊详情加载评论列表对象
        {

            mPresenter.loadCommentList(Integer.valueOf(fatherId), pageIndex, 20);
        }
    }

    /**
     * Both ids route here; the Butter Knife method name differs from the presenter contract's
     * callbacks.
     */
    @OnClick({R.id.btn_send, R.id.fm_comment_detail_back})
    public void onclick(View view) {
        int viewId = view.getId();
        //点击发送
        if (viewId == R.id.btn_send) {
            sendComment();
        } else if (viewId == R.id.fm_comment_detail_back) {
            // The keyboard is hidden before finish() so it does not stay open over the previous
            // screen.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0); //强制隐藏键盘
            finish();
        }
    }

    //点击发送
    private void sendComment() {

        // canSend is cleared before validation; if the text fails the checks, the else branch
        // below restores it.
        if (canSend) {
            canSend = false;
            final String content = mEditTextContent.getText().toString().trim();

            // The 5–140 check counts UTF-16 chars of the trimmed text, which is what gets
            // submitted.
            if (content.length() < 5) {
                Toast.makeText(FMCommentDetailActivity.this, "请填写5-140个字哟!", Toast.LENGTH_SHORT).show();

            }
            if (content.length() > 140) {
                Toast.makeText(this, "亲，最多输入140个字哟，请精简字数", Toast.LENGTH_SHORT).show();

            }
            // Text of 5 to 140 chars is accepted; for example "hello" (5 chars) passes, "hi" shows
            // the first toast and leaves the input untouched.
            if (content.length() >= 5 && content.length() <= 140) {
                // The raw text is saved before clearing the box; the presenter calls below re-trim
                // it, and showToast/showSubmitResult later display this saved text as the new
                // comment.
                commentText = mEditTextContent.getText().toString();
                mEditTextContent.setText("");
                InputMethodManager imm = (InputMethodManager) mEditTextContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0); //强制隐藏键盘
                showLoadingDialog(null);
                hideInputBar();
                userName = AccountPrefs.getRealName(FMCommentDetailActivity.this);
                // With only the parent row loaded, the reply always targets the parent, whatever
                // row was tapped earlier.
                if (items.size() == 1) {//只有父评论时回复父评论

                    replyToName = items.get(0).RealName;
                    replyToId = items.get(0).ID;

                }
                // Radio posts send the author name and reply target by name and id; newspaper
                // posts parse fmId as an int and send only the target id.
                if (typeFrom == 1)//电台详情提交讨论
                {

                    mPresenter.submitPost(fmId, fatherId, userName, commentText.trim(), replyToName, "" + replyToId);
                } else if (typeFrom == 2)//报刊提交讨论
                {

                    mPresenter.addComment(Integer.valueOf(fmId), commentText.trim(), replyToId);
                }
            } else
                canSend = true;

        }

    }


    @Override
    public void showLoading(String s) {

    }

    /**
     * Builds rows for a radio page: on page 1 the parent is inserted at index 0 and becomes the
     * reply target.
     */
    @Override
    public void showCommentDetail(FMCommentDetailListEntity data) {
        // The first loaded page sets the reply target to the parent comment.
        if (pageIndex == 1) {
            replyToName = data.ParInfo.RealName;
            replyToId = data.ParInfo.ID;
        }
        // The parent and total are refreshed from every page, so the end check below uses the
        // latest server count.
        totalCount = data.TotalCount;
        parentEntity = data.ParInfo;
        if (pageIndex == 1) {
            FMCommentDetailEntity parentEntity = new FMCommentDetailEntity(data.ParInfo);
            parentEntity.typeFrom = typeFrom;//该评论的来源(1-电台详情；2-报刊详情)
            items.add(0, parentEntity);
        }
        // On a first load commentList was empty, so commentList.get(0) in the loop below is the
        // first reply of this page.
        commentList.addAll(data.FmPostList);
        for (FMCommentDetailClassEntity commentObject : data.FmPostList) {

            // Only the first reply since the last rebuild is built with kind 1 and placed at index
            // 1; the rest use kind 2 and are appended.
            if (loadedCount == 0) {
                FMCommentDetailEntity firstCommentE = new FMCommentDetailEntity(commentList.get(0), 1);
                items.add(1, firstCommentE);

            } else {
                FMCommentDetailEntity commentE = new FMCommentDetailEntity(commentObject, 2);
                items.add(commentE);
            }
            loadedCount++;
        }
        adapter.notifyDataSetChanged();
        // items.size() - 1 excludes the parent row; e.g. 21 rows against TotalCount 45 gives 20 <
        // 45, so the footer stays Idle and more pages can load.
        if ((items.size() - 1) < (data.TotalCount)) {
            autoLoadListView.setState(LoadingFooter.FooterState.Idle);
        } else {
            autoLoadListView.setState(LoadingFooter.FooterState.TheEnd);
            // If everything fits on page 1, the footer is removed outright rather than left
            // showing the no-more text.
            if (pageIndex == 1) {

                autoLoadListView.removeFooter();
                autoLoadListView.invalidate();
            }
        }
        mPlLoading.showContent();
    }

    /**
     * The retry button reloads the current pageIndex through loadPostList.
     */
    @Override
    public void showLoadError(int errno, String errmsg) {
        mPlLoading.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlLoading.showLoading();
                mPresenter.loadPostList(fmId, pageIndex + "", "20", fatherId);
            }
        });
    }

    /**
     * Newspaper version of showCommentDetail: same row building and end check, using topComment
     * and count.
     */
    @Override
    public void showReplyDetail(FMCommentDetailListEntity data) {
        if (pageIndex == 1) {
            replyToName = data.topComment.realName;
            replyToId = data.topComment.id;
        }
        totalCount = data.count;
        topComment = data.topComment;
        if (pageIndex == 1) {
            FMCommentDetailEntity parentEntity = new FMCommentDetailEntity(data.topComment);
            parentEntity.typeFrom = typeFrom;//该评论的来源(1-电台详情；2-报刊详情)
            items.add(0, parentEntity);
        }
        newspaperCommentList.addAll(data.commentList);
        for (NewspaperCommentDetailClassEntity commentObject : data.commentList) {

            if (loadedCount == 0) {
                FMCommentDetailEntity firstCommentE = new FMCommentDetailEntity(newspaperCommentList.get(0), 1);
                items.add(1, firstCommentE);

            } else {
                FMCommentDetailEntity commentE = new FMCommentDetailEntity(commentObject, 2);
                items.add(commentE);
            }
            loadedCount++;
        }
        adapter.notifyDataSetChanged();
        if ((items.size() - 1) < (data.count)) {
            autoLoadListView.setState(LoadingFooter.FooterState.Idle);
        } else {
            autoLoadListView.setState(LoadingFooter.FooterState.TheEnd);
            if (pageIndex == 1) {

                autoLoadListView.removeFooter();
                autoLoadListView.invalidate();
            }
        }
        mPlLoading.showContent();
    }

    /**
     * The retry button reloads the current page through loadCommentList with fatherId parsed as an
     * int.
     */
    @Override
    public void showSubmitError(int errno, String errmsg) {
        mPlLoading.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlLoading.showLoading();
                mPresenter.loadCommentList(Integer.valueOf(fatherId), pageIndex, 20);
            }
        });
    }

    /**
     * Called after a successful radio post; it rebuilds every row locally instead of reloading
     * from the server.
     */
    @Override
    public void showToast(String data) {
        canSend = true;
        ToastUtils.showToastResId(FMCommentDetailActivity.this, R.string.comment_succeed);
        // Resetting loadedCount makes the loop below put the newest reply at index 1 again.
        items.clear();
        loadedCount = 0;
        FMCommentDetailEntity parentEntity = new FMCommentDetailEntity(this.parentEntity);
        parentEntity.typeFrom = typeFrom;//该评论的来源(1-电台详情；2-报刊详情)
        // A like received through onRefreshPraise is reapplied, because the parent is rebuilt from
        // the copy stored at load time.
        if (isPraised) {
            parentEntity.MyUp = 1;
            parentEntity.Up++;
        }
        items.add(0, parentEntity);
        // The new comment is built locally with "刚刚" as its time, so it shows at once without a
        // round trip.
        FMCommentDetailClassEntity commentDetailClassEntity = new FMCommentDetailClassEntity();
        commentDetailClassEntity.AddTime = "刚刚";
        commentDetailClassEntity.Avatar = AccountPrefs.getAvatarId(FMCommentDetailActivity.this);
        commentDetailClassEntity.Contents = commentText;
        // The returned id is used when present; an empty result falls back to fatherId, and either
        // value must parse as an int.
        if (!TextUtils.isEmpty(data))
            commentDetailClassEntity.ID = Integer.valueOf(data);
        else
            commentDetailClassEntity.ID = Integer.valueOf(fatherId);
        commentDetailClassEntity.RealName = userName;
        commentDetailClassEntity.RepRealName = replyToName;
        // Inserting at the head makes the new reply the first row under the parent in the rebuilt
        // list.
        commentList.add(0, commentDetailClassEntity);
        for (FMCommentDetailClassEntity commentObject : commentList) {
            if (loadedCount == 0) {

                FMCommentDetailEntity firstCommentE = new FMCommentDetailEntity(commentList.get(0), 1);
                items.add(1, firstCommentE);

            } else {
                FMCommentDetailEntity commentE = new FMCommentDetailEntity(commentObject, 2);
                items.add(commentE);
            }
            loadedCount++;
        }
        adapter.notifyDataSetChanged();
        CommentNumEntity numEntity = new CommentNumEntity();
        numEntity.id = Integer.valueOf(fatherId);
        // The count is incremented once per successful post and broadcast under
        // "CHANGE_COMMENT_NUM" keyed by the parent id, so other subscribers can update their
        // totals.
        numEntity.num = ++totalCount;
        EventBus.getDefault().post(numEntity, "CHANGE_COMMENT_NUM");//评论数加１
        dismissLoadingDialog();
    }

    /**
     * Newspaper counterpart of showToast: same local rebuild from topComment and
     * newspaperCommentList, then the same count broadcast.
     */
    @Override
    public void showSubmitResult(String data) {
        canSend = true;
        ToastUtils.showToastResId(FMCommentDetailActivity.this, R.string.comment_succeed);
        items.clear();
        loadedCount = 0;
        FMCommentDetailEntity parentEntity = new FMCommentDetailEntity(this.topComment);
        parentEntity.typeFrom = typeFrom;//该评论的来源(1-电台详情；2-报刊详情)
        if (isPraised) {
            parentEntity.MyUp = 1;
            parentEntity.Up++;
        }
        items.add(0, parentEntity);
        NewspaperCommentDetailClassEntity newCommentE = new NewspaperCommentDetailClassEntity();
        newCommentE.addTime = "刚刚";
        newCommentE.avatar = AccountPrefs.getAvatarId(FMCommentDetailActivity.this);
        newCommentE.contents = commentText;
        if (!TextUtils.isEmpty(data))
            newCommentE.id = Integer.valueOf(data);
        else
            newCommentE.id = Integer.valueOf(fatherId);
        newCommentE.realName = userName;
        newCommentE.repRealName = replyToName;
        newspaperCommentList.add(0, newCommentE);
        for (NewspaperCommentDetailClassEntity commentObject : newspaperCommentList) {
            if (loadedCount == 0) {

                FMCommentDetailEntity firstCommentE = new FMCommentDetailEntity(newspaperCommentList.get(0), 1);
                items.add(1, firstCommentE);

            } else {
                FMCommentDetailEntity commentE = new FMCommentDetailEntity(commentObject, 2);
                items.add(commentE);
            }
            loadedCount++;
        }
        adapter.notifyDataSetChanged();
        CommentNumEntity numEntity = new CommentNumEntity();
        numEntity.id = Integer.valueOf(fatherId);
        numEntity.num = ++totalCount;
        EventBus.getDefault().post(numEntity, "CHANGE_COMMENT_NUM");//评论数加１
        dismissLoadingDialog();
    }

    /**
     * Re-enabling send lets the user retry the same text only if they retype it, since the box was
     * cleared on submission.
     */
    @Override
    public void showError(int errno, String errmsg) {
        dismissLoadingDialog();
        canSend = true;
        Toast.makeText(FMCommentDetailActivity.this, "评论失败!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Subscribers to the "FM_OR_NEWSPAPER_PRAISE" tag update the parent row in place; isPraised
     * keeps the like when rows are rebuilt after a post.
     */
    @Subscriber(tag = "FM_OR_NEWSPAPER_PRAISE")
    public void onRefreshPraise(CommentNumEntity event) {
        isPraised = true;
        // This assumes the parent row is already at index 0, which holds once page 1 has loaded.
        items.get(0).MyUp = 1;
        items.get(0).Up = event.num;

    }

    /**
     * Returns extra JSON with fm_id, plus message_id when EventFacade holds a non-empty "msg_id";
     * a put failure is logged and the partly filled object is still returned.
     */
    @Override
    public JSONObject extres() {
        JSONObject extra = new JSONObject();
        try {
            extra.put("fm_id", fmId);
            String msgId = EventFacade.getSuperData("msg_id","");
            if (!TextUtils.isEmpty(msgId)) {
                extra.put("message_id",msgId);
            }
        } catch (JSONException e) {
            com.orhanobut.logger.Logger.e(e);
        }
        return extra;
    }

}
