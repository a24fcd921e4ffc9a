/*
 * Shows one forum reply (a numbered floor) with its author, time, text, images and nested
 * sub-comments, and lets the user answer it, insert emoji, or delete it when the server allows.
 * onCreate injects the views, registers on EventBus, builds the dialog and input listeners, then
 * loads the reply by the "tid" and "pid" extras. After parsing, bindDetails fills the screen and
 * applyUserReplyHint may open the input pre-filled. Each successful reply is added to the list on
 * screen and to pendingComments, which goes back to the caller as JSON when the user leaves.
 * EventBus events from the sub-comment adapter replace the list or open the input for a named
 * user.
 */
package com.valvotro.ewtforum.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.view.ConfirmDialog;
import com.valvotro.ewtforum.data.parser.ForumResponseParser;
import com.valvotro.ewtforum.adapter.CommentListAdapter;
import com.valvotro.ewtforum.adapter.ImageGridAdapter;
import com.valvotro.ewtforum.account.UserSession;
import com.valvotro.ewtforum.entitys.ForumBaseResponse;
import com.valvotro.ewtforum.entitys.NoticePostDetails;
import com.valvotro.ewtforum.entitys.SubComment;
import com.valvotro.ewtforum.muliimage.utils.EmotionPanel;
import com.valvotro.ewtforum.muliimage.utils.SmileyParser;
import com.valvotro.ewtforum.protocol.ForumCallback;
import com.valvotro.ewtforum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewtforum.tools.TimeFormatter;
import com.valvotro.ewtforum.views.ExpandedListView;
import com.valvotro.ewtforum.views.LinearLayoutForListView;
import com.valvotro.ewtforum.views.LoadingDialogs;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(value = R.layout.comment_details)
public class CommentDetailsActivity extends BaseActivity {
    private int postId;
    private Handler handler;

    /**
     * Sub-comments the user posted here, as {username, message} objects; if non-empty it goes back
     * to the caller as the "content" extra.
     */
    private JSONArray pendingComments;
    /**
     * Handles for the reply and load requests, cancelled in onDestroy so their callbacks do not
     * run after the screen is gone.
     */
    private org.xutils.common.Callback.Cancelable replyRequest;
    private org.xutils.common.Callback.Cancelable commentRequest;
    private ForumActionImpl forumAction;
    @ViewInject(R.id.btn_comment_detail_delete)
    private ImageView deleteButton;
    @ViewInject(R.id.replies_ivavatar)
    private ImageView avatarImage;
    @ViewInject(R.id.replies_title)
    private TextView authorName;
    @ViewInject(R.id.replies_position)
    private TextView positionText;
    @ViewInject(R.id.title)
    private TextView titleText;
    @ViewInject(R.id.replies_time)
    private TextView timeText;
    @ViewInject(R.id.replies_content)
    private TextView contentText;
    @ViewInject(R.id.gridview)
    private ExpandedListView imageGrid;
    @ViewInject(R.id.input_edittext)
    private EditText inputEdit;
    @ViewInject(R.id.content_listview)
    private LinearLayoutForListView subCommentList;
    @ViewInject(R.id.image_btn)
    private ImageView emojiButton;
    @ViewInject(R.id.imageline)
    private RelativeLayout inputLayout;
    @ViewInject(R.id.add_tool)
    private View toolPanel;

