/*
 * A TextView that accepts focus, clicks and long presses and moves its cursor with the arrow keys,
 * so its text can be navigated and selected. Every constructor chains to the three-argument one,
 * which runs init.
 */
package com.valvotro.ewt360.ui.view;

import android.content.Context;
import android.text.method.ArrowKeyMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class UrlTextView extends TextView {
    public Context context;

    public UrlTextView(Context context) {
        this(context, null);
    }

    public UrlTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public UrlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        setClickable(true);
        setFocusableInTouchMode(true);
        setFocusable(true);
        setClickable(true);
        setLongClickable(true);
        // ArrowKeyMovementMethod handles key and touch navigation of the cursor and selection in
        // the text.
        setMovementMethod(ArrowKeyMovementMethod.getInstance());
    }

}
