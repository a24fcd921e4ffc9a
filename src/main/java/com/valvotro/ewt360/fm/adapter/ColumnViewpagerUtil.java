/*
 * Turns a ViewPager into a looping, auto-advancing carousel of column cards. setup inflates one
 * card per column. With two or more columns it also adds a copy of the last column before the
 * first, and a copy of the first after the last. The page-change listener jumps from those copies
 * to the real page showing the same column, so swiping never reaches an end. A Handler re-posts a
 * task every intervalMs to advance one page, and touch and attach events stop and restart it. Page
 * events are also forwarded to a ColumnPageListener when one is set.
 */
package com.valvotro.ewt360.fm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.imageloader.ImageCallback;
import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.model.ColumnBean;
import com.valvotro.ewt360.fm.view.widget.FmScaleInTransformer;
import com.valvotro.ewt360.fm.view.widget.ShadowImageView;

import java.util.ArrayList;

public class ColumnViewpagerUtil {
    private Context context;
    private ViewPager viewPager;
    private ArrayList<ColumnBean> columns;

    private View[] itemViews;
    private Holder[] holders;
    private ColumnViewPagerAdapter adapter;

    private ColumnPageListener pageListener;
    private ColumnClickListener columnClickListener;

    /**
     * Bound to the thread that creates this object, so autoScrollTask runs there. stopAutoScroll
     * can remove it because the same Runnable instance is always posted.
     */
    Handler handler = new Handler();
    /**
     * True after a move to a higher page. It decides whether the copy-to-real jump is made in
     * onPageScrollStateChanged (forward) or in onPageScrolled (backward).
     */
    private boolean forward = true;
    /**
     * Both positions start at 1 because setup ends on page 1, the first real column.
     */
    private int previousPosition = 1;  // position of completed-scrolling
    private int currentPosition = 1;   // position during scrolling
    private int realPosition = 0;      // position of data

    private int intervalMs = 5000; // time of auto-scrolling
    /**
     * bindColumns sets this to the column count, then bindItems overwrites it with the page count
     * including both copies. Everything below uses it as the page count.
     */
    private int itemCount = 0;

