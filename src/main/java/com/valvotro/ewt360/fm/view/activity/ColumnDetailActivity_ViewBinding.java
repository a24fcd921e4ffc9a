/*
 * Wires ColumnDetailActivity's layout to its fields. The constructor looks up each required view
 * by id, casts it to the field's type and assigns it, and both attention buttons get a debouncing
 * listener that forwards to onClick. unbind reverses this by nulling every field and removing the
 * two listeners, and it may run only once per binding.
 */
package com.valvotro.ewt360.fm.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.fm.R;

public class ColumnDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between the constructor and unbind, and unbind uses it as the already-cleared flag.
   */
  private ColumnDetailActivity target;

  /**
   * Kept only so that unbind can remove the listener set on this view.
   */
  private View attentionButtonView;

  private View collapseAttentionButtonView;

  @UiThread
  public ColumnDetailActivity_ViewBinding(ColumnDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // naming the field in the message.
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_column_pl, "field 'mProgressLayout'", ProgressLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_toolbar, "field 'mToolbar'", Toolbar.class);
    // A view that is both a field and a click target is looked up once, then cast for the field
    // and stored for unbind.
    view = Utils.findRequiredView(source, R.id.redesigned_fm_btn_attention_show, "field 'mAttentionButton' and method 'onClick'");
    target.mAttentionButton = Utils.castView(view, R.id.redesigned_fm_btn_attention_show, "field 'mAttentionButton'", Button.class);
    attentionButtonView = view;
    // Debouncing drops a further click that arrives before the next frame, so onClick never sees
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.redesigned_fm_btn_attention_toolbar, "field 'mCollapseAttentionButton' and method 'onClick'");
    target.mCollapseAttentionButton = Utils.castView(view, R.id.redesigned_fm_btn_attention_toolbar, "field 'mCollapseAttentionButton'", Button.class);
    collapseAttentionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining views take no clicks, so they are looked up straight into their fields.
    target.mColumnRecyclerView = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_recyclerView_column_list, "field 'mColumnRecyclerView'", RecyclerView.class);
    target.mColumnDetailImg = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_img_column_detail, "field 'mColumnDetailImg'", ImageView.class);
    target.mColumnListenNumTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_tv_column_listen_num, "field 'mColumnListenNumTv'", TextView.class);
    target.mColumnDetailTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_tv_column_detail, "field 'mColumnDetailTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColumnDetailActivity target = this.target;
    // Target is cleared before anything else, so a second call throws here instead of reaching
    // fields that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressLayout = null;
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.mToolbar = null;
    target.mAttentionButton = null;
    target.mCollapseAttentionButton = null;
    target.mColumnRecyclerView = null;
    target.mColumnDetailImg = null;
    target.mColumnListenNumTv = null;
    target.mColumnDetailTv = null;

    // Removing the listeners drops their references to the activity, whose fields were just
    // cleared.
    attentionButtonView.setOnClickListener(null);
    attentionButtonView = null;
    collapseAttentionButtonView.setOnClickListener(null);
    collapseAttentionButtonView = null;
  }
}
