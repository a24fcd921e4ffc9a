/*
 * Lets the user crop a picture into an avatar and upload it. onCreate waits for the first layout
 * to learn the image view's top. loadPicture then loads the image named by the path extra through
 * Glide and lays a ClipView over the screen; once that view is ready, the image is scaled and
 * centred on the crop frame. onTouch drags and pinch-zooms the image by editing imageMatrix, and
 * the save button crops the on-screen pixels inside the frame and uploads them, with
 * uploadCallback handling the outcome.
 */
package com.valvotro.ewtforum.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.ui.widget.ClipView;
import com.valvotro.ewtforum.account.UserSession;
import com.valvotro.ewtforum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewtforum.views.LoadingDialogs;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

/**
 * 头像裁剪类
 * 
 */
public class ClipPictureActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {

	Dialog loadingDialog;

	private ImageView imageView;
	private ClipView clipView;
	private TextView saveButton;

	/**
	 * 原图
	 */
	private Bitmap sourceBitmap;
	/**
	 * 当前图片的变换矩阵
	 */
	private Matrix imageMatrix = new Matrix();
	/**
	 * 手势开始时保存的变换矩阵
	 */
	private Matrix savedMatrix = new Matrix();
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * Gesture state: DRAG after one finger goes down, ZOOM after a second finger lands more than
	 * 10 pixels from the first, and NONE after any finger lifts.
	 */
	private int touchMode = NONE;
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	private float oldDistance = 1f;

