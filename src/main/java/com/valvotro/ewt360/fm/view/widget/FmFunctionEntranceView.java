/*
 * A compound LinearLayout that shows one to six entry tiles, each made of a title and an image
 * loaded from a URL, and reports which tile was tapped. setItems chooses a layout and a matching
 * inner holder by the size of the list. The holder's constructor binds its fields and click
 * handler through ButterKnife, its bind copies titles and image URLs into the slots by position,
 * and the filled layout is added to contentLine. Every holder's onClick goes to
 * onHeadportraitClick, which turns the row id into a zero-based index for the listener given to
 * setOnClickCallback. All constructors call initView first, so contentLine is bound before
 * setItems can use it.
 */
package com.valvotro.ewt360.fm.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.R2;

import java.util.List;

/**
 * The view's own children come from fm_function_entrance_view; entry layouts are added later into
 * contentLine within it.
 */
public class FmFunctionEntranceView extends LinearLayout {
    /**
     * Receives the entry layout chosen by setItems. For five or more entries, setItems also
     * replaces its layout params.
     */
    @BindView(R2.id.content_line)
    public LinearLayout contentLine;

    /**
     * Used to inflate layouts, to convert dip sizes and, through the inner holders, to load
     * images.
     */
    public Context context;

    public FmFunctionEntranceView(Context context) {
        super(context);
        initView(context);
    }

