/*
 * Shows one reply floor of a forum thread with its sub-comments, and lets the user reply to it,
 * reply to one of its sub-comments, or delete it. initEventAndData reads tid and pid from the
 * intent and requests the details. The parsed NoticePostDetails is bound to the views and kept in
 * postDetails, which the reply, delete and EventBus handlers read and change. Each successful
 * reply is drawn into the sub-comment list and also recorded in recordedReplies. When the page is
 * left through its back view or the Back key, any recorded replies are handed back to the caller
 * as a JSON string result.
 */
package com.valvotro.ewt360.forum.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.android.muliimage.text.TextFormatter;
import com.valvotro.android.muliimage.face.FaceHelper;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.ui.widget.ExpandedListView;
import com.valvotro.commom.utils.TimeUtils;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.ForumSession;
import com.valvotro.ewt360.forum.data.ForumJsonParser;
import com.valvotro.ewt360.forum.model.NoticePostDetails;
import com.valvotro.ewt360.forum.model.SubComment;
import com.valvotro.ewt360.forum.protocol.ForumResponseCallback;
import com.valvotro.ewt360.forum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewt360.forum.view.adapter.CommentAdapter;
import com.valvotro.ewt360.forum.view.adapter.ImageGridAdapter;
import com.valvotro.ewt360.forum.widget.ForumConfirmDialog;
import com.valvotro.ewt360.forum.widget.LinearLayoutForListView;
import com.valvotro.moses.annotation.AliasName;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;

/**
 * 评论详情页
 */
@AliasName("forum_comment_details_page")
@Route(path = "/forum/open_commentdetail")
public class CommentDetailsActivity extends BasePresenterActivity {
    @BindView(R.id.btn_comment_detail_delete)
    public ImageView mBtnCommentDelete;
    @BindView(R.id.replies_ivavatar)
    public ImageView mRepliesIvavatar;
    @BindView(R.id.replies_title)
    public TextView mRepliesTitle;
    @BindView(R.id.replies_position)
    public TextView mRepliesPosition;
    @BindView(R.id.title)
    public TextView mActivityTitle;
    @BindView(R.id.replies_time)
    public TextView mRepliesTime;
    @BindView(R.id.replies_content)
    public TextView mRepliesContent;
    @BindView(R.id.gridview)
    public ExpandedListView mRepliesGridview;
    @BindView(R.id.input_edittext)
    public EditText mInputEdittext;
    @BindView(R.id.content_listview)
    public LinearLayoutForListView mContentListView;
    @BindView(R.id.image_btn)
    public ImageView mImageBtn;
    @BindView(R.id.imageline)
    public RelativeLayout mImageline;
    @BindView(R.id.add_tool)
    public View mAddFaceToolView;
    /**
     * Pending network calls for the detail load and the reply; onDestroy cancels whichever of them
     * has been set.
     */
    private Callback.Cancelable detailRequest, replyRequest;
    private Handler handler;
    private Dialog loadingDialog;
    /**
     * Thread and post ids from the intent, 0 when the extra is missing; pid is also used for
     * delete and is passed to every CommentAdapter.
     */
    private int tid;
    private int pid;
    private NoticePostDetails postDetails;
    private ForumActionImpl forumAction;
    /**
     * JSON objects for the replies sent during this visit; a non-empty array makes back navigation
     * call returnResult.
     */
    private JSONArray recordedReplies;
    /**
     * Text the input must start with when replying to a user: "回复", the user name, then a colon;
     * empty for a plain reply. The text watcher stops it being deleted, and sendComment treats
     * input equal to it as empty.
     */
    private String replyPrefix;
    /**
     * Id of the sub-comment being replied to, passed to replyToPost; it keeps its last value until
     * another target sets it.
     */
    private String replyToId;
    private FaceHelper faceToolHelper;
    private CommentAdapter commentAdapter;
    /**
     * Appends chosen emoticon spans to the input, and turns the panel's delete into a simulated
     * DEL key press.
     */
    FaceHelper.OnFaceListener faceListener = new FaceHelper.OnFaceListener() {
        @Override
        public void onFaceSelected(SpannableString str) {
            if (str != null) {
                mInputEdittext.append(str);
            }
        }

        @Override
        public void onDelete() {
            // A synthetic DEL event flagged as coming from the soft keyboard, so the EditText
            // treats it as a normal backspace at the cursor.
            KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            mInputEdittext.dispatchKeyEvent(event);
        }
    };
    /**
     * Whether the emoticon panel is open; toggleFaceTool flips it, and the input's touch listener
     * and appendReply reset it to false.
     */
    private Boolean faceToolShown = false;
    private boolean allowDelete = false;

