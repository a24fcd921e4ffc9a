/*
 * Fills AdviceFragment's list, send button and text box fields from the inflated layout by id and
 * expected type, and clears them again in unbind. Each lookup throws when a view is missing or has
 * the wrong type, so the layout must hold all three ids.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class AdviceFragment_ViewBinding implements Unbinder {
    private AdviceFragment target;

    @UiThread
    public AdviceFragment_ViewBinding(AdviceFragment target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
        target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mBtnSend'", Button.class);
        target.mEditTextContent = Utils.findRequiredViewAsType(source, R.id.et_sendmessage, "field 'mEditTextContent'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdviceFragment target = this.target;
        // Unbinding a second time throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mBtnSend = null;
        target.mEditTextContent = null;
    }
}
