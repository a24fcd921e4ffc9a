/*
 * Attaches the seven views of a signed-up live item to a SignnedLiveListAdapter.ViewHolder by id.
 * Each lookup fails with an error naming the field if its id is missing or the view has another
 * type. unbind sets the stored holder to null before clearing the view fields, so a second call
 * finds null and throws.
 */
package com.valvotro.ewt360.personalcenter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class SignnedLiveListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SignnedLiveListAdapter.ViewHolder holder;

    @UiThread
    public SignnedLiveListAdapter$ViewHolder_ViewBinding(SignnedLiveListAdapter.ViewHolder holder, View view) {
        this.holder = holder;
        holder.itemSignnedImg = Utils.findRequiredViewAsType(view, R.id.item_signned_img, "field 'itemSignnedImg'", ImageView.class);
        holder.itemSignnedTitle = Utils.findRequiredViewAsType(view, R.id.item_signned_title, "field 'itemSignnedTitle'", TextView.class);
        holder.itemSignnedTime = Utils.findRequiredViewAsType(view, R.id.item_signned_time, "field 'itemSignnedTime'", TextView.class);
        holder.itemSignnedPrice = Utils.findRequiredViewAsType(view, R.id.item_signned_price, "field 'itemSignnedPrice'", TextView.class);
        holder.itemSignnedEntryNumber = Utils.findRequiredViewAsType(view, R.id.item_signned_entry_number, "field 'itemSignnedEntryNumber'", TextView.class);
        holder.itemSignnedState = Utils.findRequiredViewAsType(view, R.id.item_signned_state, "field 'itemSignnedState'", TextView.class);
        // The root is looked up as a RelativeLayout, so item_signned_root in the row layout must
        // be of that type or binding fails.
        holder.itemSignnedRoot = Utils.findRequiredViewAsType(view, R.id.item_signned_root, "field 'itemSignnedRoot'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignnedLiveListAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the stored reference first is what makes any repeated unbind reach the
        // exception above.
        this.holder = null;
        holder.itemSignnedImg = null;
        holder.itemSignnedTitle = null;
        holder.itemSignnedTime = null;
        holder.itemSignnedPrice = null;
        holder.itemSignnedEntryNumber = null;
        holder.itemSignnedState = null;
        holder.itemSignnedRoot = null;
    }
}
