/*
 * Shows one forum thread: a header holding the opening post, a paged list of replies, a praise
 * counter, a favorite toggle, and a popup menu for reverse order, author-only view and
 * jump-to-page. Start-up reads the thread id, builds the menu and an empty adapter, then starts
 * loading posts, the praise count and the favorite status. Every post request goes through
 * loadPosts. Its callback either rebuilds the header and adapter, when the static loading flag is
 * set, or appends the new posts. The subPage and currentPage counters, the order and author
 * filters, and forumDetail are shared by the menu actions, the paging listener and the event-bus
 * subscribers. The subscribers edit forumDetail.postlist, so they rely on a first load having
 * already finished.
 */
package com.valvotro.ewt360.forum.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.android.muliimage.text.TextFormatter;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.utils.DataManager;
import com.valvotro.commom.utils.TimeUtils;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.ewt360.forum.ForumNavigator;
import com.valvotro.ewt360.forum.ForumSession;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.data.ForumJsonParser;
import com.valvotro.ewt360.forum.model.CommentEntity;
import com.valvotro.ewt360.forum.model.ForumDetailEntity;
import com.valvotro.ewt360.forum.protocol.ForumResponseCallback;
import com.valvotro.ewt360.forum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewt360.forum.view.adapter.CommentAdapter;
import com.valvotro.ewt360.forum.view.adapter.ListItemAdapter;
import com.valvotro.ewt360.forum.widget.ForumConfirmDialog;
import com.valvotro.moses.ExtraProvider;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@Route(path = "/forum/open_detail")
@AliasName("forum_details_page")
public class ForumDetailsActivity extends ForumBaseActivity implements ExtraProvider {

    @BindView(R.id.title)
    public TextView title;

    /**
     * Read again from the "fid" extra in initMenu. bindHeader parses it as an int when the board
     * name is tapped.
     */
    @Autowired(name = "fid")
    public String forumId;

    /**
     * Overwritten from the "tid" extra at start-up, with a default of 0. It is sent as text in
     * every thread request.
     */
    @Autowired(name = "tid")
    int threadId;

    @Autowired(name = "forumtitle")
    public String forumTitle;

    /**
     * The tag on this view holds the praise state. A tag of 1 lets a tap send a praise;
     * setPraiseState sets it to 0 to block further taps.
     */
    @BindView(R.id.praise)
    public ImageView mZambia;

    @BindView(R.id.praise_num)
    public TextView mZambiaNum;

    @BindView(R.id.lv)
    public AutoLoadListView mListView;

    @BindView(R.id.mEditMessageEt)
    public TextView mEditMessageEt;

    @BindView(R.id.button)
    public ImageView mRightBtn;

    @BindView(R.id.rl_bottom)
    public RelativeLayout mBottomLayout;

    // Jump
    @BindView(R.id.forum_jump_center_layout)
    public RelativeLayout mJumpLayout;

    @BindView(R.id.forum_jump_handle_layout)
    public RelativeLayout mJumpHandleLayout;

    @BindView(R.id.forum_jump_fault)
    public ImageView mJumpCancleBtn;

    @BindView(R.id.forum_jump_current)
    public TextView mJumpCurrentPageTv;

    @BindView(R.id.forum_jump_right)
    public ImageView mJumpRightBtn;

    @BindView(R.id.forum_jump_input)
    public EditText mJumpInputET;

    /**
     * Set by the favorite-status query or by a successful add. Removing a favorite sends this id
     * instead of the thread id.
     */
    private String favoriteId;
    /**
     * Handles to running requests, kept so onDestroy can cancel them.
     */
    private org.xutils.common.Callback.Cancelable favoriteStatusCall;
    private org.xutils.common.Callback.Cancelable zanCountCall;
    private org.xutils.common.Callback.Cancelable praiseCall;

    /**
     * Once true, a later parse error from praise() no longer sets the button back to tappable.
     */
    public boolean hasPraised = false;
    private View headerView;// 帖子头部
    private ListItemAdapter adapter;
    /**
     * The most recent response used to build the header. appendPosts and the event subscribers add
     * to and remove from its postlist in place.
     */
    private ForumDetailEntity forumDetail;