    /**
     * Re-posts itself before advancing, so it keeps firing every intervalMs until removed. With 3
     * columns (5 pages), currentPosition 3 becomes 4, the copy of the first column, and the
     * scroll-state handler then jumps to page 1. While the pager has no children it neither
     * advances nor re-posts.
     */
    Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (viewPager.getChildCount() > 0) {
                handler.postDelayed(this, intervalMs);
                currentPosition++;
                viewPager.setCurrentItem(currentPosition % itemCount, true);
            }
        }
    };

    /**
     * True while a post of autoScrollTask is pending, which keeps it from being posted twice. The
     * touch listener also sets it directly.
     */
    private boolean autoScrolling = false;
    private int defaultRadius = 8;
    private int defaultSpacing = 4;

    public interface ColumnClickListener {
        void onColumnClick(View columnView, int position);
    }

    /**
     * Receives the pager's page-change events.
     */
    public interface ColumnPageListener {
        void onPageScrolled2(int position, float positionOffset, int positionOffsetPixels);
        void onPageSelected2(int position);
        void onPageScrollStateChanged2(int state);
    }

    public ColumnViewpagerUtil(Context context, ViewPager viewPager, ArrayList<ColumnBean> columns) {
        this.context = context;
        this.viewPager = viewPager;
        this.columns = columns;
    }

    public void setOnColumnClickListener(ColumnClickListener listener) {
        columnClickListener = listener;
    }

    /**
     * Three columns give 5 pages: a copy of column 2, columns 0 to 2, then a copy of column 0. One
     * column gives a single page with no copies. An empty list leaves itemViews and holders null.
     */
    private void bindColumns(ArrayList<ColumnBean> columns) {
        itemCount = columns.size();

        if (itemCount > 0) {
            int count;
            if (itemCount == 1)
                count = columns.size();
            else
                count = columns.size() + 2;

            itemViews = new View[count];
            holders = new Holder[count];
            for (int i = 0; i < count; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.fm_redesigned_radio_station_column_item, null);
                Holder holder = new Holder(view);
                itemViews[i] = view;
                holders[i] = holder;
            }

            bindItems(count, columns);
        }
    }

    /**
     * With copies, column i goes to page i+1. With a single page, it goes to page 0. The loop
     * skips the last two indices because only count-2 columns exist. Clicks report the column
     * index, not the page index, and the copy pages get no click listener.
     */
    private void bindItems(int count, ArrayList<ColumnBean> columns) {
        if (columns.size() > 0) {
            itemCount = count;

            for (int i = 0; i < count; i++) {
                if (count > 1 && i >= count - 2)
                    continue;
                final int page = count > 1 ? i + 1 : 0;
                holders[page].bindData(columns.get(i));
                final int position = i;
                itemViews[page].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (columnClickListener != null)
                            columnClickListener.onColumnClick(itemViews[page], position);
                    }
                });
            }

            // Done after the loop so each copy shows the column at the opposite end. With a single
            // page, both lines rebind page 0 to the same column.
            holders[0].bindData(columns.get(columns.size() - 1)); // last item
            holders[count-1].bindData(columns.get(0));             // first item
        }
    }

    /**
     * Builds the pages, installs the adapter, transformer and all listeners, starts
     * auto-scrolling, and finally moves to the first real page.
     */
    public void setup() {
        bindColumns(columns);
        adapter = new ColumnViewPagerAdapter(context, itemViews);
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true, new FmScaleInTransformer());
        // Keeps every page created, both copies included, so the instant jumps land on a page that
        // already exists. With no columns the value passed is 0.
        viewPager.setOffscreenPageLimit(itemViews == null ? 0 : itemViews.length);

        startAutoScroll();
        // Posting stops while the pager is detached and resumes on reattach. The autoScrolling
        // flag keeps the earlier start call and this callback from posting twice.
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                startAutoScroll();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stopAutoScroll();
            }
        });
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch cancels the pending advance. autoScrolling is forced true so
                // stopAutoScroll removes the task. Lifting or cancelling forces it false so
                // startAutoScroll posts a fresh full interval. Returning false leaves the swipe to
                // the pager.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        autoScrolling = true;
                        stopAutoScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        autoScrolling = false;
                        startAutoScroll();
                        break;
                }
                return false;
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Once a forward scroll settles, this jumps without animation from a copy to the
                // real page with the same column. With 5 pages, settling on 4 moves to 1 and
                // settling on 0 moves to 3.
                if (forward && state != ViewPager.SCROLL_STATE_DRAGGING) {  // not being dragged by hand.
                    if (previousPosition == 0) {  // first item
                        viewPager.setCurrentItem(itemCount - 2, false);
                    } else if (previousPosition == itemCount - 1) { // last item
                        viewPager.setCurrentItem(1, false);
                    }
                }

                if (pageListener != null)
                    pageListener.onPageScrollStateChanged2(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // For backward scrolls the jump happens as soon as the offset is near zero, and it
                // uses the reported position rather than previousPosition.
                if (!forward && positionOffset < 0.01) {  // scrolling is finished.
                    if (position == 0) { // first item
                        viewPager.setCurrentItem(itemCount - 2, false);
                    } else if (position == itemCount - 1) { // last item
                        viewPager.setCurrentItem(1, false);
                    }
                }

                if (pageListener != null)
                    pageListener.onPageScrolled2(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Kept in step so the auto-scroll task advances from the page now shown, including
                // after a manual swipe.
                currentPosition = position;

                // Leaving the last page always sets forward, and leaving page 0 always sets
                // backward. Otherwise a higher page means forward and a lower one backward.
                if (previousPosition < position && previousPosition != 0)
                    forward = true;
                else if (previousPosition == itemCount - 1)
                    forward = true;

                if (previousPosition > position && previousPosition != itemCount - 1)
                    forward = false;
                else if (previousPosition == 0)
                    forward = false;

                previousPosition = position;

                // Maps a copy to the real page showing the same column. With 5 pages, 0 gives 3
                // and 4 gives 1.
                if (position == 0)  // virtual first item
                    realPosition = itemCount - 2;
                else if (position == itemCount - 1)  // virtual last item
                    realPosition = 1;
                else
                    realPosition = position;

                if (pageListener != null)
                    pageListener.onPageSelected2(position);
            }
        });

        // Page 0 holds the copy of the last column, so the carousel starts on page 1. This runs
        // after the listener is installed, so onPageSelected records the move.
        viewPager.setCurrentItem(1); // move from virtual first item to first item
    }

    /**
     * Does nothing while a post is already pending.
     */
    private void startAutoScroll() {
        if (!autoScrolling && viewPager != null) {
            handler.postDelayed(autoScrollTask, intervalMs);
            autoScrolling = true;
        }
    }

    private void stopAutoScroll() {
        if (autoScrolling && viewPager != null) {
            handler.removeCallbacks(autoScrollTask);
            autoScrolling = false;
        }
    }

    /**
     * Holds one card's views. It is an inner class so it can use the outer context for image
     * sizing and the fallback drawable.
     */
    class Holder {
        ColumnBean column;

        @BindView(R.id.redesigned_fm_img_column_item)
        ShadowImageView contentImg;

        @BindView(R.id.redesigned_fm_tv_column_model)
        TextView modelTv;

        @BindView(R.id.redesigned_fm_tv_column_title)
        TextView titleTv;

        @BindView(R.id.redesigned_fm_tv_column_periods)
        TextView periodsTv;

        @BindView(R.id.fm_tv_listen_num)
        TextView listenNumTv;

        @BindView(R.id.redesigned_fm_tv_column_item_detail)
        TextView detailTv;

        /**
         * Image loads arrive through this callback. A failed load shows a bundled placeholder
         * image instead.
         */
        private ImageCallback imageCallback = new ImageCallback() {
            @Override
            public void onResourceReady(Bitmap bitmap) {
                contentImg.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e) {
                contentImg.setImageDrawable(context.getResources().getDrawable(R.drawable.redesigned_fm_img_column_item_img));
            }
        };

        Holder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Can run more than once on the same holder, as in the single-page case. Each call resets
         * the image styling and starts a new load through the holder's shared callback.
         */
        public void bindData(ColumnBean column) {
            this.column = column;

            contentImg.setImgScaleType(ImageView.ScaleType.CENTER_CROP);
            contentImg.setRadius(6);
            contentImg.setInsetDivisors(20, 30);
            contentImg.setImageSize(DisplayUtils.dipToPx(context, 302.0F), DisplayUtils.dipToPx(context, 133.0F));
            ImageLoaderFactory.getInstance().loadBitmap(context, column.appimg, imageCallback);

            modelTv.setText(column.fmtypename);
            titleTv.setText(column.programaname);
            periodsTv.setText(column.fmnumstr);
            listenNumTv.setText(column.totalhitsstr);
            detailTv.setText(column.description);
        }
    }
}
