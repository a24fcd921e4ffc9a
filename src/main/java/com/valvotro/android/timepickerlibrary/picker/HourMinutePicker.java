package com.valvotro.android.timepickerlibrary.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

/**
 * A bottom dialog with an hour wheel and a minute wheel between a title bar (cancel, title,
 * submit) and nothing else. Values are two-digit strings ("00".."23", "00".."59"); the listeners
 * get the index within the allowed range and the shown string. Sizes are in dp.
 */
public class HourMinutePicker {

    /** Hours 0-23 (the only mode the app uses). */
    public static final int HOUR_24 = 3;

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    public interface OnWheelListener {
        void onHourWheeled(int index, String hour);

        void onMinuteWheeled(int index, String minute);
    }

    private final Activity activity;
    private final int mode;
    private final Dialog dialog;
    private boolean canceledOnTouchOutside = true;
    private boolean useWeight = true;
    private boolean topLineVisible = true;
    private int startHour = 0, startMinute = 0, endHour = 23, endMinute = 59;
    private int selectedHour = 0, selectedMinute = 0;
    private int textColorFocus = 0xFF0288CE, textColorNormal = 0xFF999999, dividerColor = 0xFFE5E5E5;
    private int topHeight = 40;
    private CharSequence titleText = "";
    private int titleTextSize = 0, titleTextColor = 0xFF000000;
    private int cancelTextColor = 0xFF0288CE;
    private CharSequence submitText = "OK";
    private int submitTextSize = 0, submitTextColor = 0xFF0288CE;
    private int submitWidth = 0, submitHeight = 0;
    private Drawable submitBackground;
    private boolean submitEnabled = true;
    private OnTimePickListener onTimePickListener;
    private OnWheelListener onWheelListener;
    private TextView submitView;
    private NumberPicker hourView;
    private NumberPicker minuteView;

    public HourMinutePicker(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        this.dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public int getMode() {
        return mode;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
    }

    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public void setTopLineVisible(boolean visible) {
        topLineVisible = visible;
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

    public void setOnTimePickListener(OnTimePickListener listener) {
        onTimePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public void setTextColor(int focusColor, int normalColor) {
        textColorFocus = focusColor;
        textColorNormal = normalColor;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setTopHeight(int dp) {
        topHeight = dp;
    }

    public void setTitleText(CharSequence text) {
        titleText = text;
    }

    public void setTitleTextSize(int sp) {
        titleTextSize = sp;
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitText(CharSequence text) {
        submitText = text;
    }

    public void setSubmitTextSize(int sp) {
        submitTextSize = sp;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setSubmitWidth(int dp) {
        submitWidth = dp;
    }

    public void setSubmitHeight(int dp) {
        submitHeight = dp;
    }

    public void setSubmitBackground(Drawable drawable) {
        submitBackground = drawable;
        if (submitView != null) {
            submitView.setBackgroundDrawable(drawable);
        }
    }

    public void setSubmitBackgroundResource(int resId) {
        setSubmitBackground(activity.getResources().getDrawable(resId));
    }

    /**
     * A disabled submit ignores taps; the picked time is delivered only through an enabled one.
     */
    public void setSubmitEnabled(boolean enabled) {
        submitEnabled = enabled;
        if (submitView != null) {
            submitView.setEnabled(enabled);
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public String getSelectedHour() {
        return hourView == null ? twoDigits(selectedHour) : twoDigits(startHour + hourView.getValue());
    }

    public String getSelectedMinute() {
        return minuteView == null ? twoDigits(selectedMinute) : twoDigits(startMinute + minuteView.getValue());
    }

    public void show() {
        dialog.setContentView(makeContentView());
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private View makeContentView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(makeTopBar(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(topHeight)));
        if (topLineVisible) {
            View line = new View(activity);
            line.setBackgroundColor(dividerColor);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        hourView = makeWheel(startHour, endHour, selectedHour);
        minuteView = makeWheel(startMinute, endMinute, selectedMinute);
        hourView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (onWheelListener != null) {
                    onWheelListener.onHourWheeled(newVal, twoDigits(startHour + newVal));
                }
            }
        });
        minuteView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (onWheelListener != null) {
                    onWheelListener.onMinuteWheeled(newVal, twoDigits(startMinute + newVal));
                }
            }
        });
        LinearLayout.LayoutParams wheelParams = useWeight
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wheels.addView(hourView, wheelParams);
        wheels.addView(makeLabel(":"));
        wheels.addView(minuteView, wheelParams);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private View makeTopBar() {
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        bar.setPadding(padding, 0, padding, 0);

        TextView cancelView = makeLabel("取消");
        cancelView.setTextColor(cancelTextColor);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bar.addView(cancelView);

        TextView titleView = makeLabel(titleText);
        titleView.setTextColor(titleTextColor);
        if (titleTextSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        }
        titleView.setGravity(Gravity.CENTER);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        submitView = makeLabel(submitText);
        submitView.setGravity(Gravity.CENTER);
        submitView.setTextColor(submitTextColor);
        if (submitTextSize > 0) {
            submitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, submitTextSize);
        }
        if (submitBackground != null) {
            submitView.setBackgroundDrawable(submitBackground);
        }
        submitView.setEnabled(submitEnabled);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onTimePickListener != null) {
                    onTimePickListener.onTimePicked(getSelectedHour(), getSelectedMinute());
                }
            }
        });
        bar.addView(submitView, new LinearLayout.LayoutParams(
                submitWidth > 0 ? dp(submitWidth) : ViewGroup.LayoutParams.WRAP_CONTENT,
                submitHeight > 0 ? dp(submitHeight) : ViewGroup.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    private NumberPicker makeWheel(int start, int end, int selected) {
        NumberPicker wheel = new NumberPicker(activity);
        String[] values = new String[end - start + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = twoDigits(start + i);
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(Math.max(0, Math.min(values.length - 1, selected - start)));
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return wheel;
    }

    private TextView makeLabel(CharSequence text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(textColorFocus);
        return view;
    }

    private int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
