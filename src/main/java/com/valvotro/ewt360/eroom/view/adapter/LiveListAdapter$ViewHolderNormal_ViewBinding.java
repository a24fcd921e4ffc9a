/*
 * Fills the view fields of a LiveListAdapter.ViewHolderNormal by looking up each id under a normal
 * row's root view, and clears them again in unbind. The constructor needs a view inflated from a
 * layout that holds every id listed here. Unbind can run once only, because it empties the stored
 * target before clearing the fields.
 */
package com.valvotro.ewt360.eroom.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

/**
 * Provides unbinding from instances of {@link LiveListAdapter.ViewHolderNormal}
 */
public class LiveListAdapter$ViewHolderNormal_ViewBinding implements Unbinder {
    /**
     * Kept only so that unbind can reach the holder. It becomes null after the first unbind, and
     * that null value marks the binding as spent.
     */
    private LiveListAdapter.ViewHolderNormal target;

    /**
     * Each lookup is a required one: Utils.findRequiredViewAsType throws when the id is not found
     * under source or the view cannot be used as the given class, and the quoted field name goes
     * into the message. A layout edit that drops or retypes one of these ids therefore fails while
     * the row is being created, not later when it is bound.
     */
    @UiThread
    public LiveListAdapter$ViewHolderNormal_ViewBinding(LiveListAdapter.ViewHolderNormal target, View source) {
        this.target = target;

        target.itemLiveNormalPointImg = Utils.findRequiredViewAsType(source, R.id.item_live_normal_point_img, "field 'itemLiveNormalPointImg'", ImageView.class);
        target.itemLiveNormalPointLayout = Utils.findRequiredViewAsType(source, R.id.item_live_normal_point_layout, "field 'itemLiveNormalPointLayout'", LinearLayout.class);
        target.itemLiveNormalTimeLayout = Utils.findRequiredViewAsType(source, R.id.item_live_normal_time_layout, "field 'itemLiveNormalTimeLayout'", RelativeLayout.class);
        target.itemLiveNormalImg = Utils.findRequiredViewAsType(source, R.id.item_live_normal_img, "field 'itemLiveNormalImg'", ImageView.class);
        target.itemLiveNormalTitle = Utils.findRequiredViewAsType(source, R.id.item_live_normal_title, "field 'itemLiveNormalTitle'", TextView.class);
        target.itemLiveNormalEntryNumber = Utils.findRequiredViewAsType(source, R.id.item_live_normal_entry_number, "field 'itemLiveNormalEntryNumber'", TextView.class);
        target.itemLiveNormalState = Utils.findRequiredViewAsType(source, R.id.item_live_normal_state, "field 'itemLiveNormalState'", TextView.class);
        target.itemLiveNormalTimeDate = Utils.findRequiredViewAsType(source, R.id.item_live_normal_time_date, "field 'itemLiveNormalTimeDate'", TextView.class);
        target.itemLiveNormalTimeHour = Utils.findRequiredViewAsType(source, R.id.item_live_normal_time_hour, "field 'itemLiveNormalTimeHour'", TextView.class);
        target.itemLiveNormalPrice = Utils.findRequiredViewAsType(source, R.id.item_live_normal_price, "field 'itemLiveNormalPrice'", TextView.class);
        target.itemLiveNormalPriceImg = Utils.findRequiredViewAsType(source, R.id.item_live_normal_price_img, "field 'itemLiveNormalPriceImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is cleared before the views are nulled, so
        // a repeated call takes the throwing branch below.
        LiveListAdapter.ViewHolderNormal target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling every field drops the holder's references to this row's views, and the holder
        // itself stays usable as an object.
        target.itemLiveNormalPointImg = null;
        target.itemLiveNormalPointLayout = null;
        target.itemLiveNormalTimeLayout = null;
        target.itemLiveNormalImg = null;
        target.itemLiveNormalTitle = null;
        target.itemLiveNormalEntryNumber = null;
        target.itemLiveNormalState = null;
        target.itemLiveNormalTimeDate = null;
        target.itemLiveNormalTimeHour = null;
        target.itemLiveNormalPrice = null;
        target.itemLiveNormalPriceImg = null;
    }
}
