package com.valvotro.ewt360.career.widget.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the consecutive integers from minValue to maxValue, both ends included. Index i displays
 * minValue + i.
 */
public class NumericWheelAdapter extends AbstractWheelAdapter{

    /** The default max value */
    private static final int DEFAULT_MAX_VALUE = 9;

    /** The default min value */
    private static final int DEFAULT_MIN_VALUE = 0;

    // Values
    private int minValue;
    private int maxValue;

    // format
    private String format;

    private String suffix;

    /**
     * Default constructor
     */
    public NumericWheelAdapter(Context context) {
        // The defaults give ten items, 0 through 9.
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format the format string
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // Example: minValue 2000 and index 5 give 2005. With format "%02d", a value of 7 is
            // shown as "07".
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so min 1 and max 12 give 12 items. If maxValue is below
        // minValue, the count is zero or negative and every index falls out of range.
        return maxValue - minValue + 1;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Same flow as the base getItemView, except the suffix is added after the item text.
        if (position >= 0 && position < getItemsCount()) {
            if (convertView == null) {
                convertView = createItemView(itemResourceId, parent);
            }
            TextView textView = getTextView(convertView, textResourceId);
            if (textView != null) {
                CharSequence text = getItemText(position);
                // the suffix is appended to every item text
                textView.setText(String.valueOf(text == null ? "" : text) + (suffix == null ? "" : suffix));

                if (itemResourceId == -1) {
                    configureTextView(textView);
                }
            }
            return convertView;
        }
        return null;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

}
