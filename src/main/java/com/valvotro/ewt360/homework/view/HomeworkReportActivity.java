/*
 * Shows a homework report with a score circle, the title, submit and spend times, and a
 * five-column grid of answer items from the TopicDetailPresenter. When is_answer is false, it asks
 * the presenter to save the answer for homework_id; when true, it shows the intent's bean directly
 * through showTopic. The presenter gets the raw times, and showAnswer and showSpendTime put the
 * strings into the screen's formats. The details button either finishes back to the answer card or
 * opens it in submitted mode with the same bean and url.
 */
package com.valvotro.ewt360.homework.view;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.homework.R;
import com.valvotro.ewt360.homework.R2;
import com.valvotro.ewt360.homework.adapter.HomeworkReportAdapter;
import com.valvotro.ewt360.homework.contract.TopicDetailContract;
import com.valvotro.ewt360.homework.model.AnswerCardTopicBean;
import com.valvotro.ewt360.homework.model.CounterHolder;
import com.valvotro.ewt360.homework.presenter.AnswerReportPresenterImpl;
import com.valvotro.ewt360.homework.widget.CircleScoreView;
import com.valvotro.ewt360.homework.widget.ExpandRecyclerView;

import java.util.List;

public class HomeworkReportActivity extends BasePresenterActivity<TopicDetailContract.TopicDetailPresenter>
    implements TopicDetailContract.TopicDetailView {

  @BindView(R2.id.title)
  TextView tvTitle;

  @BindView(R2.id.tv_name_homework_report)
  TextView tvHomeworkName;

  @BindView(R2.id.csv_homework_report)
  CircleScoreView scoreView;

  @BindView(R2.id.tv_time_homework_report)
  TextView tvSubmitTime;

  @BindView(R2.id.tv_spend_time_homework_report)
  TextView tvSpendTime;

  @BindView(R2.id.erv_homework_report)
  ExpandRecyclerView recyclerView;

  @BindView(R2.id.btn_details_homework_report)
  Button btnGotoDetails;

  private HomeworkReportAdapter adapter;

  /**
   * Set by showTopic and passed on by gotoDetails; it stays null until a topic has been shown.
   */
  private AnswerCardTopicBean cardBean;
  /**
   * True when opened from AnswerCardHomeworkActivity.showAnswerCard.
   */
  private boolean isAnswer = false;
  private long homeworkId;

  @Override
  protected int getLayout() {
    return R.layout.activity_homework_report;
  }

  @Override
  protected void initPresenter() {
    mPresenter = new AnswerReportPresenterImpl();
  }

  @Override
  protected void initEventAndData() {
    AnswerCardTopicBean topicBean = getIntent().getParcelableExtra("answer_card_topic_bean");
    isAnswer = getIntent().getBooleanExtra("is_answer", false);
    homeworkId = getIntent().getIntExtra("homework_id", -1);

    tvTitle.setText(R.string.homework_report);
    if (!isAnswer) {
      mPresenter.saveAnswer(AccountPrefs.getToken(MstApplication.getInstance()), homeworkId);
    } else {
      if (topicBean != null) {
        showTopic(topicBean);
      }
    }
  }

  @Override
  public void showTopic(AnswerCardTopicBean cardBean) {
    this.cardBean = cardBean;
    // getOptions turns the bean into the grid items, shown five to a row.
    List<CounterHolder> answers = mPresenter.getOptions(cardBean);
    adapter = new HomeworkReportAdapter(this, answers);

    recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
    recyclerView.setAdapter(adapter);
    // dipToPx turns 6 dp into pixels for the screen density; at density 3.0 that gives 18 px.
    scoreView.setScore(cardBean.totalScore, cardBean.score, DisplayUtils.dipToPx(this, 6.0F));

    tvHomeworkName.setText(cardBean.title);
    long submitTime = cardBean.submiton;
    // The raw submit time and spend time go to the presenter instead of being formatted here.
    mPresenter.loadTopic(submitTime);
    long timeSpend = cardBean.timeSpend;
    mPresenter.removeTopic(timeSpend);
  }

  @Override
  public void showAnswer(String topicBean) {
    // Puts the given string into the homework_submit_time format.
    tvSubmitTime.setText(String.format(getString(R.string.homework_submit_time), topicBean));
  }

  @Override
  public void showSpendTime(String topicBean) {
    tvSpendTime.setText(String.format(getString(R.string.homework_spend_time), topicBean));
  }
  @Override
  public void showLoading(String loadingMessage) {

  }

  @Override
  public void showError(int errorType, String msg) {

  }

  /**
   * When opened from the answer card (is_answer), finishing returns there. Otherwise it opens the
   * answer card with is_submit true, so the card hides submit and fills its drawer from cardBean.
   */
  @OnClick({R2.id.btn_details_homework_report})
  public void gotoDetails() {
    if (isAnswer) {
      finish();
    } else {
      Intent intent = new Intent(this, AnswerCardHomeworkActivity.class);
      intent.putExtra("answer_card_topic_bean", cardBean);
      intent.putExtra("url", getIntent().getStringExtra("url"));
      intent.putExtra("is_submit", true);
      startActivity(intent);
    }
  }
}
