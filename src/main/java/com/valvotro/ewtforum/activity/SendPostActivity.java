/*
 * Screen for writing a new forum post or a reply, which uploads any chosen images one at a time
 * and then submits the text with the collected image ids. sendTheme validates the input into
 * pendingSubmission and shows the progress dialog. It then either calls uploadImage at index 0 or
 * goes straight to submitPost. Each upload result comes back through uploadCallback, which calls
 * uploadNext to advance currentImageIndex until nextIndex returns -1, and then submitPost runs.
 * The emoji panel, image strip and soft keyboard share the emojiShown flag, which touch listeners,
 * the toggle listener and onResume all read or reset.
 */
package com.valvotro.ewtforum.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.ui.ActivityStack;
import com.valvotro.ewt360.ui.widget.HorizontalRecyclerView;
import com.valvotro.ewt360.utils.ActivityUtil;
import com.valvotro.ewt360.utils.DensityUtil;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewtforum.api.response.ForumResponseParser;
import com.valvotro.ewtforum.account.UserSession;
import com.valvotro.ewtforum.adapter.ImageAdapter;
import com.valvotro.ewtforum.entitys.CommentEntity;
import com.valvotro.ewtforum.entitys.ForumBaseResponse;
import com.valvotro.ewtforum.entitys.PostDetails;
import com.valvotro.ewtforum.entitys.SubjectComment;
import com.valvotro.ewtforum.muliimage.utils.EmotionPanel;
import com.valvotro.ewtforum.protocol.ForumCallback;
import com.valvotro.ewtforum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewtforum.tools.LevelUtils;
import com.valvotro.ewtforum.views.ConfirmDialog;
import com.valvotro.ewtforum.views.LoadingDialogs;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 发帖页面
 *
 */
@ContentView(R.layout.send_post)
public class SendPostActivity extends FragmentActivity {

    /**
     * Read from the "postType" extra in onCreate, defaulting to 0; only the value 1 makes a
     * successful submit broadcast the returned comment on the EventBus.
     */
    private int postType; //0 为普通的发帖页面，非0为回复
    /**
     * fid and tid come from intent extras with default 0; fid is passed as a string in both modes,
     * while tid is set only on replies.
     */
    private int fid = 0;
    private int tid = 0;

    /**
     * Holds only the handle returned by submitPost, so onDestroy can cancel that request.
     */
    private Callback.Cancelable uploadCancelable;

    //顶部
    @ViewInject(R.id.tv_send_post)
    private TextView sendButton;//发送按钮

    @ViewInject(R.id.image_btn)
    private ImageView emojiButton;//表情按钮

    @ViewInject(R.id.et_post_title)
    private EditText titleEdit; //帖子标题

    @ViewInject(R.id.et_post_content)
    private EditText contentEdit;//帖子内容

    @ViewInject(R.id.title)
    private TextView titleText; //界面title

    @ViewInject(R.id.tv_send_post)
    private TextView sendTextView;

    @ViewInject(R.id.add_tool)
    private View addTool;        //工具菜单
    /**
     * Created on the first emoji-button click, not in onCreate, and kept for the rest of the
     * activity's life.
     */
    private EmotionPanel imagePicker;
    @ViewInject(R.id.imageline)
    private RelativeLayout imageLine;//图片


    private ArrayList<String> imagePaths; //本地图片列表

    private HorizontalRecyclerView imageList; //底部图片列表

    private ImageAdapter imageAdapter;

    /**
     * Index of the image being uploaded; sendTheme sets it to 0 before the first upload, and
     * uploadNext resets it to 0 once the chain ends.
     */
    private int currentImageIndex;

    private Dialog progressDialog;

    @ViewInject(R.id.scollview)
    private ScrollView scrollView;


    /**
     * 当前发送的对象
     */
    private SubjectComment pendingSubmission;


    @ViewInject(R.id.close)
    private ImageView closeButton;

    /**
     * Kept in a field so the anonymous listener's onCancel can dismiss the same dialog instance it
     * belongs to.
     */
    private ConfirmDialog exitDialog;

    // EdiText can watch and LimitSize
    private int maxLength;
    private final int maxImageCount = 3;
    /**
     * True while the emoji panel is meant to be open; the content and title touch listeners reset
     * it to false, and onResume re-opens the panel when it is true.
     */
    private Boolean emojiShown = false;

