/*
 * Horizontally scrollable row of text tabs held in a LinearLayout inside the scroll view. Tabs are
 * created from strings, and selection is single: clicking an unselected tab selects it, deselects
 * the previous one and reports its position, text and view to the listener. Text size, padding,
 * background, spacing and colours are read from XML attributes in the constructor and applied as
 * each tab is created, so later setters affect only tabs added afterwards.
 */
package com.valvotro.ewt360.questionbank.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.questionbank.R;

import java.util.List;

public class HorizontalSlidingStrip extends HorizontalScrollView {
    /**
     * Defaults in dp or sp that the constructor converts to pixels; horizontalSpace is not
     * converted, so its default is raw pixels.
     */
    private int tabPadding = 8;
    private int tabTextSize = 12;//文字大小
    private int horizontalSpace = 10;//两个tab之间的间隔
    private int indicatorHeight = 15;
    private int tabBackgroundResId;
    private ColorStateList tabTextColors = ColorStateList.valueOf(Color.BLACK);
    private final LinearLayout.LayoutParams tabLayoutParams;
    private OnTabClickListener tabClickListener;
    private View selectedTab;
    private LinearLayout tabsContainer;

    public HorizontalSlidingStrip(Context context) {
        this(context, null);
    }

    public HorizontalSlidingStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalSlidingStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the container to the full width when the tabs are narrower than
        // the view.
        setFillViewport(true);
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tabsContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, 8 dp at a density of 2 becomes 16 px.
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);

        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tabTextSize, dm);

        // The text size is resolved in order: the sp default, then android:textSize at index 0,
        // then the strip's own tabTextSize attribute, which wins if set.
        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        tabTextSize = a.getDimensionPixelSize(0, tabTextSize);
        a.recycle();

        a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalSlidingStrip);
        tabPadding = a.getDimensionPixelSize(R.styleable.HorizontalSlidingStrip_tabPadding, tabPadding);
        tabBackgroundResId = a.getResourceId(R.styleable.HorizontalSlidingStrip_tabBackground, tabBackgroundResId);
        tabTextSize = a.getDimensionPixelSize(R.styleable.HorizontalSlidingStrip_tabTextSize, tabTextSize);
        horizontalSpace = a.getDimensionPixelSize(R.styleable.HorizontalSlidingStrip_horizontalSpace, horizontalSpace);
        // keep the default color when the attribute is not set
        ColorStateList textColors = a.getColorStateList(R.styleable.HorizontalSlidingStrip_tabTextColor);
        if (textColors != null) {
            tabTextColors = textColors;
        }
        a.recycle();

        indicatorHeight = DisplayUtils.dipToPx(context, 6.0F);

        // One LayoutParams object is shared by every tab; half the spacing on each side puts the
        // full spacing between neighbours, so 10 px gives 5 px per side.
        tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tabLayoutParams.setMargins(horizontalSpace / 2, 0, horizontalSpace / 2, 0);

    }


    /**
     * Null or empty lists are ignored; tabs go in at indices 0 and up, before any tabs already
     * present, and the first new tab becomes selected.
     */
    public void setDatas(List<String> datas) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            insertTab(i, datas.get(i));

        }
    }

    /**
     * Appends at the end; the tab is selected only if the strip was empty.
     */
    public void addTab(String data) {
        insertTab(tabsContainer.getChildCount(), data);
    }

    private void insertTab(final int position, final String data) {
        TextView tabView = createTabView(data);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab that is already selected does nothing and fires no callback.
                if (selectedTab != v) {
                    v.setSelected(true);
                    if (selectedTab != null) {
                        selectedTab.setSelected(false);
                    }
                    selectedTab = v;
                    if (tabClickListener != null) {
                        // The position reported is the index captured when the tab was inserted.
                        tabClickListener.onClick(position, data, v);
                    }
                    invalidate();
                }
            }
        });
        // A tab inserted at index 0 takes the selection without notifying the listener.
        if (position == 0) {
            if (selectedTab != null) {
                selectedTab.setSelected(false);
            }
            tabView.setSelected(true);
            selectedTab = tabView;
        }
        tabsContainer.addView(tabView, position, tabLayoutParams);
    }

    @NonNull
    private TextView createTabView(String data) {
        TextView tabView = new TextView(getContext());
        tabView.setGravity(Gravity.CENTER);
        tabView.setText(data);
        // Limits each tab to one line of at most 6 ems; the vertical padding of 15 is raw pixels.
        tabView.setMaxEms(6);
        tabView.setLines(1);
        tabView.setTextColor(tabTextColors);
        tabView.setBackgroundResource(tabBackgroundResId);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        tabView.setFocusable(true);
        tabView.setPadding(tabPadding, 15, tabPadding, 15);
        return tabView;
    }


    public void setItemOnclickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public int getTabPadding() {
        return tabPadding;
    }

    /**
     * Affects only tabs created after the call; existing tabs keep their padding.
     */
    public void setTabPadding(int tabPadding) {
        this.tabPadding = tabPadding;
    }

    public int getTabTextSize() {
        return tabTextSize;
    }

    public void setTabTextSize(int tabTextSize) {
        this.tabTextSize = tabTextSize;
    }

    public void setTabTextColor(@ColorInt int color) {
        tabTextColors = ColorStateList.valueOf(color);
    }

    public void setTabTextColor(ColorStateList color) {
        tabTextColors = color;
    }

    public int getTabBackgroundResId() {
        return tabBackgroundResId;
    }

    public void setTabBackgroundResId(@IdRes int tabBackgroundResId) {
        // Used with setBackgroundResource for tabs created later.
        this.tabBackgroundResId = tabBackgroundResId;
    }

    public interface OnTabClickListener {
        void onClick(int position, String data, View view);
    }

    /**
     * The constructor reads index 0 as the text size, so textSize must stay first.
     */
    private static final int[] TEXT_ATTRS = new int[]{
            android.R.attr.textSize,
            android.R.attr.textColor
    };

}
