/*
 * Binds the weici popup fragment to its layout by looking up seven views by id and storing each
 * into the matching fragment field with a type check. The constructor performs every lookup.
 * unbind clears the fields so the fragment stops pointing at views that are no longer on screen.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class ProfessionalAllLuQuWeiCiPopupFragment_ViewBinding implements Unbinder {
  private ProfessionalAllLuQuWeiCiPopupFragment target;

  @UiThread
  public ProfessionalAllLuQuWeiCiPopupFragment_ViewBinding(ProfessionalAllLuQuWeiCiPopupFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // and the quoted text names the field in the error.
    target.mMajorTitle = Utils.findRequiredViewAsType(source, R.id.weici_title, "field 'mMajorTitle'", TextView.class);
    target.mMajorDlgLeft = Utils.findRequiredViewAsType(source, R.id.dialog_left_btn, "field 'mMajorDlgLeft'", TextView.class);
    target.mMajorDlgRight = Utils.findRequiredViewAsType(source, R.id.dialog_right_btn, "field 'mMajorDlgRight'", TextView.class);
    target.mMajorDlgLeftLayout = Utils.findRequiredViewAsType(source, R.id.dialog_left_layout, "field 'mMajorDlgLeftLayout'", RelativeLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.weici_listview, "field 'mListView'", ListView.class);
    target.mCollectIcon = Utils.findRequiredViewAsType(source, R.id.collect_icon, "field 'mCollectIcon'", ImageView.class);
    target.mWeiciNumber = Utils.findRequiredViewAsType(source, R.id.weici_number, "field 'mWeiciNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfessionalAllLuQuWeiCiPopupFragment target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind reaches this check and
    // fails instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMajorTitle = null;
    target.mMajorDlgLeft = null;
    target.mMajorDlgRight = null;
    target.mMajorDlgLeftLayout = null;
    target.mListView = null;
    target.mCollectIcon = null;
    target.mWeiciNumber = null;
  }
}