    public FmFunctionEntranceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FmFunctionEntranceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with this as the parent attaches the layout's children to this view.
     * ButterKnife.bind then fills contentLine from them.
     */
    public void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.fm_function_entrance_view, this);
        ButterKnife.bind(this, view);
    }

    /**
     * Null or empty input returns without changing anything. Otherwise the list size picks the
     * layout, for example three items inflate fm_function_entrance_three and a ThreeViewHolder.
     */
    public void setItems(List<EntranceItem> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        // Five or more entries use a taller container pushed down by a top margin
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(context, 160.0f));
        // These params are built on every call, but only the five, six and default branches apply
        // them; with one to four entries contentLine keeps its inflated params.
        layoutParams.setMargins(0, DisplayUtils.dipToPx(context, 60.0f), 0, 0);

        BaseViewHolder baseViewHolder = null;
        LinearLayout view = null;
        // Each layout is inflated without a parent, and its root is cast to LinearLayout, so every
        // entry layout's root must be a LinearLayout or the cast throws ClassCastException.
        switch (items.size()) {
            // With one entry, the holder uses the layout's unnumbered image and title ids.
            case 1:
                view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fm_function_entrance_one, null);
                baseViewHolder = new OneViewHolder(view);
                break;
            case 2:
                view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fm_function_entrance_two, null);
                baseViewHolder = new TwoViewHolder(view);
                break;
            case 3:
                view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fm_function_entrance_three, null);
                baseViewHolder = new ThreeViewHolder(view);
                break;
            case 4:
                view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fm_function_entrance_four, null);
                baseViewHolder = new FourViewHolder(view);
                break;
            case 5:
                view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fm_function_entrance_five, null);
                contentLine.setLayoutParams(layoutParams);
                baseViewHolder = new FiveViewHolder(view);
                break;
            case 6:
                view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fm_function_entrance_six, null);
                contentLine.setLayoutParams(layoutParams);
                baseViewHolder = new SixViewHolder(view);
                break;
            // Seven or more entries reuse the six-slot layout, so only the first six are shown.
            // For example, with eight items, indices 6 and 7 are never displayed and cannot be
            // tapped.
            default:
                view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fm_function_entrance_six, null);
                contentLine.setLayoutParams(layoutParams);
                baseViewHolder = new SixViewHolder(view);
                break;
        }
        // bind reads entries by index up to the slot count of the chosen layout. The switch
        // guarantees the list has at least that many, so no index goes out of range.
        baseViewHolder.bind(items);
        // Because the layout was inflated without a parent, its root gets match_parent params here
        // so that it fills contentLine.
        view.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLine.addView(view);
    }

    /**
     * Shared type so setItems can call bind without knowing which holder it built. The base bind
     * does nothing.
     */
    class BaseViewHolder {
        public void bind(List<EntranceItem> items) {
        }
    }

    /**
     * 类型2
     */
    class TwoViewHolder extends BaseViewHolder {
        @BindView(R2.id.headportrait_image1)
        public ImageView headportraitImage1;
        @BindView(R2.id.title_tv1)
        public TextView titleTv1;
        @BindView(R2.id.headportrait_image2)
        public ImageView headportraitImage2;
        @BindView(R2.id.title_tv2)
        public TextView titleTv2;

        public TwoViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Both rows share this handler, and onHeadportraitClick turns the tapped row's id into
         * index 0 or 1.
         */
        @OnClick({R2.id.headportrait_line1, R2.id.headportrait_line2})
        public void onClick(View view) {
            onHeadportraitClick(view);
        }

        /**
         * Entries go to slots by position: items.get(0) fills titleTv1 and headportraitImage1, and
         * items.get(1) fills the second slot. Titles are set at once, while the images are handed
         * to the image loader.
         */
        @Override
        public void bind(List<EntranceItem> items) {
            titleTv1.setText(items.get(0).title);
            titleTv2.setText(items.get(1).title);
            ImageLoaderFactory.getInstance().loadImage(context, items.get(0).imageUrl, headportraitImage1);
            ImageLoaderFactory.getInstance().loadImage(context, items.get(1).imageUrl, headportraitImage2);
        }
    }

    /**
     * 类型3
     */
    class ThreeViewHolder extends BaseViewHolder {
        @BindView(R2.id.headportrait_image1)
        public ImageView headportraitImage1;
        @BindView(R2.id.title_tv1)
        public TextView titleTv1;
        @BindView(R2.id.headportrait_image2)
        public ImageView headportraitImage2;
        @BindView(R2.id.title_tv2)
        public TextView titleTv2;
        @BindView(R2.id.headportrait_image3)
        public ImageView headportraitImage3;
        @BindView(R2.id.title_tv3)
        public TextView titleTv3;

        /**
         * Binding fails with an exception if the three-entry layout lacks any of the image, title
         * or row ids.
         */
        public ThreeViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * A tap on row N reaches the listener as index N-1, so rows 1 to 3 report 0 to 2.
         */
        @OnClick({R2.id.headportrait_line1, R2.id.headportrait_line2, R2.id.headportrait_line3})
        public void onClick(View view) {
            onHeadportraitClick(view);
        }

        /**
         * Reads items 0 to 2 only; setItems calls this only when the list has exactly three
         * entries.
         */
        @Override
        public void bind(List<EntranceItem> items) {
            titleTv1.setText(items.get(0).title);
            titleTv2.setText(items.get(1).title);
            titleTv3.setText(items.get(2).title);
            ImageLoaderFactory.getInstance().loadImage(context, items.get(0).imageUrl, headportraitImage1);
            ImageLoaderFactory.getInstance().loadImage(context, items.get(1).imageUrl, headportraitImage2);
            ImageLoaderFactory.getInstance().loadImage(context, items.get(2).imageUrl, headportraitImage3);
        }
    }

    /**
     * 类型4
     */
    class FourViewHolder extends BaseViewHolder {
        @BindView(R2.id.headportrait_image1)
        public ImageView headportraitImage1;
        @BindView(R2.id.title_tv1)
        public TextView titleTv1;
        @BindView(R2.id.headportrait_image2)
        public ImageView headportraitImage2;
        @BindView(R2.id.title_tv2)
        public TextView titleTv2;
        @BindView(R2.id.headportrait_image3)
        public ImageView headportraitImage3;
        @BindView(R2.id.title_tv3)
        public TextView titleTv3;
        @BindView(R2.id.headportrait_image4)
        public ImageView headportraitImage4;
        @BindView(R2.id.title_tv4)
        public TextView titleTv4;


        /**
         * Binds the four image/title pairs and the four row click handlers from the given layout.
         */
        public FourViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * All four rows share this method, and the row id decides the reported index.
         */
        @OnClick({R2.id.headportrait_line1, R2.id.headportrait_line2, R2.id.headportrait_line3, R2.id.headportrait_line4})
        public void onClick(View view) {
            onHeadportraitClick(view);
        }

        /**
         * Slot N shows items.get(N-1), e.g. titleTv4 and headportraitImage4 take the fourth entry.
         */
        @Override
        public void bind(List<EntranceItem> items) {
            titleTv1.setText(items.get(0).title);
            titleTv2.setText(items.get(1).title);
            titleTv3.setText(items.get(2).title);
            titleTv4.setText(items.get(3).title);

            ImageLoaderFactory.getInstance().loadImage(context, items.get(0).imageUrl, headportraitImage1);
            ImageLoaderFactory.getInstance().loadImage(context, items.get(1).imageUrl, headportraitImage2);
            ImageLoaderFactory.getInstance().loadImage(context, items.get(2).imageUrl, headportraitImage3);
            ImageLoaderFactory.getInstance().loadImage(context, items.get(3).imageUrl, headportraitImage4);
        }
    }

    /**
     * 类型5
     */
    class FiveViewHolder extends BaseViewHolder {
        @BindView(R2.id.headportrait_image1)
        public ImageView headportraitImage1;
        @BindView(R2.id.title_tv1)
        public TextView titleTv1;
        @BindView(R2.id.headportrait_image2)
        public ImageView headportraitImage2;
        @BindView(R2.id.title_tv2)
        public TextView titleTv2;
        @BindView(R2.id.headportrait_image3)
        public ImageView headportraitImage3;
        @BindView(R2.id.title_tv3)
        public TextView titleTv3;
        @BindView(R2.id.headportrait_image4)
        public ImageView headportraitImage4;
        @BindView(R2.id.title_tv4)
        public TextView titleTv4;
        @BindView(R2.id.headportrait_image5)
        public ImageView headportraitImage5;
        @BindView(R2.id.title_tv5)
        public TextView titleTv5;

        /**
         * By the time this runs, setItems has already given contentLine the taller, offset layout
         * params.
         */
        public FiveViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Rows 1 to 5 map to indices 0 to 4.
         */
        @OnClick({R2.id.headportrait_line1, R2.id.headportrait_line2, R2.id.headportrait_line3, R2.id.headportrait_line4,
                R2.id.headportrait_line5})
        public void onClick(View view) {
            onHeadportraitClick(view);
        }

        /**
         * Reads exactly five entries, matching the list size for which setItems builds this
         * holder.
         */
        @Override
        public void bind(List<EntranceItem> items) {
            titleTv1.setText(items.get(0).title);
            titleTv2.setText(items.get(1).title);
            titleTv3.setText(items.get(2).title);
            titleTv4.setText(items.get(3).title);
            titleTv5.setText(items.get(4).title);
            ImageLoaderFactory.getInstance().loadImage(context, items.get(0).imageUrl, headportraitImage1);
            ImageLoaderFactory.getInstance().loadImage(context, items.get(1).imageUrl, headportraitImage2);
            ImageLoaderFactory.getInstance().loadImage(context, items.get(2).imageUrl, headportraitImage3);
            ImageLoaderFactory.getInstance().loadImage(context, items.get(3).imageUrl, headportraitImage4);
            ImageLoaderFactory.getInstance().loadImage(context, items.get(4).imageUrl, headportraitImage5);
        }
    }

    /**
     * 类型6
     */
    class SixViewHolder extends BaseViewHolder {
        @BindView(R2.id.headportrait_image1)
        public ImageView headportraitImage1;
        @BindView(R2.id.title_tv1)
        public TextView titleTv1;
        @BindView(R2.id.headportrait_image2)
        public ImageView headportraitImage2;
        @BindView(R2.id.title_tv2)
        public TextView titleTv2;
        @BindView(R2.id.headportrait_image3)
        public ImageView headportraitImage3;
        @BindView(R2.id.title_tv3)
        public TextView titleTv3;
        @BindView(R2.id.headportrait_image4)
        public ImageView headportraitImage4;
        @BindView(R2.id.title_tv4)
        public TextView titleTv4;
        @BindView(R2.id.headportrait_image5)
        public ImageView headportraitImage5;
        @BindView(R2.id.title_tv5)
        public TextView titleTv5;
        @BindView(R2.id.headportrait_image6)
        public ImageView headportraitImage6;
        @BindView(R2.id.title_tv6)
        public TextView titleTv6;

        /**
         * Used both for exactly six entries and for longer lists.
         */
        public SixViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Rows 1 to 6 map to indices 0 to 5.
         */
        @OnClick({R2.id.headportrait_line1, R2.id.headportrait_line2, R2.id.headportrait_line3, R2.id.headportrait_line4,
                R2.id.headportrait_line5, R2.id.headportrait_line6})
        public void onClick(View view) {
            onHeadportraitClick(view);
        }

        /**
         * Only indices 0 to 5 are read, so any further entries in a longer list are ignored.
         */
        @Override
        public void bind(List<EntranceItem> items) {
            titleTv1.setText(items.get(0).title);
            titleTv2.setText(items.get(1).title);
            titleTv3.setText(items.get(2).title);
            titleTv4.setText(items.get(3).title);
            titleTv5.setText(items.get(4).title);
            titleTv6.setText(items.get(5).title);
            ImageLoaderFactory.getInstance().loadImage(context, items.get(0).imageUrl, headportraitImage1);
            ImageLoaderFactory.getInstance().loadImage(context, items.get(1).imageUrl, headportraitImage2);
            ImageLoaderFactory.getInstance().loadImage(context, items.get(2).imageUrl, headportraitImage3);
            ImageLoaderFactory.getInstance().loadImage(context, items.get(3).imageUrl, headportraitImage4);
            ImageLoaderFactory.getInstance().loadImage(context, items.get(4).imageUrl, headportraitImage5);
            ImageLoaderFactory.getInstance().loadImage(context, items.get(5).imageUrl, headportraitImage6);
        }
    }

    /**
     * 类型1
     */
    class OneViewHolder extends BaseViewHolder {
        @BindView(R2.id.headportrait_image)
        public ImageView headportraitImage;
        @BindView(R2.id.title_tv)
        public TextView titleTv;

        /**
         * Binds the single image and title and the one row's click handler.
         */
        public OneViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * The only row still carries the id headportrait_line1, so a tap reports index 0.
         */
        @OnClick({R2.id.headportrait_line1})
        public void onClick(View view) {
            onHeadportraitClick(view);
        }

        /**
         * Only the first entry is read; setItems builds this holder only for a one-entry list.
         */
        @Override
        public void bind(List<EntranceItem> items) {
            titleTv.setText(items.get(0).title);

            ImageLoaderFactory.getInstance().loadImage(context, items.get(0).imageUrl, headportraitImage);
        }
    }

    /**
     * The holders are inner classes, so they can call this private method. headportrait_lineN
     * reports N-1, e.g. headportrait_line3 reports 2. An id outside the six rows reports nothing.
     */
    private void onHeadportraitClick(View view) {
        if (view.getId() == R.id.headportrait_line1) {
            onItemClickListener.onItemClick(0);
        } else if (view.getId() == R.id.headportrait_line2) {
            onItemClickListener.onItemClick(1);
        } else if (view.getId() == R.id.headportrait_line3) {
            onItemClickListener.onItemClick(2);
        } else if (view.getId() == R.id.headportrait_line4) {
            onItemClickListener.onItemClick(3);
        } else if (view.getId() == R.id.headportrait_line5) {
            onItemClickListener.onItemClick(4);
        } else if (view.getId() == R.id.headportrait_line6) {
            onItemClickListener.onItemClick(5);
        }
    }

    /**
     * Set through setOnClickCallback, and read only when a row is tapped.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * index is the tapped entry's position in the list given to setItems, from 0 to 5.
     */
    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    /**
     * Replaces any earlier listener. It is read at tap time, so it may be set before or after
     * setItems.
     */
    public void setOnClickCallback(OnItemClickListener onItemClickCallback) {
        this.onItemClickListener = onItemClickCallback;
    }

    /**
     * One tile's data: title becomes the row's text and imageUrl goes to the image loader for the
     * row's image. Both are read only while setItems runs.
     */
    public static class EntranceItem {
        public String imageUrl;
        public String title;
    }
}
