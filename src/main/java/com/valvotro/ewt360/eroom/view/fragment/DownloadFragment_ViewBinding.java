/*
 * Binds DownloadFragment's view fields from the inflated layout and sends clicks on the download
 * button, the download manager view and the back view to target.onClick. The required lookups
 * throw if a view is missing from the layout. Clicks pass through ButterKnife's
 * DebouncingOnClickListener, which drops clicks fired in rapid succession. unbind clears the
 * fields and listeners and may be called only once.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class DownloadFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the bindings as cleared.
     */
    private DownloadFragment target;

    /**
     * These views are kept so that unbind can detach their click listeners.
     */
    private View downloadButtonView;
    private View backView;
    private View downloadManagerView;

    @UiThread
    public DownloadFragment_ViewBinding(final DownloadFragment target, View source) {
        this.target = target;

        View view;
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
        // One lookup serves both the mButton field and its click listener.
        view = Utils.findRequiredView(source, R.id.download_button, "field 'mButton' and method 'onClick'");
        target.mButton = Utils.castView(view, R.id.download_button, "field 'mButton'", Button.class);
        downloadButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mPointView = Utils.findRequiredViewAsType(source, R.id.downloadPoint, "field 'mPointView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.download_manager, "field 'mView' and method 'onClick'");
        target.mView = view;
        downloadManagerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mtextDisplay = Utils.findRequiredViewAsType(source, R.id.textDisplay, "field 'mtextDisplay'", TextView.class);
        // The back view gets only a click listener and no field.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadFragment target = this.target;
        // A second unbind throws instead of clearing again.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mButton = null;
        target.mTitleView = null;
        target.mPointView = null;
        target.mView = null;
        target.mtextDisplay = null;

        // Removes each listener so the views no longer call into the fragment.
        downloadButtonView.setOnClickListener(null);
        downloadButtonView = null;
        downloadManagerView.setOnClickListener(null);
        downloadManagerView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
