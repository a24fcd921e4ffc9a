/*
 * Shows a banner carousel as a horizontal RecyclerView, with a row of dot indicators laid over its
 * bottom edge. With two or more banners the adapter reports Integer.MAX_VALUE items and maps each
 * position modulo the banner count, so the list seems endless. setBanners starts near size * 10000
 * so the user can also scroll backwards. mCurrentPosition holds that large adapter position, and
 * updateDots reduces it modulo the count to pick the lit dot. Auto-play is a 3 s Handler loop,
 * started and stopped only through setPlaying, which touch events, attach/detach and visibility
 * changes all call. setWidth, setPaddingInPic, setmType and setChangeAuToScoll are read when views
 * are created or playback starts, so they should be called before setBanners.
 */
package com.valvotro.ewt360.mainpage.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSnapHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.utils.NumberParser;
import com.valvotro.ewt360.mainpage.R;
import com.valvotro.ewt360.mainpage.model.Banner;

import java.util.ArrayList;

/**
 * RecyclerView实现的banner
 */
public class RecyclerBanner extends FrameLayout {

    /**
     * When the value is 3, setBanners adds no dots and images load through loadSquare instead of
     * loadImage.
     */
    public int mType;

    RecyclerView mRecyclerView;

    LinearLayout mDotContainer;

    ImageAdapter mAdapter;

    OnPagerClickListener mClickListener;

    GradientDrawable mDotNormal, mDotSelected;

    /**
     * mCurrentPosition is an adapter position, not a banner index, and mDownX/mDownY hold the last
     * ACTION_DOWN point used to judge drag direction.
     */
    int mDotSize, mCurrentPosition, mDownX, mDownY;

    /**
     * Read in onCreateViewHolder as each page's width, so a change after views exist only affects
     * newly created holders.
     */
    public int mItemWidth;

    int mPaddingInPic;

    boolean mPlaying;

    //true，实现轮播图自动滚动
    boolean mAutoScroll = false;

