/*
 * Links AnswerCardHomeworkActivity's annotated fields and click methods to views found under the
 * given source view, and undoes that in unbind. Each required lookup throws if the id is missing
 * or the view has the wrong type, and the message names the field. The back icon, answer-card
 * button and submit button are also kept here so unbind can remove their listeners. A binding can
 * be unbound only once.
 */
package com.valvotro.ewt360.homework.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.valvotro.ewt360.homework.R;
import com.valvotro.ewt360.homework.widget.TimerView;

public class AnswerCardHomeworkActivity_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, which also uses it as the already-cleared flag.
   */
  private AnswerCardHomeworkActivity target;

  /**
   * These three are kept only so unbind can remove their click listeners.
   */
  private View backView;
  private View answerCardView;
  private View submitView;

  @UiThread
  public AnswerCardHomeworkActivity_ViewBinding(final AnswerCardHomeworkActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_answer_card_homework_title_back, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.img_answer_card_homework_title_back, "field 'imgBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables on the next main-loop
    // pass, so a rapid double tap reaches back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_answer_card_homework_title, "field 'tvTimer'", TimerView.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfv_answer_card_homework, "field 'pdfView'", PDFView.class);
    view = Utils.findRequiredView(source, R.id.btn_answer_card_homework, "field 'btnAnswerCard' and method 'openAnswerCard'");
    target.btnAnswerCard = Utils.castView(view, R.id.btn_answer_card_homework, "field 'btnAnswerCard'", Button.class);
    answerCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openAnswerCard();
      }
    });
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.dl_answer_card_homework, "field 'drawerLayout'", DrawerLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_answer_card, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit_answer_card_homework, "field 'btnSubmit' and method 'submitAnswers'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit_answer_card_homework, "field 'btnSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.submitAnswers();
      }
    });
    target.tvPdfLoadFail = Utils.findRequiredViewAsType(source, R.id.tv_pdf_load_fail_answer_card_homework, "field 'tvPdfLoadFail'", TextView.class);
  }

  /**
   * Nulls every bound field of the activity and detaches the three listeners. A second call throws
   * IllegalStateException because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    AnswerCardHomeworkActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.imgBack = null;
    target.tvTimer = null;
    target.pdfView = null;
    target.btnAnswerCard = null;
    target.drawerLayout = null;
    target.recyclerView = null;
    target.btnSubmit = null;
    target.tvPdfLoadFail = null;

    backView.setOnClickListener(null);
    backView = null;
    answerCardView.setOnClickListener(null);
    answerCardView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
