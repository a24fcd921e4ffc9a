package com.valvotro.ewt360.ui.view.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * numeric Wheel adapter.
 */
public class NumericWheelAdapter extends com.valvotro.ewt360.ui.view.wheelview.adapter.AbstractWheelTextAdapter {

    /**
     * The default max value *
     */
    private static final int DEFAULT_MAX_VALUE = 9;

    /**
     * The default min value *
     */
    private static final int DEFAULT_MIN_VALUE = 0;

    // Values
    private int minValue;
    /**
     * minValue and maxValue are both inclusive, and index i shows minValue + i. For example, min 1
     * and max 12 gives twelve items, "1" to "12".
     */
    private int maxValue;
    private String label; // 文字怎么显示
    // format
    private String format;

    /**
     * Constructor
     *
     * @param context the current context
     */
    public NumericWheelAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    /**
     * Constructor
     *
     * @param context  the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    /**
     * Constructor
     *
     * @param context  the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format   the format string
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue,
                               String format) {
        // The one-argument base constructor is used, so item views are TextViews built in code
        // (resource ID -1) and styled by configureTextView.
        super(context);

        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        CharSequence itemText = null;
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            // The format gets the int as its only argument. For example, "%02d" turns 5 into "05".
            if (format != null) {
                itemText = String.format(format, value);
            } else {
                itemText = Integer.toString(value);
            }
        }
        return itemText;
    }

    @Override
    public int getItemsCount() {
        // Min 0 and max 9 gives 10. When maxValue is below minValue the count is zero or negative,
        // so no index passes the range checks.
        return maxValue - minValue + 1;
    }

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {

        View view = null;
        if (index >= 0 && index < getItemsCount()) {
            if (convertView == null) {
                convertView = createView(itemResourceId, parent);
            }
            TextView textView = getTextView(convertView, itemTextResourceId);
            if (textView != null) {
                CharSequence itemText = getItemText(index);

                // The label is appended after the item text, and null item text becomes an empty
                // string first.
                textView.setText((itemText == null ? "" : itemText) + (label == null ? "" : label));

                // Only views built in code get the default style, so inflated layouts keep their
                // own.
                if (itemResourceId == -1) {
                    configureTextView(textView);
                }
            }
            view = convertView;
        }
        return view;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