    private ArrayList<Banner> mBanners = new ArrayList<>();
    private Handler mHandler = new Handler();
    private Runnable mAutoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // The pre-increment moves to the next adapter position; because the count is
            // Integer.MAX_VALUE, this never needs to wrap within any practical run.
            mRecyclerView.smoothScrollToPosition(++mCurrentPosition);
            updateDots();
            mHandler.postDelayed(this, 3000);
        }
    };

    public RecyclerBanner(Context context) {
        this(context, null);
    }

    public RecyclerBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public void initView(Context context) {
        setRecyclerViewLayout(context);
        setDotLayout(context);
        mAdapter = new ImageAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setDotLayout(Context context) {
        // 7 dp rounded to pixels; at density 3 this gives 21.5, which truncates to 21.
        mDotSize = (int) (context.getResources().getDisplayMetrics().density * 7 + 0.5f);
        mDotNormal = new GradientDrawable();
        mDotNormal.setSize(mDotSize, mDotSize);
        // A corner radius equal to the full size rounds the shape completely, so each dot draws as
        // a circle.
        mDotNormal.setCornerRadius(mDotSize);
        mDotNormal.setColor(Color.WHITE);
        mDotSelected = new GradientDrawable();
        mDotSelected.setSize(mDotSize, mDotSize);
        mDotSelected.setCornerRadius(mDotSize);
        mDotSelected.setColor(0xff0094ff);
        mDotContainer = new LinearLayout(context);
        mDotContainer.setOrientation(LinearLayout.HORIZONTAL);
        mDotContainer.setGravity(Gravity.RIGHT);
        mDotContainer.setPadding(mDotSize * 2, mDotSize * 2, mDotSize * 2, mDotSize);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        addView(mDotContainer, lp);
    }

    public void setRecyclerViewLayout(Context context) {
        mRecyclerView = new RecyclerView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mRecyclerView, lp);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setWidth(int mWidth) {
        this.mItemWidth = mWidth;
    }

    public void setPaddingInPic(int mPaddingInPic) {
        this.mPaddingInPic = mPaddingInPic;
    }

    public void setChangeAuToScoll(boolean mAutoScroll) {
        this.mAutoScroll = mAutoScroll;
    }

    public void setOneChangeOnePage(boolean mOneChangeOnePage) {
        if (mOneChangeOnePage) {
            new OnePageSnapHelper().attachToRecyclerView(mRecyclerView);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The middle of the visible range is taken as the current page. For example,
                    // with items 20000 to 20002 visible, the current page becomes 20001, and the
                    // dots are only repainted when that changes.
                    int firstIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int lastIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    if (mCurrentPosition != (firstIndex + lastIndex) / 2) {
                        mCurrentPosition = (lastIndex + firstIndex) / 2;
                        updateDots();
                    }
                }
            });
        }
    }

    public void setOnPagerClickListener(OnPagerClickListener listener) {
        mClickListener = listener;
    }

    public synchronized void setPlaying(boolean playing) {
        // The mPlaying guard stops a second runnable being queued on repeated calls.
        // getItemCount() > 2 holds only when the adapter reports Integer.MAX_VALUE, which means at
        // least two banners.
        if (!mPlaying && playing && mAdapter != null && mAdapter.getItemCount() > 2) {

            // With auto-scroll off, mPlaying still becomes true even though nothing is posted, so
            // a later setChangeAuToScoll(true) has no effect until playback is stopped and started
            // again.
            if (mAutoScroll) {
                mHandler.postDelayed(mAutoPlayRunnable, 3000);
            } else {
                mHandler.removeCallbacks(mAutoPlayRunnable);
            }

            mPlaying = true;
        } else if (mPlaying && !playing) {
            // Clears every callback and message on this Handler, which here is just the auto-play
            // runnable.
            mHandler.removeCallbacksAndMessages(null);
            mPlaying = false;
        }
    }

    private void updateDots() {
        // Dots only exist after setBanners saw at least two banners, so the child-count guard also
        // keeps the modulo below from dividing by zero.
        if (mDotContainer != null && mDotContainer.getChildCount() > 0) {
            for (int i = 0; i < mDotContainer.getChildCount(); i++) {
                ImageView dotView = (ImageView) mDotContainer.getChildAt(i);
                dotView.setImageDrawable(i == mCurrentPosition % mBanners.size() ? mDotSelected : mDotNormal);
            }
        }
    }

    public int setBanners(ArrayList<Banner> banners) {
        // Playback stops before the list is cleared so that a queued tick cannot scroll over data
        // that is being replaced.
        setPlaying(false);
        mBanners.clear();
        mDotContainer.removeAllViews();
        if (banners != null) {
            mBanners.addAll(banners);
        }
        if (mBanners.size() > 1) {
            // Starting at size * 10000 leaves room to scroll back, and since it is a multiple of
            // size, the first shown item maps to banner 0 and dot 0. With 4 banners this is 40000.
            mCurrentPosition = mBanners.size() * 10000;
            mAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(mCurrentPosition);
            if (getmType() != 3) {
                for (int i = 0; i < mBanners.size(); i++) {
                    ImageView dotView = new ImageView(getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = mDotSize / 2;
                    lp.rightMargin = mDotSize / 2;
                    dotView.setImageDrawable(i == 0 ? mDotSelected : mDotNormal);
                    mDotContainer.addView(dotView, lp);
                }
            }
            setPlaying(true);
        } else {
            // A single banner or none gets a plain list of 0 or 1 items, with no dots and no
            // auto-play.
            mCurrentPosition = 0;
            mAdapter.notifyDataSetChanged();
        }
        return mBanners.size();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) ev.getX();
                mDownY = (int) ev.getY();
                // Each new touch first claims the gesture from the parent and pauses auto-play
                // until the finger lifts or the gesture is cancelled.
                getParent().requestDisallowInterceptTouchEvent(true);
                setPlaying(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPlaying(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int curX = (int) ev.getX();
                int curY = (int) ev.getY();
                int deltaX = curX - mDownX;
                int deltaY = curY - mDownY;
                // The parent may intercept only when vertical movement is at least twice the
                // horizontal. For example, deltaX 10 and deltaY 30 gives 20 > 30, which is false,
                // so the parent can take the vertical scroll.
                getParent().requestDisallowInterceptTouchEvent(Math.abs(deltaX) * 2 > Math.abs(deltaY));
                setPlaying(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setPlaying(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setPlaying(false);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Only GONE and VISIBLE change playback; INVISIBLE leaves the current state as it is.
        if (visibility == GONE) {
            setPlaying(false);
        } else if (visibility == VISIBLE) {
            setPlaying(true);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        Log.i("onVisibilityChanged", ".................");
        if (visibility == GONE) {
            setPlaying(false);
        } else if (visibility == VISIBLE) {
            setPlaying(true);
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    private class ImageAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final ImageView imageView = new ImageView(parent.getContext());
            ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(mItemWidth, RecyclerView.LayoutParams.MATCH_PARENT);
            // Only left padding is applied, which leaves a gap between neighbouring pages.
            imageView.setPadding(mPaddingInPic, 0, 0, 0);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(layoutParams);
            imageView.setId(R.id.icon);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        // The tag is the adapter position set in onBindViewHolder, and the modulo
                        // maps it back to a banner; if the tag fails to parse, 1 is used instead.
                        mClickListener.onClick(mBanners.get(NumberParser.parseIntOrDefault(v.getTag().toString(), 1) % mBanners.size()));
                    }
                }
            });
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Banner banner = mBanners.get(position % mBanners.size());
            ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.icon);
            imageView.setTag(position);
            // An empty path shows the placeholder mipmap instead of calling the image loader.
            if (TextUtils.isEmpty(banner.path)) {
                imageView.setImageResource(R.mipmap.course_img_holder);
            } else {
                if (getmType() == 3) {
                    ImageLoaderFactory.getInstance().loadSquare(imageView.getContext(), banner.path, 8, imageView);
                } else {
                    ImageLoaderFactory.getInstance().loadImage(imageView.getContext(), banner.path, imageView);
                }
            }

        }

        @Override
        public int getItemCount() {
            // Null gives 0, and 0 or 1 banners give their real count; two or more give
            // Integer.MAX_VALUE so positions can keep growing in both directions from the start.
            return mBanners == null ? 0 : mBanners.size() < 2 ? mBanners.size() : Integer.MAX_VALUE;
        }
    }

    private class OnePageSnapHelper extends LinearSnapHelper {
        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            int targetPos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            final View currentView = findSnapView(layoutManager);
            if (targetPos == RecyclerView.NO_POSITION || currentView == null) {
                return targetPos;
            }

            final int currentPosition = layoutManager.getPosition(currentView);
            int firstIndex = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            int lastIndex = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // Caps a fling at one page. Backward flings are measured from the last visible item
            // and forward flings from the first, then the target is clamped to one step away. With
            // items 10 and 11 visible and current 10, a target of 14 becomes 11, and a target of 7
            // becomes 10.
            int first = targetPos < currentPosition ? lastIndex : targetPos > currentPosition ? firstIndex : currentPosition;
            if (targetPos < first) {
                targetPos = first - 1;
            } else if (targetPos > first) {
                targetPos = first + 1;
            }
            return targetPos;
        }
    }

    public interface OnPagerClickListener {
        void onClick(Banner banner);
    }
}
