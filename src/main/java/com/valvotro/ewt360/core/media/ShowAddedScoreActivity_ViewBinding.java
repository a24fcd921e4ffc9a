/*
 * Binds the Lottie animation view of ShowAddedScoreActivity from its layout and clears it again on
 * unbind. The binder holds the target until unbind, then drops it. A second unbind throws.
 */
package com.valvotro.ewt360.core.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.valvotro.ewt360.core.R;

/**
 * One binder per activity instance; it keeps the activity only until unbind.
 */
public class ShowAddedScoreActivity_ViewBinding implements Unbinder {
  private ShowAddedScoreActivity target;

  @UiThread
  public ShowAddedScoreActivity_ViewBinding(ShowAddedScoreActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view has another type.
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowAddedScoreActivity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animationView = null;
  }
}