    /**
     * 获取页面布局
     */
    @Override
    protected int getLayout() {
        return R.layout.forum_comment_details;
    }

    /**
     * 初始化MVP P层
     */
    @Override
    protected void initPresenter() {
        //nothing
    }

    /**
     * 初始化事件和数据
     */
    @Override
    protected void initEventAndData() {
        // setupListeners must run before loadDetails, because it creates loadingDialog, which
        // loadDetails shows at once.
        forumAction = ForumActionImpl.getInstance(this);
        setupListeners();

        tid = getIntent().getIntExtra("tid", 0);
        pid = getIntent().getIntExtra("pid", 0);
        loadDetails(tid, pid);
    }

    /**
     * 显示loading页
     */
    @Override
    public void showLoading(String msg) {
        //nothing
    }

    /**
     * 显示错误页面
     */
    @Override
    public void showError(int errorNo, String msg) {
        //nothing
    }

    /**
     * 加载评论详情
     */
    private void loadDetails(int tid, int pid) {

        loadingDialog.show();
        // Fetches the post through likePost with the saved token; the Cancelable is kept so
        // onDestroy can cancel it.
        detailRequest = forumAction.likePost(tid + "", pid + "", ForumSession.getInstance(this).getSavedToken(), new ApiCallback(this) {
            @Override
            public void onResult(boolean success, int errno, String msg, String... extras) {
                loadingDialog.dismiss();
                // Error number 201 means the content was deleted: the user is told and the page
                // closes without any parsing.
                if (errno == 201) {

                    Toast.makeText(CommentDetailsActivity.this, "该内容已被删除", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // Any other result has msg parsed as a notice post. Views are bound before
                    // prefillReplyTarget runs, because showInputLine does nothing while
                    // postDetails is null.
                    ForumJsonParser.parseNoticePost(msg, new ForumJsonParser.ResultCallback() {
                        @Override
                        public void onSuccess(Object record) {
                            postDetails = (NoticePostDetails) record;
                            bindDetails();
                            prefillReplyTarget();
                        }

                        @Override
                        public void onError(String error) {
                            // On a parse error postDetails stays null, so the input line can never
                            // be opened on this page.
                            Toast.makeText(CommentDetailsActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });
    }

    /**
     * 将数据填充到视图上
     */
    private void bindDetails() {
        TextFormatter emoticonHelper = TextFormatter.getInstance(this);

        // The delete button is only made visible here, never hidden. allowDelete is also passed to
        // each CommentAdapter built in this class.
        allowDelete = postDetails.allowdelpost == 1;//1表示可以删除
        if (allowDelete) {
            mBtnCommentDelete.setVisibility(View.VISIBLE);
        }
        ImageLoaderFactory.getInstance().loadImage(mContext, postDetails.avatar, mRepliesIvavatar);

        // The position gets the 楼 suffix in both the title and the header; for example, position 3
        // shows as "3楼".
        mActivityTitle.setText(postDetails.position + "楼");

        mRepliesTitle.setText(postDetails.author);
        mRepliesPosition.setText(postDetails.position + "楼");
        mRepliesTime.setText(TimeUtils.formatRelativeTime(this, postDetails.dateline));

        mRepliesContent.setText(emoticonHelper.format(postDetails.message.trim()));

        // images is final so the click listener can capture it; the listener is attached even when
        // the grid is hidden.
        final ArrayList<String> images = postDetails.images;
        if (images != null && images.size() != 0) {
            mRepliesGridview.setAdapter(new ImageGridAdapter(this, images));
        } else {
            mRepliesGridview.setVisibility(View.GONE);
        }
        mRepliesGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openImagePager(position, images);
            }
        });

        // The sub-comment list is hidden when the list is null or empty. Otherwise an adapter is
        // built with allowDelete and pid, and the list is shown.
        if (postDetails.subComments == null || postDetails.subComments.size() == 0) {
            mContentListView.setVisibility(View.GONE);
        } else {
            commentAdapter = new CommentAdapter(postDetails.subComments, CommentDetailsActivity.this, allowDelete, pid);
            mContentListView.setAdapter(commentAdapter);
            mContentListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used when the caller passes havaUser as true. It opens the input line and, unless userName
     * is the literal string "null", aims the reply at fpid and writes the prefix with the cursor
     * after it.
     */
    private void prefillReplyTarget() {
        if (getIntent().getBooleanExtra("havaUser", false)) {
            String userName = getIntent().getStringExtra("userName");
            // showInputLine clears replyPrefix and the text, so the prefix has to be written after
            // this call.
            showInputLine(null);
            if (!userName.equals("null")) {
                replyToId = getIntent().getStringExtra("fpid");
                replyPrefix = "回复" + userName + ":";
                mInputEdittext.setText(replyPrefix);
                mInputEdittext.setSelection(replyPrefix.length());
            }

        }
    }

    /**
     * Opens ImagePagerActivity at the tapped index, passing the full URL list.
     */
    protected void openImagePager(int index, ArrayList<String> images) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", images);
        intent.putExtra("image_index", index);
        startActivity(intent);
    }

    /**
     * Creates the loading dialog, the reply record and the handler, then wires up the input.
     * Touching it closes the emoticon panel, and every edit is checked to protect the reply
     * prefix.
     */
    private void setupListeners() {
        loadingDialog = DialogFactory.createProgressDialog(this, "正在努力加载...");
        recordedReplies = new JSONArray();

        handler = new Handler();
        mInputEdittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //隐藏表情选择面板
                mAddFaceToolView.setVisibility(View.GONE);
                faceToolShown = false;
                // Returning false lets the EditText still handle the touch, so focus and the
                // cursor behave as usual.
                return false;
            }
        });

        mInputEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // If the text gets shorter than the prefix, the prefix is restored. For
                    // example, "回复A:" is 4 characters, and deleting down to 3 puts all 4 back. The
                    // setText call fires this watcher again, but the lengths are then equal, so it
                    // stops. Only length is compared. Exceptions are logged.
                    if (s.length() < replyPrefix.length()) {
                        mInputEdittext.setText(replyPrefix);
                        mInputEdittext.setSelection(replyPrefix.length());
                    }
                } catch (Exception e) {
                    com.orhanobut.logger.Logger.e(e);
                }
            }
        });
    }

    @Override
    protected void goBack() {
        // Replaces the back view's click handler: hide the keyboard, return any recorded replies,
        // then finish.
        View backView = this.findViewById(com.valvotro.lib.R.id.back);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    hideSoftKeyboard();
                    if (recordedReplies.length() > 0) {
                        returnResult();
                    }
                    CommentDetailsActivity.this.finish();
                }
            });
        }
    }

    /**
     * EventBus handler for tag COMMENT_DETAIL_SHOW_INPUT. It opens the input, aims the reply at
     * the tapped sub-comment's id and writes "回复" + username + ":". When postDetails is null,
     * showInputLine returns early, but the prefix is still written.
     */
    @Subscriber(tag = "COMMENT_DETAIL_SHOW_INPUT")
    public void showInput(SubComment comment) {
        showInputLine(null);
        showSoftKeyboard();
        replyToId = comment.id + "";
        replyPrefix = "回复".concat(comment.username).concat(":");
        mInputEdittext.setText(replyPrefix);
        mInputEdittext.setSelection(replyPrefix.length());
    }

    /**
     * Public and takes a View so it can act as a click handler; it does nothing until details have
     * loaded. Resetting replyPrefix to empty makes the watcher's length check pass for any text.
     */
    public void showInputLine(View v) {
        if (postDetails == null) {
            return;
        }
        replyPrefix = "";
        mImageline.setVisibility(View.VISIBLE);
        mAddFaceToolView.setVisibility(View.GONE);
        mInputEdittext.setFocusable(true);//设置输入框可聚集
        mInputEdittext.setText("");
        mInputEdittext.setFocusableInTouchMode(true);//设置触摸聚焦
        mInputEdittext.requestFocus();//请求焦点
        showSoftKeyboard();
    }

    private void showSoftKeyboard() {
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard with SHOW_FORCED for the input field.
        inputManager.showSoftInput(mInputEdittext, InputMethodManager.SHOW_FORCED);
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInputEdittext.getWindowToken(), 0);
    }

    /**
     * The binding class routes send (the close id), the emoticon toggle and delete here.
     */
    @OnClick({R.id.close, R.id.image_btn, R.id.btn_comment_detail_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                sendComment();
                break;
            case R.id.image_btn:
                toggleFaceTool();
                break;
            case R.id.btn_comment_detail_delete:
                showDeleteDialog(pid);
                break;
        }
    }

    /**
     * 显示删除弹框
     *
     * @param pid 一个pid
     */
    private void showDeleteDialog(final int pid) {
        // The dialog supplies an EditText to its listeners; on OK, that text is sent with
        // reportPost.
        ForumConfirmDialog confirmDialog = new ForumConfirmDialog(this, true);
        confirmDialog.setNegativeButton(R.string.cancel, new ForumConfirmDialog.OnDialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, EditText editText, int which) {
                dialog.dismiss();
            }
        });
        confirmDialog.setPositiveButton(R.string.ok, new ForumConfirmDialog.OnDialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, EditText editText, int which) {
                dialog.dismiss();
                Type type = new TypeToken<ForumBaseResponse<String>>() {
                }.getType();
                ForumActionImpl actionImpl = ForumActionImpl.getInstance(CommentDetailsActivity.this);
                // Result codes: 200 shows success, posts pid to EventBus with tag
                // SUBCOMMENT_FOR_MASTER_DELETE and finishes. -1 shows the server's message, and
                // any other code shows a generic failure. onResultError and onFail show their own
                // msg.
                actionImpl.reportPost(tid + "", pid + "", editText.getText() + "", ForumSession.getInstance(CommentDetailsActivity.this).getSavedToken(), new ForumResponseCallback<String>(type) {
                    @Override
                    public void onResult(int rc, String rm, String data) {
                        if (rc == 200) {

                            Toast.makeText(CommentDetailsActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                            //发消息
                            EventBus.getDefault().post(pid, "SUBCOMMENT_FOR_MASTER_DELETE");
                            finish();//删除成功之后回退
                        } else if (rc == -1) {
                            Toast.makeText(CommentDetailsActivity.this, rm, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CommentDetailsActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResultError(int code, String msg) {
                        Toast.makeText(CommentDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail(int code, String msg, boolean suicide) {
                        Toast.makeText(CommentDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // Touching outside does not dismiss the dialog; one of its buttons must be used.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * Builds the FaceHelper on first use from the panel's pager and index views. Each call then
     * swaps between the emoticon panel and the soft keyboard, and changes the button icon to
     * match.
     */
    private void toggleFaceTool() {
        if (faceToolHelper == null) {
            faceToolHelper = new FaceHelper(this, mAddFaceToolView,
                    1, (ViewPager) mAddFaceToolView.findViewById(R.id.face_viewpager),
                    (LinearLayout) mAddFaceToolView.findViewById(R.id.msg_face_index_view));
            faceToolHelper.setOnFaceListener(faceListener);
        }
        if (faceToolShown) {
            faceToolShown = false;
            mImageBtn.setImageResource(R.drawable.bbs_smile_bth);
            mAddFaceToolView.setVisibility(View.GONE);
            showSoftKeyboard();
        } else {
            mImageBtn.setImageResource(R.drawable.bbs_keyboard_bth);
            hideSoftKeyboard();
            faceToolShown = true;
            mAddFaceToolView.setVisibility(View.VISIBLE);
        }
    }

    private void sendComment() {
        // Checked in order: input equal to the prefix alone, input blank after trimming, and input
        // over 200 characters after trimming. Each case shows a toast and returns. For example,
        // 201 non-space characters fail the third check.
        if (replyPrefix.equals(mInputEdittext.getText().toString())) {
            Toast.makeText(this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
            return;
        } else if (mInputEdittext.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
            return;
        } else if (mInputEdittext.getText().toString().trim().length() > 200) {
            Toast.makeText(this, "评论内容最多两百个字哦！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            loadingDialog.show();
            // Sends fid, tid and pid from postDetails, along with replyToId and the untrimmed
            // text. On success, extras[0] is passed to appendReply as the new reply's id.
            replyRequest = ForumActionImpl.getInstance(this).replyToPost(postDetails.fid + "", postDetails.tid + "", postDetails.pid + "", replyToId, mInputEdittext.getText().toString(), ForumSession.getInstance(this).getSavedToken(), new ApiCallback(this, "data") {
                @Override
                public void onResult(boolean success, int errno, String msg, String... extras) {
                    loadingDialog.dismiss();
                    if (success) {
                        // Emptying the prefix first lets appendReply clear the input without the
                        // watcher restoring it.
                        replyPrefix = "";
                        Toast.makeText(getApplicationContext(), "回复评论成功！", Toast.LENGTH_SHORT).show();
                        hideSoftKeyboard();
                        appendReply(extras[0]);
                        // The keyboard is hidden again 200 ms later, as well as right away.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideSoftKeyboard();
                            }
                        }, 200);
                    } else {
                        String err = ForumJsonParser.getErrorMessage(msg);
                        Toast.makeText(getApplicationContext(), err, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Adds a username, message and id object to recordedReplies. A JSONException is logged, and
     * the object is still added with whatever keys were set.
     */
    private void recordReply(String username, String message, String id) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("username", username);
            reply.put("message", message);
            reply.put("id", id);
        } catch (JSONException e) {
            com.orhanobut.logger.Logger.e(e);
        }
        recordedReplies.put(reply);
    }

    /**
     * Must run before the input is cleared, because the message is read from mInputEdittext. The
     * parameter pid hides the field, so this.pid is used for the adapter.
     */
    public void appendReply(String pid) {
        SubComment realbackreply = new SubComment();
        realbackreply.username = ForumSession.getInstance(this).getUsername();
        realbackreply.message = mInputEdittext.getText().toString();

        // The id is set only for a non-empty pid; Integer.valueOf throws on text that is not a
        // number.
        if (!TextUtils.isEmpty(pid)) {
            realbackreply.id = Integer.valueOf(pid);
        }

        recordReply(realbackreply.username, realbackreply.message, pid);


        // This adds to subComments directly, making the list first if there is none. The adapter
        // is rebuilt rather than notified.
        if (postDetails.subComments == null) {
            postDetails.subComments = new ArrayList<SubComment>();
        }
        postDetails.subComments.add(realbackreply);
        commentAdapter = new CommentAdapter(postDetails.subComments, CommentDetailsActivity.this, allowDelete, this.pid);
        mContentListView.setAdapter(commentAdapter);
        mContentListView.postInvalidate();
        mContentListView.setVisibility(View.VISIBLE);
        // Closes the input line and emoticon panel once the reply is shown.
        mInputEdittext.setText("");
        mImageline.setVisibility(View.GONE);
        faceToolShown = false;
        mAddFaceToolView.setVisibility(View.GONE);
    }

    /**
     * EventBus handler for tag SUBCOMMENT_DELETE. It takes the remaining sub-comments from the
     * event and rebuilds the adapter; a null or empty list hides the list.
     */
    @Subscriber(tag = "SUBCOMMENT_DELETE")
    private void subCommentdelete(CommentAdapter.SubCommentDeleteEvent event) {
        //将剩余数据重新填充
        postDetails.subComments = event.comments;
        if (postDetails.subComments != null && postDetails.subComments.size() > 0) {
            commentAdapter = new CommentAdapter(postDetails.subComments, CommentDetailsActivity.this, allowDelete, pid);
            mContentListView.setAdapter(commentAdapter);
        } else {
            mContentListView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns recordedReplies as a JSON string in the "content" extra, with result code 200, then
     * finishes.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("content", recordedReplies.toString());
        setResult(200, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open input line, emoticon panel and keyboard, and consumes the key.
        // A later Back leaves the page, returning any recorded replies first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mImageline.getVisibility() == View.VISIBLE) {
                mImageline.setVisibility(View.GONE);
                mAddFaceToolView.setVisibility(View.GONE);
                hideSoftKeyboard();
                return true;
            } else {
                if (recordedReplies.length() > 0) {
                    returnResult();
                }
                return super.onKeyDown(keyCode, event);
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels whichever detail or reply request is still set before the activity is torn down.
        if (detailRequest != null) {
            detailRequest.cancel();
        }

        if (replyRequest != null) {
            replyRequest.cancel();
        }
        super.onDestroy();
    }
}
