package com.valvotro.ewt360.career.widget.wheelview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

/**
 * Builds each item view as either a bare TextView (item resource -1) or an inflated layout, then
 * fills its text from getItemText.
 */
public abstract class AbstractWheelAdapter extends ObservableWheelAdapter{

    // Text settings
    private int textColor = 0xFF585858;
    /**
     * Passed to the one-argument setTextSize, so the value is in scaled pixels.
     */
    private int textSize = 18;

    protected Context context;

    // Layout inflater
    protected LayoutInflater inflater;

    /** Item text resource ids */
    protected int emptyItemResourceId;

    protected int itemResourceId;

    protected int textResourceId;

    /**
     * Constructor
     */

    protected AbstractWheelAdapter(Context context, int itemResourceId, int textResourceId) {
        this.context = context;
        this.itemResourceId = itemResourceId;
        this.textResourceId = textResourceId;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Constructor
     */

    protected AbstractWheelAdapter(Context context, int itemResourceId) {
        this(context, itemResourceId, 0);
    }

    /**
     * Constructor
     */
    protected AbstractWheelAdapter(Context context) {
        // -1 combined with text resource 0 means the generated TextView is itself the text view.
        this(context, -1);
    }

    /**
     * Gets wheel item text
     * @param index the item index
     * @return the item text or null
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (position >= 0 && position < getItemsCount()) {
            if (convertView == null) {
                convertView = createItemView(itemResourceId, parent);
            }
            TextView textView = getTextView(convertView, textResourceId);
            if (textView != null) {
                CharSequence text = getItemText(position);
                if (text == null) {
                    text = "";
                }
                textView.setText(text);

                // Default styling applies only to generated TextViews. Inflated layouts keep their
                // own look.
                if (itemResourceId == -1) {
                    configureTextView(textView);
                }
            }
            return convertView;
        }
        return null;
    }

    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = createItemView(emptyItemResourceId, parent);
        }
        if (emptyItemResourceId == -1 && view instanceof TextView) {
            configureTextView((TextView) view);
        }
        return view;
    }

    /**
     * Configures text view. Is called for views created as plain text views (resource id -1).
     * @param view the text view to be configured
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setLines(1);
    }

    /**
     * Loads a text view from view
     * @param view the text view or layout containing it
     * @param textResource the text resource Id in layout
     * @return the loaded text view
     */
    public TextView getTextView(View view, int textResource) {
        TextView text = null;
        try {
            // If the id is 0 and the view is not a TextView, this yields null and callers leave
            // the text unset.
            if (textResource == 0 && (view instanceof TextView)) {
                text = (TextView) view;
            } else if (textResource != 0) {
                text = (TextView) view.findViewById(textResource);
            }
        } catch (ClassCastException e) {
            Logger.e(e);
            // An id that matches a view which is not a TextView fails the cast and surfaces as
            // IllegalStateException.
            throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }

        return text;
    }

    /**
     * Creates a view from resource
     * @param resource the resource Id
     * @param parent the parent view
     * @return the created view
     */
    public View createItemView(int resource, ViewGroup parent) {
        switch (resource) {
            case -1:
                return new TextView(context);
            case 0:
                return null;
            default:
                // With attachToRoot false, the parent only supplies layout params and the view is
                // returned unattached.
                return inflater.inflate(resource, parent, false);
        }
    }
}
