/*
 * Connects a PanoramicMapShowActivity to its views. The constructor looks up each required view by
 * id under the given root, stores it in the activity's matching field, and routes clicks on the
 * title line to the activity's onClick through a debouncing listener. unbind undoes this once,
 * clearing the fields and the listener; a second call throws.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;

public class PanoramicMapShowActivity_ViewBinding implements Unbinder {
    private PanoramicMapShowActivity target;

    @UiThread
    public PanoramicMapShowActivity_ViewBinding(PanoramicMapShowActivity target, View source) {
        this.target = target;

        // Each lookup fails, naming the quoted field, when the id is absent or the view has
        // another type, so the layout must contain all of these views.
        target.mPanorama = Utils.findRequiredViewAsType(source, R.id.panorama, "field 'mPanorama'", PanoramaView.class);
        target.mProgresslayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgresslayout'", ProgressLayout.class);
        target.mInstructionsImageview = Utils.findRequiredViewAsType(source, R.id.instructions_imageview, "field 'mInstructionsImageview'", ImageView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTV'", TextView.class);
        target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", RelativeLayout.class);
        target.mLiebiao = Utils.findRequiredViewAsType(source, R.id.liebiao, "field 'mLiebiao'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.title_line, "method 'onClick'");
        // Kept so that unbind can remove the click listener it sets here.
        titleLineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    private View titleLineView;

    @Override
    @CallSuper
    public void unbind() {
        PanoramicMapShowActivity target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mPanorama = null;
        target.mProgresslayout = null;
        target.mInstructionsImageview = null;
        target.listView = null;
        target.mTitleTV = null;
        target.mTitlebar = null;
        target.mLiebiao = null;

        // Removing the listener drops the listener's reference to the activity, along with the
        // stored view.
        titleLineView.setOnClickListener(null);
        titleLineView = null;
    }
}
