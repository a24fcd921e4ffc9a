/*
 * Binds the activity's views from its layout and routes each toggle's checked-change event to the
 * activity's OnCheckedChanged. The constructor looks up each view by id, fails if a required view
 * is missing or has the wrong type, stores it in the target's field and attaches a listener to
 * each of the five toggles. unbind reverses this. The five toggle views are also kept here so
 * their listeners can still be removed after the target's fields are cleared.
 */
package com.valvotro.ewt360.messagecenter.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.msgcenter.R;

public class PushSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind. Its null value is what makes a second unbind fail.
   */
  private PushSettingActivity target;

  /**
   * Kept separately from the target's fields because unbind clears those before detaching the
   * listeners.
   */
  private View viewNewMessageNotice;

  private View viewCommentAndPraise;

  private View viewAttentionNew;

  private View viewHotRecommend;

  private View viewSystemNotice;

  @UiThread
  public PushSettingActivity_ViewBinding(final PushSettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is absent or the view has another type; the quoted text only names the
    // field in that error.
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.pl_push_setting, "field 'mProgressLayout'", ProgressLayout.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.togbtn_new_message_notice, "field 'mNewMessageNoticeToggleButton' and method 'OnCheckedChanged'");
    target.mNewMessageNoticeToggleButton = Utils.castView(view, R.id.togbtn_new_message_notice, "field 'mNewMessageNoticeToggleButton'", ToggleButton.class);
    viewNewMessageNotice = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.OnCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.togbtn_comment_and_praise, "field 'mCommentAndPraiseToggleButton' and method 'OnCheckedChanged'");
    target.mCommentAndPraiseToggleButton = Utils.castView(view, R.id.togbtn_comment_and_praise, "field 'mCommentAndPraiseToggleButton'", ToggleButton.class);
    viewCommentAndPraise = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.OnCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.togbtn_attention_new, "field 'mAttentionNewToggleButton' and method 'OnCheckedChanged'");
    target.mAttentionNewToggleButton = Utils.castView(view, R.id.togbtn_attention_new, "field 'mAttentionNewToggleButton'", ToggleButton.class);
    viewAttentionNew = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.OnCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.togbtn_hot_recommend, "field 'mHotRecommendToggleButton' and method 'OnCheckedChanged'");
    target.mHotRecommendToggleButton = Utils.castView(view, R.id.togbtn_hot_recommend, "field 'mHotRecommendToggleButton'", ToggleButton.class);
    viewHotRecommend = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.OnCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.togbtn_system_notice, "field 'mSystemNoticeToggleButton' and method 'OnCheckedChanged'");
    target.mSystemNoticeToggleButton = Utils.castView(view, R.id.togbtn_system_notice, "field 'mSystemNoticeToggleButton'", ToggleButton.class);
    viewSystemNotice = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.OnCheckedChanged(buttonView, isChecked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PushSettingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressLayout = null;
    target.mTitleTextView = null;
    target.mNewMessageNoticeToggleButton = null;
    target.mCommentAndPraiseToggleButton = null;
    target.mAttentionNewToggleButton = null;
    target.mHotRecommendToggleButton = null;
    target.mSystemNoticeToggleButton = null;

    ((CompoundButton) viewNewMessageNotice).setOnCheckedChangeListener(null);
    viewNewMessageNotice = null;
    ((CompoundButton) viewCommentAndPraise).setOnCheckedChangeListener(null);
    viewCommentAndPraise = null;
    ((CompoundButton) viewAttentionNew).setOnCheckedChangeListener(null);
    viewAttentionNew = null;
    ((CompoundButton) viewHotRecommend).setOnCheckedChangeListener(null);
    viewHotRecommend = null;
    ((CompoundButton) viewSystemNotice).setOnCheckedChangeListener(null);
    viewSystemNotice = null;
  }
}
