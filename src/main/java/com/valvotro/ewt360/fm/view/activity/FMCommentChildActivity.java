/*
 * Shows one parent comment of an FM item with its replies, loads more replies page by page, and
 * lets the user post a reply or praise the parent. loadData reads the "fmid" and "fatherid"
 * extras, parses them as integers and asks the presenter for page 1; each scroll to the list end
 * asks for the next page. The presenter answers through the view callbacks: showChildComments
 * appends replies and redraws the header, showSubmitResult prepends the sent reply, and showToast
 * flips the praise state. The click handlers, the text watcher and back handling all share
 * replyMode, replyTarget and commentLength.
 */
package com.valvotro.ewt360.fm.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.CircleImageView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.core.usercenter.IAccountManager;
import com.valvotro.ewt360.fm.adapter.FMCommentChildAdapter;
import com.valvotro.ewt360.fm.contract.CommentChildContract;
import com.valvotro.ewt360.fm.model.FMChildCommentBean;
import com.valvotro.ewt360.fm.model.FMChildCommentBeanBean;
import com.valvotro.ewt360.fm.presenter.FmChildCommentPresenter;
import com.valvotro.ewt360.fm.util.CountFormatter;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@AliasName("fm_comment_detail_page")
@Route(path = "/fm/open_commentdetail")
public class FMCommentChildActivity extends BasePresenterActivity<FmChildCommentPresenter> implements CommentChildContract.CommentChildView {
    @BindView(R.id.redesigned_fm_comment_change_lower_img_in_top)
    ImageView mChangeLowerImg;
    @BindView(R.id.redesigned_fm_comment_change_larger_img)
    ImageView mChangeLargerImg;
    @BindView(R.id.redesigned_fm_comment_the_last_size_tv)
    TextView mTheLastSizeTv;
    @BindView(R.id.redesigned_fm_comment_send_tv)
    TextView mSendTv;
    @BindView(R.id.redesigned_fm_comment_title_dismiss)
    TextView mDismissTv;
    @BindView(R.id.redesigned_fm_comment_the_last_size_tv_with_larger)
    TextView mTheLastSizeWithLargerTv;
    @BindView(R.id.redesigned_fm_comment_send_tv_in_top)
    TextView mSendTopTv;
    @BindView(R.id.redesigned_fm_comment_edt)
    EditText mCommentEdt;
    @BindView(R.id.redesigned_fm_comment_and_send_rl)
    RelativeLayout mCommentAndSendRL;
    @BindView(R.id.redesigned_fm_comment_title)
    RelativeLayout mCommentTitleRl;
    @BindView(R.id.redesigned_fm_comment_click_gone)
    View mClickCommentGoneView;
    @BindView(2131624425)
    AutoLoadListView autoLoadListView;
    @BindView(2131624343)
    TextView childCommentTv;
    @BindView(2131624505)
    TextView mTitle;
    @BindView(2131624424)
    ProgressLayout mProgressLayout;
    @BindView(2131624427)
    RelativeLayout mChildCommentRl;
    @BindView(2131624426)
    LinearLayout mCommentLy;

    /**
     * Filled from the "fmid" extra by the routing injector and again in loadData. It must hold a
     * decimal integer, because every presenter call parses it with Integer.valueOf, which throws
     * NumberFormatException otherwise.
     */
    @Autowired(name = "fmid")
    String fmId;
    /**
     * Filled from the "fatherid" extra, like fmId, and parsed with Integer.valueOf for every page
     * request, so it must also be a decimal integer.
     */
    @Autowired(name = "fatherid")
    String fatherId;

    private View headerView;
    private CircleImageView avatarImg;
    private TextView nameTv;
    private TextView timeTv;
    private TextView contentTv;
    private TextView praiseTv;
    private ImageView hotImg;
    private ImageView praiseImg;
    private RelativeLayout praiseLayout;
    private View divideView;

