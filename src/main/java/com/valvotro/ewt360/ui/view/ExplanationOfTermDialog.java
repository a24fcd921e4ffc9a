/*
 * A plain Dialog with a nested Builder that holds the context and a default index starting at -1.
 */
package com.valvotro.ewt360.ui.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 名词解释
 */

public class ExplanationOfTermDialog extends Dialog {
    public ExplanationOfTermDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private int defaultIndex = -1;

        public Builder(Context context) {
            this.context = context;
        }
    }

}
