/*
 * Connects MainpageFragment's eleven annotated view fields to views found under a root view, and
 * clears them again. The constructor looks up each id under source and casts it to the field's
 * type, failing when a view is missing or of another type. The fragment's null checks on the
 * spinner, badge and fall-down views rely on unbind having set these fields to null. unbind works
 * once; it drops the target first, so a second call throws IllegalStateException.
 */
package com.valvotro.ewt360.mainpage.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.valvotro.ewt360.mainpage.R;
import com.valvotro.ewt360.mainpage.widget.FallDownAnimationView;

public class MainpageFragment_ViewBinding implements Unbinder {
    private MainpageFragment target;

    @UiThread
    public MainpageFragment_ViewBinding(MainpageFragment target, View source) {
        // The target is kept so unbind can null the same fields later.
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mainpage_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.mainpage_swipe, "field 'swipeContainer'", SwipeRefreshLayout.class);
        target.mainpageRotate = Utils.findRequiredViewAsType(source, R.id.mainpage_rotate, "field 'mainpageRotate'", LottieAnimationView.class);
        target.mainpageSign = Utils.findRequiredViewAsType(source, R.id.mainpage_sign, "field 'mainpageSign'", LottieAnimationView.class);
        target.mainpagetTop = Utils.findRequiredViewAsType(source, R.id.mainpage_top, "field 'mainpagetTop'", RelativeLayout.class);
        target.mainpagetPush = Utils.findRequiredViewAsType(source, R.id.mainpage_tpush, "field 'mainpagetPush'", RelativeLayout.class);
        target.mRedCountForMsg = Utils.findRequiredViewAsType(source, R.id.mainpage_pushpoint, "field 'mRedCountForMsg'", TextView.class);
        target.mRedDotForMsg = Utils.findRequiredViewAsType(source, R.id.mainpage_pointdot, "field 'mRedDotForMsg'", TextView.class);
        target.mSearch = Utils.findRequiredViewAsType(source, R.id.mainpage_search, "field 'mSearch'", EditText.class);
        target.mainpageDownload = Utils.findRequiredViewAsType(source, R.id.mainpage_download, "field 'mainpageDownload'", ImageView.class);
        target.fallDownAnimationView = Utils.findRequiredViewAsType(source, R.id.fall_down_view, "field 'fallDownAnimationView'", FallDownAnimationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainpageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the check above catches any repeated call.
        this.target = null;

        // From here on, fragment code that runs late must check the views for null, as showItems,
        // hideLoading and the badge refresh do.
        target.recyclerView = null;
        target.swipeContainer = null;
        target.mainpageRotate = null;
        target.mainpageSign = null;
        target.mainpagetTop = null;
        target.mainpagetPush = null;
        target.mRedCountForMsg = null;
        target.mRedDotForMsg = null;
        target.mSearch = null;
        target.mainpageDownload = null;
        target.fallDownAnimationView = null;
    }
}
