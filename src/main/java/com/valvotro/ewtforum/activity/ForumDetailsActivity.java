/*
 * Shows one forum thread, with the opening post as a list header and its replies below, loaded
 * page by page through ForumActionImpl. A popup menu lets the user favorite the thread, reverse
 * the order, show only the opening poster's replies or jump to a page. onCreate reads the thread
 * id from the intent, injects views, registers with EventBus, then starts the detail load, the
 * like count and the favorite status. Every detail load goes through loadPosts, and the static
 * refreshOnLoad flag decides whether a result rebuilds header and adapter (bindHeader) or is
 * appended (appendPosts). EventBus handlers and onActivityResult patch threadDetail.postlist in
 * place, and pending requests are cancelled in onDestroy.
 */
package com.valvotro.ewtforum.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.action.ActionCallback2;
import com.valvotro.ewt360.ui.view.ConfirmDialog;
import com.valvotro.ewt360.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.ui.widget.LoadingFooter;
import com.valvotro.ewtforum.adapter.PostListAdapter2;
import com.valvotro.ewtforum.adapter.CommentListAdapter;
import com.valvotro.ewtforum.entitys.CommentEntity;
import com.valvotro.ewtforum.entitys.ForumBaseResponse;
import com.valvotro.ewtforum.entitys.ForumDetailEntity;
import com.valvotro.ewtforum.fragment.ForumCollectionFragment;
import com.valvotro.ewtforum.muliimage.utils.SmileyParser;
import com.valvotro.ewtforum.protocol.ForumCallback;
import com.valvotro.ewtforum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewtforum.tools.GlideCircleTransform;
import com.valvotro.ewtforum.tools.TimeFormatter;
import com.valvotro.ewtforum.tools.LevelUtils;
import com.valvotro.ewtforum.data.parser.ForumResponseParser;
import com.valvotro.ewtforum.account.ForumNavigator;
import com.valvotro.ewtforum.account.UserSession;
import com.valvotro.ewtforum.views.LoadingDialogs;

import java.lang.reflect.Type;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback.Cancelable;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is attached by x.view().inject in onCreate, so every ViewInject field below is null
 * until that call has run.
 */
@ContentView(R.layout.forum_activity_main)
public class ForumDetailsActivity extends ForumBaseActivity {
    @ViewInject(R.id.listview)
    private AutoLoadListView listView;
    @ViewInject(R.id.title)
    private TextView titleView3;    //标题
    @ViewInject(R.id.zambiaNum)
    private TextView likeCountView;

    @ViewInject(R.id.zambia)
    private ImageView likeIcon;     // view of the zambia
    @ViewInject(R.id.button)
    private ImageView menuButton;

    @ViewInject(R.id.bottom_layout)
    private RelativeLayout bottomLayout;
    @ViewInject(R.id.forum_jump_handle_layout)
    private RelativeLayout jumpHandleLayout;
    @ViewInject(R.id.forum_jump_layout)
    private RelativeLayout jumpLayout;
    @ViewInject(R.id.forum_jump_input)
    private EditText jumpInput;
    @ViewInject(R.id.forum_jump_current_page)
    private TextView currentPageView;
    @ViewInject(R.id.mEditMessageEt)
    private TextView replyInput;

    /**
     * Holds the thread and the growing reply list. It is assigned only in bindHeader, so it stays
     * null until the first detail load succeeds. The EventBus handlers, the menu actions and
     * onLoadNext all read or change its postlist.
     */
    private ForumDetailEntity threadDetail;

    /**
     * Set to true once a like succeeds, so a later like error does not turn the icon back to its
     * likeable look.
     */
    public boolean liked = false;
    /**
     * Flipped only inside loadPosts (case 3) after the server returns code 200, so the order shown
     * and the menu text change together.
     */
    private boolean reverseOrder = false;
    /**
     * Flipped only inside loadPosts (case 2) after a successful load. While true, scroll loads and
     * jumps pass threadDetail.authorid as the author filter.
     */
    private boolean masterOnly = false;
    private boolean favorited = false;
    /**
     * Position of the last load within the current group. onLoadNext increments it before
     * requesting, and jumps and toggles reset it to 1.
     */
    private int pageIndex = 1;
    /**
     * Group number shown in the "当前N/M页" label. It is advanced by the sixth scroll load of a group
     * and set directly by a jump.
     */
    private int pageNumber=1;
    /**
     * Taken from allowdelpost == 1 on each successful load. The adapter receives it only when
     * constructed, so a change shows once bindHeader builds a new adapter.
     */
    private boolean canDeletePost=false;