    private Dialog loadingDialog;
    /**
     * Turns the img sources that bindHeader builds from drawable resource ids back into drawables.
     * Each drawable's bounds are set to its intrinsic size so it can be drawn inline in the text.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);
            Drawable d = getResources().getDrawable(id);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    };
    //====================  menu ========================
    private View menuView;
    private TextView menuFavoriteBtn;
    private TextView menuReverseBtn;
    private TextView menuMasterBtn;
    private TextView menuJumpBtn;
    private PopupWindow menuPopup;

    /**
     * The order and author-only flags flip only when a request succeeds, so the menu labels follow
     * what is actually on screen.
     */
    private boolean reverseOrder = false;
    private boolean isAuthorOnly = false;
    private boolean isFavorited = false;
    private boolean canDeletePost = false;

    /**
     * Static and shared with the response callback. When true, the next successful response
     * rebuilds the header and adapter; when false, it appends posts.
     */
    public static boolean loading = false;
    /**
     * Paging runs at two levels: each currentPage holds five sub-pages, and subPage counts 1 to 5
     * within it.
     */
    private int subPage = 1;
    private int currentPage = 1;

    private ForumActionImpl forumAction;
    /**
     * Only the most recent post request is kept here, so starting a new one replaces the handle to
     * the old one.
     */
    private org.xutils.common.Callback.Cancelable pendingCall;

    /**
     * Shared by the add and remove favorite calls. On success it flips isFavorited, saves the
     * returned favorite id after an add, and posts a bus event so collection lists refresh. On
     * failure the flag stays unchanged. The menu label is refreshed in every case.
     */
    ApiCallback favoriteCallback = new ApiCallback(this, "favid") {
        @Override
        public void onResult(boolean isSuccess,int code, String message, String... results) {
            if (isSuccess) {
                isFavorited = !isFavorited;
                if (isFavorited) {
                    Toast.makeText(ForumDetailsActivity.this,"收藏成功，可到社区个人主页--我的收藏查看~",Toast.LENGTH_SHORT).show();
                    // The first result value is the new favorite id. A later removal uses it.
                    favoriteId = results[0];
                    //收藏成功通知收藏界面刷新列表
                    EventBus.getDefault().post(0, "ADD_COLLECTION");
                } else {
                    Toast.makeText(ForumDetailsActivity.this,"",Toast.LENGTH_SHORT).show();
                    //删除成功通知收藏界面刷新列表
                    EventBus.getDefault().post(Integer.valueOf(favoriteId), "DELETE_COLLECTION");
                }
            } else {

                if (isFavorited){
                    Toast.makeText(ForumDetailsActivity.this,"",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(ForumDetailsActivity.this,"",Toast.LENGTH_SHORT).show();
                }
            }
            updateFavoriteText();
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.forum_activity_main;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initEventAndData() {
        // Read again under "tid" with a default of 0, which replaces any value the injector set.
        threadId = getIntent().getIntExtra("tid", 0);
        value = "" + threadId;
        // forumAction must exist before loadData and the two status loads below, because each of
        // them calls it.
        forumAction = ForumActionImpl.getInstance(this);
        // The menu setup also creates the list's adapter and paging listener, so it has to run
        // before the first load.
        initMenu();
        loadData(false);
        loadPraiseCount();
        loadFavoriteStatus();
    }

    @Override
    protected void onDestroy() {
        // Cancels every request this screen keeps a handle to, then releases the adapter's web
        // view before the base class is torn down.
        if (favoriteStatusCall != null) {
            favoriteStatusCall.cancel();
        }
        if (zanCountCall != null) {
            zanCountCall.cancel();
        }
        if (praiseCall != null) {
            praiseCall.cancel();
        }
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        if (adapter != null) {
            adapter.destroyWebView();
        }
        super.onDestroy();
    }

    /**
     * Builds the popup menu view once and reuses it for every popup. It also gives the list an
     * empty adapter and sets the praise tag to 1, so praising is allowed until a status comes
     * back.
     */
    private void initMenu() {
        menuView = getLayoutInflater().inflate(R.layout.forum_detail_menu_dialog, null);
        menuFavoriteBtn = (TextView) menuView.findViewById(R.id.forum_detail_menu_favorite);
        menuReverseBtn = (TextView) menuView.findViewById(R.id.forum_detail_menu_reverse);
        menuMasterBtn = (TextView) menuView.findViewById(R.id.forum_detail_menu_master);
        menuJumpBtn = (TextView) menuView.findViewById(R.id.forum_detail_menu_jump);
        menuFavoriteBtn.setOnClickListener(menuClickListener);
        menuReverseBtn.setOnClickListener(menuClickListener);
        menuMasterBtn.setOnClickListener(menuClickListener);
        menuJumpBtn.setOnClickListener(menuClickListener);

        mRightBtn.setImageResource(R.drawable.forum_detail_menu_selector);
        mRightBtn.setVisibility(View.VISIBLE);

        adapter = new ListItemAdapter(this, null, null, 0, canDeletePost);
        mListView.setAdapter(adapter);
        mListView.setOnLoadNextListener(
                new AutoLoadListView.LoadNextListener() {
                    @Override
                    public void onLoadNext() {
                        // Clearing the flag makes the response append to the list instead of
                        // rebuilding the header. The pre-increment advances the field before the
                        // request is sent.
                        loading = false;
                        // forumDetail is set once author-only mode is on, because the flag only
                        // flips after a successful load.
                        int masterId = isAuthorOnly ? forumDetail.authorid : 0;
                        loadPosts(++subPage, masterId, reverseOrder, 0);
                    }
                }
        );
        mListView.setNoMoreStr("暂无更多评论");
        mZambia.setTag(1);
        title.setText("");
        forumId = getIntent().getStringExtra("fid");
    }

    @Override
    protected void goBack() {
        View goBack = findViewById(com.valvotro.lib.R.id.back);
        if (goBack != null) {
            goBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideInputManager(mEditMessageEt);
                    finish();
                }
            });
        }
    }

