/*
 * Shows an image carousel: a horizontal RecyclerView with a row of indicator dots laid over its
 * bottom edge. setBanners fills the shared banners list, rebuilds the dots and jumps deep into a
 * near-endless adapter range. Positions map to banners by modulo, so the user can scroll either
 * way. While playing, a Handler runnable advances one item every 3000 ms; setPlaying starts and
 * stops it and is driven by touches, attach/detach and visibility changes. The optional snap
 * helper limits a fling to one item, and a scroll listener keeps currentPosition and the dots in
 * step.
 */
package com.valvotro.ewt360.eroom.widget;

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
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.Banner;

import java.util.ArrayList;

public class RecyclerBanner extends FrameLayout{
    RecyclerView recyclerView;
    LinearLayout dotLayout;
    BannerAdapter adapter;
    OnBannerClickListener onPagerClickListener;

    GradientDrawable normalDot;
    GradientDrawable selectedDot;

    /**
     * Dot diameter in pixels; it also sets the dot margins and the padding of the dot row.
     */
    int dotSize;
    /**
     * Touch-down coordinates, compared on move to decide whether the gesture is mainly horizontal.
     */
    int downX;
    int downY;
    /**
     * Width given to each item view when it is created, so it should be set before setBanners
     * triggers view creation.
     */
    public int itemWidth;
    public int type;
    int paddingInPic;
    /**
     * Adapter position of the current page; the banner index is currentPosition % banners.size().
     */
    int currentPosition;
    /**
     * Guards setPlaying so that starting twice does not post the runnable twice.
     */
    boolean playing;