    private NoticePostDetails postDetails;
    private EmotionPanel emotionPanel;
    private CommentListAdapter subCommentAdapter;
    /**
     * Text such as "回复name:" that the TextWatcher keeps at the start of the input. It is null
     * until showInputLine or showInput sets it, and "" when no user is being answered.
     */
    private String replyPrefix;
    private Dialog loadingDialog;
    private int threadId;// tid
    /**
     * True while the emoji panel, not the keyboard, is the active input; toggleEmotionPanel and
     * the touch listener keep it in step with toolPanel's visibility.
     */
    private Boolean emotionVisible = false;
    /**
     * Set from the loaded details and passed to each CommentListAdapter, so sub-comments get the
     * same delete permission as this reply.
     */
    private boolean allowDelete = false;
    /**
     * Connects the emoji panel to the input field: picked emoji are appended, and the panel's
     * delete key acts as a backspace.
     */
    EmotionPanel.EmotionListener emotionListener = new EmotionPanel.EmotionListener() {

        @Override
        public void onDelete() {
            // Sends a single key-down DEL event to the EditText, which removes the character
            // before the cursor just as the keyboard's backspace would.
            KeyEvent keyEvent = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL,
                    0, 0, 0, 0, 6);
            inputEdit.dispatchKeyEvent(keyEvent);
        }

