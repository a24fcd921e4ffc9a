package com.valvotro.commom.ui.widget;

import android.content.Context;

/**
 * A label icon before a title (e.g. forum post badges), centred on the text like {@link IconSpan}.
 */
public class IconImageSpan extends IconSpan {

    public IconImageSpan(Context context, int drawableRes) {
        super(context, drawableRes);
    }
}
