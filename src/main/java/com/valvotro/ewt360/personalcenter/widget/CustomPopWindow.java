package com.valvotro.ewt360.personalcenter.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Wraps a PopupWindow configured through PopupWindowBuilder. It listens for its own dismissal so
 * the activity window's alpha is restored however the popup closes.
 */
public class CustomPopWindow implements PopupWindow.OnDismissListener {
    //The content view of the popup window
    private View contentView;
    //Context
    private Context context;
    //PopupWindow instance
    private PopupWindow popupWindow;
    //Width and height
    private int width, height;
    //Whether to focus
    private boolean focusable = true;
    //Whether to click outside the popup window
    private boolean outsideTouchable = true;
    //Content layout
    private int layoutId = -1;
    private int animationStyle = -1;
    //Whether to clip the contents
    private boolean clippingEnabled = true;
    //Whether to ignore pressing the cheek
    private boolean ignoreCheekPress = false;
    //Input Method Mode
    private int inputMethodMode = -1;
    //Soft Input Mode
    private int softInputMode = -1;
    //set touch interceptor
    private View.OnTouchListener touchInterceptor;
    // Whether to allow touches (true means allowed)
    private boolean touchable = true;
    //Dismiss listener
    private PopupWindow.OnDismissListener dismissListener;
    //Darken
    private boolean dimBackground = false;
    private float dimAlpha = 0.0f;
    //The window where the popup window is located
    private Window activityWindow;
    //When false, the popup handles the back key and outside touches itself
    private boolean keyboardDismissable = true;

    /**
     * Instances come only from PopupWindowBuilder, which fills the fields before build().
     */
    private CustomPopWindow(Context context) {
        this.context = context;
    }