    /**
     * Returns the next image index, or -1 after the last one; with 3 images, 0 gives 1, 1 gives 2,
     * and 2 gives -1 because 2 < 2 fails, and with a single image, 0 gives -1 at once.
     */
    private int nextIndex(int currentIndex) {
        if (currentIndex < imagePaths.size() - 1) {
            return currentIndex + 1;
        }
        return -1;
    }

    /**
     * The adapter is built on the same list object that onActivityResult clears and refills, and
     * the callbacks route the add tile to the selector and item taps to the full-screen preview.
     */
    private void initImageAdapter() {
        imagePaths = new ArrayList<String>();
        imageAdapter = new ImageAdapter(this,
                imagePaths,
                new ImageAdapter.ImageAdapterListener() {
                    @Override
                    public void onAddClick() {
                        openImageSelector();
                    }

                    @Override
                    public void onItemClick(int position) {
                        previewImage(position);
                    }
                });
        imageList.setAdapter(imageAdapter);
    }


    /**
     * Any non-empty title, content or image selection asks for confirmation first; only a fully
     * empty form hides the keyboard and finishes straight away.
     */
    private void confirmExit() {
        boolean isEmpty = true;
        if (!titleEdit.getText().toString().equals("")) {
            isEmpty = false;
        }

        if (!contentEdit.getText().toString().equals("")) {
            isEmpty = false;
        }

        if (imagePaths.size() != 0) {
            isEmpty = false;
        }

        if (!isEmpty) {
            exitDialog = new ConfirmDialog(SendPostActivity.this, "所编辑内容将丢失，确定返回吗?", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {
                    exitDialog.dismiss();
                }
            });
            exitDialog.show();
        } else {
            hideKeyboard(this);
            finish();
        }

    }

    /********************************
     * 处理发送数据
     ********************************/

    private void uploadImage(int index) {
        String path = imagePaths.get(index);
        path = path.replace("file://", "");
        ForumActionImpl.getInstance(this).uploadImageFromPath(path, UserSession.getInstance(this).getToken(), uploadCallback);
    }

    /**
     * Drives the upload chain: a parsed success or a parse failure both move on to the next image,
     * while cancellation or a network error dismisses the dialog and stops the chain before
     * submitPost is reached.
     */
    org.xutils.common.Callback.CommonCallback<String> uploadCallback = new Callback.CommonCallback<String>() {
        @Override
        public void onCancelled(Callback.CancelledException cex) {
            progressDialog.dismiss();
            Toast.makeText(SendPostActivity.this, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            progressDialog.dismiss();
            Toast.makeText(SendPostActivity.this, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onSuccess(String response) {
            // Only a result accepted by checkResult adds an image id, so an image that fails here
            // is left out of the submission while the remaining uploads still go on.
            ForumResponseParser.checkResult(response, new ForumResponseParser.ContentCheckListener() {
                @Override
                public void onSuccess(Object result) {
                    pendingSubmission.addImageid(result.toString());
                    uploadNext();
                }

                @Override
                public void onFailure(String message) {
                    uploadNext();
                }

            });
        }
    };

    /**
     * 上传图片
     */
    private void uploadNext() {
        // Called after each upload answer; when nextIndex reports -1 the index is reset and the
        // post is submitted, otherwise the next image is uploaded.
        int index = nextIndex(currentImageIndex);
        if (index == -1) {
            // 提交主题
            currentImageIndex = 0;
            submitPost();
        } else {
            currentImageIndex = index;
            uploadImage(currentImageIndex);
        }
    }

    /**
     * 上传发帖内容
     */
    private void submitPost() {
        // The anonymous subclass keeps the generic type ForumBaseResponse<CommentEntity> at
        // runtime, so the callback can parse the response into a CommentEntity.
        Type type = new TypeToken<ForumBaseResponse<CommentEntity>>() {
        }.getType();
        // pendingSubmission already holds the validated text plus every image id collected by the
        // upload chain.
        uploadCancelable = ForumActionImpl.getInstance(this).sendComment(pendingSubmission, UserSession.getInstance(this).getToken(), new ForumCallback<CommentEntity>(type) {
            @Override
            public void onFail(int status, String message, boolean isCache) {
                Toast.makeText(SendPostActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }

            @Override
            public void onResult(int status, String message, CommentEntity entity) {
                // 200 finishes with result code 2 (and in reply mode also broadcasts the comment);
                // 112, -1 and 201 show the server message and finish; any other status shows
                // nothing from this method and keeps the screen open.
                switch (status) {
                    case 200:
                        if (postType == 1) {
                            entity.dxksstlist = new ArrayList<>();
                            entity.leveResid = LevelUtils.getLevelResId(entity.groupid, entity.credits);
                            EventBus.getDefault().post(entity, "COMMENT_MASTER_RESPONSE");
                        }
                        // Lets the caller started with startActivityForResult tell a successful
                        // submission apart from a plain back press.
                        setResult(2);
                        finish();
                        break;
                    case 112:
                    case -1:
                        Toast.makeText(SendPostActivity.this, message, Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case 201:
                        Toast.makeText(SendPostActivity.this, message, Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                }
            }

            @Override
            public void onResultError(int status, String message) {
                Toast.makeText(SendPostActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 事件监听
     */

    @Event({R.id.back, R.id.tv_send_post, R.id.close})
    private void onClick(View view) {
        // The back button goes through the same confirmation as the hardware back key in
        // onKeyDown.
        switch (view.getId()) {
            case R.id.back:
                confirmExit();
                break;
            case R.id.tv_send_post:
                sendTheme(view);
                break;
            case R.id.close: //关闭键盘
                addTool.setVisibility(View.GONE);
                imageLine.setVisibility(View.GONE);
                hideKeyboard(SendPostActivity.this);
                break;
        }

    }

    public void openImageSelector() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 10);
        intent.putExtra("select_count_mode", 1);
        if (imagePaths != null && imagePaths.size() > 0) {
            ArrayList<String> resultList = new ArrayList<String>();
            for (String path : imagePaths) {
                path = path.replace("file://", "");
                resultList.add(path);
            }
            intent.putExtra("default_list", resultList);
        }
        startActivityForResult(intent, 3);
    }

    public void previewImage(int index) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        // Unlike the selector, the preview receives the prefixed paths as stored.
        intent.putExtra("image_urls", imagePaths);
        intent.putExtra("image_index", index);
        startActivity(intent);
    }

    public void hideKeyboard(Context mContext) {
        try {
            // An exception here, such as a null current focus, is caught and ignored, so calling
            // this with no focused view does nothing.
            InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            in.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }

    }


    /***************************************
     *                                     *
     *          相册相关代码                   *
     *                                     *
     **************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 3) { //表示是多图选择器的
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns the whole selection, so the list is replaced rather than
                // appended to.
                imagePaths.clear();
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                for (String path : paths) {
                    path = "file://" + path;
                    imagePaths.add(path);
                }
                imageAdapter.setImages(imagePaths);
                imageAdapter.notifyDataSetChanged();
                // The 500 ms delay gives the adapter time to lay out the new items before
                // scrolling to the end.
                imageList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imageList.scrollToPosition(imagePaths.size());
                    }
                }, 500); //延时等待数据刷新
            }
        }
    }

    /***********************************************
     * 表情相关代码
     ************************************************/
    View.OnClickListener emojiToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // On the first click the panel is built over addTool, and its listener is attached
            // only once.
            if (imagePicker == null) {
                imagePicker = new EmotionPanel(SendPostActivity.this, addTool, 2);
                imagePicker.setEmotionListener(emojiInsertListener);
            }
            if (emojiShown) {
                emojiShown = false;
                addTool.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                emojiButton.setImageResource(R.drawable.bbs_smile_bth);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hiding the panel toggles the soft keyboard so typing can resume; showing it
                // first hides the keyboard and reveals addTool 200 ms later, giving the keyboard
                // time to close.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                emojiShown = true;
                closeButton.setVisibility(View.VISIBLE);
                hideKeyboard(SendPostActivity.this);
                emojiButton.setImageResource(R.drawable.bbs_keyboard_bth);
                addTool.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addTool.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }

        }
    };
    EmotionPanel.EmotionListener emojiInsertListener = new EmotionPanel.EmotionListener() {
        @Override
        public void onEmotionSelected(SpannableString spannableString) {
            // Emoji text is always appended at the end of the content, not at the cursor.
            if (spannableString != null)
                contentEdit.append(spannableString);
        }

        @Override
        public void onDelete() {
            // A synthetic ACTION_DOWN DEL key press goes to the EditText, so deleting from the
            // panel behaves like the keyboard's backspace at the cursor.
            KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);      //KeyEvent.KEYCODE_DEL为删除键的KeyCode
            contentEdit.dispatchKeyEvent(event);
        }
    };

    /********************************************
     *
     *                系统事件监听
     *
     *******************************************/


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before any field access, because every @ViewInject field stays null
        // until then.
        x.view().inject(this);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        sendButton.setVisibility(View.VISIBLE);
        sendButton.setText("发帖");
        Drawable drawable = getResources().getDrawable(
                R.drawable.post_release);
        drawable.setBounds(0, 0,
                DensityUtil.dip2px(this, 16.0F),
                DensityUtil.dip2px(this, 16.0F)); // 设置边界
        sendButton.setCompoundDrawables(drawable, null, null, null);

        progressDialog = LoadingDialogs.create(
                SendPostActivity.this,
                "正在上传资料,请稍后!");
        imageList = (HorizontalRecyclerView) findViewById(R.id.horizontallistview1);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        imageList.setLayoutManager(layoutManager); //显示方向
        postType = getIntent().getIntExtra("postType", 0);
        fid = getIntent().getIntExtra("fid", 0);
        tid = getIntent().getIntExtra("tid", 0);

        // Reply mode hides the title and scroll view and caps content at 200 characters; a new
        // post hides the image strip and caps content at 1000 characters.
        if (postType != 0) {
            titleEdit.setVisibility(View.GONE);
            maxLength = 200;
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            scrollView.setVisibility(View.GONE);
            titleText.setText("回复楼主");
            sendTextView.setText(getResources().getString(R.string.send));
        } else {
            imageLine.setVisibility(View.GONE);
            maxLength = 1000;
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        if (ActivityStack.enabled) {
            ActivityStack.add(this);
        }

        // Touching the content closes the emoji panel and shows the image strip, while touching
        // the title closes both; returning false lets the EditText still take focus and place the
        // cursor.
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                emojiShown = false;
                imageLine.setVisibility(View.VISIBLE);
                addTool.setVisibility(View.GONE);
                emojiButton.setImageResource(R.drawable.bbs_smile_bth);
                return false;
            }
        });


        titleEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                emojiShown = false;
                imageLine.setVisibility(View.GONE);
                addTool.setVisibility(View.GONE);
                emojiButton.setImageResource(R.drawable.bbs_smile_bth);
                return false;
            }
        });
        emojiButton.setOnClickListener(emojiToggleListener);
        initImageAdapter();

        // Keeps a second limit next to the LengthFilter: if the text ever exceeds maxLength, it is
        // set back to the value captured in beforeTextChanged.
        contentEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > maxLength) {
                    contentEdit.setText(temp);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Only a started submitPost request is cancelled here; image uploads are not tracked by
        // this field.
        if (uploadCancelable != null) {
            uploadCancelable.cancel();
        }
        super.onDestroy();

        if (ActivityStack.enabled) {
            ActivityStack.remove(this);
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the activity closes only through
            // confirmExit.
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);


    }

    @Override
    protected void onPause() {
        super.onPause();
        NetworkUtil.onPageEnd(SendPostActivity.class.getSimpleName());
        NetworkUtil.onPause(SendPostActivity.this);
    }

    @Override
    protected void onResume() {
        // Re-shows the emoji panel after a pause and keeps the keyboard hidden, so it does not
        // open over the panel; this is set before super.onResume.
        if (emojiShown) {
            addTool.setVisibility(View.VISIBLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        super.onResume();
        NetworkUtil.onPageStart(SendPostActivity.class.getSimpleName());
        NetworkUtil.onResume(SendPostActivity.this);
    }


    /* ***************************************
     *
     * 					事件处理
     *
     * ***************************************
     */

    /*
        发帖

    */
    public void sendTheme(View view) {
        // Both branches build a SubjectComment (PostDetails is assigned to that field); setValue
        // returns an error message, and an empty string means the input is valid.
        if (postType == 0) {
            ActivityUtil.onSendPost(this);
            PostDetails postDetails = new PostDetails();
            String error = postDetails.setValue(fid + "", titleEdit.getText().toString(), contentEdit.getText().toString());

            if (!error.equals("")) {
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                return;
            }
            // A failed validation returns before this line, so the dialog is never shown for
            // invalid input.
            pendingSubmission = postDetails;
        } else {
            SubjectComment subjectComment = new SubjectComment();
            String error = subjectComment.setValue(fid + "", contentEdit.getText().toString(), true);
            if (!error.equals("")) {
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                return;
            }

            subjectComment.setTid(tid + "");
            pendingSubmission = subjectComment;
        }
        // The dialog stays up through the whole upload chain and is dismissed by the submit
        // callback's onFinished or by an upload error.
        progressDialog.show();
        if (imagePaths != null && imagePaths.size() > 0) {
            // 每次发送都从第一张图片开始上传
            currentImageIndex = 0;
            // Starts the chain; uploadCallback then advances it through uploadNext until
            // submitPost runs.
            uploadImage(currentImageIndex);
        } else {
            submitPost();
        }
    }
}
