/*
 * Keeps the range, the selection and the look in plain fields set before show(), and builds a
 * fresh content view from them on each show(). The view is a top bar with cancel, title and
 * submit, then a divider line, then hour and minute NumberPicker wheels separated by a colon. The
 * minute wheel's bounds depend on the hour: they narrow to the start minute at the start hour and
 * to the end minute at the end hour. Wheel changes update selectedHour and selectedMinute at once,
 * and submit closes the dialog and hands both on as two-digit text. The cancel, title, submit, top
 * bar and line views are made once and moved into each new layout.
 */
package com.valvotro.android.timepickerlibrary.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

/**
 * A bottom dialog to pick hours and minutes on two wheels, with cancel and submit in its top bar.
 * Items are two-digit texts ("00".."23", "00".."59" within the set range); submit hands the
 * selected texts to the OnTimePickListener.
 */
public class HourMinutePicker {

    /**
     * 24-hour clock; the only mode the wheels show.
     */
    public static final int HOUR_24 = 3;

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    public interface OnWheelListener {
        void onHourWheeled(int index, String hour);

        void onMinuteWheeled(int index, String minute);
    }

    private final Activity activity;
    /**
     * Stored and returned by getMode only; the wheels do not depend on it.
     */
    private final int mode;
    private final Dialog dialog;

    /**
     * The range runs from startHour:startMinute to endHour:endMinute; nothing checks that the
     * start comes before the end.
     */
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 23;
    private int endMinute = 59;
    /**
     * Holds the setSelectedItem values until show() clamps them into the range; after that it
     * follows the wheels.
     */
    private int selectedHour = 0;
    private int selectedMinute = 0;

    /**
     * These fields are read only when show() builds the content, so changes made while the dialog
     * is showing take effect at the next show().
     */
    private boolean useWeight = true;
    private boolean topLineVisible = true;
    private int topHeightDp = 40;
    private int textColorFocus = 0xFF0288CE;
    private int textColorNormal = 0xFF999999;
    private int dividerColor = 0xFFE5E5E5;

    private final TextView cancelView;
    private final TextView titleView;
    private final TextView submitView;
    private final View topLine;
    private final LinearLayout topBar;
    private NumberPicker hourWheel;
    private NumberPicker minuteWheel;
    /**
     * Sizes in dp; a value of zero or below, such as the default WRAP_CONTENT, is passed to the
     * layout unchanged.
     */
    private int submitWidthDp = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int submitHeightDp = ViewGroup.LayoutParams.WRAP_CONTENT;

    private OnTimePickListener onTimePickListener;
    private OnWheelListener onWheelListener;