    /**
     * isReload separates the first attempt from a retry. Offline on the first attempt, the bottom
     * bar is hidden and a no-network header is added; offline on a retry, only a toast appears.
     */
    private void loadData(boolean isReload) {
        if (TimeUtils.isNetworkConnected(this)) {
            // Removes the no-network header left by an earlier offline attempt before loading.
            if (noNetView != null) {
                mListView.removeHeaderView(noNetView);
                noNetView = null;
            }
            mBottomLayout.setVisibility(View.VISIBLE);
            loadingDialog = DialogFactory.createProgressDialog(this, "");
            loadingDialog.show();
            // Marks this load as a full rebuild, so the response replaces the header and adapter.
            loading = true;
            loadPosts(subPage, 0, reverseOrder, 0);
        } else {
            if (!isReload) {
                mBottomLayout.setVisibility(View.GONE);
                mListView.addHeaderView(getNoNetView());
            } else {
                Toast.makeText(this, "暂无可用网络!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        loadData(true);
    }

    @Override
    protected void onResume() {
        // Redraws the existing rows, so changes made on other screens show when the user comes
        // back.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * Places a newly posted top-level reply without reloading. In reverse order it goes to the
     * top, but only while the first page is shown. In normal order it goes to the end, but only
     * once the list has reached its last page. In any other case the reply is not added to the
     * local list.
     */
    @Subscriber(tag = "COMMENT_MASTER_RESPONSE")
    private void refreshComment(CommentEntity comment) {
        if (reverseOrder && currentPage == 1) {
            forumDetail.postlist.add(0, comment);
            adapter.updateData(forumDetail, forumDetail.postlist);
        }
        if (!reverseOrder && mListView.getState().equals(LoadingFooter.FooterState.TheEnd)) {
            forumDetail.postlist.add(comment);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscriber(tag = "SUBCOMMENT_DELETE")
    private void subCommentDelete(CommentAdapter.SubCommentDeleteEvent event) {
        for (int i = 0; i < forumDetail.postlist.size(); i++) {
            if (forumDetail.postlist.get(i).pid == event.groupPosition) {
                forumDetail.postlist.get(i).dxksstlist = event.comments;
                break;
            }
        }
        adapter.updateData(forumDetail, forumDetail.postlist);
    }

    @Subscriber(tag = "SUBCOMMENT_FOR_MASTER_DELETE")
    private void SubcommentForMasterDelete(int pid) {
        for (int i = 0; i < forumDetail.postlist.size(); i++) {
            if (forumDetail.postlist.get(i).pid == pid) {
                forumDetail.postlist.remove(i);
                break;
            }
        }
        adapter.updateData(forumDetail, forumDetail.postlist);
    }

    // actionType: 0 next page, 1 jump to page, 2 author only, 3 reverse order
    private void loadPosts(int subPage, int authorId, boolean reverseOrder, int actionType) {
        int totalSub;
        // For next-page loads the server gets an absolute sub-page number. For example,
        // currentPage 2 and subPage 3 give 3 + (2 - 1) * 5 = 8. Every other action passes its
        // number unchanged.
        totalSub = actionType != 0 ? subPage : subPage + (currentPage - 1) * 5;
        Type type = new TypeToken<ForumBaseResponse<ForumDetailEntity>>() {
        }.getType();
        // The fifth argument tells the server that subPage is a page number to jump to, not a
        // sub-page.
        pendingCall = forumAction.getPostReplies("" + threadId, totalSub, authorId, reverseOrder, actionType == 1, ForumSession.getInstance(this).getSavedToken(),
                new ForumResponseCallback<ForumDetailEntity>(type) {

                    @Override
                    public void onResult(int responseCode, String responseMsg, ForumDetailEntity data) {

                        loadingDialog.dismiss();
                        if (responseCode == 200) {
                            // Updated before bindHeader runs below, so the header's delete button
                            // matches this response.
                            canDeletePost = (data.allowdelpost == 1);
                            switch (actionType) {
                                case 0:
                                    // Stores the requested sub-page. Reaching 6 rolls over to
                                    // sub-page 1 of the next page; for example, sub-page 6 on page
                                    // 1 becomes sub-page 1 on page 2.
                                    ForumDetailsActivity.this.subPage = subPage;
                                    if (ForumDetailsActivity.this.subPage == 6) {
                                        ForumDetailsActivity.this.subPage = 1;
                                        currentPage++;
                                    }
                                    break;
                                case 1:
                                    // After a jump the page number becomes currentPage, and paging
                                    // restarts at its first sub-page.
                                    currentPage = subPage;
                                    ForumDetailsActivity.this.subPage = 1;
                                    break;
                                case 2:
                                    ForumDetailsActivity.this.subPage = 1;
                                    currentPage = 1;
                                    // The mode flips only here, after success. A failed request
                                    // leaves the mode and its menu label unchanged.
                                    isAuthorOnly = !isAuthorOnly;
                                    updateAuthorOnlyText();
                                    break;
                                case 3:
                                    ForumDetailsActivity.this.subPage = 1;
                                    currentPage = 1;
                                    ForumDetailsActivity.this.reverseOrder = !ForumDetailsActivity.this.reverseOrder;
                                    updateReverseText();
                                    break;
                            }
                            // Shows the position as current/max, for example 2/7.
                            mJumpCurrentPageTv.setText("" + currentPage + "/" + data.maxpage + "");
                            if (loading) {
                                loading = false;
                                bindHeader(data);
                            } else {
                                appendPosts(data);
                            }
                        } else if (responseCode == -1) {
                            Toast.makeText(ForumDetailsActivity.this, responseMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResultError(int responseCode, String message) {
                        // Both failure paths hide the menu button and bottom bar and set the
                        // footer back to idle, so the user only sees the message.
                        mRightBtn.setVisibility(View.GONE);
                        mListView.setState(LoadingFooter.FooterState.Idle);
                        loadingDialog.dismiss();
                        mBottomLayout.setVisibility(View.GONE);
                        Toast.makeText(ForumDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage, boolean isHttpError) {
                        mRightBtn.setVisibility(View.GONE);
                        mListView.setState(LoadingFooter.FooterState.Idle);
                        loadingDialog.dismiss();
                        mBottomLayout.setVisibility(View.GONE);
                        Toast.makeText(ForumDetailsActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void replyToLandlord(View view) {
        ForumNavigator.getInstance(this).openNewPost(1, this);
    }

    /**
     * Adds a further batch to the posts already shown. A batch of fewer than 20 posts, or an empty
     * one, marks the list as finished. Posts are merged only if a header has already been bound.
     */
    private void appendPosts(ForumDetailEntity detailEntity) {
        if (detailEntity != null && detailEntity.postlist != null && detailEntity.postlist.size() > 0) {
            if (forumDetail != null && forumDetail.postlist != null) {
                forumDetail.postlist.addAll(detailEntity.postlist);
                adapter.updateData(forumDetail, forumDetail.postlist);
            }
            if (detailEntity.postlist.size() < 20) {
                mListView.setState(LoadingFooter.FooterState.TheEnd);
            } else {
                mListView.setState(LoadingFooter.FooterState.Idle);
            }
        } else {
            showNoMore();
        }
    }

    private void showNoMore() {
        mListView.setState(LoadingFooter.FooterState.TheEnd);
    }

    /**
     * Replaces forumDetail and rebuilds the header from it. It then swaps in a new adapter, which
     * discards any posts appended before.
     */
    private void bindHeader(ForumDetailEntity data) {
        forumDetail = data;
        // The old header is removed first so that repeated loads do not stack headers.
        if (headerView != null) {
            mListView.removeHeaderView(headerView);
        }
        headerView = View.inflate(this, R.layout.forum_details_top, null);
        ImageView iconImageView = (ImageView) headerView.findViewById(R.id.iv_avatar);
        ImageView gradeImageView = (ImageView) headerView.findViewById(R.id.grade_imageview);
        TextView authorADTv = (TextView) headerView.findViewById(R.id.tv_title);
        TextView authorRankTv = (TextView) headerView.findViewById(R.id.position);
        TextView replyTimeTv = (TextView) headerView.findViewById(R.id.time);
        TextView authorContentTv = (TextView) headerView.findViewById(R.id.tv_content);
        TextView plateName = (TextView) headerView.findViewById(R.id.plate_name);
        ImageView btnDelete = (ImageView) headerView.findViewById(R.id.btn_master_comment_delete);

        if (canDeletePost) {
            btnDelete.setVisibility(View.VISIBLE);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteDialog();
                }
            });
        } else {
            btnDelete.setVisibility(View.GONE);
        }
        // A type extra of 1, which is also the default, hides the board name. Any other value
        // shows forumTitle when it is not empty and opens that board when tapped.
        int isFromForum = getIntent().getIntExtra("type", 1);
        if (isFromForum == 1) {
            plateName.setVisibility(View.GONE);
        } else {
            forumTitle = getIntent().getStringExtra("forumtitle");
            if (forumTitle != null && !forumTitle.equals("")) {
                plateName.setVisibility(View.VISIBLE);
                plateName.setText(forumTitle);
                plateName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ModuleDetailsActivity.start(ForumDetailsActivity.this, Integer.parseInt(forumId));
                    }
                });
            }
        }
        int replayNumber = data.heats;
        int agencyPosition = data.digest;
        boolean isTopPost = getIntent().getBooleanExtra("isTopPost",false);
        // A top post gets the first icon. Then, in either branch, more than 30 heats adds one icon
        // and a digest above 0 adds another. For example, heats 31 and digest 0 add only the heats
        // icon.
        if(isTopPost){
            authorContentTv.append(Html.fromHtml("<img src='" + R.drawable.bbs_post_icon_5 + "'/>", imageGetter, null));
            if (replayNumber > 30)
                authorContentTv.append(Html.fromHtml("<img src='" + R.drawable.bbs_post_icon_2 + "'/>", imageGetter, null));
            if (agencyPosition > 0)
                authorContentTv.append(Html.fromHtml("<img src='" + R.drawable.bbs_post_icon_4 + "'/>", imageGetter, null));
        }else {
            if (replayNumber > 30)
                authorContentTv.append(Html.fromHtml("<img src='" + R.drawable.bbs_post_icon_2 + "'/>", imageGetter, null));
            if (agencyPosition > 0)
                authorContentTv.append(Html.fromHtml("<img src='" + R.drawable.bbs_post_icon_4 + "'/>", imageGetter, null));
        }

       if (data.subject != null) {
            authorContentTv.append(TextFormatter.getInstance(this).format(data.subject));
        }

        authorADTv.setText(data.author);
        authorRankTv.setText("");
        // dateline is cast to int seconds before it is formatted as a relative time.
        replyTimeTv.setText(TimeUtils.formatRelativeTimeSec(this, (int) data.dateline));
        ImageLoaderFactory.getInstance().loadImage(mContext, data.groupicon, gradeImageView);
        ImageLoaderFactory.getInstance().loadCircle(mContext, data.avatar, iconImageView);
        mListView.addHeaderView(headerView);
        adapter = new ListItemAdapter(this, data, data.postlist, getWidth(), canDeletePost);
        mListView.setAdapter(adapter);
        // The first sub-page of the first page is treated as the last one when it has fewer than
        // 19 posts. Any later batch needs fewer than 20.
        if (((currentPage == 1 && subPage == 1) && data.postlist.size() < 19)
                || (!(currentPage == 1 && subPage == 1) && data.postlist.size() < 20)) {
            showNoMore();
        } else {
            mListView.setState(LoadingFooter.FooterState.Idle);
        }
    }

    private void showDeleteDialog() {
        // Asks for confirmation, then sends the thread id, the text typed in the dialog and the
        // saved token. A 200 response shows the server message and closes the screen; any other
        // response only shows a toast.
        ForumConfirmDialog dialog = new ForumConfirmDialog(this, true);
        dialog.setNegativeButton(R.string.cancel, new ForumConfirmDialog.OnDialogClickListener() {

            @Override
            public void onClick(DialogInterface dialog, EditText edtText, int which) {
                dialog.cancel();
            }
        });
        dialog.setPositiveButton(R.string.ok, new ForumConfirmDialog.OnDialogClickListener() {

            @Override
            public void onClick(DialogInterface dialog, EditText edtText, int which) {
                dialog.dismiss();
                Type type = new TypeToken<ForumBaseResponse<String>>() {
                }.getType();
                ForumActionImpl.getInstance(ForumDetailsActivity.this).reportThread("" + threadId,
                        String.valueOf(edtText.getText()), ForumSession.getInstance(ForumDetailsActivity.this).getSavedToken(),
                        new ForumResponseCallback<String>(type) {

                            @Override
                            public void onResult(int responseCode, String responseMsg, String data) {
                                if (responseCode == 200) {
                                    Toast.makeText(ForumDetailsActivity.this, responseMsg, Toast.LENGTH_SHORT).show();
                                    finish();
                                } else if (responseCode == -1) {
                                    Toast.makeText(ForumDetailsActivity.this, responseMsg, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ForumDetailsActivity.this, "", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFail(int errorCode, String errorMessage, boolean isHttpError) {
                                Toast.makeText(ForumDetailsActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResultError(int responseCode, String message) {
                                Toast.makeText(ForumDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @OnClick({R.id.mEditMessageEt, R.id.praise, R.id.button, R.id.forum_jump_fault, R.id.forum_jump_right, R.id.forum_jump_handle_layout})
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.mEditMessageEt) {
            if (forumDetail != null) {
                ForumNavigator.getInstance(this).openReplyPost(forumDetail.fid, threadId);
            }
        } else if (viewId == R.id.praise) {
            // The tag is 1 until a praise succeeds or the count loads, which blocks repeated
            // praises.
            int praiseType = Integer.parseInt(mZambia.getTag().toString());
            if (praiseType == 1) {
                praise();
            }
        } else if (viewId == R.id.button) {
            if (forumDetail != null) {
                showMenuPopup();
            }
        } else if (viewId == R.id.forum_jump_handle_layout) {
            setJumpMode(false);
        } else if (viewId == R.id.forum_jump_fault) {
            setJumpMode(false);
        } else if (viewId == R.id.forum_jump_right) {
            setJumpMode(false);
            if (isValidJumpPage()) {
                jumpToPage();
            }
        }
    }

    /**
     * Accepts only page numbers from 1 to forumDetail.maxpage. With maxpage 7, "3" passes, while
     * "0", "8" or an empty field show a toast and return false.
     */
    private boolean isValidJumpPage() {
        boolean result = false;
        String content = String.valueOf(mJumpInputET.getText());
        if (!TextUtils.isEmpty(content)) {
            int pageNumber = Integer.parseInt(content);
            if (pageNumber <= forumDetail.maxpage && pageNumber > 0) {
                return true;
            }
        }
        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        return result;
    }

    /**
     * Switches between the bottom reply bar and the jump bar, enabling only the one being shown.
     */
    private void setJumpMode(boolean jump) {
        mBottomLayout.setEnabled(!jump);
        mJumpLayout.setEnabled(jump);
        if (jump) {
            showJumpLayout();
        } else {
            hideJumpLayout();
        }
    }

    private void hideJumpLayout() {
        mBottomLayout.setVisibility(View.VISIBLE);
        mJumpLayout.setVisibility(View.GONE);
        mJumpInputET.clearFocus();
        mJumpHandleLayout.setVisibility(View.GONE);
        hideInputManager(mJumpInputET);
    }

    private void showJumpLayout() {
        dismissMenuPopup();
        // INVISIBLE, unlike GONE, keeps the bottom bar's space while the jump bar covers it.
        mBottomLayout.setVisibility(View.INVISIBLE);
        mJumpLayout.setVisibility(View.VISIBLE);
        mJumpHandleLayout.setVisibility(View.VISIBLE);
        // Focus and the keyboard are requested 100 ms later on the input's queue, not at once.
        mJumpInputET.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusJumpInput();
            }
        }, 100);
    }

    private void focusJumpInput() {
        mJumpInputET.setFocusable(true);
        // Clears any page number left from a previous jump.
        mJumpInputET.setText("");
        mJumpInputET.setFocusableInTouchMode(true);
        mJumpInputET.requestFocus();
        mJumpInputET.requestFocusFromTouch();
        showKeyboard(mJumpInputET);
    }

    /**
     * Removing a favorite sends the stored favoriteId; adding one sends the thread id. The boolean
     * argument selects add or remove. favoriteCallback handles the result.
     */
    private void toggleFavorite() {
        if (isFavorited) {
            ForumActionImpl.getInstance(this).toggleFavorite(favoriteId,
                    ForumSession.getInstance(this).getSavedToken(), false, favoriteCallback);
        } else {
            ForumActionImpl.getInstance(this).toggleFavorite("" + threadId,
                    ForumSession.getInstance(this).getSavedToken(), true, favoriteCallback);
        }
        dismissMenuPopup();
    }

    private void jumpToPage() {
        // A jump replaces the header and adapter, so the loading flag is set for a rebuild, not an
        // append.
        loading = true;
        int pageNumber = Integer.parseInt(mJumpInputET.getText().toString());
        // The author filter in use is kept for the jump.
        int masterId = isAuthorOnly ? forumDetail.authorid : 0;
        loadingDialog = DialogFactory.createProgressDialog(this, "");
        loadingDialog.show();
        loadPosts(pageNumber, masterId, reverseOrder, 1);
        dismissMenuPopup();
    }

    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.forum_detail_menu_reverse) {
                showReverseOrder();
            } else if (viewId == R.id.forum_detail_menu_master) {
                showAuthorOnly();
            } else if (viewId == R.id.forum_detail_menu_jump) {
                setJumpMode(true);
            } else if (viewId == R.id.forum_detail_menu_favorite) {
                toggleFavorite();
            }
        }
    };

    /**
     * The author id is chosen from the opposite of the current flag, because the flag only flips
     * when the request succeeds. When the flag is false, authorid is sent, and success turns the
     * flag on.
     */
    private void showAuthorOnly() {
        loading = true;
        int masterId = isAuthorOnly ? 0 : forumDetail.authorid;
        loadingDialog = DialogFactory.createProgressDialog(this, "");
        loadingDialog.show();
        loadPosts(1, masterId, reverseOrder, 2);
        dismissMenuPopup();
    }

    /**
     * Asks for the opposite order. Case 3 in loadPosts flips the field only when the request
     * succeeds.
     */
    private void showReverseOrder() {
        loading = true;
        int masterId = isAuthorOnly ? forumDetail.authorid : 0;
        loadingDialog = DialogFactory.createProgressDialog(this, "");
        loadingDialog.show();
        loadPosts(1, masterId, !reverseOrder, 3);
        dismissMenuPopup();
    }

    private void updateFavoriteText() {
        if (menuFavoriteBtn != null) {
            if (isFavorited) {
                menuFavoriteBtn.setText("");
            } else {
                menuFavoriteBtn.setText("");
            }
        }
    }

    private void updateAuthorOnlyText() {
        if (menuMasterBtn != null) {
            if (isAuthorOnly) {
                menuMasterBtn.setText("");
            } else {
                menuMasterBtn.setText("");
            }
        }
    }

    private void updateReverseText() {
        if (menuReverseBtn != null) {
            if (reverseOrder) {
                menuReverseBtn.setText("");
            } else {
                menuReverseBtn.setText("");
            }
        }
    }


    private void showMenuPopup() {
        // A new popup is created on each open, while menuView is reused.
        menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuPopup.setTouchable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Measuring with unspecified sizes gives the menu's natural width before it is shown,
        // which the centring below needs.
        menuView.measure(0, 0);
        int width = menuView.getMeasuredWidth();
        int[] locations = new int[2];
        mRightBtn.getLocationOnScreen(locations);
        // Centres the menu under the button. For example, a button at x 900 with width 100 and a
        // menu 300 wide give 900 + 50 - 150 = 800.
        menuPopup.showAtLocation(mRightBtn, Gravity.NO_GRAVITY,
                locations[0] + mRightBtn.getWidth() / 2 - width / 2, locations[1] + mRightBtn.getHeight());
    }

    private void dismissMenuPopup() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    /**
     * Sends the praise and reads a number from the reply. Success locks the button with tag 0,
     * shows the new count and sets hasPraised. An error shows a toast and makes the button
     * tappable again unless a praise has already succeeded.
     */
    private void praise() {
        praiseCall = forumAction.getThreadInfo("" + threadId, ForumSession.getInstance(this).getSavedToken(), new ApiCallback(this) {
            @Override
            public void onResult(boolean isSuccess, int resultCode, String returnResult, String... params) {
                ForumJsonParser.parseNumber(returnResult, new ForumJsonParser.ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        setPraiseState(0);
                        mZambiaNum.setText(result.toString());
                        hasPraised = true;
                        mZambiaNum.setEnabled(false);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        Toast.makeText(ForumDetailsActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        if (!hasPraised) {
                            setPraiseState(1);
                        }
                    }
                });
            }
        });

    }

    /**
     * State 0 is praised: a filled icon, tag 0 so taps are ignored, and blue count text. State 1
     * is not yet praised, with tag 1. Other values change nothing, and state 1 leaves the text
     * colour as it was.
     */
    private void setPraiseState(int state) {
        switch (state) {
            case 0:
                mZambia.setImageResource(R.drawable.course_comment_icon_1);
                mZambia.setTag(0);
                mZambiaNum.setTextColor(getResources().getColor(R.color.main_blue));
                break;
            case 1:
                mZambia.setImageResource(R.drawable.course_comment_icon_2);
                mZambia.setTag(1);
                break;
        }
    }

    /**
     * 获取收藏状态
     */
    private void loadFavoriteStatus() {
        // Reads the favorite status from this call's response. The first param compared with "1"
        // gives the flag, and the second param becomes the favorite id. The menu label is
        // refreshed even when the call fails.
        favoriteStatusCall = forumAction.deletePost("" + threadId, ForumSession.getInstance(this).getSavedToken(),
                new ApiCallback(this, "isfavorite", "favid") {

                    @Override
                    public void onResult(boolean isSuccess, int resultCode, String returnResult, String... params) {
                        if (isSuccess) {
                            if (params[0].equals("1")) {
                                favoriteId = params[1];
                                isFavorited = true;
                            } else {
                                isFavorited = false;
                            }
                        }
                        updateFavoriteText();
                    }
                });
    }

    /**
     * 获取点赞状态
     */
    private void loadPraiseCount() {
        // Loads the thread's praise count. A parsed result shows the count and puts the button in
        // the praised state. An error puts the message text itself in the count, with 0 as a
        // fallback, and makes praising possible again.
        zanCountCall = forumAction.getPostStatus("" + threadId, ForumSession.getInstance(this).getSavedToken(), new ApiCallback(this) {
                    @Override
                    public void onResult(boolean isSuccess, int resultCode, String returnResult, String... params) {
                        ForumJsonParser.parseNumberResult(returnResult, new ForumJsonParser.ResultCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                try {
                                    setPraiseState(0);
                                    if (result.toString().equals("")) {
                                        mZambiaNum.setText("0");
                                    } else {
                                        mZambiaNum.setText(result.toString());
                                    }
                                } catch (Exception e) {
                                    Logger.e(e);
                                }
                            }

                            @Override
                            public void onError(String errorMsg) {
                                try {
                                    if (errorMsg.equals("")) {
                                        mZambiaNum.setText("0");
                                    } else {
                                        mZambiaNum.setText(errorMsg);
                                    }
                                    setPraiseState(1);
                                } catch (Exception e) {
                                    Logger.e(e);
                                }
                            }
                        });
                    }
                }
        );
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 200 carries new sub-comments as text under "content". They are parsed
        // and passed to the adapter. data must not be null on this path.
        if (resultCode == 200) {
            String message = data.getStringExtra("content");
            adapter.addSubComments(ForumJsonParser.parseSubComments(message));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoading(String tips) {

    }

    @Override
    public void showError(int code, String msg) {

    }


    @Override
    public JSONObject extres() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("forum_id", forumId);
            jsonObject.put("thread_id", "" + threadId);
            String msgId = EventFacade.getSuperData("msg_id", "");
            if (!TextUtils.isEmpty(msgId)) {
                jsonObject.put("message_id", msgId);
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
        return jsonObject;
    }

    @Override
    public HashMap<String, Object> getExtras() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("forum_id", forumId);
        map.put("thread_id", "" + threadId);
        String msgId = DataManager.getData("msg_id", "");
        if (!TextUtils.isEmpty(msgId)) {
            map.put("message_id", msgId);
        }
        return map;
    }
}
