package com.valvotro.ewt360.forum.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.android.muliimage.face.FaceHelper;
import com.valvotro.android.muliimage.view.MultiImageSelectorActivity;
import com.valvotro.android.muliimage.view.MultiImageSelectorFragment;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.CrashHandler;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.ui.dialog.PromptDialog;
import com.valvotro.commom.ui.widget.HorizontalRecyclerView;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.EventTracker;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.R2;
import com.valvotro.ewt360.forum.data.ForumJsonParser;
import com.valvotro.ewt360.forum.model.CommentEntity;
import com.valvotro.ewt360.forum.model.PostDetails;
import com.valvotro.ewt360.forum.model.SubjectComment;
import com.valvotro.ewt360.forum.protocol.ForumResponseCallback;
import com.valvotro.ewt360.forum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewt360.forum.view.adapter.ImagePickerAdapter;
import com.valvotro.ewt360.forum.ForumSession;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;

@AliasName(value = "forum_send_post_page")
public class SendPostActivity extends BasePresenterActivity implements ImagePickerAdapter.PictureActionListener {

	/**
	 * Read from the "postType" extra: 0 means a new thread (title, 1000-character body); any other
	 * value means a reply. Only the value 1 also broadcasts the published comment on the EventBus.
	 */
	private int postType;
	/**
	 * Read from the "fid" extra and passed to PostDetails or SubjectComment as a decimal string.
	 */
	private int forumId;
	// 主题id
	private int topicId;

	/**
	 * Shown by sendTheme before the first upload. It is dismissed when an image upload fails or is
	 * cancelled, or when the publish request finishes.
	 */
	private Dialog loadingDialog;

	@BindView(R2.id.back)
	public TextView back;

	@BindView(R2.id.title)
	public TextView mActivityTitle;

	/**
	 * 表情按钮
	 */
	@BindView(R2.id.image_btn)
	public ImageView mImageBtn;

	@BindView(R2.id.et_post_content)
	public EditText et_post_content;

	@BindView(R2.id.tv_send_post)
	public TextView mTvPost;

	@BindView(R2.id.imageline)
	public RelativeLayout mImageline;

	@BindView(R2.id.et_post_title)
	public EditText etPostTitle;

	@BindView(R2.id.scollview)
	public ScrollView scollview;

	/**
	 * Panel holding the emoji pager and page indicator. Opened by faceToggleListener and closed by
	 * that listener, by touching either text field, or by the close button.
	 */
	@BindView(R2.id.add_tool)
	public View mAddFaceToolView;

	/**
	 * Made visible together with the emoji panel. Its click, routed through onClick, hides the
	 * panel, the image row and the keyboard.
	 */
	@BindView(R2.id.close)
	public ImageView mCloseKeyboardTextView;

	// 图片
	private final int imageRequestCode = 3;
	private ArrayList<String> imagePaths;
	private HorizontalRecyclerView imageRecycler;

	/**
	 * Kept as a field so the dialog's own left-button listener can dismiss it.
	 */
	private PromptDialog exitDialog;

	/**
	 * Set once in initEventAndData. Both the LengthFilter and the TextWatcher on the body field
	 * read it, so it must be set before the watcher runs.
	 */
	private int maxLength;
	private ImagePickerAdapter imageAdapter;

	// 内容
	private SubjectComment postContent;

	/**
	 * Position in imagePaths of the image currently uploading; set back to 0 once the last upload
	 * has been handled.
	 */
	private int imageIndex;

	/**
	 * Created lazily on the first emoji-button click, because it needs the pager and indicator
	 * views inside mAddFaceToolView.
	 */
	private FaceHelper faceHelper;

	public SendPostActivity() {
	}

	/**
	 * Must run after imageRecycler is looked up in initEventAndData. The adapter's add tile goes
	 * through requestStoragePermission, not straight to onAddClick, so the picker only opens once
	 * storage and camera access are granted.
	 */
	private void initImageList() {
		imagePaths = new ArrayList<String>();
		imageAdapter = new ImagePickerAdapter(this, imagePaths, new ImagePickerAdapter.PictureActionListener() {
			@Override
			public void onPictureClick(int position) {
				SendPostActivity.this.onPictureClick(position);
			}

			@Override
			public void onAddClick() {
				requestStoragePermission();
			}
		});
		imageRecycler.setAdapter(imageAdapter);
	}

