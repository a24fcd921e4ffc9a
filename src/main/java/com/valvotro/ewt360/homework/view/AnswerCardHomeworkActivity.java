/*
 * Shows a homework paper as a PDF next to a drawer of answer blocks, and leaves loading, answering
 * and submission to an AnswerCardPresenterImpl, which reports back through the AnswerCardContract
 * view methods. initEventAndData reads the intent extras, sets the presenter's edit mode and asks
 * it to load the card; the presenter then calls back through showPdf, hideProgress, showTopics and
 * showAnswerCard. The timer and startTime start together in onPdfLoaded, and only when the loading
 * dialog was showing and isEditable() returns false; submitAnswers works out elapsed seconds from
 * startTime. showSaveResult and getSavedPath share the private "answer_card_sp" preferences, keyed
 * by file name.
 */
package com.valvotro.ewt360.homework.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.utils.FileUtils2;
import com.valvotro.ewt360.homework.R;
import com.valvotro.ewt360.homework.R2;
import com.valvotro.ewt360.homework.adapter.TopicBlockAdapter;
import com.valvotro.ewt360.homework.contract.AnswerCardContract;
import com.valvotro.ewt360.homework.model.AnswerCardTopicBean;
import com.valvotro.ewt360.homework.model.TopicBean;
import com.valvotro.ewt360.homework.presenter.AnswerCardPresenterImpl;
import com.valvotro.ewt360.homework.widget.ConfirmDialog;
import com.valvotro.ewt360.homework.widget.TimerView;
import com.valvotro.ewt360.homework.widget.answercard.TopicBlockViw;

import java.io.File;
import java.util.List;

