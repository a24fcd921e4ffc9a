/*
 * Connects a KnowledgeListAdapter.ViewHolder to the views of one inflated row. The constructor
 * looks up each required view by id in the source view and stores it in the holder's fields. It
 * also attaches debouncing click listeners to the two layout views, and these forward to the
 * holder's onClick. unbind reverses this: it nulls the holder fields and detaches the listeners.
 * Because it clears target first, it may run only once per binding.
 */
package com.valvotro.ewt360.questionbank.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.questionbank.R;

public class KnowledgeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private KnowledgeListAdapter.ViewHolder target;

  /**
   * Kept so unbind can remove the click listener; the holder's own lookVideoLayout field is nulled
   * separately.
   */
  private View lookVideoLayoutView;

  private View answerLayoutView;

  @UiThread
  public KnowledgeListAdapter$ViewHolder_ViewBinding(KnowledgeListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.subjectType = Utils.findRequiredViewAsType(source, R.id.subject_type, "field 'subjectType'", TextView.class);
    target.knowledgeName = Utils.findRequiredViewAsType(source, R.id.knowledge_name, "field 'knowledgeName'", TextView.class);
    target.knowledgeType = Utils.findRequiredViewAsType(source, R.id.knowledge_type, "field 'knowledgeType'", TextView.class);
    target.lookVideoIconIv = Utils.findRequiredViewAsType(source, R.id.look_video_icon_iv, "field 'lookVideoIconIv'", ImageView.class);
    target.lookVideoTimeTv = Utils.findRequiredViewAsType(source, R.id.look_video_time_tv, "field 'lookVideoTimeTv'", TextView.class);
    View view;
    // findRequiredView throws rather than returning null when the id is missing. The view is
    // fetched untyped first so the same reference can be cast into the field and also receive the
    // listener.
    view = Utils.findRequiredView(source, R.id.look_video_layout, "field 'lookVideoLayout' and method 'onClick'");
    target.lookVideoLayout = Utils.castView(view, R.id.look_video_layout, "field 'lookVideoLayout'", RelativeLayout.class);
    lookVideoLayoutView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.answerIconIv = Utils.findRequiredViewAsType(source, R.id.answer_icon_iv, "field 'answerIconIv'", ImageView.class);
    target.answerTv = Utils.findRequiredViewAsType(source, R.id.answer_tv, "field 'answerTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.answer_layout, "field 'answerLayout' and method 'onClick'");
    target.answerLayout = Utils.castView(view, R.id.answer_layout, "field 'answerLayout'", RelativeLayout.class);
    answerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gotoLookVideo = Utils.findRequiredViewAsType(source, R.id.goto_look_video, "field 'gotoLookVideo'", TextView.class);
    target.gotoAnswer = Utils.findRequiredViewAsType(source, R.id.goto_answer, "field 'gotoAnswer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgeListAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding is cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subjectType = null;
    target.knowledgeName = null;
    target.knowledgeType = null;
    target.lookVideoIconIv = null;
    target.lookVideoTimeTv = null;
    target.lookVideoLayout = null;
    target.answerIconIv = null;
    target.answerTv = null;
    target.answerLayout = null;
    target.gotoLookVideo = null;
    target.gotoAnswer = null;

    // The anonymous listeners capture target, so they are detached here; otherwise the views would
    // keep the holder reachable.
    lookVideoLayoutView.setOnClickListener(null);
    lookVideoLayoutView = null;
    answerLayoutView.setOnClickListener(null);
    answerLayoutView = null;
  }
}