    /**
     * Shows the popup window below the anchor view, offset by xOff and yOff
     *
     * @param anchor The view the popup window is anchored to
     * @param xOff   Horizontal offset in pixels
     * @param yOff   Vertical offset in pixels
     * @return the CustomPopWindow instance showing the popup window
     */
    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        // popupWindow stays null until build() runs createPopupWindow. Before that, this shows
        // nothing and just returns this.
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        return this;
    }

    /**
     * -1 means unset for the input and soft input modes, so the platform defaults stay. The
     * dismiss listener set here is replaced in createPopupWindow, and dismiss() forwards to it
     * instead.
     */
    private void applyOptions(PopupWindow popupWindow) {
        popupWindow.setClippingEnabled(clippingEnabled);
        if (ignoreCheekPress) {
            popupWindow.setIgnoreCheekPress();
        }
        if (inputMethodMode != -1) {
            popupWindow.setInputMethodMode(inputMethodMode);
        }
        if (softInputMode != -1) {
            popupWindow.setSoftInputMode(softInputMode);
        }
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        if (touchInterceptor != null) {
            popupWindow.setTouchInterceptor(touchInterceptor);
        }
        popupWindow.setTouchable(touchable);
    }

    /**
     * A given contentView takes precedence. layoutId is inflated only when contentView is null, so
     * it must then name a real layout.
     */
    private PopupWindow createPopupWindow() {
        if (null == contentView) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        }

        // Dimming applies only when the content view's context is an Activity.
        Activity activity = contentView.getContext() instanceof Activity ? (Activity) contentView.getContext() : null;
        if (activity != null && dimBackground) {
            // Outside (0, 1) the fallback 0.7 is used: 0 and 1.0 give 0.7, while 0.5 stays 0.5.
            // This sets the activity window's alpha, so the whole activity turns translucent until
            // dismiss() resets it to 1.0.
            float dim = (dimAlpha > 0.0f && dimAlpha < 1.0f) ? dimAlpha : 0.7f;
            activityWindow = activity.getWindow();
            WindowManager.LayoutParams params = activityWindow.getAttributes();
            params.alpha = dim;
            activityWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activityWindow.setAttributes(params);
        }
        // Both sizes must be non-zero to be used. If either is 0, both fall back to WRAP_CONTENT.
        if (width != 0 && height != 0) {
            //Set the width and height of the popup window
            popupWindow = new PopupWindow(contentView, width, height);
        } else {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Set popup window style
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        // Set popup window options
        applyOptions(popupWindow);
        //Get PopupWIndow measurement value
        if (width == 0 || height == 0) {
            //Measure first
            if (popupWindow.getContentView() != null) {
                // measure(0, 0) passes UNSPECIFIED specs, giving the content's natural size. That
                // size is stored in width and height, which the outside-touch check below uses as
                // the popup bounds.
                popupWindow.getContentView().setLayoutParams(new ViewGroup.LayoutParams(0,0));
                popupWindow.getContentView().measure(0, 0);
            }
            //Get parameters
            width = popupWindow.getContentView().getMeasuredWidth();
            height = popupWindow.getContentView().getMeasuredHeight();
        }
        // Set after applyOptions, so this replaces any user dismiss listener. The user's listener
        // is called from dismiss().
        popupWindow.setOnDismissListener(this);
        //Intercept the back key and outside touches
        if (!keyboardDismissable) {
            //Set to focus to intercept the "back" key
            popupWindow.setFocusable(true);
            // Not outside-touchable and with no background, outside touches do not close the
            // popup. Focus is still needed to receive the back key.
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.getContentView().setFocusable(true);
            popupWindow.getContentView().setFocusableInTouchMode(true);
            // Back dismisses and consumes the event. Other keys are passed on.
            popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean flag = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        popupWindow.dismiss();
                        flag = true;
                    }
                    return flag;
                }
            });
            // Replaces any interceptor from applyOptions. It consumes ACTION_DOWN outside
            // 0..width-1 / 0..height-1 and every ACTION_OUTSIDE, so those touches never reach the
            // popup.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean flag = false;
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_DOWN
                            && (x < 0 || x >= width || y < 0 || y >= height)) {
                        Log.e("CustomPopWindow", "out side ");
                        Log.e("CustomPopWindow", "width:" + popupWindow.getWidth() + "height:" + popupWindow.getHeight() + " x:" + x + " y  :" + y);
                        flag = true;
                    } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        Log.e("CustomPopWindow", "out side ...");
                        flag = true;
                    }
                    return flag;
                }
            });
        }
        //Set whether to focus
        else {
            popupWindow.setFocusable(focusable);
            // A non-null background, here transparent, lets PopupWindow handle outside touches and
            // back dismissal itself.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(outsideTouchable);
        }
        // update status
        popupWindow.update();
        return popupWindow;
    }

    /**
     * Called by PopupWindow once it has closed, so the same cleanup runs for outside touches and
     * back presses.
     */
    @Override
    public void onDismiss() {
        //Close by touching the outside of the popup window, executing this dismiss
        dismiss();
    }

    /**
     * A showing popup is closed first. Its onDismiss callback re-enters here to run the listener
     * and restore the alpha once.
     */
    public void dismiss() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }

        // activityWindow is set only when dimming was applied in createPopupWindow.
        if (activityWindow != null) {
            WindowManager.LayoutParams layoutParams = activityWindow.getAttributes();
            layoutParams.alpha = 1.0f;
            activityWindow.setAttributes(layoutParams);
        }
    }


    /**
     * Each builder owns one CustomPopWindow. Repeated build() calls rebuild and return that same
     * instance.
     */
    public static class PopupWindowBuilder {
        private CustomPopWindow popWindow;

        public PopupWindowBuilder(Context context) {
            popWindow = new CustomPopWindow(context);
        }

        /**
         * @param view The contents of the pop-up window, the default width and height are WRAP_CONTENT
         * @return PopupWindowBuilder
         */
        public PopupWindowBuilder setContentView(View view) {
            popWindow.contentView = view;
            // -1 marks no layout resource, so the given view is what gets shown.
            popWindow.layoutId = -1;
            return this;
        }

        /**
         * Create pop-up windows
         *
         * @return CustomPopWindow instance
         */
        public CustomPopWindow build() {
            // Creates the PopupWindow but does not show it. Call showAsDropDown afterwards.
            popWindow.createPopupWindow();
            return popWindow;
        }
    }
}
