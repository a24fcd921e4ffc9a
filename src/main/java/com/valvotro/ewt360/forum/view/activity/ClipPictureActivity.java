/*
 * Lets the user drag and pinch-zoom a picture under a fixed crop frame, then uploads the framed
 * part of the screen as the header image. After the first layout, initClipView loads the bitmap
 * named by the "path" intent extra and lays a ClipView over the page. When the clip rect is ready,
 * it fits and centres the image inside the frame through imageMatrix. onTouch then rebuilds
 * imageMatrix from savedMatrix snapshots while the user drags (mode 1) or zooms (mode 2). onClick
 * cuts the clip rect out of the decor view's drawing cache and passes it to uploadHeaderImage,
 * whose uploadCallback reports the result and closes the page on success.
 */
package com.valvotro.ewt360.forum.view.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotro.android.imageloader.ImageCallback;
import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.ui.widget.ClipView;
import com.valvotro.ewt360.forum.ForumSession;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.protocol.action.impl.ForumActionImpl;
import com.valvotro.moses.annotation.AliasName;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback.CommonCallback;

@AliasName("forum_clip_picture_page")
public class ClipPictureActivity extends BasePresenterActivity implements View.OnClickListener, View.OnTouchListener {
    private ImageView sourceImage;
    private TextView closeView;
    private ClipView clipView;
    private Bitmap sourceBitmap;
    /**
     * imageMatrix is the transform currently shown; savedMatrix is its snapshot at the start of a
     * gesture, so each move replaces rather than accumulates the change.
     */
    private Matrix imageMatrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    // 0: none, 1: drag, 2: zoom
    private int touchMode = 0;
    /**
     * startPoint is the first finger's position at ACTION_DOWN; midPoint is the fixed pivot
     * between two fingers for the whole zoom.
     */
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Finger spacing when the second pointer went down, used as the denominator of the zoom
     * factor.
     */
    private float oldDistance = 1f;
    Dialog progressDialog;
    /**
     * onFinished dismisses the progress dialog that onClick showed, after success, error or cancel
     * alike.
     */
    private CommonCallback<String> uploadCallback = new CommonCallback<String>() {

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            Toast.makeText(ClipPictureActivity.this, "头像上传失败!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Toast.makeText(ClipPictureActivity.this, "头像上传失败!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(String result) {
            MobclickAgent.onEvent(ClipPictureActivity.this, "update_headerimage");
            Toast.makeText(ClipPictureActivity.this, "更改头像成功!", Toast.LENGTH_SHORT).show();
            ForumSession.getInstance(getApplicationContext());
            // Drops the cached image so the new header image is fetched instead of the old one.
            ForumSession.clearCachedImage();
            finish();
        }

        @Override
        public void onFinished() {
            progressDialog.dismiss();
        }

    };

    @Override
    protected int getLayout() {
        return R.layout.forum_picture_cutting;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initEventAndData() {
        sourceImage = findViewById(R.id.src_pic);
        sourceImage.setOnTouchListener(this);
        progressDialog = DialogFactory.createProgressDialog(this, "");

        // getTop is only valid after layout; the listener removes itself so the bitmap is loaded
        // and the ClipView added just once.
        sourceImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                sourceImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                initClipView(sourceImage.getTop());
            }
        });
        closeView = findViewById(R.id.tv_close);
        String ok = "";
        closeView.setText(ok);
        closeView.setOnClickListener(this);
    }

    private void initClipView(int topOffset) {
        ImageLoaderFactory.getInstance().loadBitmap(mContext, getIntent().getStringExtra("path"), new ImageCallback(

        ) {
            @Override
            public void onLoadFailed(Exception paramException) {

            }

            @Override
            public void onResourceReady(Bitmap bitmap) {
                sourceBitmap = bitmap;
                // Without a bitmap there is nothing to crop, so the page closes.
                if (sourceBitmap == null) {
                    Toast.makeText(ClipPictureActivity.this, "", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                clipView = new ClipView(ClipPictureActivity.this);

                clipView.setCustomTopBarHeight(topOffset);

                clipView.setClipCallback(new ClipView.ClipCallback() {

                    @Override
                    public void onClipReady() {
                        // Runs once the ClipView can report its frame; the frame margins and size
                        // are read only after updateClipRect.
                        clipView.updateClipRect();

                        int clipViewHeight = clipView.getClipHeight();
                        int clipViewWidth = clipView.getClipWidth();

                        int clipCenterX = clipView.getClipLeftMargin() + clipViewWidth / 2;
                        int clipCenterY = clipView.getClipTopMargin() + clipViewHeight / 2;

                        int sourceBitmapWidth = sourceBitmap.getWidth();
                        int sourceBitmapHeight = sourceBitmap.getHeight();

                        // Scales the short side to the frame so the frame is covered. For a
                        // 300×300 frame, a 600×400 bitmap is landscape, so scale = 300/400 = 0.75
                        // and it is drawn 450×300. A 400×600 bitmap uses width: 300/400 = 0.75,
                        // drawn 300×450.
                        float scale = clipViewWidth * 1.0f / sourceBitmapWidth;
                        if (sourceBitmapWidth > sourceBitmapHeight) {
                            scale = clipViewHeight * 1.0f / sourceBitmapHeight;
                        }
                        // After scaling, the image centre sits at half its scaled size.
                        // Subtracting this from the frame centre centres the image. The top-bar
                        // height is taken off too, because the image view begins that far below
                        // the ClipView's origin.
                        float translateX = sourceBitmapWidth * scale / 2;
                        float translateY = clipView.getCustomTopBarHeight() + sourceBitmapHeight * scale / 2;

                        // setImageMatrix only takes effect with the MATRIX scale type.
                        sourceImage.setScaleType(ImageView.ScaleType.MATRIX);
                        imageMatrix.postScale(scale, scale);
                        imageMatrix.postTranslate(clipCenterX - translateX, clipCenterY - translateY);
                        sourceImage.setImageMatrix(imageMatrix);
                        sourceImage.setImageBitmap(sourceBitmap);
                    }

                });

                // The overlay fills the window above the image, but touches reach sourceImage,
                // whose listener was set earlier.
                addContentView(clipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        // ACTION_MASK strips the pointer-index bits so the POINTER_DOWN and POINTER_UP cases match
        // for any finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(imageMatrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = 1;
                break;
            case MotionEvent.ACTION_UP:
            // Lifting one finger of a pinch sets mode 0, so the remaining finger does not drag
            // until a fresh ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = spacing(event);
                // Below 10 px of spacing the zoom ratio would jump wildly, so zoom mode starts
                // only above it.
                if (oldDistance > 10f) {
                    savedMatrix.set(imageMatrix);
                    midPoint(midPoint, event);
                    touchMode = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    // Restores the snapshot and applies the full offset since ACTION_DOWN.
                    imageMatrix.set(savedMatrix);
                    imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                } else if (touchMode == 2) {
                    float newDistance = spacing(event);
                    if (newDistance > 10f) {
                        imageMatrix.set(savedMatrix);
                        // If the fingers started 100 px apart and are now 150 px apart, scale is
                        // 1.5 about the midpoint fixed at pointer-down.
                        float scale = newDistance / oldDistance;
                        imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
            default:
                break;
        }
        // The matrix is reapplied after every event. Returning true consumes the gesture so later
        // moves keep arriving.
        view.setImageMatrix(imageMatrix);
        return true;
    }

    /**
     * Uses only pointers 0 and 1; it is reached only on pointer-down or in zoom mode, when two
     * fingers are present.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    @Override
    public void onClick(View v) {
        // clipView stays null until the bitmap has loaded.
        if (clipView == null) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT);
            finish();
        } else {
            Bitmap bitmap = captureClipBitmap();
            progressDialog.show();
            ForumActionImpl.getInstance(this).uploadHeaderImage(bitmap, ForumSession.getInstance(this).getSavedToken(), uploadCallback);
        }
    }

    /**
     * Crops the rendered window rather than the source bitmap, so the result is what the user sees
     * inside the frame at screen resolution.
     */
    private Bitmap captureClipBitmap() {
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The decor view includes the status bar, whose height is the top of the visible frame. It
        // is added to the clip top margin so the crop lines up with the frame.
        int statusHeight = rect.top;
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), clipView.getClipLeftMargin(), statusHeight + clipView.getClipTopMargin(),
                clipView.getClipWidth(), clipView.getClipHeight());
        // The cache is released after cropping so later captures rebuild it from the current
        // screen.
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * The presenter's loading and error hooks do nothing here; upload feedback comes from
     * uploadCallback.
     */
    @Override
    public void showLoading(String paramString) {

    }

    @Override
    public void showError(int paramInt, String paramString) {

    }

}
