/*
 * Connects a playlist row's holder to its layout. The constructor looks up the row container,
 * playing indicator image, title, listened label and download image by id, and stores each on the
 * holder as its declared type. unbind nulls all five holder fields and drops the target, so the
 * row views are no longer referenced from here.
 */
package com.valvotro.ewt360.fm.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.fm.R;

public class FMPlayListAdapter$Holder_ViewBinding implements Unbinder {
  private FMPlayListAdapter.Holder target;

  @UiThread
  public FMPlayListAdapter$Holder_ViewBinding(FMPlayListAdapter.Holder target, View source) {
    this.target = target;

    target.mContentView = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_list_item_playing_rl, "field 'mContentView'", RelativeLayout.class);
    target.playImg = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_list_item_playing_img, "field 'playImg'", ImageView.class);
    target.titletv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_list_item_title_tv, "field 'titletv'", TextView.class);
    target.listenTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_list_item_listen_tv, "field 'listenTv'", TextView.class);
    target.playDownloadImg = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_list_download_img, "field 'playDownloadImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FMPlayListAdapter.Holder target = this.target;
    // Checked before anything is cleared, so a second unbind throws IllegalStateException instead
    // of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.playImg = null;
    target.titletv = null;
    target.listenTv = null;
    target.playDownloadImg = null;
  }
}