        @Override
        public void onEmojiSelected(SpannableString emoji) {
            if (emoji != null) {
                inputEdit.append(emoji);
            }
        }
    };

    /**
     * Asks for confirmation, then deletes the comment with this id in thread threadId, sending
     * along the text typed into the dialog's EditText.
     */
    private void showDeleteDialog(final int commentId) {
        ConfirmDialog builder = new ConfirmDialog(CommentDetailsActivity.this, true);
        builder.setNegativeButton(R.string.cancel, new ConfirmDialog.DialogButtonListener() {
            @Override
            public void onClick(DialogInterface dialog, EditText currentView, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, new ConfirmDialog.DialogButtonListener() {
            @Override
            public void onClick(DialogInterface dialog, EditText currentView, int which) {
                dialog.dismiss();
                Type type = new TypeToken<ForumBaseResponse<String>>() {
                }.getType();
                ForumActionImpl.getInstance(CommentDetailsActivity.this).deleteComment(threadId + "", commentId + "", currentView.getText() + "", UserSession.getInstance(CommentDetailsActivity.this).getToken(), new ForumCallback<String>(type) {

                    @Override
                    public void onFail(int errorNo, String errorMessage, boolean firstError) {
                        Toast.makeText(CommentDetailsActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResult(int statusCode, String message, String data) {
                        // On 200 the deleted id is posted on EventBus so other listeners can drop
                        // it, and the screen closes. -1 shows the server's own message; any other
                        // code shows a generic failure.
                        if (statusCode == 200) {
                            Toast.makeText(CommentDetailsActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(commentId, "SUBCOMMENT_FOR_MASTER_DELETE");
                            finish();
                        } else if(statusCode == -1){
                            Toast.makeText(CommentDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(CommentDetailsActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResultError(int statusCode, String errorMessage) {
                        Toast.makeText(CommentDetailsActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        builder.setCanceledOnTouchOutside(false);
        builder.show();
    }

    /**
     * Shows the loading dialog for the whole request; it is closed first in the callback, whatever
     * the result.
     */
    private void loadPostDetails(int threadId, int commentId) {
        loadingDialog.show();
        commentRequest = forumAction.loadBoardInfo(threadId + "", commentId + "", UserSession.getInstance(this).getToken(), new ActionCallback(this) {
            @Override
            public void onResult(boolean success, int stateCode, String response, String... parameters) {
                // Stop the loading
                loadingDialog.dismiss();

                // 201 means the reply no longer exists, so the screen closes and returns before
                // the body is parsed.
                if (stateCode == 201) {
                    Toast.makeText(CommentDetailsActivity.this, "该内容已被删除", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

                // Parse the response
                ForumResponseParser.parse(response, new ForumResponseParser.ContentCheckListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // postDetails must be set before bindDetails and applyUserReplyHint, since
                        // both read it. It also enables showInputLine and submitComment.
                        postDetails = (NoticePostDetails) result;
                        // Display the details
                        bindDetails();

                        // Apply the user hint
                        applyUserReplyHint();
                    }

                    @Override
                    public void onFailure(String message) {
                        Toast.makeText(CommentDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * If a put throws, the exception is only printed and the object is still appended to
     * pendingComments.
     */
    private void recordSubComment(String username, String message) {
        JSONObject object = new JSONObject();
        try {
            object.put("username", username);
            object.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pendingComments.put(object);
    }

    private void bindDetails() {
        // Build the parser
        SmileyParser parser = new SmileyParser(this);

        // The delete button is only ever shown here, when allowdelpost is 1. Otherwise it keeps
        // its layout visibility.
        allowDelete = (postDetails.allowdelpost == 1);
        if (allowDelete)
            deleteButton.setVisibility(View.VISIBLE);

        // Display the avatar
        Glide.with(this)
                .load(postDetails.avatar)
                .into(avatarImage);

        // Bind the title
        titleText.setText(postDetails.position + "楼");
        // Bind the author
        authorName.setText(postDetails.author);
        // Bind the position
        positionText.setText(postDetails.position + "楼");
        // Bind the time
        timeText.setText(TimeFormatter.format(this, postDetails.dateline));

        // Bind the content
        contentText.setText(parser.addSmileySpans(postDetails.message.trim()));

        // When there are no images the grid is hidden. The click listener is still installed, but
        // it can only fire on a grid with items.
        final ArrayList<String> images = postDetails.images;
        if (images == null || images.size() == 0) {
            imageGrid.setVisibility(View.GONE);
        } else {
            imageGrid.setAdapter(new ImageGridAdapter(this, images));
        }

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                openImagePager(position, images);
            }
        });

        // With no sub-comments the list is hidden. Otherwise it gets a new adapter carrying the
        // delete permission and this reply's pid.
        if (postDetails.subComments == null || postDetails.subComments.size() == 0) {
            subCommentList.setVisibility(View.GONE);
        } else {
            subCommentAdapter = new CommentListAdapter(postDetails.subComments, this, allowDelete, postId);
            subCommentList.setAdapter(subCommentAdapter);
            subCommentList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the caller passed "havaUser", opens the input; unless userName is the literal string
     * "null", it pre-fills "回复userName:". showInputLine runs first because it clears the text and
     * the prefix.
     */
    private void applyUserReplyHint() {
        if (getIntent().getBooleanExtra("havaUser", false)) {
            String userName = getIntent().getStringExtra("userName");
            showInputLine(null);
            if (!userName.equals("null")) {
                replyPrefix = "回复" + (userName + ":");
                inputEdit.setText(replyPrefix);
                inputEdit.setSelection(replyPrefix.length());
            }
        }
    }

    /**
     * Must run after view injection and before loadPostDetails, which shows loadingDialog.
     * pendingComments and handler are used by later callbacks.
     */
    private void initViews() {
        loadingDialog = LoadingDialogs.create(this, "正在努力加载...");
        pendingComments = new JSONArray();
        handler = new Handler();

        // Touching the field closes the emoji panel. Returning false lets the EditText still take
        // focus and place the cursor.
        inputEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                toolPanel.setVisibility(View.GONE);
                emotionVisible = false;
                return false;
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Puts the prefix back if an edit cuts into it. Example: the prefix "回复Tom:" has
            // length 6, and one backspace leaves 5 characters, so the text is reset to the prefix
            // with the cursor at its end. The reset fires the watcher again, but the length then
            // matches and it stops. An empty prefix never triggers it, and the catch absorbs the
            // exception while replyPrefix is still null.
            public void afterTextChanged(final Editable s) {

                try {
                    if (s.length() < replyPrefix.length()) {
                        inputEdit.setText(replyPrefix);
                        inputEdit.setSelection(replyPrefix.length());
                    }
                } catch (Exception e) {

                }
            }
        });

        // The toolbar back action hides the keyboard and, if replies were posted, sets the result
        // before finishing.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("test", "backbackback");
                buildPageInfo();
                if (pendingComments.length() > 0) {
                    returnResult();
                }
                finish();
            }
        });
    }

    /**
     * SHOW_FORCED opens the keyboard even when the field did not get focus from a touch.
     */
    private void showKeyboard() {
        InputMethodManager rImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        rImm.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Switches between the emoji panel and the keyboard. The panel is created on first use and
     * kept afterwards. The button icon shows the input that a tap would switch to: the keyboard
     * icon while emoji are shown, the smile icon while typing.
     */
    private void toggleEmotionPanel() {
        if (emotionPanel == null) {
            emotionPanel = new EmotionPanel(this, toolPanel, 1);
            emotionPanel.setListener(emotionListener);
        }

        if (emotionVisible) {
            emotionVisible = false;
            emojiButton.setImageResource(R.drawable.bbs_smile_bth);
            toolPanel.setVisibility(View.GONE);
            showKeyboard();
        } else {
            emojiButton.setImageResource(R.drawable.bbs_keyboard_bth);
            buildPageInfo();
            emotionVisible = true;
            toolPanel.setVisibility(View.VISIBLE);
        }
    }

    private void submitComment() {
        // Checks are tried in order: only the prefix typed (e.g. exactly "回复Tom:"), then blank
        // after trimming, then over 200 characters after trimming. The text is sent untrimmed.
        if (replyPrefix.equals(inputEdit.getText().toString())) {
            Toast.makeText(this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
        } else if (inputEdit.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
        } else if (inputEdit.getText().toString().trim().length() > 200) {
            Toast.makeText(this, "评论内容最多两百个字哦！", Toast.LENGTH_SHORT).show();
        } else {
            loadingDialog.show();
            // Sends the forum, thread and post ids of the loaded reply with the typed text and the
            // session token.
            replyRequest = ForumActionImpl.getInstance(this).loadSortedThreads(postDetails.fid + "", postDetails.tid + "", postDetails.pid + "", inputEdit.getText().toString(), UserSession.getInstance(this).getToken(),

                    new ActionCallback(this) {
                        @Override
                        public void onResult(boolean success, int stateCode,
                                                String response, String... parameters) {
                            loadingDialog.dismiss();

                            if (success) {
                                // The prefix is cleared before appendLocalSubComment empties the
                                // field. With the old prefix still set, the TextWatcher would
                                // write it back into the empty field.
                                replyPrefix = "";
                                Toast.makeText(getApplicationContext(),
                                        "回复评论成功！", Toast.LENGTH_SHORT).show();
                                buildPageInfo();
                                appendLocalSubComment();
                                // The keyboard is hidden once now and again 200 ms later.
                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        buildPageInfo();
                                    }
                                }, 200);
                            } else {
                                // On failure the message is taken from the response body and shown
                                // as is.
                                String retMessage = ForumResponseParser
                                        .extractMessage(response);
                                Toast.makeText(getApplicationContext(),
                                        retMessage, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        }
    }

    /**
     * Result code 200 with "content" holding pendingComments as a JSON array string; the activity
     * also finishes here.
     */
    private void returnResult() {
        Intent data = new Intent();
        data.putExtra("content", pendingComments.toString());
        setResult(200, data);
        finish();
    }

    /**
     * R.id.close is the send action. The delete button removes the reply shown on this screen, by
     * its pid.
     */
    @Event({R.id.btn_comment_detail_delete, R.id.image_btn, R.id.close})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comment_detail_delete:
                showDeleteDialog(postId);
                break;
            case R.id.close:
                submitComment();
                break;
            case R.id.image_btn:
                toggleEmotionPanel();
                break;
        }
    }

    /**
     * The sub-comment adapter posts the updated list after a delete. A new adapter is built from
     * it, or the list is hidden when it is empty.
     */
    @Subscriber(tag = "SUBCOMMENT_DELETE")
    private void subCommentdelete(CommentListAdapter.SubCommentEvent event) {
        postDetails.subComments = event.comments;
        if (postDetails.subComments != null && postDetails.subComments.size() > 0) {
            subCommentAdapter = new CommentListAdapter(postDetails.subComments, this, allowDelete, postId);
            subCommentList.setAdapter(subCommentAdapter);
        } else {
            subCommentList.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the full-screen pager with every image URL, starting at the one tapped.
     */
    protected void openImagePager(int position,
                                  ArrayList<String> images) {
        Intent intent = new Intent(this,
                ImagePagerActivity.class);
        intent.putExtra("image_urls", images);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * Only hides the soft keyboard of the input field's window. It is called wherever the input or
     * the emoji panel closes.
     */
    public void buildPageInfo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0); //强制隐藏键盘
    }

    /**
     * Shows a just-posted reply locally without reloading. It reads the input text, so it must run
     * before the field is cleared. The reply is also recorded in pendingComments so the caller can
     * update its own copy.
     */
    public void appendLocalSubComment() {
        SubComment comment = new SubComment();
        comment.username = UserSession.getInstance(this).getUsername();
        comment.message = inputEdit.getText().toString();
        recordSubComment(comment.username, comment.message);

        // The list is created if the reply had no sub-comments. A new adapter is then set, because
        // the existing one may be null.
        if (postDetails.subComments == null) {
            postDetails.subComments = new ArrayList<SubComment>();
        }
        postDetails.subComments.add(comment);
        subCommentAdapter = new CommentListAdapter(postDetails.subComments,
                CommentDetailsActivity.this, allowDelete, postId);
        subCommentList.setAdapter(subCommentAdapter);
        subCommentList.postInvalidate();
        subCommentList.setVisibility(View.VISIBLE);

        // Clears the field, then closes the input line and the emoji panel, leaving only the
        // updated list.
        inputEdit.setText("");
        inputLayout.setVisibility(View.GONE);
        emotionVisible = false;
        toolPanel.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected before initViews attaches listeners to them.
        x.view().inject(this);
        // Registers for the SUBCOMMENT_DELETE and COMMENT_DETAIL_SHOW_INPUT events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        forumAction = ForumActionImpl.getInstance(this);
        initViews();
        // The ids come from the caller's extras and default to 0 when absent.
        threadId = getIntent().getIntExtra("tid", 0);
        postId = getIntent().getIntExtra("pid", 0);
        loadPostDetails(threadId, postId);
    }

    @Override
    protected void onDestroy() {
        if (commentRequest != null)
            commentRequest.cancel();
        if (replyRequest != null)
            replyRequest.cancel();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 不让在键盘弹出的时候，按返回键后退
        if (keyCode == KeyEvent.KEYCODE_BACK
                && inputLayout.getVisibility() == View.VISIBLE) {
            // Back first closes an open input line and emoji panel and hides the keyboard,
            // consuming the key so the screen stays.
            inputLayout.setVisibility(View.GONE);
            toolPanel.setVisibility(View.GONE);
            buildPageInfo();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Otherwise posted replies are returned before the default back handling runs.
            if (pendingComments.length() > 0) {
                returnResult();
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Lets a sub-comment row start a reply to its author. The prefix is set after showInputLine,
     * which clears the text and the prefix.
     */
    @Subscriber(tag = "COMMENT_DETAIL_SHOW_INPUT")
    public void showInput(String userName) {
        showInputLine(null);
        showKeyboard();
        replyPrefix = "回复" + (userName + ":");
        inputEdit.setText(replyPrefix);
        inputEdit.setSelection(replyPrefix.length());
    }

    /**
     * Opens the input line empty, with no prefix, and gives it focus and the keyboard. It does
     * nothing until postDetails has loaded, because a reply needs its ids. The View argument is
     * not used.
     */
    public void showInputLine(View v) {
        if (postDetails != null) {
            replyPrefix = "";
            inputLayout.setVisibility(View.VISIBLE);
            toolPanel.setVisibility(View.GONE);

            inputEdit.setFocusable(true);
            inputEdit.setText("");
            inputEdit.setFocusableInTouchMode(true);
            inputEdit.requestFocus();

            showKeyboard();
        }
    }
}
