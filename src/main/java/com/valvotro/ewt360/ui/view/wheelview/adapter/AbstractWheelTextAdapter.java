package com.valvotro.ewt360.ui.view.wheelview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

/**
 * Abstract Wheel adapter.
 */
public abstract class AbstractWheelTextAdapter extends com.valvotro.ewt360.ui.view.wheelview.adapter.AbstractWheelAdapter {

    // Text settings
    private int textColor = 0xFF585858;
    /**
     * The text size is passed to TextView.setTextSize, which reads it as scaled pixels.
     */
    private int textSize = 18;
    // Layout inflater
    protected LayoutInflater inflater;

    /**
     * -1 builds a TextView in code, 0 gives no view, and any other value is a layout to inflate.
     */
    protected int itemResourceId;
    /**
     * 0 means the item view itself must be the TextView.
     */
    protected int itemTextResourceId;

    /**
     * With the default 0, createView returns null, so getEmptyView returns whatever convertView it
     * was given, possibly null.
     */
    protected int emptyResourceId;
    protected Context context;

    /**
     * Constructor
     *
     * @param context the current context
     */
    protected AbstractWheelTextAdapter(Context context) {
        // -1 makes every item a code-built TextView with the default style.
        this(context, -1);
    }

    /**
     * Constructor
     *
     * @param context        the current context
     * @param itemResourceId the resource ID for a layout file containing a TextView to use when
     *                       instantiating views
     */
    protected AbstractWheelTextAdapter(Context context, int itemResourceId) {
        this(context, itemResourceId, 0);
    }

    /**
     * Constructor
     *
     * @param context            the current context
     * @param itemResourceId     the resource ID for a layout file containing a TextView to use when
     *                           instantiating items views
     * @param itemTextResourceId the resource ID for a text view in the item layout
     */
    protected AbstractWheelTextAdapter(Context context, int itemResourceId, int itemTextResourceId) {
        this.context = context;
        this.itemResourceId = itemResourceId;
        this.itemTextResourceId = itemTextResourceId;

        // The inflater is fetched once here and used by createView for layout resource IDs.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns text for specified item
     *
     * @param index the item index
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        View view = null;
        // An index outside 0 to count-1 gives null rather than a view.
        if (index >= 0 && index < getItemsCount()) {
            if (convertView == null) {
                // A recycled view is reused as it is, so it must come from the same itemResourceId
                // layout.
                convertView = createView(itemResourceId, parent);
            }
            TextView textView = getTextView(convertView, itemTextResourceId);
            if (textView != null) {
                CharSequence itemText = getItemText(index);
                // Null text is shown as an empty string.
                if (itemText == null) {
                    itemText = "";
                }
                textView.setText(itemText);

                if (itemResourceId == -1) {
                    configureTextView(textView);
                }
            }
            view = convertView;
        }
        return view;
    }

    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(emptyResourceId, parent);
        }
        // Default styling applies only to code-built views that really are TextViews.
        if (emptyResourceId == -1) {
            if (convertView instanceof TextView) {
                configureTextView((TextView) convertView);
            }
        }
        return convertView;
    }

    /**
     * Configures text view. Is called for views created with the resource ID -1.
     *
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
     *
     * @param view               the text view or layout containing it
     * @param textResourceId     the text resource Id in the layout
     * @return the loaded text view
     */
    public TextView getTextView(View view, int textResourceId) {
        TextView text = null;
        try {
            // With ID 0 the view itself must be a TextView, otherwise null is returned. With any
            // other ID a matching view that is not a TextView fails the cast.
            if (textResourceId == 0 && (view instanceof TextView)) {
                text = (TextView) view;
            } else if (textResourceId != 0) {
                text = (TextView) view.findViewById(textResourceId);
            }
        } catch (ClassCastException e) {
            Logger.e(e);
            // The cast failure is turned into an IllegalStateException with the original as its
            // cause.
            throw new IllegalStateException(
                    "AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }
        return text;
    }

    /**
     * Loads view from resources
     *
     * @param resourceId the resource Id
     * @return the loaded view or null if resourceId is 0
     */
    public View createView(int resourceId, ViewGroup parent) {
        View view = null;
        switch (resourceId) {
            case -1:
                // The TextView is created with the adapter's context and no layout params, and
                // callers style it through configureTextView.
                view = new TextView(context);
                break;
            case 0:
                view = null;
                break;
            default:
                // Passing false for attachToRoot means the parent only supplies layout params and
                // the caller adds the view.
                view = inflater.inflate(resourceId, parent, false);
        }
        return view;
    }
}
