/*
 * Attaches the four views of a sign-in row to a SignInRecyclerViewAdapter.MyViewHolder by looking
 * each one up by id in the row's view. The constructor fills the holder's fields, and unbind later
 * sets them back to null along with the stored holder.
 */
package com.valvotro.ewt360.personalcenter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class SignInRecyclerViewAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private SignInRecyclerViewAdapter.MyViewHolder target;

    @UiThread
    public SignInRecyclerViewAdapter$MyViewHolder_ViewBinding(SignInRecyclerViewAdapter.MyViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType fails when the id is absent or the view is of another type, and
        // the quoted string names the field in that error.
        target.signInView = Utils.findRequiredViewAsType(source, R.id.item_sign_in_iv, "field 'signInView'", ImageView.class);
        target.signInScore = Utils.findRequiredViewAsType(source, R.id.item_sign_in_tv_score, "field 'signInScore'", TextView.class);
        target.signInLine = Utils.findRequiredView(source, R.id.item_sign_in_line, "field 'signInLine'");
        target.signInDate = Utils.findRequiredViewAsType(source, R.id.item_sign_in_tv_date, "field 'signInDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignInRecyclerViewAdapter.MyViewHolder target = this.target;
        if (target == null) {
            // The first unbind sets target to null, so any later call lands here and throws; each
            // binding can be cleared only once.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.signInView = null;
            target.signInScore = null;
            target.signInLine = null;
            target.signInDate = null;
        }
    }
}