public class AnswerCardHomeworkActivity extends BasePresenterActivity<AnswerCardContract.AnswerCardPresenter> implements
    AnswerCardContract.AnswerCardView {

  @BindView(R2.id.img_answer_card_homework_title_back)
  ImageView imgBack;

  @BindView(R2.id.tv_answer_card_homework_title)
  TimerView tvTimer;

  @BindView(R2.id.pdfv_answer_card_homework)
  PDFView pdfView;

  @BindView(R2.id.tv_pdf_load_fail_answer_card_homework)
  TextView tvPdfLoadFail;

  @BindView(R2.id.btn_answer_card_homework)
  Button btnAnswerCard;

  @BindView(R2.id.dl_answer_card_homework)
  DrawerLayout drawerLayout;

  @BindView(R2.id.rv_answer_card)
  RecyclerView recyclerView;

  @BindView(R2.id.btn_submit_answer_card_homework)
  Button btnSubmit;

  /**
   * Wall-clock milliseconds set in onPdfLoaded when the timer starts; submitAnswers subtracts it
   * from the current time.
   */
  private long startTime;
  /**
   * Created on the first showLoading call and reused after that; onPdfLoaded checks whether it is
   * showing to decide whether to start the timer.
   */
  private Dialog loadingDialog;
  /**
   * Replaced with a new instance on every showTopics call.
   */
  private TopicBlockAdapter topicAdapter;

  @Override
  protected int getLayout() {
    return R.layout.activity_answer_card_homework;
  }

  @Override
  protected void initPresenter() {
    mPresenter = new AnswerCardPresenterImpl();
  }

  @Override
  protected void initEventAndData() {
    // The extras are url for the card, is_submit (default false) and homework_id (default -1, read
    // as an int and widened to long).
    String url = getIntent().getStringExtra("url");
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    boolean isSubmitted = getIntent().getBooleanExtra("is_submit", false);
    long homeworkId = getIntent().getIntExtra("homework_id", -1);
    // Edit mode is set before loading starts, so the isEditable() checks in onPdfLoaded and back()
    // see the mode derived from is_submit.
    mPresenter.toggleEditMode(isSubmitted);
    mPresenter.loadAnswerCard(url);

    // If the card is not yet submitted, the presenter gets the homework id and account token, and
    // the submit button is shown. If it is submitted, the submit button is hidden and the drawer
    // is filled from the bean passed by HomeworkReportActivity, when both the bean and its
    // syllabuses are present.
    if (!isSubmitted) {
      mPresenter.updateAnswerImage(homeworkId, AccountPrefs.getToken(MstApplication.getInstance()));
      btnSubmit.setVisibility(View.VISIBLE);
    } else {
      btnSubmit.setVisibility(View.GONE);
      AnswerCardTopicBean topicBean = getIntent().getParcelableExtra("answer_card_topic_bean");
      if (topicBean != null) {
        if (topicBean.syllabuses != null) {
          showTopics(topicBean.syllabuses, true);
        }
      }
    }
  }

  /**
   * The dialog is built once with empty text and shown on each call. Whether it is showing is what
   * later lets onPdfLoaded start the timer.
   */
  @Override
  public void showLoading(String loadingMessage) {
    if (loadingDialog == null) {
      loadingDialog = DialogFactory.createProgressDialog(this, "");
    }
    loadingDialog.show();
  }

  @Override
  public void hideProgress() {
    // This is also the PDF error handler. Going through onPdfLoaded means a failed load can still
    // start the timer if the dialog was showing and the card is not editable. A failed download
    // reports on OkHttp's worker thread, so the views are touched on the UI thread.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        onPdfLoaded();
        tvPdfLoadFail.setVisibility(View.VISIBLE);
      }
    });
  }

  /**
   * Stores sign under the fileName key; apply() writes in the background, and getSavedPath reads
   * the same key back.
   */
  @Override
  public void showSaveResult(String fileName, String sign) {
    SharedPreferences.Editor editor = getSharedPreferences("answer_card_sp", MODE_PRIVATE)
        .edit();
    editor.putString(fileName, sign);
    editor.apply();
  }

  /**
   * Hides the submit button that initEventAndData made visible for unsubmitted cards.
   */
  @Override
  public void showProgress() {
    btnSubmit.setVisibility(View.GONE);
  }

  /**
   * Opens HomeworkReportActivity with is_answer set, so that screen's details button just finishes
   * back here. After one second, the drawer is refilled from the bean's syllabuses. new Handler()
   * binds to the calling thread's Looper, so this must run on a thread that has one.
   */
  @Override
  public void showAnswerCard(final AnswerCardTopicBean topicBean) {
    Intent intent = new Intent(this, HomeworkReportActivity.class);
    intent.putExtra("answer_card_topic_bean", topicBean);
    intent.putExtra("is_answer", true);
    startActivity(intent);

    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        showTopics(topicBean.syllabuses, true);
      }
    }, 1000);
  }

  @Override
  public void showError(int errorType, String msg) {

  }

  /**
   * When isEditable() is false, asks for confirmation before finishing; otherwise finishes at
   * once. It is reached from the title back icon and from onBackPressed.
   */
  @OnClick({R2.id.img_answer_card_homework_title_back})
  void back() {
    if (!mPresenter.isEditable()) {
      ConfirmDialog dialog = new ConfirmDialog.Builder()
          .setContext(this)
          .setCancelable(true)
          .setTitle(getString(R.string.homework_is_give_up))
          .setMessage(getString(R.string.homework_sure_give_up))
          .setPositiveButton(getString(R.string.homework_give_up), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              finish();
            }
          })
          .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          })
          .build();
      dialog.show();
    } else {
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    // An open answer-card drawer is closed first, so a back press there does not leave the screen.
    if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
      drawerLayout.closeDrawer(GravityCompat.END);
    } else {
      back();
    }
  }

  /**
   * Runs when the PDF loads and, through hideProgress, when loading fails. It acts only while the
   * loading dialog is showing, so a call after the dialog is dismissed neither restarts the timer
   * nor resets startTime.
   */
  public void onPdfLoaded() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
      if (!mPresenter.isEditable()) {
        startTimer();
        startTime = System.currentTimeMillis();
      }
    }
  }

  @Override
  public String getSavedPath(String fileName) {
    SharedPreferences sp = getSharedPreferences("answer_card_sp", MODE_PRIVATE);
    String path = sp.getString(fileName, "");
    return path;
  }

  /**
   * Returns a directory, answer_card_pdf under the app's data folder beneath the FileUtils2
   * storage root; nothing here creates it.
   */
  @Override
  public File getImageFile() {
    String sdCardDirectory = FileUtils2.getStorageRoot(this);
    File saveDirectory = new File(sdCardDirectory, "Android/data/com.valvotro.ewt360/answer_card_pdf/");
    return saveDirectory;
  }

  /**
   * Builds the viewer on the UI thread, opening at page 0 with swipe and double tap on. A
   * successful load goes to onPdfLoaded, and an error goes to hideProgress.
   */
  @Override
  public void showPdf(final String filePath) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        pdfView.fromFile(new File(filePath))
            .defaultPage(0)
            .enableSwipe(true)
            .onLoad(new OnLoadCompleteListener() {
              @Override
              public void loadComplete(int nbPages) {
                onPdfLoaded();
              }
            })
            .onError(new OnErrorListener() {
              @Override
              public void onError(Throwable t) {
                hideProgress();
              }
            })
            .enableDoubletap(true)
            .spacing(20)
            .load();
      }
    });
  }

  private void startTimer() {
    tvTimer.start();
  }

  @Override
  public void showMessage(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
  }

  /**
   * Opens the drawer with Gravity.RIGHT, while onBackPressed checks GravityCompat.END; in
   * left-to-right layouts both are the same side.
   */
  @OnClick({R2.id.btn_answer_card_homework})
  void openAnswerCard() {
    drawerLayout.openDrawer(Gravity.RIGHT);
  }

  /**
   * Each call builds a new adapter. Every block selection goes to the presenter's submitAnswer
   * with its type, block number, topic number and selected state.
   */
  @Override
  public void showTopics(List<TopicBean> data, boolean isEditable) {
    topicAdapter = new TopicBlockAdapter(this, data, isEditable, new TopicBlockViw.BlockSelectListener() {
      @Override
      public void onBlockTopicSelected(int type, int blockNo, int topicNo, boolean isSelected) {
        mPresenter.submitAnswer(type, blockNo, topicNo, isSelected);
      }
    });
    recyclerView.setAdapter(topicAdapter);
  }

  /**
   * Stops the timer and sends whole elapsed seconds, truncated. For example, startTime 1,000,000
   * ms and now 1,125,900 ms gives 125,900 / 1000 = 125.
   */
  @OnClick(R2.id.btn_submit_answer_card_homework)
  public void submitAnswers() {
    tvTimer.stop();
    int spendTimeSeconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
    mPresenter.selectTopic(AccountPrefs.getToken(MstApplication.getInstance()), spendTimeSeconds);
  }
}
