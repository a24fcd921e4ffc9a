/*
 * Builds a horizontal row of toggle buttons, one per content view, and shows the checked button's
 * content in one shared drop-down popup anchored below the row. setItems must run after
 * construction to create the buttons and wrap each content view. Each button tap updates
 * selectedButton and selectedIndex, then toggleContent opens, switches or closes the popup.
 * Switching while the popup is showing dismisses it first and reopens it from onDismiss with the
 * new content. A view registered through setView is shown while content is open and hidden when it
 * closes, and ExpandChild content is told of each show and hide.
 */
package com.valvotro.ewt360.career.widget.expandlistview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.widget.DropDownPopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 顶部Tab按钮，点击后以下拉弹窗显示对应的内容
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener{
	/**
	 * Holds the height for the wrapper being built in setItems, either in pixels or WRAP_CONTENT;
	 * setHeight also writes it.
	 */
	int contentHeight;
	/**
	 * Set by setView and read by setContentVisible, so setView must be called before any tab is
	 * tapped or collapse is called.
	 */
	WeakReference<View> contentViewRef;

    private OnButtonClickListener buttonClickListener;
	private DropDownPopup popupWindow;
	private ArrayList<RelativeLayout> contentViews;
	private ArrayList<ToggleButton> toggleButtons;
	/**
	 * The last tapped button; it stays null until the first tap, which is why dismissPopup and
	 * collapse check it.
	 */
	private ToggleButton selectedButton;
	private ArrayList<String> titles;
	private Context context;
	/**
	 * selectedIndex is the tag of the last tapped button; previousIndex is the tab whose content
	 * was last opened, used to gray its title and send onHide when switching.
	 */
	private int selectedIndex;
	private int previousIndex;
    /**
     * The click handler reads this right after toggleContent to choose a blue or gray title for
     * the tapped button.
     */
    private Boolean expanded;
    private final int initialIndex = 0;

	private int screenWidth, screenHeight;

	public interface OnButtonClickListener {
		void onClick(int index);
	}

	public ExpandTabView(Context context) {
		super(context);
		expanded = false;
		init(context);
	}

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        expanded = false;
        init(context);
    }

    public void setButtonText(String title, int index) {
        if (index < toggleButtons.size()) {
            toggleButtons.get(index).setText(title);
        }
    }

    public String getButtonText(int index) {
        return index < toggleButtons.size() && toggleButtons.get(index).getText() != null ?
                toggleButtons.get(index).getText().toString() : "";
    }

    public void setItems(ArrayList<String> titles, ArrayList<View> contentViews) {
        if (context == null)
            return;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.titles = titles;

        setBackgroundResource(R.color.white);

        // Each content view gets a wrapper and a button at the same index i, so the wrapper,
        // button and title lists stay aligned; titles needs at least contentViews.size() entries.
        for (int i = 0; i < contentViews.size(); i++) {
            RelativeLayout contentViewInternal = new RelativeLayout(context);
            // Heights by index: 1 and 2 take 56% of screen height, 3 wraps its content, and 0 or
            // any index past 3 take 30%. With a 2000 px screen, index 1 gets 1120 px and index 0
            // gets 600 px.
            if (i == 2) {
                contentHeight = (int) (screenHeight * 0.56);
            } else if (i == 3) {
                contentHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
            } else if (i == 1) {
                contentHeight = (int) (screenHeight * 0.56);
            } else {
                contentHeight = (int) (screenHeight * 0.30);
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, contentHeight);
            lp.leftMargin = 0;
            lp.rightMargin = 0;
            contentViewInternal.addView(contentViews.get(i), lp);
            this.contentViews.add(contentViewInternal);
            contentViewInternal.setTag(0);

            // 添加toggleButton
            final ToggleButton tButton = (ToggleButton) inflater.inflate(R.layout.career_toggle_button, this, false);
            // Only the first button gets the full screen width and a 40 dp height; the others keep
            // their inflated size.
            if (i == 0) {
                tButton.setWidth(screenWidth);
                tButton.setHeight(DisplayUtils.dipToPx(context, 40.0F));
			}
			// The button was inflated without attaching, so addView places it in the row in index
			// order.
			addView(tButton);
			toggleButtons.add(tButton);

			// This tag is how the click handler recovers the button's index.
			tButton.setTag(i);
            tButton.setText(this.titles.get(i));

			// Taps on the wrapper itself, outside whatever its child consumes, close the popup.
			contentViewInternal.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissPopup();
                }
            });

			// 监听
            tButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A ToggleButton flips its checked state before this listener runs, so
                    // isChecked already shows the new state; unchecking the other button keeps at
                    // most one checked.
                    ToggleButton tView = (ToggleButton) v;
                    if (selectedButton != null && selectedButton != tView) {
                        selectedButton.setChecked(false);
                    }
                    selectedButton = tView;
                    selectedIndex = (Integer) selectedButton.getTag();

                    toggleContent();

                    if (previousIndex != selectedIndex) setTitleColor(previousIndex);
                    // Only a tap that checks the button, and so opens content, is reported.
                    if (buttonClickListener != null && tButton.isChecked()) {
                        buttonClickListener.onClick(selectedIndex);
                    }

                    // toggleContent has just set expanded, so the tapped title turns blue when its
                    // content opened and gray when it closed.
                    if (expanded) {
                        tButton.setTextColor(getResources().getColor(R.color.color_4096ee));
                    } else {
                        tButton.setTextColor(getResources().getColor(R.color.gray));
                    }
                }
            });

        }
    }

    private void toggleContent() {
        // Index 3 forces its content child visible each time, before the popup may show it.
        if (selectedIndex == 3) {
            contentViews.get(selectedIndex).getChildAt(0).setVisibility(View.VISIBLE);
        }
        // The popup is created lazily on the first tap with that tab's wrapper; it takes no focus
        // but closes on outside touches.
        if (popupWindow == null) {
            popupWindow = new DropDownPopup(contentViews.get(selectedIndex), screenWidth, screenHeight);
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            expanded = false;
        }

        if (selectedButton.isChecked()) {
            expanded = true;
            if (!popupWindow.isShowing()) {
                showPopup(selectedIndex);
                setTitleColor(previousIndex);
                previousIndex = selectedIndex;
                setContentVisible(false);
            } else {
                // Another tab's content is showing: it gets onHide, then the popup is dismissed
                // with this view as its dismiss listener, so that onDismiss reopens it with
                // selectedIndex's content.
                View shown = contentViews.get(previousIndex).getChildAt(0);
                if (shown instanceof ExpandChild) {
                    ((ExpandChild) shown).onHide();
                }
                popupWindow.setOnDismissListener(this);
                popupWindow.dismiss();
                setTitleColor(previousIndex);
                previousIndex = selectedIndex;
                setContentVisible(false);
			}
		} else {
			// An unchecked tap means the open tab was tapped again, so the popup closes and the
			// registered view is hidden.
			expanded = false;
			setContentVisible(true);
            setTitleColor(selectedIndex);
			if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                onPopupHidden();
            }
        }
    }

    private void showPopup(int index) {
		setContentVisible(false);
		// onShow goes to selectedIndex's child rather than index's; every caller passes
		// selectedIndex, so both match.
		View v = contentViews.get(selectedIndex).getChildAt(0);
		if (v instanceof ExpandChild) {
            ((ExpandChild) v).onShow();
        }
        // The content is swapped only when another wrapper was last shown; the popup then drops
        // below this row.
        if (popupWindow.getContentView() != contentViews.get(index)) {
            popupWindow.setContentView(contentViews.get(index));
        }
        popupWindow.showAsDropDown(this);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        buttonClickListener = listener;
    }

    /**
     * false makes the referenced view VISIBLE and true makes it GONE, so opening content shows it
     * and closing hides it. A cleared reference is ignored.
     */
    public void setContentVisible(boolean visibility) {
        View layout = contentViewRef.get();
        if (layout != null) {
            if (visibility) {
                layout.setVisibility(GONE);
            } else {
                layout.setVisibility(VISIBLE);
            }
		}
	}

    public void setView(WeakReference<View> layout) {
        contentViewRef = layout;
    }

	/**
	 * Casts the context to Activity to read the display size, so this view must be created with an
	 * Activity context. The lists are created here because setItems appends to them.
	 */
	private void init(Context context) {
        this.context = context;
		screenWidth = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = ((Activity) this.context).getWindowManager().getDefaultDisplay().getHeight();

		contentViews = new ArrayList<RelativeLayout>();
		toggleButtons = new ArrayList<ToggleButton>();
		setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * Returns true only when a showing popup was closed; expanded and the selected title colour
	 * are reset either way.
	 */
	public boolean dismissPopup() {
		boolean ret = false;
        expanded = false;
		setTitleColor(selectedIndex);
		if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            onPopupHidden();
            if (selectedButton != null) {
                selectedButton.setChecked(false);
            }
			ret = true;
		}
		return ret;
	}

	/**
	 * Resets state as a close would, without dismissing popupWindow. setItems must have created
	 * selectedIndex's wrapper, since onPopupHidden reads it. Always returns true.
	 */
	public boolean collapse() {
        expanded = false;
        setTitleColor(selectedIndex);
		onPopupHidden();
		if (selectedButton != null) {
			selectedButton.setChecked(false);
		}
		return true;
	}

	/**
	 * Shared closing steps: onHide for the selected content, then the registered view is hidden
	 * and the selected title grayed.
	 */
	private void onPopupHidden() {
		View v = contentViews.get(selectedIndex).getChildAt(0);
        if (v instanceof ExpandChild) {
            ((ExpandChild) v).onHide();
        }
        setContentVisible(true);
        setTitleColor(selectedIndex);
	}

    /**
     * Only ever sets gray; an index beyond the button count is ignored.
     */
    public void setTitleColor(int index) {
		if (index < toggleButtons.size()) {
            toggleButtons.get(index).setTextColor(getResources().getColor(R.color.gray));

		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDismiss() {
		// Runs only after toggleContent installed this listener to switch tabs; the listener is
		// removed after reopening so that later dismissals do not reopen the popup.
		showPopup(selectedIndex);
		popupWindow.setOnDismissListener(null);
	}

	public void setTitle(String name) {
	}

	/**
	 * Only updates contentHeight: 2 gives 28% of screen height and anything else 68%, so 560 or
	 * 1360 px on a 2000 px screen. Wrappers already built by setItems keep their layout params.
	 */
	public void setHeight(int num) {
		if (num == 2) {
			contentHeight = (int) (screenHeight * 0.28);
		} else {
			contentHeight = (int) (screenHeight * 0.68);
		}
	}
}