	/**
	 * 两点的距离
	 * 
	 * @param event
	 * @return
	 */
	private float spacing(MotionEvent event) {
		// Straight-line distance between the first two pointers; for example, (0,0) and (30,40)
		// give 50.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 初始化读取图片
	 */
	private void loadPicture(final int top) {
		Glide.with(this)
				.load(getIntent().getStringExtra("path"))
				.asBitmap()
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
						sourceBitmap = resource;
						if (sourceBitmap == null) {
							Toast.makeText(ClipPictureActivity.this,
									"图片初始化失败,请重试", Toast.LENGTH_SHORT).show();
							finish();
						}
						// 添加比例尺
						clipView = new ClipView(ClipPictureActivity.this);
						clipView.setCustomTopBarHeight(top);
						clipView.setOnReadyListener(new ClipView.OnReadyListener() {
							@Override
							public void onReady() {
								clipView.layoutClip();
								int cH = clipView.getClipHeight();
								int cW = clipView.getClipWidth();
								int cL = clipView.getClipLeftMargin() + cW / 2;
								int cT = clipView.getClipTopMargin() + cH / 2;
								int sW = sourceBitmap.getWidth();
								int sH = sourceBitmap.getHeight();

								// Landscape images are scaled to the frame height and all others
								// to the frame width. For example, a 600x400 bitmap in a 300x300
								// frame gets 300/400 = 0.75 and becomes 450x300, so it can still
								// be panned sideways.
								float scal = 1f * cW / sW;
								if (sW > sH) {
									scal = 1f * cH / sH;
								}
								// tW and tH are half the scaled size, with tH also adding the top
								// offset passed in. The translation below then puts the image
								// centre on the frame centre; in the example above, tW is 225.
								float tW = scal * sW / 2;
								float tH = clipView.getCustomTopBarHeight()
										+ scal * sH / 2;
								imageView
										.setScaleType(ImageView.ScaleType.MATRIX);
								imageMatrix.postScale(scal, scal);
								imageMatrix.postTranslate(cL - tW, cT - tH);
								imageView.setImageMatrix(imageMatrix);
								imageView.setImageBitmap(sourceBitmap);
							}
						});
						addContentView(clipView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.FILL_PARENT));
					}
				});

	}

	/**
	 * 计算两点的中点距离
	 * 
	 * @param point
	 * @param event
	 */
	private void calculateMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		// Average of the two pointers, used as the pinch pivot; for example, (100,200) and
		// (300,400) give (200,300).
		point.set(x / 2, y / 2);
	}

	private CommonCallback<String> uploadCallback = new CommonCallback<String>() {

		@Override
		public void onCancelled(CancelledException cancelledException) {
			Toast.makeText(ClipPictureActivity.this, "头像上传失败!",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(Throwable error, boolean isOnCallback) {
			Toast.makeText(ClipPictureActivity.this, "头像上传失败!",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinished() {
			// Runs after success, error or cancellation, so the dialog opened in onClick is closed
			// in each case.
			loadingDialog.dismiss();
		}

		@Override
		public void onSuccess(String result) {
			/**************** 友盟统计更改头像次数 ****************/
			MobclickAgent.onEvent(ClipPictureActivity.this,
					"update_headerimage");
			Toast.makeText(ClipPictureActivity.this, "更改头像成功!",
					Toast.LENGTH_SHORT).show();
			UserSession.getInstance(getApplicationContext());
			UserSession.clear();

			finish();
		}
	};

	/**
	 * 截取裁剪框内的图片
	 * 
	 * @return
	 */
	private Bitmap clipBitmap() {
		View view = getWindow().getDecorView();
		// The whole window is captured, including the status bar, so the crop's top edge adds the
		// bar's height. For example, a 50-pixel bar and a 200-pixel frame margin start the crop at
		// row 250.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		Bitmap finalBitmap = Bitmap.createBitmap(view.getDrawingCache(),
				clipView.getClipLeftMargin(), statusBarHeight
						+ clipView.getClipTopMargin(), clipView.getClipWidth(),
				clipView.getClipHeight());
		view.destroyDrawingCache();
		return finalBitmap;
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive before the image has loaded and the crop frame exists are ignored.
		if (clipView == null) {
			return;
		}
		Bitmap finalBitmap = clipBitmap();
		loadingDialog.show();
		ForumActionImpl.getInstance(this).uploadBitmap(
				finalBitmap,
				UserSession.getInstance(this).getUid(),
				uploadCallback);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_cutting);
		imageView = (ImageView) findViewById(R.id.src_pic);
		imageView.setOnTouchListener(this);
		loadingDialog = LoadingDialogs.create(this, "更改头像中...");
		// imageView.getTop() is valid only after layout, so loading waits for the first layout
		// pass. The listener removes itself so it runs just once.
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						imageView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						loadPicture(imageView.getTop());
					}
				});
		saveButton = (TextView) findViewById(R.id.tv_close);
		saveButton.setText("保存");
		saveButton.setOnClickListener(this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		ImageView image = (ImageView) view;
		// Masking strips the pointer index, so a second finger's down and up events match the
		// POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(imageMatrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDistance = spacing(event);
			// Fingers closer than 10 pixels are ignored, since a tiny start distance would make
			// the scale ratio jump.
			if (oldDistance > 10f) {
				savedMatrix.set(imageMatrix);
				calculateMidPoint(midPoint, event);
				touchMode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		// Lifting either finger ends the gesture. The remaining finger then does not drag until
		// all fingers lift and a new touch starts.
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == DRAG) {
				// Each move rebuilds the matrix from the snapshot taken when the gesture started,
				// so offsets and scales do not compound across events.
				imageMatrix.set(savedMatrix);
				float dx = event.getX() - startPoint.x;
				float dy = event.getY() - startPoint.y;
				imageMatrix.postTranslate(dx, dy);
			} else if (touchMode == ZOOM) {
				float newDistance = spacing(event);
				if (newDistance > 10f) {
					imageMatrix.set(savedMatrix);
					// The scale is relative to the gesture start and applied around the start
					// midpoint; for example, fingers moving from 100 to 150 pixels apart give 1.5.
					float scale = newDistance / oldDistance;
					imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		}
		image.setImageMatrix(imageMatrix);
		return true;

	}
}