    public HourMinutePicker(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        cancelView = new TextView(activity);
        cancelView.setText(android.R.string.cancel);
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without calling the listener.
                dismiss();
            }
        });
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        submitView = new TextView(activity);
        submitView.setText(android.R.string.ok);
        submitView.setGravity(Gravity.CENTER);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the values from the last wheel change, as two-digit text.
                dismiss();
                if (onTimePickListener != null) {
                    onTimePickListener.onTimePicked(getSelectedHour(), getSelectedMinute());
                }
            }
        });
        topBar = new LinearLayout(activity);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topLine = new View(activity);
    }

    public int getNormalTextColor() {
        return textColorNormal;
    }

    public int getMode() {
        return mode;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    /**
     * With weight the two wheels share the width equally; without, each is as wide as it needs.
     */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public void setRangeStart(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    public void setRangeEnd(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    public void setSelectedItem(int hour, int minute) {
        selectedHour = hour;
        selectedMinute = minute;
    }

    public void setTopLineVisible(boolean visible) {
        topLineVisible = visible;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        onTimePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public void setSubmitEnabled(boolean enabled) {
        submitView.setEnabled(enabled);
    }

    public void setSubmitBackgroundResource(int resId) {
        submitView.setBackgroundResource(resId);
    }

    public void setSubmitBackground(Drawable drawable) {
        submitView.setBackground(drawable);
    }

    public void setSubmitWidth(int dp) {
        submitWidthDp = dp;
    }

    public void setSubmitHeight(int dp) {
        submitHeightDp = dp;
    }

    /**
     * Colour of the items (from Android 10, where wheels take a text colour) and of the colon;
     * the normal colour is kept for callers that read it.
     */
    public void setTextColor(int focusColor, int normalColor) {
        textColorFocus = focusColor;
        textColorNormal = normalColor;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setTopHeight(int dp) {
        topHeightDp = dp;
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public void setTitleTextSize(int sp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setCancelTextColor(int color) {
        cancelView.setTextColor(color);
    }

    public void setSubmitText(CharSequence text) {
        submitView.setText(text);
    }

    public void setSubmitTextSize(int sp) {
        submitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setSubmitTextColor(int color) {
        submitView.setTextColor(color);
    }

    public String getSelectedHour() {
        // Before the first show() this formats the setSelectedItem value as it stands, unclamped;
        // for example, 7 gives "07".
        return twoDigits(selectedHour);
    }

    public String getSelectedMinute() {
        return twoDigits(selectedMinute);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        // A new content view is made on every show(), so settings changed since the last show()
        // apply.
        dialog.setContentView(makeContentView());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // The dialog sits at the bottom of the screen, at full width, on a white background.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        dialog.show();
    }

    private View makeContentView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        // The reused views may still sit in the layout from an earlier show(). A view can have
        // only one parent, so each one is taken out before it is added again.
        detach(cancelView);
        detach(titleView);
        detach(submitView);
        detach(topBar);
        detach(topLine);
        // Empties the bar so cancel, title and submit are not added twice.
        topBar.removeAllViews();
        int padding = dp(12);
        cancelView.setPadding(padding, 0, padding, 0);
        topBar.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The title takes all the width left between cancel and submit.
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // Positive sizes are converted from dp; WRAP_CONTENT and MATCH_PARENT are negative and
        // pass through unchanged.
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(
                submitWidthDp > 0 ? dp(submitWidthDp) : submitWidthDp,
                submitHeightDp > 0 ? dp(submitHeightDp) : submitHeightDp);
        submitParams.rightMargin = padding;
        topBar.addView(submitView, submitParams);
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(topHeightDp)));

        topLine.setBackgroundColor(dividerColor);
        topLine.setVisibility(topLineVisible ? View.VISIBLE : View.GONE);
        // The divider is 1 pixel high, not 1 dp.
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        // The hour is clamped into range first, and the minute wheel is then built for the clamped
        // hour. With a range of 08:30–17:15 and a selection of 07:00, the hour becomes 8, the
        // minute wheel runs 30..59, and the minute becomes 30.
        hourWheel = makeWheel(startHour, endHour, selectedHour);
        selectedHour = hourWheel.getValue();
        minuteWheel = makeWheel(minuteStart(selectedHour), minuteEnd(selectedHour), selectedMinute);
        selectedMinute = minuteWheel.getValue();
        hourWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedHour = newVal;
                // The minute range follows the hour at either end of the range.
                setWheelRange(minuteWheel, minuteStart(newVal), minuteEnd(newVal));
                // Changing the range can move the minute wheel's value into the new bounds, so the
                // selection is read back from the wheel.
                selectedMinute = minuteWheel.getValue();
                if (onWheelListener != null) {
                    // The index counts from the start hour; for example, hour 10 in a range
                    // starting at 8 is index 2.
                    onWheelListener.onHourWheeled(newVal - startHour, twoDigits(newVal));
                }
            }
        });
        minuteWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedMinute = newVal;
                if (onWheelListener != null) {
                    // The index counts from the wheel's current minimum, which is the start minute
                    // only at the start hour.
                    onWheelListener.onMinuteWheeled(newVal - picker.getMinValue(), twoDigits(newVal));
                }
            }
        });
        wheels.addView(hourWheel, wheelParams());
        TextView colon = new TextView(activity);
        colon.setText(":");
        colon.setTextColor(textColorFocus);
        wheels.addView(colon);
        wheels.addView(minuteWheel, wheelParams());
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * Called for each wheel, so both follow useWeight as it stands at show().
     */
    private LinearLayout.LayoutParams wheelParams() {
        return useWeight
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Only the first hour of the range can start later than minute 0, and only the last hour can
     * end before 59. When both ends fall in the same hour, both limits apply.
     */
    private int minuteStart(int hour) {
        return hour == startHour ? startMinute : 0;
    }

    private int minuteEnd(int hour) {
        return hour == endHour ? endMinute : 59;
    }

    private NumberPicker makeWheel(int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(activity);
        // Keeps focus off the wheel's inner input field.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int v) {
                return twoDigits(v);
            }
        });
        setWheelRange(wheel, min, max);
        // The starting value is clamped into the bounds; for example, 70 in 0..59 becomes 59.
        wheel.setValue(Math.max(min, Math.min(max, value)));
        // NumberPicker accepts a text colour only from Android 10 (API 29); on earlier versions
        // the wheels keep their default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(textColorFocus);
        }
        return wheel;
    }

    private static void setWheelRange(NumberPicker wheel, int min, int max) {
        // The order matters when the new range lies wholly above the old one. With a wheel at
        // 0..29 and a new range of 30..59, setting the minimum first would briefly put it above
        // the maximum, so the maximum is raised first. Otherwise the minimum goes first, which
        // also covers a range moved down, such as 30..59 to 0..15.
        if (wheel.getMaxValue() < min) {
            wheel.setMaxValue(max);
            wheel.setMinValue(min);
        } else {
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Converts dp to pixels with the screen density; for example, 40 dp is 120 px at density 3.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    static String twoDigits(int value) {
        // Pads to two digits using Locale.US, so the digits stay ASCII whatever the device locale:
        // 5 gives "05" and 23 gives "23".
        return String.format(Locale.US, "%02d", value);
    }
}