    private String forumId;
    private String forumTitle;
    private PopupWindow menuPopup;
    private View menuView;
    private TextView favoriteMenuItem;
    private TextView reverseMenuItem;
    private TextView masterMenuItem;
    private TextView jumpMenuItem;
    private View headerView;
    /**
     * Server id of the favorite record. toggleFavorite sends it when removing a favorite and sends
     * threadId when adding one.
     */
    private String favoriteId;
    private Dialog loadingDialog;

    private ForumActionImpl forumAction;

    /**
     * Handles kept so that onDestroy can cancel pending requests. Each field holds only the most
     * recent request of its kind.
     */
    private Cancelable favoriteStatusRequest;
    private Cancelable replyCountRequest;
    private Cancelable likeRequest;
    private Cancelable detailRequest;
    /**
     * initViews installs an empty adapter so the list exists before the first load. bindHeader
     * replaces it with one built from the loaded thread.
     */
    private PostListAdapter2 commentAdapter;

    /**
     * 接收到删除事件
     *
     * @param pid 删除的pid
     */
    @Subscriber(tag = "SUBCOMMENT_FOR_MASTER_DELETE")
    private void SubcommentForMasterDelete(int pid) {
        // Removes the first reply whose pid matches the event, stopping at once so the loop index
        // never runs past a shifted element. The adapter is refreshed even when no reply matched.
        for (int i = 0; i < threadDetail.postlist.size(); i++) {
            if (threadDetail.postlist.get(i).pid == pid) {
                threadDetail.postlist.remove(i);
                break;
            }
        }
        commentAdapter.setData(threadDetail, threadDetail.postlist);
    }

    /**
     * State 0 is the liked look and state 1 the likeable look. The tag stores the state because
     * onClick sends a like only while the tag is 1. State 1 does not reset the count's text
     * colour.
     */
    private void setLikeState(int state) {
        switch (state) {
            case 0:
                likeIcon.setImageResource(R.drawable.course_comment_icon_1);
                likeIcon.setTag(0);
                likeCountView.setTextColor(getResources().getColor(R.color.main_blue));
                break;
            case 1:
                likeIcon.setImageResource(R.drawable.course_comment_icon_2);
                likeIcon.setTag(1);
                break;
            default:
                break;
        }
    }