	/**
	 * A selected emoji arrives as a SpannableString and is appended to the end of the body, not
	 * inserted at the cursor.
	 */
	FaceHelper.OnFaceListener faceListener = new FaceHelper.OnFaceListener() {

		@Override
		public void onFaceSelected(SpannableString ss) {
			if (ss != null) {
				et_post_content.append(ss);
			}
		}

		@Override
		public void onDelete() {
			// Sends a synthetic DEL key-down to the body field, so the emoji delete button removes
			// text exactly as a hardware backspace would.
			KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
					KeyEvent.KEYCODE_ENDCALL);
			et_post_content.dispatchKeyEvent(event);
		}
	};

	//表情是否弹出
	private Boolean faceVisible = false;

//  表情选择按钮
	View.OnClickListener faceToggleListener = new View.OnClickListener() {
		// Closing the panel restores the smile icon and toggles the soft input back. Opening hides
		// the keyboard first and reveals the panel 200 ms later, so the panel and keyboard do not
		// show together.
		@Override
		public void onClick(View view) {
			//第一次点击时初始化facehelepr
			if (faceHelper == null) {
				faceHelper = new FaceHelper(SendPostActivity.this, mAddFaceToolView, 2,
						(ViewPager) mAddFaceToolView.findViewById(R.id.face_viewpager),
						(LinearLayout) mAddFaceToolView.findViewById(R.id.msg_face_index_view));
				faceHelper.setOnFaceListener(faceListener);
			}

			//表情弹出事件处理
			if (faceVisible) {
				faceVisible = false;
				mAddFaceToolView.setVisibility(View.GONE);
				mCloseKeyboardTextView.setVisibility(View.GONE);
				mImageBtn.setImageResource(R.drawable.bbs_smile_bth);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the current keyboard state rather than forcing it open.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			} else {
				faceVisible = true;
				mCloseKeyboardTextView.setVisibility(View.VISIBLE);
				hideKeyboard(SendPostActivity.this);
				mImageBtn.setImageResource(R.drawable.bbs_keyboard_bth);
				mAddFaceToolView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mAddFaceToolView.setVisibility(View.VISIBLE);
					}
				}, 200);
			}

		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// If the emoji panel was open when the screen was left, it is shown again. The window is
		// also told to keep the keyboard hidden and resize for it.
		if (faceVisible == true) {
			mAddFaceToolView.setVisibility(View.VISIBLE);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//拍照返回 或者选择图片返回
		if (requestCode == imageRequestCode && resultCode == RESULT_OK) {
			imagePaths.clear();
			ArrayList<String> newData = data.getStringArrayListExtra("select_result");
			for (String url : newData) {
				url = "file://" + url;
				imagePaths.add(url);
			}
			// 拍照后url
			imageAdapter.setItems(imagePaths);
			imageAdapter.notifyDataSetChanged();

			// Scrolls the strip toward its end half a second later, after the adapter has had time
			// to lay out the new items.
			imageRecycler.postDelayed(new Runnable() {
				public void run() {
					imageRecycler.scrollToPosition(imagePaths.size());
				}
			}, 500);
		}
	}

	@Override
	protected void onDestroy() {
		// uploadCall is only assigned in submitPost, so this cancels a pending publish request.
		if (uploadCall != null) {
			uploadCall.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected int getLayout() {
		return R.layout.forum_send_post;
	}

	@Override
	protected void initPresenter() {

	}

	/**
	 * Order matters here: imageRecycler must be found before initImageList, and maxLength must be
	 * set before the TextWatcher is added.
	 */
	@Override
	protected void initEventAndData() {
		mTvPost.setVisibility(View.VISIBLE);
		mTvPost.setText("发帖");
		Drawable rightDrawable = getResources().getDrawable(R.drawable.forum_post_release);
		rightDrawable.setBounds(0, 0, DisplayUtils.dipToPx(this, 16.0F), DisplayUtils.dipToPx(this, 16.0F));//设置图片的大小
		mTvPost.setCompoundDrawables(rightDrawable, null, null, null);

		loadingDialog = DialogFactory.createProgressDialog(this, "正在上传资料,请稍后!");
		imageRecycler = (HorizontalRecyclerView) findViewById(R.id.horizontallistview1);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		imageRecycler.setLayoutManager(linearLayoutManager);

		postType = getIntent().getIntExtra("postType", 0);
		forumId = getIntent().getIntExtra("fid", 0);
		topicId = getIntent().getIntExtra("tid", 0);

		// Reply mode hides the title and the scroll view and caps the body at 200 characters.
		// Thread mode hides the image row until the body is touched and allows 1000 characters.
		if (postType != 0) {
			etPostTitle.setVisibility(View.GONE);
			maxLength = 200;
			et_post_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
			scollview.setVisibility(View.GONE);
			mActivityTitle.setText("回复楼主");
			mTvPost.setText(getResources().getString(R.string.send));
		} else {
			mImageline.setVisibility(View.GONE);
			maxLength = 1000;
			et_post_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		}
		if (CrashHandler.crashHandlingEnabled) {
			CrashHandler.deleteOldCrashFiles(this);
		}


		// Returning false lets the EditText still handle the touch (focus, cursor). Touching the
		// body closes the emoji panel and brings back the image row.
		et_post_content.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				faceVisible = false;
				mImageline.setVisibility(View.VISIBLE);
				mAddFaceToolView.setVisibility(View.GONE);
				mImageBtn.setImageResource(R.drawable.bbs_smile_bth);
				return false;
			}
		});

		// Touching the title also closes the emoji panel, but hides the image row, since images
		// belong with the body.
		etPostTitle.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				faceVisible = false;
				mImageline.setVisibility(View.GONE);
				mAddFaceToolView.setVisibility(View.GONE);
				mImageBtn.setImageResource(R.drawable.bbs_smile_bth);
				return false;
			}
		});

		mImageBtn.setOnClickListener(faceToggleListener);
		initImageList();

		// temp holds the text as it was before each edit. If the result is longer than maxLength,
		// that earlier text is put back.
		et_post_content.addTextChangedListener(new TextWatcher() {
			CharSequence temp;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > maxLength) {
					et_post_content.setText(temp);
				}
			}
		});
	}

	//监听back键
	private void handleBackPress() {
		// Leaves at once only when the title and body are empty and no image is picked. Otherwise
		// a confirm dialog asks first: its right button finishes, its left button just closes the
		// dialog.
		if (etPostTitle.getText().toString().equals("") && et_post_content.getText().toString().equals("") && (
				imagePaths.size() == 0)) {
			hideKeyboard(this);
			finish();
		} else {
			exitDialog = new PromptDialog(this, "所编辑内容将丢失，确定返回吗?", new PromptDialog.ButtonClickListener() {
				@Override
				public void onRightClick() {
					finish();
				}
				@Override
				public void onLeftClick() {
					exitDialog.dismiss();
				}
			});
			exitDialog.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so it always goes through the same discard check as the on-screen
		// back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Receives clicks from the back, close and send views, wired up by
	 * SendPostActivity_ViewBinding.
	 */
	@OnClick({R2.id.back, R2.id.close, R2.id.tv_send_post})
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.back) {
			handleBackPress();

		} else if (id == R.id.close) {
			mAddFaceToolView.setVisibility(View.GONE);
			mImageline.setVisibility(View.GONE);
			hideKeyboard(this);
		} else if (id == R.id.tv_send_post) {
			sendTheme(view);
		}
	}

	@Override
	public void onAddClick() {
		// 启动图片选择器
		Intent intent = new Intent(SendPostActivity.this, MultiImageSelectorActivity.class);
		intent.putExtra("show_camera", true);     // 是否显示拍摄图片
		intent.putExtra("max_select_count", 10); // 最大可选择图片数量
		intent.putExtra("select_count_mode", MultiImageSelectorFragment.MODE_MULTI); // 设置选择模式
		if (imagePaths != null && imagePaths.size() > 0) {
			ArrayList<String> realPaths = new ArrayList<String>();
			for (String p : imagePaths) {
				realPaths.add(p.replace("file://", ""));
			}

			intent.putExtra("default_list", realPaths); // 默认选择
		}

		startActivityForResult(intent, imageRequestCode);
	}

	@Override
	public void onPictureClick(int position) {
		Intent intent = new Intent(SendPostActivity.this, ImagePagerActivity.class);
		intent.putExtra("image_urls", imagePaths);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	/**
	 * 关闭软键盘
	 */
	public void hideKeyboard(Context ctx) {

		// When no view has focus, getCurrentFocus() returns null. The resulting exception is
		// caught and logged, and nothing else happens.
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager
					.hideSoftInputFromWindow(((Activity) ctx).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			Logger.e(e);
		}

	}

	/// 返回-1表示已经传送完毕
	private int nextImageIndex(int currIndex) {
		// With three images: 0 gives 1, 1 gives 2, and 2 gives -1, which ends the upload chain.
		if (currIndex < this.imagePaths.size() - 1) {
			return currIndex + 1;
		} else {
			return -1;
		}
	}

	private org.xutils.common.Callback.Cancelable uploadCall;
	private void uploadImage(int imageIndex) {
		String localPath = this.imagePaths.get(imageIndex).replace("file://", "");
		ForumActionImpl.getInstance(this).uploadImage(localPath, ForumSession.getInstance(this).getSavedToken(), uploadCallback);
	}

	/**
	 * A successful upload whose response yields an id adds that id to postContent. A response that
	 * cannot be parsed skips that image, and the chain continues either way. A network error or
	 * cancellation stops the chain: the post is not submitted and the user must press send again.
	 */
	org.xutils.common.Callback.CommonCallback<String> uploadCallback = new org.xutils.common.Callback.CommonCallback<String>() {
		@Override
		public void onSuccess(String result) {
			ForumJsonParser.parseAid(result, new ForumJsonParser.ResultCallback() {
				@Override
				public void onSuccess(Object data) {
					postContent.addImageid(data.toString());
					uploadNextImage();
				}

				@Override
				public void onError(String errorMessage) {
					uploadNextImage();
				}
			});
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			loadingDialog.dismiss();
			Toast.makeText(SendPostActivity.this, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
			loadingDialog.dismiss();
			Toast.makeText(SendPostActivity.this, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinished() {
		}
	};

	/**
	 * setValue returns an empty string when the input is acceptable; otherwise it returns the
	 * message to show, and sending stops there. A reply also carries topicId as its tid. Either
	 * way postContent is built fresh on every press.
	 */
	public void sendTheme(View view) {
		if (postType == 0) {

			EventTracker.logEnterPostingClick(this);

			PostDetails postDetails = new PostDetails();
			String message = postDetails.setValue("" + forumId, etPostTitle.getText().toString(),
					et_post_content.getText().toString());

			if (!message.equals("")) {
				Toast.makeText(SendPostActivity.this, message, Toast.LENGTH_SHORT).show();
				return;
			}

			postContent = postDetails;
		} else {
			SubjectComment subject = new SubjectComment();
			String message = subject.setValue("" + forumId, et_post_content.getText().toString(), true);

			if (!message.equals("")) {
				Toast.makeText(SendPostActivity.this, message, Toast.LENGTH_SHORT).show();
				return;
			}

			subject.setTid("" + topicId);
			postContent = subject;
		}

		// The progress dialog is shown before any upload. When there are images, they upload in
		// order starting from the first, and the post is submitted after the last one.
		loadingDialog.show();
		if (imagePaths != null && imagePaths.size() > 0) {
			imageIndex = 0;
			uploadImage(imageIndex);
		} else {
			submitPost();
		}
	}

	/**
	 * Advances through imagePaths. After the last image it resets the index and publishes, so a
	 * post is only submitted once every image has been tried.
	 */
	private void uploadNextImage() {
		int nextIndex = nextImageIndex(imageIndex);
		if (nextIndex == -1) {
			this.imageIndex = 0;
			submitPost();
		} else {
			this.imageIndex = nextIndex;
			uploadImage(this.imageIndex);
		}
	}
	private void submitPost() {
		// The anonymous TypeToken subclass keeps the generic ForumBaseResponse<CommentEntity>
		// type, so the callback can parse the response into it.
		Type type = new TypeToken<ForumBaseResponse<CommentEntity>>() {
		}.getType();

		uploadCall = ForumActionImpl.getInstance(this).publishComment(postContent, ForumSession.getInstance(this).getSavedToken(), new ForumResponseCallback<CommentEntity>(type) {
			@Override
			public void onFinished() {
				loadingDialog.dismiss();
			}

			@Override
			public void onResult(int code, String errorMessage, CommentEntity result) {
				// Code 200 succeeds. A reply with postType 1 is sent on the
				// "COMMENT_MASTER_RESPONSE" tag with an empty dxksstlist, and the screen returns
				// result code 2. Codes 112, -1 and 201 show the server message and close the
				// screen. Any other code leaves the screen open.
				if (code == 200) {
					if (postType == 1) {
						result.dxksstlist = new ArrayList<>();
						EventBus.getDefault().post(result, "COMMENT_MASTER_RESPONSE");
					}
					setResult(2);
					finish();
				} else if (code == 112 || code == -1) {
					Toast.makeText(SendPostActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
					finish();
				} else if (code == 201) {
					Toast.makeText(SendPostActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
					finish();
				}
			}
			@Override
			public void onResultError(int errorCode, String errorMessage) {
				Toast.makeText(SendPostActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFail(int code, String errorMessage, boolean isResponseOnCallback) {
				Toast.makeText(SendPostActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void showLoading(String s)
	{

	}

	@Override
	public void showError(int i, String s)
	{

	}

	public void requestStoragePermission() {
		// RxPermissions emits a single Boolean that is true only when both storage and camera are
		// granted; only then does the picker open.
		new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean aBoolean) {
				if (aBoolean) {
					onAddClick();
				} else {
					Toast.makeText(SendPostActivity.this, "未获取拍照录像权限", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