    /**
     * 1-based page of replies last requested. loadData resets it to 1 and each load-next
     * increments it before the request, so a retry from the error view repeats the latest page.
     */
    private int pageIndex;
    private FMCommentChildAdapter commentAdapter;
    /**
     * All replies loaded so far. New pages are appended and a freshly sent reply is inserted at
     * index 0; this same list is handed to the adapter when it is created.
     */
    private ArrayList<FMChildCommentBeanBean> commentList = new ArrayList<>();
    IAccountManager accountManager;
    String commentContent;
    /**
     * Current length of the input text, updated by afterTextChanged. sendComment rejects 0, and
     * both panel layouts show the remaining-character counter from 490 on.
     */
    int commentLength;
    /**
     * True while the reply panel counts as open. onBackPressed uses it to collapse the panel
     * instead of leaving the screen.
     */
    private boolean replyMode = false;
    /**
     * Comment that a new reply answers: the parent comment when the reply bar is tapped, or a
     * reply chosen through the CHILD_COMMENT_CONTENTS_CLICK event. Its realname and id go into the
     * submit request, and its realname goes into the inserted bean.
     */
    FMChildCommentBeanBean replyTarget;
    /**
     * Latest page response from the presenter. Its parinfo id is sent as the parent of a new
     * reply, and its totalcount drives both the title and the end-of-list state.
     */
    FMChildCommentBean commentData;
    FMChildCommentBeanBean headComment;
    /**
     * Praise count shown in the header. fillHeader copies it from headComment.up, and each praise
     * toggle changes it locally by one.
     */
    int praiseCount;
    FMChildCommentBeanBean parentComment;