    /**
     * When false, setPlaying still marks the banner as playing but schedules no auto-scroll.
     */
    boolean autoChange = false;
    private ArrayList<Banner> banners = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * Advances one item, refreshes the dots and reposts itself, so it repeats every 3000 ms until
     * the handler's callbacks are removed.
     */
    private Runnable autoRunnable = new Runnable() {
        @Override
        public void run() {
            recyclerView.smoothScrollToPosition(++currentPosition);
            updateDots();
            handler.postDelayed(this, 3000);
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
        init(context);
    }

    public int getmType() {
        return type;
    }

    public void setmType(int type) {
        this.type = type;
    }

    public void init(Context context) {
        // The RecyclerView is added first, so the dot row added next draws on top of it.
        setRecyclerViewLayout(context);
        setDotLayout(context);
        adapter = new BannerAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setDotLayout(Context context) {
        // Converts 7dp to pixels with rounding; at density 3 this is 21.5, truncated to 21.
        dotSize = (int) (7 * context.getResources().getDisplayMetrics().density + 0.5f);
        normalDot = new GradientDrawable();
        normalDot.setSize(dotSize, dotSize);
        // A corner radius equal to the size turns the square into a circle.
        normalDot.setCornerRadius(dotSize);
        normalDot.setColor(Color.WHITE);

        selectedDot = new GradientDrawable();
        selectedDot.setSize(dotSize, dotSize);
        selectedDot.setCornerRadius(dotSize);
        selectedDot.setColor(-16739073);

        dotLayout = new LinearLayout(context);
        dotLayout.setOrientation(LinearLayout.HORIZONTAL);
        dotLayout.setGravity(Gravity.RIGHT);
        // With a dot size of 21 this gives 42 px padding left, top and right and 21 at the bottom.
        dotLayout.setPadding(dotSize * 2, dotSize * 2, dotSize * 2, dotSize);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        addView(dotLayout, params);
    }

    public void setRecyclerViewLayout(Context context) {
        recyclerView = new RecyclerView(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(recyclerView, params);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    public void setWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setPaddingInPic(int pading) {
        this.paddingInPic = pading;
    }

    public void setChangeAuToScoll(boolean changeAuToScoll) {
        autoChange = changeAuToScoll;
    }

    /**
     * With true, a fling moves at most one item. When scrolling changes state, the page in the
     * middle of the visible range becomes current.
     */
    public void setOneChangeOnePage(boolean enable) {
        if (enable) {
            new BannerSnapHelper().attachToRecyclerView(recyclerView);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int first = layoutManager.findFirstVisibleItemPosition();
                    int end = layoutManager.findLastVisibleItemPosition();
                    // The middle of the visible range counts as current: first 10000 and last
                    // 10002 give 10001. The dots are redrawn only when this changes.
                    if (currentPosition != (first + end) / 2) {
                        currentPosition = (first + end) / 2;
                        updateDots();
                    }
                }
            });
        }
    }

    public void setOnPagerClickListener(OnBannerClickListener listener) {
        onPagerClickListener = listener;
    }

    /**
     * Starting needs more than two adapter items. Because getItemCount reports Integer.MAX_VALUE
     * for two or more banners, that means at least two banners; a single banner never plays.
     * Stopping removes every pending callback and message on the handler.
     */
    public synchronized void setPlaying(boolean play) {
        if (!playing && play && adapter != null && adapter.getItemCount() > 2) {
            if (autoChange){
                handler.postDelayed(autoRunnable, 3000);
            }else {
                handler.removeCallbacks(autoRunnable);
            }
            playing = true;
        }else if (playing && !play){
            handler.removeCallbacksAndMessages(null);
            playing = false;
        }
    }

    /**
     * Reports Integer.MAX_VALUE items once there are two or more banners, so the list looks
     * endless. Each position maps back to a banner by position % banners.size().
     */
    private class BannerAdapter extends RecyclerView.Adapter{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.MATCH_PARENT);
            imageView.setPadding(paddingInPic, 0, 0, 0);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(params);
            // This id lets onBindViewHolder find the image inside the holder.
            imageView.setId(R.id.icon);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the adapter position that onBindViewHolder stored in the tag and
                    // reduces it by modulo; with 2 banners, tag 20001 gives banner 1. A tag that
                    // is not a number falls back to 1.
                    if (onPagerClickListener != null)
                        onPagerClickListener.onClick(banners.get(NumberParser.parseIntOrDefault(view.getTag().toString(), 1) % banners.size()));
                }
            });
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(imageView) {
            };
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Banner model = banners.get(position % banners.size());
            ImageView icon = (ImageView) holder.itemView.findViewById(R.id.icon);
            // The click listener reads this position back to find the banner.
            icon.setTag(position);

            if (TextUtils.isEmpty(model.path)) {
                icon.setImageResource(R.mipmap.course_img_holder);
            } else {
                // An empty path shows the placeholder. Type 3 loads through loadSquare with the
                // argument 8, and other types use plain loadImage.
                if (getmType() == 3){
                    ImageLoaderFactory.getInstance().loadSquare(icon.getContext(), model.path, 8, icon);
                }else {
                ImageLoaderFactory.getInstance().loadImage(icon.getContext(), model.path, icon);
                }
            }
        }

        @Override
        public int getItemCount() {
            return banners == null ? 0 : (banners.size() < 2 ? banners.size() : Integer.MAX_VALUE);
        }
    }

    public interface OnBannerClickListener {
        void onClick(Banner banner);
    }

    /**
     * Stops playback, copies the given list (null counts as empty) and returns how many banners it
     * kept. The dots are cleared first so their count always matches the new list.
     */
    public int setBanners(ArrayList<Banner> banners) {
        setPlaying(false);
        this.banners.clear();
        dotLayout.removeAllViews();
        if (banners != null) {
            this.banners.addAll(banners);
        }
        if (this.banners.size() > 1) {
            // Starting far from zero leaves room to scroll backward, and size*10000 is a multiple
            // of size, so it maps to the first banner. With 3 banners it starts at 30000, which is
            // index 0.
            currentPosition = this.banners.size() * 10000;
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(currentPosition);
            // Type 3 shows no dots, and the first dot starts selected to match the starting
            // position.
            if (getmType() != 3){
            for (int i = 0; i < this.banners.size(); i++) {
                ImageView dot = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = dotSize / 2;
                params.rightMargin = dotSize / 2;
                dot.setImageDrawable(i == 0 ? selectedDot : normalDot);
                dotLayout.addView(dot, params);
            }
            }
            setPlaying(true);
        } else {
            currentPosition = 0;
            adapter.notifyDataSetChanged();
        }

        return this.banners.size();
    }

    /**
     * Limits a fling to one item from the page the user started on, whatever distance the default
     * snap would choose.
     */
    private class BannerSnapHelper extends LinearSnapHelper {
        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            int pos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            View snap = findSnapView(layoutManager);
            if (pos != -1 && snap != null) {
                int curPos = layoutManager.getPosition(snap);
                int first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                int end = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // The edge of the visible range in the fling direction is taken as the current
                // item, and the target is one step from it. Backward: the default picks 98, the
                // snap view is 101 and the last visible is 101, so the result is 100. Forward: the
                // default picks 104, the first visible is 100, so the result is 101.
                curPos = (pos < curPos) ? end : ((pos > curPos) ? first : curPos);

                if (pos < curPos) {
                    pos = curPos - 1;
                } else if (pos > curPos) {
                    pos = curPos + 1;
                }
            }
            return pos;
        }
    }

    /**
     * Selects the dot at currentPosition % banners.size(). It returns early when there are no dots
     * (one banner or type 3), so the modulo only runs while the list is non-empty.
     */
    private void updateDots() {
        if (dotLayout == null || dotLayout.getChildCount() <= 0)
            return;
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            ((ImageView) dotLayout.getChildAt(i)).setImageDrawable((i == currentPosition % banners.size()) ? selectedDot : normalDot);
        }
    }

    /**
     * Pauses on touch-down and resumes on up or cancel. The event is passed on to super in every
     * case.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                setPlaying(false);
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) ev.getX() - downX;
                int dy = (int) ev.getY() - downY;
                // The parent may take over only when vertical movement dominates: dx 20 and dy 30
                // keep the touch (40 > 30), while dx 10 and dy 30 release it.
                getParent().requestDisallowInterceptTouchEvent(Math.abs(dx) * 2 > Math.abs(dy) ? true : false);
                setPlaying(false);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setPlaying(true);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Playback follows attachment, so the handler stops posting once the view leaves the window.
     */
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

    /**
     * Only GONE and VISIBLE change playback; INVISIBLE leaves it as it is.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.GONE) {
            setPlaying(false);
        } else if (visibility == View.VISIBLE) {
            setPlaying(true);
        }
        super.onWindowVisibilityChanged(visibility);
    }
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        Log.i("onVisibilityChanged", ".................");
        if (visibility == View.GONE) {
            setPlaying(false);
        } else if (visibility == View.VISIBLE) {
            setPlaying(true);
        }
        super.onVisibilityChanged(changedView, visibility);
    }
}
