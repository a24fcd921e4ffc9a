/*
 * Binds and unbinds the six view fields of LiveListAdapter.ViewHolder, which backs the highlighted
 * first row of the live list. It looks each id up under the row's root view in the constructor and
 * nulls the fields in unbind, which may be called only once.
 */
package com.valvotro.ewt360.eroom.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

/**
 * Provides unbinding from instances of {@link LiveListAdapter.ViewHolder}
 */
public class LiveListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private LiveListAdapter.ViewHolder target;

    @UiThread
    public LiveListAdapter$ViewHolder_ViewBinding(LiveListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each id must exist under source with a matching view class, or construction throws with
        // the quoted field name. Any edit to the first-row layout has to keep all six ids.
        target.itemLiveFirstTimeLine = Utils.findRequiredViewAsType(source, R.id.item_live_first_time_line, "field 'itemLiveFirstTimeLine'", ImageView.class);
        target.itemLiveFirstImg = Utils.findRequiredViewAsType(source, R.id.item_live_first_img, "field 'itemLiveFirstImg'", ImageView.class);
        target.itemLiveFirstPlay = Utils.findRequiredViewAsType(source, R.id.item_live_first_play, "field 'itemLiveFirstPlay'", ImageView.class);
        target.itemLiveImgLayout = Utils.findRequiredViewAsType(source, R.id.item_live_img_layout, "field 'itemLiveImgLayout'", RelativeLayout.class);
        target.itemLiveFirstLecturer = Utils.findRequiredViewAsType(source, R.id.item_live_first_lecturer, "field 'itemLiveFirstLecturer'", TextView.class);
        target.itemLiveFirstViewerNumber = Utils.findRequiredViewAsType(source, R.id.item_live_first_viewer_number, "field 'itemLiveFirstViewerNumber'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveListAdapter.ViewHolder target = this.target;
        // A second call to unbind throws instead of silently clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.itemLiveFirstTimeLine = null;
        target.itemLiveFirstImg = null;
        target.itemLiveFirstPlay = null;
        target.itemLiveImgLayout = null;
        target.itemLiveFirstLecturer = null;
        target.itemLiveFirstViewerNumber = null;
    }
}