    /**
     * 加载帖子评论
     *
     * @param page      页数
     * @param authorId  只看楼主则传入帖子的作者ID
     * @param reverse   是否倒序加载
     * @param loadWhich 加载类型：0下一页，1跳页，2只看楼主切换，3倒序切换
     */
    private void loadPosts(final int page, int authorId, boolean reverse, final int loadWhich) {
        // Each pageNumber covers five loads, so the request page is (pageNumber - 1) * 5 + page;
        // e.g. pageNumber 2 and page 3 request page 8. A jump (loadWhich 1) sends the typed page
        // as it is, and a toggle (2, 3) its first page.
        int pageNum;
        if (loadWhich != 0) {
            pageNum = page;
        } else {
            pageNum = (pageNumber - 1) * 5 + page;
        }
        // The TypeToken keeps the generic type at runtime, so the callback can parse the body as
        // ForumBaseResponse<ForumDetailEntity>.
        Type type = new TypeToken<ForumBaseResponse<ForumDetailEntity>>() {}.getType();
        // The loadWhich == 1 argument marks the request as a jump. The token comes from the
        // current UserSession, and the handle is kept so onDestroy can cancel it.
        detailRequest = forumAction.loadPostReplies(threadId + "", pageNum, authorId, reverse, loadWhich == 1, UserSession.getInstance(ForumDetailsActivity.this).getToken(), new ForumCallback<ForumDetailEntity>(type) {
            @Override
            public void onResult(int code, String errorMsg, ForumDetailEntity data) {
                // Dismissed on every outcome. Scroll loads create no dialog of their own, so they
                // dismiss the one left from the last full load.
                loadingDialog.dismiss();
                if (code == 200) {
                    // Level icon resources are worked out from group id and credits for the
                    // opening post and every reply before binding, so the header and adapter can
                    // load them directly.
                    data.leveResid = LevelUtils.getLevelResId(data.groupid, data.credits);
                    for (CommentEntity commentEntity : data.postlist) {
                        commentEntity.leveResid = LevelUtils.getLevelResId(commentEntity.groupid, commentEntity.credits);
                    }
                    // Updated before bindHeader runs, so the header's delete button and the new
                    // adapter see this response's permission.
                    canDeletePost=(data.allowdelpost==1);
                    // Paging state and the toggle flags are committed only after a successful
                    // response, so a failed toggle leaves the menu unchanged.
                    switch (loadWhich) {
                        case 0:
                            pageIndex = page;
                            // The sixth load of a group moves on to the next pageNumber with
                            // pageIndex 1; e.g. pageNumber 1 and page 6 become pageNumber 2 and
                            // pageIndex 1.
                            if(pageIndex==6){
                                pageIndex=1;
                                pageNumber++;
                            }
                            break;
                        case 1:
                            // A jump makes the typed page the current group with pageIndex 1. For
                            // example, after jumping to 3 the next scroll load requests (3 - 1) *
                            // 5 + 2 = 12.
                            pageNumber = page;
                            pageIndex = 1;
                            break;
                        case 2:
                            // A master-only toggle starts again from the first group, then updates
                            // the menu text to match the new flag.
                            pageIndex = 1;
                            pageNumber=1;
                            masterOnly = !masterOnly;
                            refreshMasterText();
                            break;
                        case 3:
                            // A reverse-order toggle also starts again from the first group before
                            // flipping reverseOrder and its menu text.
                            pageIndex = 1;
                            pageNumber=1;
                            reverseOrder = !reverseOrder;
                            refreshReverseText();
                            break;
                    }
                    currentPageView.setText("当前" + pageNumber + "/" + data.maxpage + "页");
                    // refreshOnLoad is true for the first load, jumps and toggles, which replace
                    // the header and the list. Scroll loads leave it false and append. It is
                    // cleared before binding, so the next scroll load appends.
                    if (refreshOnLoad) {
                        refreshOnLoad = false;
                        bindHeader(data);
                    } else {
                        appendPosts(data);
                    }
                } else if (code == -1) {
                    Toast.makeText(ForumDetailsActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg, boolean handleFailure) {
                // A transport failure hides the menu button and the bottom bar and returns the
                // footer to Idle.
                menuButton.setVisibility(View.GONE);
                listView.setState(LoadingFooter.LoadingState.Idle);
                loadingDialog.dismiss();
                bottomLayout.setVisibility(View.GONE);
                Toast.makeText(ForumDetailsActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResultError(int errorType, String msg) {
                menuButton.setVisibility(View.GONE);
                listView.setState(LoadingFooter.LoadingState.Idle);
                loadingDialog.dismiss();
                bottomLayout.setVisibility(View.GONE);
                Toast.makeText(ForumDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A page with fewer than 20 replies is taken as the last one: 20 replies leave the footer
     * Idle, 13 set it to TheEnd. Replies are appended only once threadDetail has been bound, and
     * an empty or null page ends the list.
     */
    private void appendPosts(ForumDetailEntity info) {
        if (info != null && info.postlist != null && info.postlist.size() > 0) {
            if (null != threadDetail && null != threadDetail.postlist) {
                threadDetail.postlist.addAll(info.postlist);
                commentAdapter.setData(threadDetail, threadDetail.postlist);
            }
            if (info.postlist.size() < 20) {
                listView.setState(LoadingFooter.LoadingState.TheEnd);
            } else {
                listView.setState(LoadingFooter.LoadingState.Idle);
            }
        } else {
            showListEnd();
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        loadDetails(true);
    }

    /**
     * When online, removes the inherited offline header, shows a loading dialog and reloads the
     * current pageIndex as a full refresh. It always passes author id 0, so masterOnly is not
     * applied here. When offline, the first call adds the page-info header and later calls only
     * show a toast.
     */
    private void loadDetails(boolean isReload) {
        if (TimeFormatter.isNetworkAvailable(ForumDetailsActivity.this)) {
            if (emptyNetView != null) {
                listView.removeHeaderView(emptyNetView);
                emptyNetView = null;
            }
            bottomLayout.setVisibility(View.VISIBLE);
            loadingDialog = LoadingDialogs.createLoadingDialog(ForumDetailsActivity.this, "数据加载中...");
            loadingDialog.show();
            refreshOnLoad = true;
            loadPosts(pageIndex, 0, reverseOrder, 0);
        } else {
            if (!isReload) {
                bottomLayout.setVisibility(View.GONE);
                listView.addHeaderView(buildPageInfo());
            } else {
                Toast.makeText(this, "暂无可用网络!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rebuilds the whole view of the thread. It replaces threadDetail, swaps the old header for a
     * newly inflated one and creates a fresh adapter, so only one header is ever attached.
     */
    private void bindHeader(ForumDetailEntity detailEntity) {
        threadDetail = detailEntity;
        if (null != headerView) listView.removeHeaderView(headerView);
        headerView = View.inflate(this, R.layout.forum_details_top, null);
        ImageView headerAvatarView = (ImageView) headerView.findViewById(R.id.iv_avatar);       //主贴的头像
        ImageView gradeView = (ImageView) headerView.findViewById(R.id.grade_imageview);        //等级
        TextView userNameView = (TextView) headerView.findViewById(R.id.tv_title);              //用户名
        TextView masterTextView = (TextView) headerView.findViewById(R.id.position);             //楼主
        TextView dateView = (TextView) headerView.findViewById(R.id.time);                       //时间
        TextView contentView = (TextView) headerView.findViewById(R.id.tv_content);              //内容
        TextView plateNameView = (TextView) headerView.findViewById(R.id.plate_name);            //板块名
        ImageView master_delete_btn= (ImageView) headerView.findViewById(R.id.btn_master_comment_delete);            //删除
        if(canDeletePost){
            master_delete_btn.setVisibility(View.VISIBLE);
            master_delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDeletePost();
                }
            });
        }else{
            master_delete_btn.setVisibility(View.GONE);
        }
        // The "type" extra defaults to 1, and type 1 hides the board name. Other types show it as
        // a link to ModuleDetailsActivity, but only when "forumtitle" is non-empty.
        if (getIntent().getIntExtra("type", 1) == 1) {
            plateNameView.setVisibility(View.GONE);
        } else {
            forumTitle = getIntent().getStringExtra("forumtitle");
            if (forumTitle != null && !forumTitle.equals("")) {
                plateNameView.setVisibility(View.VISIBLE);
                plateNameView.setText(forumTitle);
                plateNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent(ForumDetailsActivity.this, ModuleDetailsActivity.class);
                        // forumId comes from the "fid" string extra read in initViews and is
                        // parsed to an int here.
                        intent.putExtra("fid", Integer.parseInt(forumId));
                        intent.putExtra("title", forumTitle);
                        startActivity(intent);
                    }
                });
            }
        }
        // Badges are appended as HTML img tags whose src values imageGetter parses as resource
        // ids, before the subject text. The top badge depends on the "isTopPost" extra, the hot
        // badge needs heats above 30 and the digest badge needs digest above 0. For example, heats
        // 31 with digest 0 adds only the hot badge.
        int hotNum = detailEntity.heats;
        int digestCount = detailEntity.digest;
        boolean isTop = getIntent().getBooleanExtra("isTopPost", false);
        //设置置顶、热帖、精华图标
        if (isTop) {
            contentView.append(Html.fromHtml("<img src='2130837596'/>", imageGetter, null));
            if (hotNum > 30) {
                contentView.append(Html.fromHtml("<img src='2130837593'/>", imageGetter, null));
            }
            if (digestCount > 0) {
                contentView.append(Html.fromHtml("<img src='2130837595'/>", imageGetter, null));
            }
        } else {
            if (hotNum > 30) {
                contentView.append(Html.fromHtml("<img src='2130837593'/>", imageGetter, null));
            }
            if (digestCount > 0) {
                contentView.append(Html.fromHtml("<img src='2130837595'/>", imageGetter, null));
            }
        }
        // The subject goes through SmileyParser and is appended after the badges, so the badges
        // come before the text.
        if (detailEntity.subject != null) {
            contentView.append(new SmileyParser(this).parse(detailEntity.subject));
        }
        userNameView.setText(detailEntity.author);
        masterTextView.setText("楼主");
        dateView.setText(TimeFormatter.formatTime(this, (int) (detailEntity.dateline)));
        Glide.with(this).load(detailEntity.leveResid).into(gradeView);
        Glide.with(this).load(detailEntity.avatar).transform(new GlideCircleTransform(this)).into(headerAvatarView);
        listView.addHeaderView(headerView);
        int screenWidth = getScreenWidth();
        commentAdapter = new PostListAdapter2(this, detailEntity, detailEntity.postlist, screenWidth,canDeletePost);
        listView.setAdapter(commentAdapter);
        // On the very first page (group 1, index 1) the footer stays Idle when at least 19 replies
        // arrived. On any other page it needs at least 20. For example, 19 replies leave the first
        // page Idle, but after a jump they end the list.
        if ((pageNumber == 1 && pageIndex == 1 || detailEntity.postlist.size() >= 20) && (pageNumber != 1 || pageIndex != 1 || detailEntity.postlist.size() >= 19)) {
            listView.setState(LoadingFooter.LoadingState.Idle);
        } else {
            showListEnd();
        }
    }

    private void toggleJumpBar(boolean toggle) {
        // Enables one bar and disables the other, so only the visible bar takes input.
        bottomLayout.setEnabled(!toggle);
        jumpLayout.setEnabled(toggle);
        if (toggle) {
            showJumpBar();
        } else {
            hideJumpBar();
        }
    }

    /**
     * The menu view is inflated once here and reused by every popup, which keeps its item texts
     * across openings. The like tag starts at 1 so a like is possible until the like count says
     * otherwise.
     */
    private void initViews() {
        menuView = getLayoutInflater().inflate(R.layout.forum_detail_menu_dialog, null);
        favoriteMenuItem = (TextView) menuView.findViewById(R.id.forum_detail_menu_favorite);
        reverseMenuItem = (TextView) menuView.findViewById(R.id.forum_detail_menu_reverse);
        masterMenuItem = (TextView) menuView.findViewById(R.id.forum_detail_menu_master);
        jumpMenuItem = (TextView) menuView.findViewById(R.id.forum_detail_menu_jump);
        favoriteMenuItem.setOnClickListener(menuClickListener);
        reverseMenuItem.setOnClickListener(menuClickListener);
        masterMenuItem.setOnClickListener(menuClickListener);
        jumpMenuItem.setOnClickListener(menuClickListener);
        menuButton.setImageResource(R.drawable.forum_detail_menu_selector);
        menuButton.setVisibility(View.VISIBLE);
        commentAdapter = new PostListAdapter2(this, null, null, 0,canDeletePost);
        listView.setAdapter(commentAdapter);
        listView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                // A scroll load appends, so refreshOnLoad is cleared. The author filter follows
                // masterOnly, and the request page is built from the incremented pageIndex.
                refreshOnLoad = false;
                int authorId = masterOnly ? threadDetail.authorid : 0;
                loadPosts(++pageIndex, authorId, reverseOrder, 0);
            }
        });
        listView.setNoMoreStr("暂无更多评论");
        likeIcon.setTag(1);
        titleView3.setText("主题帖");
        forumId = getIntent().getStringExtra("fid");
        // The inherited back handler also hides the keyboard opened for the reply input.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputManager(replyInput);
            }
        });
    }

    private void showListEnd() {
        listView.setState(LoadingFooter.LoadingState.TheEnd);
    }

    /**
     * On confirmation, sends the thread id together with the text of the dialog's edit field. On
     * code 200 it shows the server message and finishes the activity. Code -1 shows the server
     * message, and other codes show a generic failure toast.
     */
    private void confirmDeletePost() {
        ConfirmDialog dialog = new ConfirmDialog(this, true);
        dialog.setNegativeButton(R.string.cancel, new ConfirmDialog.DialogButtonListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, EditText editText, int position) {
                dialogInterface.cancel();
            }
        });
        dialog.setPositiveButton(R.string.ok, new ConfirmDialog.DialogButtonListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, EditText editText, int position) {
                dialogInterface.dismiss();
                Type type = new TypeToken<ForumBaseResponse<String>>() {}.getType();
                ForumActionImpl.getInstance(ForumDetailsActivity.this).deleteThread(threadId + "", String.valueOf(editText.getText()), UserSession.getInstance(ForumDetailsActivity.this).getToken(), new ForumCallback<String>(type) {
                    @Override
                    public void onResult(int code, String errorMsg, String data) {
                        if (code == 200) {
                            Toast.makeText(ForumDetailsActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                            ForumDetailsActivity.this.finish();
                        } else if (code == -1) {
                            Toast.makeText(ForumDetailsActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ForumDetailsActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg, boolean handleFailure) {
                        Toast.makeText(ForumDetailsActivity.this,errorMsg,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResultError(int errorType, String msg) {
                        Toast.makeText(ForumDetailsActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Each img src is parsed as an integer resource id. Bounds are set to the drawable's own size,
     * since without bounds an inline drawable is drawn with zero size. A source that is not an
     * integer makes parseInt throw.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);
            //根据id从资源文件中获取图片对象
            Drawable d = getResources().getDrawable(id);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;

        }
    };

    /**
     * Shared by the four menu items. Every branch ends by dismissing the popup, either in the
     * called method or through showJumpBar.
     */
    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.forum_detail_menu_reverse:
                    toggleReverseOrder();
                    break;
                case R.id.forum_detail_menu_master:
                    toggleMasterOnly();
                    break;
                case R.id.forum_detail_menu_jump:
                    toggleJumpBar(true);
                    break;
                case R.id.forum_detail_menu_favorite:
                    toggleFavorite();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Accepts 1 to maxpage inclusive: with maxpage 4, "4" passes while "5" or "0" show the toast.
     * Empty input is rejected without parsing.
     */
    private boolean isJumpPageValid() {
        boolean isValid = false;
        String pageNum = String.valueOf(jumpInput.getText());
        if (!TextUtils.isEmpty(pageNum)) {
            int pageNumInt = Integer.parseInt(pageNum);
            isValid = (pageNumInt <= threadDetail.maxpage) && (pageNumInt > 0);
        }
        if (!isValid) {
            Toast.makeText(this, "该页不存在", Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }

    private void hideJumpBar() {
        bottomLayout.setVisibility(View.VISIBLE);
        jumpLayout.setVisibility(View.GONE);
        jumpInput.clearFocus();
        jumpHandleLayout.setVisibility(View.GONE);
        ForumDetailsActivity.this.hideInputManager(jumpInput);
    }

    private void showJumpBar() {
        dismissMenuPopup();
        // INVISIBLE rather than GONE keeps the bottom bar's space in the layout while the jump bar
        // covers it.
        bottomLayout.setVisibility(View.INVISIBLE);
        jumpLayout.setVisibility(View.VISIBLE);
        jumpHandleLayout.setVisibility(View.VISIBLE);
        // Focus and keyboard are requested 100 ms later, after the jump bar has been made visible.
        jumpInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusJumpInput();
            }
        }, 100);
    }

    private void focusJumpInput() {
        jumpInput.setFocusable(true);
        // The field is cleared each time, so a previous jump target is never reused.
        jumpInput.setText("");
        jumpInput.setFocusableInTouchMode(true);
        jumpInput.requestFocus();
        jumpInput.requestFocusFromTouch();
        ForumDetailsActivity.this.showInputManager(jumpInput);
    }

    /**
     * 收藏
     */
    private void toggleFavorite() {
        // The favorited flag is not changed here. favoriteCallback flips it only when the server
        // reports success.
        if (favorited) {
            ForumActionImpl.getInstance(this).setFavorite(favoriteId, UserSession.getInstance(ForumDetailsActivity.this).getToken(), false, favoriteCallback);
        } else {
            ForumActionImpl.getInstance(this).setFavorite(threadId + "", UserSession.getInstance(ForumDetailsActivity.this).getToken(), true, favoriteCallback);
        }
        dismissMenuPopup();
    }

    /**
     * Runs only after isJumpPageValid has accepted the input. It keeps the current author filter
     * and order and asks for a full refresh.
     */
    private void jumpToPage() {
        refreshOnLoad = true;
        int pageNum = Integer.parseInt(jumpInput.getText().toString());
        int authorId = masterOnly ? threadDetail.authorid : 0;
        loadingDialog = LoadingDialogs.createLoadingDialog(ForumDetailsActivity.this, "数据加载中...");
        loadingDialog.show();
        loadPosts(pageNum, authorId, reverseOrder, 1);
        dismissMenuPopup();
    }

    private void toggleMasterOnly() {
        refreshOnLoad = true;
        // Sends the author id for the state being switched to: while masterOnly is false it
        // filters by threadDetail.authorid. The flag itself flips only when loadPosts succeeds.
        int authorId = masterOnly ? 0 : threadDetail.authorid;
        loadingDialog = LoadingDialogs.createLoadingDialog(ForumDetailsActivity.this, "数据加载中...");
        loadingDialog.show();
        loadPosts(1, authorId, reverseOrder, 2);
        dismissMenuPopup();
    }

    /**
     * xUtils binds these numeric view ids to this handler. The switch matches them against R.id
     * constants, and ids with no case do nothing.
     */
    @Event(value = {2131624358, 2131624359, 2131624565, 2131624386, 2131624387, 2131624388, 2131624389,
            2131624364, 2131624369, 2131624362}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.mEditMessageEt:
                // A reply needs the board id from threadDetail, so it starts only after the thread
                // has loaded.
                if(threadDetail!=null)
                ForumNavigator.getInstance(ForumDetailsActivity.this).startReply(threadDetail.fid,threadId);
                break;
            case R.id.zan:
                // Sends a like only while the tag is 1, the likeable state set by setLikeState.
                if (Integer.parseInt(likeIcon.getTag().toString()) == 1) {
                    likeThread();
                }
                break;
            case R.id.forum_jump_handle_layout:
                toggleJumpBar(false);
                break;
            case R.id.forum_jump_fault:
                toggleJumpBar(false);
                break;
            case R.id.forum_jump_right:
                // The bar is hidden before validation, so rejected input also closes it.
                toggleJumpBar(false);
                if (isJumpPageValid()) {
                    jumpToPage();
                }
                break;
            case R.id.button:
                showMenuPopup();
                break;
            default:
                break;
        }
    }

    private void toggleReverseOrder() {
        refreshOnLoad = true;
        int authorId = masterOnly ? threadDetail.authorid : 0;
        loadingDialog = LoadingDialogs.createLoadingDialog(ForumDetailsActivity.this, "数据加载中...");
        loadingDialog.show();
        // Asks for the opposite of the current order. reverseOrder is flipped in loadPosts only
        // when the reload succeeds.
        loadPosts(1, authorId, !reverseOrder, 3);
        dismissMenuPopup();
    }

    private void refreshFavoriteText() {
        if (null != favoriteMenuItem) if (favorited) {
            favoriteMenuItem.setText("取消收藏");
        } else {
            favoriteMenuItem.setText("收藏");
        }
    }

    private void refreshMasterText() {
        if (null != masterMenuItem) {
            if (masterOnly) {
                masterMenuItem.setText("查看全部");
            } else {
                masterMenuItem.setText("只看楼主");
            }
        }
    }

    private void refreshReverseText() {
        if (null != reverseMenuItem) {
            if (reverseOrder) {
                reverseMenuItem.setText("正序查看");
            } else {
                reverseMenuItem.setText("倒序查看");
            }
        }
    }

    /**
     * 楼主自己回复
     */
    @Subscriber(tag = "COMMENT_MASTER_RESPONSE")
    private void refreshComment(CommentEntity subCommentEntity) {
        // A new reply is shown straight away only where it belongs in the loaded range. In reverse
        // order it goes to the top while still in the first group (pageNumber 1, any pageIndex).
        // In normal order it goes to the bottom only when the footer shows TheEnd. Otherwise it is
        // left for paging to load.
        if (reverseOrder && pageNumber == 1) {
            threadDetail.postlist.add(0, subCommentEntity);
            commentAdapter.setData(threadDetail, threadDetail.postlist);
        }
        if (!reverseOrder && listView.getState().equals(LoadingFooter.LoadingState.TheEnd)) {
            threadDetail.postlist.add(subCommentEntity);
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 200 means a reply was posted. Its "content" extra is parsed into a
        // comment and handed to the adapter.
        if (resultCode == 200) {
            commentAdapter.addComment(ForumResponseParser.parseComment(data.getStringExtra("content")));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 接收删除事件
     */
    @Subscriber(tag = "SUBCOMMENT_DELETE")
    private void subCommentDelete(CommentListAdapter.SubCommentEvent pair) {
        // Replaces the sub-comment list of the first reply whose pid matches the event, then
        // rebinds the adapter.
        for (int i = 0; i < threadDetail.postlist.size(); i++) {
            if (threadDetail.postlist.get(i).pid == pair.pid) {
                threadDetail.postlist.get(i).dxksstlist = pair.subComments;
                break;
            }
        }
        commentAdapter.setData(threadDetail, threadDetail.postlist);
    }

    private void showMenuPopup() {
        // A new PopupWindow wraps the shared menu view each time. The empty BitmapDrawable
        // background lets outside touches dismiss it.
        menuPopup = new PopupWindow(menuView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        menuPopup.setTouchable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Measuring with unspecified specs gives the popup's width before it is shown, so it can
        // be centred under the button: x = buttonLeft + buttonWidth / 2 - popupWidth / 2. For
        // example, 600 + 40 - 100 = 540.
        menuView.measure(0, 0);
        int popupWidth = menuView.getMeasuredWidth();
        int[] location = new int[2];
        menuButton.getLocationOnScreen(location);
        menuPopup.showAtLocation(menuButton, Gravity.NO_GRAVITY, location[0] + menuButton.getWidth() / 2 - popupWidth / 2, location[1] + menuButton.getHeight());
    }

    private void dismissMenuPopup() {
        if (null != menuPopup && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    /**
     * 点赞
     */
    private void likeThread() {
        // The raw result goes through checkLikeResult. On success the count becomes the returned
        // content, the icon switches to liked and the count view is disabled. On error the message
        // is shown and the icon goes back to likeable unless a like already succeeded.
        likeRequest = forumAction.likeThread(threadId + "", UserSession.getInstance(ForumDetailsActivity.this).getToken(), new ActionCallback(this) {
            @Override
            public void onResult(boolean success, int code, String resultMsg, String... resultContent) {
                ForumResponseParser.checkLikeResult(resultMsg, new ForumResponseParser.ContentCheckListener() {
                    @Override
                    public void onResult(Object content) {
                        setLikeState(0);
                        likeCountView.setText(content.toString());
                        liked = true;
                        likeCountView.setEnabled(false);
                    }

                    @Override
                    public void onError(String msg) {
                        Toast.makeText(ForumDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                        if (!liked) {
                            setLikeState(1);
                        }
                    }
                });
            }
        });
    }

    private void loadFavoriteStatus() {
        // The callback is built with the keys "isfavorite" and "favid", and the handler reads
        // resultContent in that order. A "1" marks the thread as favorited and keeps the id for a
        // later removal. The menu text is refreshed even when the request fails.
        favoriteStatusRequest = forumAction.loadFavoriteStatus(threadId + "", UserSession.getInstance(ForumDetailsActivity.this).getToken(), new ActionCallback(this, "isfavorite", "favid") {
            @Override
            public void onResult(boolean success, int code, String resultMsg, String... resultContent) {
                if (success) {
                    if (resultContent[0].equals("1")) {
                        favoriteId = resultContent[1];
                        favorited = true;
                    } else {
                        favorited = false;
                    }
                }
                refreshFavoriteText();
            }
        });
    }

    private void loadReplyCount() {
        // Despite the method's name, it requests the like count through loadLikeCount. A
        // successful check shows the count, with empty content displayed as "0", and sets the
        // liked look. An error shows the message text as the count and sets the likeable look. Any
        // exception thrown while updating the views is swallowed.
        replyCountRequest = forumAction.loadLikeCount(threadId + "", UserSession.getInstance(ForumDetailsActivity.this).getToken(), new ActionCallback(this) {
            @Override
            public void onResult(boolean success, int code, String resultMsg, String... resultContent) {
                ForumResponseParser.checkLikeCount(resultMsg, new ForumResponseParser.ContentCheckListener() {
                    @Override
                    public void onResult(Object content) {
                        try {
                            setLikeState(0);
                            if (content.toString().equals("")) {
                                likeCountView.setText("0");
                            } else {
                                likeCountView.setText(content.toString());
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        try {
                            if (msg.equals("")) {
                                likeCountView.setText("0");
                            } else {
                                likeCountView.setText(msg);
                            }
                            setLikeState(1);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });
    }

    /**
     * Read from the "tid" extra in onCreate, defaulting to 0, and sent as a string in every thread
     * request.
     */
    int threadId;
    /**
     * Static, so its value is shared by every instance of this activity.
     */
    public static boolean refreshOnLoad = false;
    ActionCallback2 blankCallback = new ActionCallback2(this) {
        @Override
        public void onResult(boolean success, int code, String resultMsg, String... resultContent) {

        }
    };
    /**
     * Used for both adding and removing a favorite. On success it flips favorited, keeps the new
     * id from "favid" when adding, and notifies ForumCollectionFragment: false after adding, true
     * after removing. On failure the toast wording follows the current state.
     */
    ActionCallback favoriteCallback = new ActionCallback(this, "favid") {
        @Override
        public void onResult(boolean success, int code, String resultMsg, String... resultContent) {
            if (success) {
                favorited = !favorited;
                if (favorited) {
                    Toast.makeText(ForumDetailsActivity.this, "收藏成功，可到社区个人主页--我的收藏查看~", Toast.LENGTH_SHORT).show();
                    favoriteId = resultContent[0];
                    ForumCollectionFragment.notifyFavoriteChanged(false);
                } else {
                    Toast.makeText(ForumDetailsActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
                    ForumCollectionFragment.notifyFavoriteChanged(true);
                }
            } else {
                if (favorited) {
                    Toast.makeText(ForumDetailsActivity.this, "取消收藏失败,请检查您的网络!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ForumDetailsActivity.this, "收藏失败,请检查您的网络!", Toast.LENGTH_SHORT).show();
                }
            }
            refreshFavoriteText();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        EventBus.getDefault().register(this);
        threadId = getIntent().getIntExtra("tid", 0);
        pageValue=String.valueOf(threadId);
        forumAction = ForumActionImpl.getInstance(this);
        initViews();
        loadDetails(false);
        loadReplyCount();
        loadFavoriteStatus();
    }

    @Override
    protected void onDestroy() {
        if (null != favoriteStatusRequest) favoriteStatusRequest.cancel();
        if (null != replyCountRequest) replyCountRequest.cancel();
        if (null != likeRequest) likeRequest.cancel();
        if (null != detailRequest) detailRequest.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Redraws the list on return, so changes made while another screen was in front show up.
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * 回复楼主
     */
    public void replyToLandlord(View v) {
        ForumNavigator.getInstance(this).startReplyForResult(1, this);
    }
}