    /**
     * Starts this screen from any Context; FLAG_ACTIVITY_NEW_TASK lets it launch from a
     * non-Activity context. The extra keys must match those read in loadData and by the injector.
     */
    public static void start(Context context, String fmId, String fatherId) {
        Intent intent = new Intent(context, FMCommentChildActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fmid", fmId);
        intent.putExtra("fatherid", fatherId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return com.valvotro.ewt360.fm.R.layout.fm_play_comment_child_fragment;
    }

    @Override
    protected void initEventAndData() {
        loadData();
    }

    /**
     * Runs once from initEventAndData. It fetches the account provider by route, shows the loading
     * state and builds the header. It then registers paging, adds the header to the list before
     * refreshAdapter ever sets an adapter, requests page 1, and attaches the text watcher last.
     */
    private void loadData() {
        accountManager = (IAccountManager) Router.getInstance().build("/user/defaultProvider").navigation();

        showLoading("");
        mTitle.setVisibility(View.VISIBLE);
        initHeaderView();

        // Reads the ids straight from the Intent extras, so they are set whichever way the screen
        // was opened.
        Intent intent = getIntent();
        if (null != intent) {
            fmId = intent.getStringExtra("fmid");
            fatherId = intent.getStringExtra("fatherid");
        }

        pageIndex = 1;

        // Increments the page before requesting it, so after page 1 the first scroll to the end
        // asks for page 2.
        autoLoadListView.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {
            @Override
            public void onLoadNext() {
                pageIndex++;
                mPresenter.loadChildComments(Integer.valueOf(fmId), Integer.valueOf(fatherId), pageIndex);
            }
        });

        autoLoadListView.addHeaderView(headerView);
        // The footer stays hidden until a response arrives; showChildComments then sets it to Idle
        // or TheEnd.
        autoLoadListView.hideFooter();

        mPresenter.loadChildComments(Integer.valueOf(fmId), Integer.valueOf(fatherId), pageIndex);
        addTextWatcher();
    }

    /**
     * Inflates the parent-comment header layout once and keeps its child views in fields for
     * fillHeader to fill. The header's own divider is hidden.
     */
    private void initHeaderView() {
        headerView = View.inflate(this, com.valvotro.ewt360.fm.R.layout.fm_play_comment_child_item, null);
        avatarImg = (CircleImageView) headerView.findViewById(com.valvotro.ewt360.fm.R.id.redesigned_fm_child_comment_img);
        nameTv = (TextView) headerView.findViewById(com.valvotro.ewt360.fm.R.id.redesigned_fm_child_comment_name);
        hotImg = (ImageView) headerView.findViewById(com.valvotro.ewt360.fm.R.id.redesigned_fm_child_comment_hot_img);
        timeTv = (TextView) headerView.findViewById(com.valvotro.ewt360.fm.R.id.redesigned_fm_child_comment_time_tv);
        contentTv = (TextView) headerView.findViewById(com.valvotro.ewt360.fm.R.id.redesigned_fm_child_comment_detail_tv);
        praiseLayout = (RelativeLayout) headerView.findViewById(com.valvotro.ewt360.fm.R.id.redesigned_fm_child_praise);
        praiseImg = (ImageView) headerView.findViewById(com.valvotro.ewt360.fm.R.id.redesigned_fm_child_praise_img);
        praiseTv = (TextView) headerView.findViewById(com.valvotro.ewt360.fm.R.id.redesigned_fm_child_praise_tv);
        divideView = headerView.findViewById(com.valvotro.ewt360.fm.R.id.redesigned_fm_child_divide);
        divideView.setVisibility(View.GONE);
    }

    /**
     * Copies headComment into the header views and binds the praise click. A myup of 0 selects the
     * plain praise icon, and any other value selects the dotted one. A count of 0 or below hides
     * the number with INVISIBLE, so the view keeps its space.
     */
    private void fillHeader() {
        ImageLoaderFactory.getInstance().loadImage(mContext, headComment.avatar, avatarImg);
        nameTv.setText(headComment.realname);

        if (headComment.ishot) {
            hotImg.setVisibility(View.VISIBLE);
        } else {
            hotImg.setVisibility(View.GONE);
        }
        timeTv.setText(headComment.addtime);

        contentTv.setText(headComment.contents);

        if (headComment.myup == 0) {
            praiseImg.setImageResource(com.valvotro.ewt360.fm.R.drawable.redesigned_fm_play_praise);
        } else {
            praiseImg.setImageResource(com.valvotro.ewt360.fm.R.drawable.redesigned_fm_play_praise_dot);
        }

        praiseCount = headComment.up;
        if (praiseCount <= 0) {
            praiseTv.setVisibility(View.INVISIBLE);
        } else {

            praiseTv.setVisibility(View.VISIBLE);
            praiseTv.setText("" + CountFormatter.formatCount(praiseCount));
        }


        // Disables the praise area until showToast or showLoadError re-enables it, so repeated
        // taps send only one request. The listener is replaced each time a page arrives and
        // fillHeader runs again.
        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseLayout.setEnabled(false);
                mPresenter.loadFmDetail(headComment.id);
            }
        });
    }

    /**
     * Creates and attaches the adapter on the first call. Later calls only notify it, because
     * every later change is made to the same commentList it was created with.
     */
    private void refreshAdapter() {
        if (commentAdapter == null) {
            commentAdapter = new FMCommentChildAdapter(this, commentList);
            autoLoadListView.setAdapter(commentAdapter);
        } else {
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Dispatches header, title and input-panel clicks by view id. Both send buttons share
     * sendComment, and the resize buttons keep replyMode on. The outside area and the title
     * dismiss close the panel and clear replyMode.
     */
    @OnClick({2131624504, 2131624343, 2131624281, 2131624275, 2131624272, 2131624274, 2131624280, 2131624276})
    public void onClick(View view) {
        int i = view.getId();
        if (i == com.valvotro.ewt360.fm.R.id.redesigned_fm_title_back) {
            finish();
        } else if (i == com.valvotro.ewt360.fm.R.id.redesigned_fm_child_comment_tv) {
            showReplyInput();
        } else if (i == com.valvotro.ewt360.fm.R.id.redesigned_fm_comment_change_larger_img) {
            replyMode = true;
            enlargeCommentInput();
        } else if (i == com.valvotro.ewt360.fm.R.id.redesigned_fm_comment_change_lower_img_in_top) {
            replyMode = true;
            shrinkCommentInput();
        } else if (i == com.valvotro.ewt360.fm.R.id.redesigned_fm_comment_click_gone) {
            hideCommentInput();
            replyMode = false;
        } else if (i == com.valvotro.ewt360.fm.R.id.redesigned_fm_comment_title_dismiss) {
            hideCommentInput();
            replyMode = false;
            shrinkCommentInput();
        } else if (i == com.valvotro.ewt360.fm.R.id.redesigned_fm_comment_send_tv) {
            sendComment();
        } else if (i == com.valvotro.ewt360.fm.R.id.redesigned_fm_comment_send_tv_in_top) {
            sendComment();
        }
    }

    /**
     * Opens the input panel to reply to the parent comment. It swaps the bottom comment bar for
     * the panel, resets the hint and, through showKeyboard, clears the text.
     */
    private void showReplyInput() {
        replyTarget = parentComment;
        replyMode = true;
        mCommentLy.setVisibility(View.GONE);
        mChildCommentRl.setVisibility(View.VISIBLE);
        mCommentEdt.setHint("留下你的想法吧");
        showKeyboard();
    }

    /**
     * Rejects empty or whitespace-only text with a toast. Otherwise it disables both send buttons
     * until showSubmitResult or showSubmitError re-enables them. The trimmed text is kept in
     * commentContent for the reply inserted after success. The request goes out only once a page
     * has loaded and a reply target is set.
     */
    private void sendComment() {
        if (commentLength <= 0 || mCommentEdt.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "发送内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            mSendTv.setEnabled(false);
            mSendTopTv.setEnabled(false);
            commentContent = mCommentEdt.getText().toString().trim();
            if (commentData != null && replyTarget != null) {
                mPresenter.addChildComment(Integer.valueOf(fmId), commentData.parinfo.id, accountManager.getName(), mCommentEdt.getText().toString().trim(), replyTarget.realname, replyTarget.id);
            }
        }
    }

    /**
     * Switches the panel to full-screen editing. The container moves 48 dp down and takes its
     * height from getHeight, and the edit field becomes getWidth by getHeight. The small-mode
     * counter, send button and enlarge button are hidden in favour of the title bar and its own
     * send button. As in the text watcher, the large counter appears only from 490 characters.
     */
    private void enlargeCommentInput() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCommentAndSendRL.getLayoutParams();
        params.topMargin = DisplayUtils.dipToPx(this, 48.0F);
        params.height = getHeight();
        mCommentAndSendRL.setLayoutParams(params);
        if (commentLength < 490) {
            mTheLastSizeWithLargerTv.setVisibility(View.GONE);
        } else {
            mTheLastSizeWithLargerTv.setVisibility(View.VISIBLE);
        }
        mTheLastSizeTv.setVisibility(View.GONE);
        mCommentTitleRl.setVisibility(View.VISIBLE);
        mClickCommentGoneView.setVisibility(View.GONE);
        mSendTv.setVisibility(View.GONE);
        mChangeLargerImg.setVisibility(View.GONE);
        ViewGroup.LayoutParams editParams = mCommentEdt.getLayoutParams();
        editParams.height = getHeight();
        editParams.width = getWidth();
        mCommentEdt.setLayoutParams(editParams);
        mCommentEdt.setBackgroundColor(getResources().getColor(com.valvotro.ewt360.fm.R.color.white));
        mCommentEdt.setPadding(0, DisplayUtils.dipToPx(this, 21.0F), DisplayUtils.dipToPx(this, 12.0F), 0);
    }

    /**
     * Returns the panel to its compact form. The container becomes 96 dp high and the edit field
     * 276 by 76 dp with the rounded background. The small-mode counter, send button and enlarge
     * button are visible again, with the counter shown from 490 characters as in the text watcher.
     */
    private void shrinkCommentInput() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCommentAndSendRL.getLayoutParams();
        params.height = DisplayUtils.dipToPx(this, 96.0F);
        mCommentAndSendRL.setLayoutParams(params);
        mCommentTitleRl.setVisibility(View.GONE);
        mTheLastSizeWithLargerTv.setVisibility(View.GONE);
        mClickCommentGoneView.setVisibility(View.VISIBLE);
        mSendTv.setVisibility(View.VISIBLE);
        mChangeLargerImg.setVisibility(View.VISIBLE);
        if (commentLength < 490) {
            mTheLastSizeTv.setVisibility(View.GONE);
        } else {
            mTheLastSizeTv.setVisibility(View.VISIBLE);
        }
        ViewGroup.LayoutParams editParams = mCommentEdt.getLayoutParams();
        editParams.height = DisplayUtils.dipToPx(this, 76.0F);
        editParams.width = DisplayUtils.dipToPx(this, 276.0F);
        mCommentEdt.setLayoutParams(editParams);
        mCommentEdt.setBackgroundDrawable(getResources().getDrawable(com.valvotro.ewt360.fm.R.drawable.redesigned_fm_comment_edit_bg));
        mCommentEdt.setPadding(DisplayUtils.dipToPx(this, 12.0F), DisplayUtils.dipToPx(this, 8.0F), 0, 0);
    }

    /**
     * Hides the input panel, restores the bottom comment bar and closes the soft keyboard. Callers
     * reset replyMode themselves.
     */
    private void hideCommentInput() {
        mChildCommentRl.setVisibility(View.GONE);
        mCommentLy.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mCommentEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Focuses the edit field, clears any earlier text and asks for the soft keyboard. Clearing the
     * text runs the watcher, which sets commentLength to 0 and re-enables sending.
     */
    private void showKeyboard() {
        mCommentEdt.setFocusable(true);
        mCommentEdt.setFocusableInTouchMode(true);
        mCommentEdt.requestFocus();
        mCommentEdt.findFocus();
        mCommentEdt.setText("");
        InputMethodManager imm1 = (InputMethodManager) mCommentEdt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm1.showSoftInput(mCommentEdt, 0);
    }

    /**
     * Keeps commentLength and both remaining-character counters in step with the text. Above 500
     * characters both counters turn red with a negative remainder and both send buttons are
     * disabled. At 500 or fewer the counters return to grey and sending is enabled again.
     */
    private void addTextWatcher() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Zeroes both counters before each change; afterTextChanged rewrites them whenever
                // they are visible.
                mTheLastSizeTv.setText("0");
                mTheLastSizeWithLargerTv.setText("0");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                commentLength = s.length();

                // Comments are limited to 500 characters; the remaining count is shown from 490 on.
                if ((s.length()) > 500) {
                    mTheLastSizeTv.setVisibility(View.VISIBLE);
                    mTheLastSizeWithLargerTv.setVisibility(View.VISIBLE);
                    mTheLastSizeTv.setTextColor(getResources().getColor(com.valvotro.ewt360.fm.R.color.color_FF7373));
                    mTheLastSizeWithLargerTv.setTextColor(getResources().getColor(com.valvotro.ewt360.fm.R.color.color_FF7373));
                    mSendTv.setEnabled(false);
                    mSendTv.setBackgroundDrawable(getResources().getDrawable(com.valvotro.ewt360.fm.R.drawable.redesigned_fm_comment_send_unclick_bg));
                    mSendTv.setTextColor(getResources().getColor(com.valvotro.ewt360.fm.R.color.color_a7acb9));
                    mSendTopTv.setEnabled(false);
                    mSendTopTv.setBackgroundDrawable(getResources().getDrawable(com.valvotro.ewt360.fm.R.drawable.redesigned_fm_comment_larger_send_unclick_bg));
                    // The remainder goes negative here: 503 characters shows -3.
                    mTheLastSizeTv.setText((500 - s.length()) + "");
                    mTheLastSizeWithLargerTv.setText((500 - s.length()) + "");
                } else {
                    // Below 490 characters the counters hide. From 490 to 500 they show the
                    // remainder, for example 495 characters shows 5 and 500 shows 0.
                    if (s.length() < 490) {
                        mTheLastSizeTv.setVisibility(View.GONE);
                        mTheLastSizeWithLargerTv.setVisibility(View.GONE);
                    } else {
                        mTheLastSizeTv.setVisibility(View.VISIBLE);
                        mTheLastSizeWithLargerTv.setVisibility(View.VISIBLE);
                        mTheLastSizeTv.setText((500 - commentLength) + "");
                        mTheLastSizeWithLargerTv.setText((500 - commentLength) + "");
                    }
                    mTheLastSizeTv.setTextColor(getResources().getColor(com.valvotro.ewt360.fm.R.color.color_a7acb9));
                    mTheLastSizeWithLargerTv.setTextColor(getResources().getColor(com.valvotro.ewt360.fm.R.color.color_a7acb9));
                    mSendTv.setEnabled(true);
                    mSendTv.setBackgroundDrawable(getResources().getDrawable(com.valvotro.ewt360.fm.R.drawable.redesigned_fm_comment_send_bg));
                    mSendTv.setTextColor(getResources().getColor(com.valvotro.ewt360.fm.R.color.color_0096f6));

                    mSendTopTv.setEnabled(true);
                    mSendTopTv.setBackgroundDrawable(getResources().getDrawable(com.valvotro.ewt360.fm.R.drawable.redesigned_fm_comment_larger_send_bg));
                }
            }

        };
        mCommentEdt.addTextChangedListener(watcher);
    }

    /**
     * Handles each page from the presenter. It appends the page's replies, refreshes the title
     * count and the header from parinfo, and sets the footer state. Paging ends once the loaded
     * count reaches totalcount: 20 loaded of 35 stays Idle, while 35 of 35 becomes TheEnd.
     */
    @Override
    public void showChildComments(FMChildCommentBean childCommentData) {
        commentData = childCommentData;
        parentComment = commentData.parinfo;

        mTitle.setText(CountFormatter.formatCount(commentData.totalcount) + "条评论");

        commentList.addAll(childCommentData.fmpostlist);

        headComment = childCommentData.parinfo;
        fillHeader();

        if (commentList.size() >= childCommentData.totalcount) {
            autoLoadListView.setState(LoadingFooter.FooterState.TheEnd);
        } else {
            autoLoadListView.setState(LoadingFooter.FooterState.Idle);
        }

        refreshAdapter();

        mProgressLayout.showContent();
    }


    /**
     * Called when the praise request started by the header click succeeds; toastText is not used.
     * It re-enables the praise area and flips the praise state locally instead of reloading. Not
     * praised becomes praised with one more, and praised becomes not praised with one less; for
     * example, 3 becomes 4, or 1 becomes 0, which hides the number.
     */
    @Override
    public void showToast(String toastText) {
        praiseLayout.setEnabled(true);
        if (headComment.myup == 0) {
            headComment.myup = 1;
            praiseCount += 1;

            if (praiseCount <= 0) {
                praiseTv.setVisibility(View.INVISIBLE);
            } else {
                praiseTv.setVisibility(View.VISIBLE);
                praiseTv.setText("" + CountFormatter.formatCount(praiseCount));
            }

            praiseImg.setImageResource(com.valvotro.ewt360.fm.R.drawable.redesigned_fm_play_praise_dot);
        } else {
            headComment.myup = 0;
            praiseCount -= 1;
            if (praiseCount <= 0) {
                praiseTv.setVisibility(View.INVISIBLE);
            } else {
                praiseTv.setVisibility(View.VISIBLE);
                praiseTv.setText("" + CountFormatter.formatCount(praiseCount));
            }

            praiseImg.setImageResource(com.valvotro.ewt360.fm.R.drawable.redesigned_fm_play_praise);
        }
        // Also redraws the reply list; the header views were already updated directly above.
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Only re-enables the praise area that the praise click disabled; nothing else is shown.
     */
    @Override
    public void showLoadError(int errorCode, String errorMessage) {
        praiseLayout.setEnabled(true);
    }

    /**
     * After a successful send it re-enables sending, clears the text, closes and shrinks the
     * panel, and then inserts the new reply locally. resultMessage becomes the new reply's id.
     */
    @Override
    public void showSubmitResult(String resultMessage) {
        mSendTv.setEnabled(true);
        mSendTopTv.setEnabled(true);
        mCommentEdt.setText("");
        replyMode = false;
        hideCommentInput();
        shrinkCommentInput();
        insertSentComment(resultMessage);
    }

    /**
     * Builds the sent reply from the account and the saved commentContent, adds it at the top of
     * the list and scrolls there, without reloading from the server. totalcount is raised first so
     * the end-of-list check stays consistent; for example, 35 of 35 becomes 36 of 36. A non-null
     * id must be a decimal integer, or Integer.valueOf throws. The bean is then posted on EventBus
     * under CHILD_COMMENT_CONTENTS_SUCCESS for its subscribers.
     */
    private void insertSentComment(String id) {

        commentData.totalcount += 1;

        mTitle.setText(CountFormatter.formatCount(commentData.totalcount) + "条评论");

        FMChildCommentBeanBean bean = new FMChildCommentBeanBean();
        if (id != null) {
            bean.id = Integer.valueOf(id);
        }
        bean.realname = accountManager.getName();
        bean.localavatar = CommonHelper.pageImageIds.get(accountManager.getAvataId());
        bean.addtime = "刚刚";
        bean.contents = commentContent;
        bean.realname = accountManager.getName();
        // replyTarget must be set here; sendComment only submits while it is non-null.
        bean.reprealname = replyTarget.realname;
        bean.partid = commentData.parinfo.id;
        // An empty user id leaves userid at its default value.
        if (!TextUtils.isEmpty(accountManager.getUserId())) {
            bean.userid = Integer.valueOf(accountManager.getUserId());
        }
        commentList.add(0, bean);
        if (commentList.size() >= commentData.totalcount) {
            autoLoadListView.setState(LoadingFooter.FooterState.TheEnd);
        } else {
            autoLoadListView.setState(LoadingFooter.FooterState.Idle);
        }
        refreshAdapter();
        autoLoadListView.setSelection(0);

        EventBus.getDefault().post(bean, "CHILD_COMMENT_CONTENTS_SUCCESS");
    }

    @Override
    public void showSubmitError(int errorCode, String errorMessage) {
        mSendTv.setEnabled(true);
        mSendTopTv.setEnabled(true);
        Toast.makeText(FMCommentChildActivity.this, "评论发送失败，请重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * While the panel is open, back closes and shrinks it; otherwise the screen goes back
     * normally.
     */
    @Override
    public void onBackPressed() {
        if (replyMode) {
            replyMode = false;
            hideCommentInput();
            shrinkCommentInput();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * On the first back-key press, if the window's soft input mode is SOFT_INPUT_STATE_VISIBLE, it
     * sets replyMode and hides the keyboard. The event still goes on to super, which leads to
     * onBackPressed, and the set replyMode then makes it collapse the panel.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
                    replyMode = true;
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mCommentEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Receives a bean posted under CHILD_COMMENT_CONTENTS_CLICK and opens the panel to reply to
     * that comment, with its name in the hint. showKeyboard clears any draft text.
     */
    @Subscriber(tag = "CHILD_COMMENT_CONTENTS_CLICK")
    public void onchildCommentReply(FMChildCommentBeanBean bean) {
        replyTarget = new FMChildCommentBeanBean();
        replyTarget = bean;
        replyMode = true;
        mCommentEdt.setHint("回复" + bean.realname);
        mCommentLy.setVisibility(View.GONE);
        mChildCommentRl.setVisibility(View.VISIBLE);
        showKeyboard();
    }

    @Override
    protected void initPresenter() {
        mPresenter = new FmChildCommentPresenter();
    }


    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    /**
     * Shows the error view with a retry button. The retry repeats the request for the current
     * pageIndex, which after a failed load-next is the page that failed.
     */
    @Override
    public void showError(int errorCode, String errorMessage) {
        mProgressLayout.showErrorWithDrawable(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPresenter.loadChildComments(Integer.valueOf(fmId), Integer.valueOf(fatherId), pageIndex);

            }
        }, getResources().getDrawable(com.valvotro.ewt360.fm.R.drawable.redesigned_fm_btn_no_network));
    }
}
