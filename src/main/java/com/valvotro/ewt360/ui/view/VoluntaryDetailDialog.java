/*
 * A Dialog subclass with a static Builder that so far holds only the Context it was created with.
 */
package com.valvotro.ewt360.ui.view;

import android.app.Dialog;
import android.content.Context;

public class VoluntaryDetailDialog extends Dialog{
    public VoluntaryDetailDialog(Context context) {
        super(context);
    }

    public static class Builder {

        Context context;

        public Builder(Context context) {
            this.context = context;
        }

    }
}
