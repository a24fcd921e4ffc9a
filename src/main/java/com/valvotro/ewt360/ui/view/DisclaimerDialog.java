/*
 * A plain Dialog whose nested Builder keeps only the context it is given.
 */
package com.valvotro.ewt360.ui.view;

import android.app.Dialog;
import android.content.Context;

public class DisclaimerDialog extends Dialog{
    public DisclaimerDialog(Context context) {
        super(context);
    }

    public static class Builder{
        Context context;
        public Builder(Context context){
            this.context=context;
        }
    }
}
