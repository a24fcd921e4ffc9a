/*
 * Horizontal tab strip that drops a PopupWindow below itself showing the content layout of the
 * chosen tab. init reads the screen size from the hosting Activity, so the context must be an
 * Activity or the cast throws, and setHeight derives the popup height from that size. showPopup
 * first makes the registered target view visible, resets the previously current tab's content if
 * it is Resettable, and then shows the requested tab's layout. onDismiss reopens the current tab
 * once and then unregisters itself.
 */
package com.valvotro.ewt360.ui.view.expandlistview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.valvotro.ewt360.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 下拉菜单
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {
    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<RelativeLayout> tabLayouts = new ArrayList<RelativeLayout>();
    private ArrayList<ToggleButton> toggleButtons = new ArrayList<ToggleButton>();
    /**
     * Index into tabLayouts of the tab whose content showPopup resets before switching and
     * onDismiss reopens.
     */
    private int currentIndex;
    private Context context;
    private PopupWindow popupWindow;
    private int screenWidth, screenHeight;
    private final int initialTab = 0;
    private OnButtonClickListener buttonClickListener;
    private Boolean showing = false;
    WeakReference<View> targetViewRef;

    public ExpandTabView(Context context) {
        super(context);
        init(context);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * 将指定位置按钮的文字颜色设为灰色
     */
    public void setTitleColor(int position) {
        // Positions at or beyond the number of buttons are ignored.
        if (position < toggleButtons.size()) {
            toggleButtons.get(position).setTextColor(getResources().getColor(R.color.gray));
        }

    }


    public void setTitle(String title) {

    }

    int popupHeight;

    /**
     * 指定弹窗高度
     *
     * @param height 2 时取屏高的0.28，其他取屏高的0.68
     */
    public void setHeight(int height) {
        // The cast truncates; with screenHeight 1920, height 2 gives 537 (from 537.6) and any
        // other value gives 1305 (from 1305.6).
        if (height == 2) {
            popupHeight = (int) (screenHeight * 0.28);
        } else {
            popupHeight = (int) (screenHeight * 0.68);
        }
    }

    public void setView(WeakReference<View> view) {
        this.targetViewRef = view;
    }

    /**
     * The flag is inverted relative to the target: true sets it GONE and false sets it VISIBLE.
     * setView must be called first; once the weakly held view is collected, nothing happens.
     */
    public void setContentVisible(boolean visible) {
        View view = targetViewRef.get();
        if (view != null) {
            if (visible) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 显示弹窗
     */
    private void showPopup(int position) {
        setContentVisible(false);
        // Only the first child of the current tab's layout is checked for Resettable, and it is
        // reset before the new tab's content replaces it.
        View tmp = tabLayouts.get(currentIndex).getChildAt(0);
        if (tmp instanceof Resettable) {
            ((Resettable) tmp).reset();
        }
        // The content view is replaced only when a different tab is requested, so showing the same
        // tab again reuses the attached layout.
        if (popupWindow.getContentView() != tabLayouts.get(position)) {
            popupWindow.setContentView(tabLayouts.get(position));
        }
        popupWindow.showAsDropDown(this, 0, 0);
    }

    private void init(Context context) {
        this.context = context;
        screenWidth = ((Activity) this.context).getWindowManager()
                .getDefaultDisplay().getWidth();
        screenHeight = ((Activity) this.context).getWindowManager()
                .getDefaultDisplay().getHeight();
        setOrientation(HORIZONTAL);
    }


    @Override
    public void onDismiss() {
        // Reopens the current tab, then clears the listener so the next dismissal closes the popup
        // instead of reopening it again.
        showPopup(currentIndex);
        popupWindow.setOnDismissListener(null);
    }


    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }


    /**
     * Callback that receives the tab index.
     */
    public interface OnButtonClickListener {
        public void onClick(int index);
    }
}
