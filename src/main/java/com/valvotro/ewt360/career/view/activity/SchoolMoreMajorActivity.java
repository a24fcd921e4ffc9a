/*
 * Shows a scrollable list of one school's majors, picked by the name passed in the intent, with a
 * badge counting collected intentions that animates when the count changes. start stores the name,
 * initPresenter reads it back to set the title and build the presenter, and initEventAndData
 * starts the first load. Results arrive through showSchoolMajor, showEmptyMajors and
 * showMajorFailure. Bus events tagged ADD_INTENTION and DELETE_INTENTION change the count held by
 * the presenter, mark the major in the adapter and play the badge animation.
 */
package com.valvotro.ewt360.career.view.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.refresh.LoadMoreListener;
import com.valvotro.commom.ui.widget.refresh.RefRecyclerView;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.SchoolMajorContract;
import com.valvotro.ewt360.career.model.SchoolMajor;
import com.valvotro.ewt360.career.presenter.SpecialtyPresenter;
import com.valvotro.ewt360.career.view.adapter.SchoolMoreMajorAdapter;
import com.valvotro.moses.annotation.AliasName;

import org.simple.eventbus.Subscriber;

@AliasName("career_school_more_major_page")
public class SchoolMoreMajorActivity extends BasePresenterActivity<SpecialtyPresenter> implements LoadMoreListener,
    SchoolMajorContract.View2 {

  @BindView(R.id.recycler_view)
  RefRecyclerView mRecyclerview;
  /**
   * num_textview always holds the current count and num_textview1 the count before the last
   * change, so the two can slide past each other in the animations.
   */
  @BindView(R.id.num_textview)
  public TextView num_textview;
  @BindView(R.id.num_line_bg)
  public LinearLayout num_line;
  @BindView(R.id.num_textview1)
  public TextView num_textview1;
  @BindView(R.id.pl_my_intention)
  ProgressLayout mProgressLayout;
  @BindView(R.id.title)
  TextView mTitle;

  private SchoolMoreMajorAdapter adapter;
  /**
   * Set by either bus event and never cleared here, so once any change happens every later
   * onResume redraws the whole list.
   */
  private boolean needRefresh = false;//是否要刷新整个列表

  /**
   * The "schoolname" key must match the one initPresenter reads; a missing extra gives a null
   * title and presenter name.
   */
  public static void start(Context context, String schoolname) {
    Intent intent = new Intent(context, SchoolMoreMajorActivity.class);
    intent.putExtra("schoolname", schoolname);
    context.startActivity(intent);
  }

  @Override
  public void showLoading(String loading) {
    mProgressLayout.showLoading();
  }

  @Override
  public void showError(int errorcode, String message) {
    // The retry listener calls loadData, which shows the loading state again and requests the
    // first page; errorcode and message are not shown.
    mProgressLayout.showError(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadData();
      }
    });
  }

  @Override
  protected int getLayout() {
    return R.layout.career_school_major;
  }

  @Override
  protected void initPresenter() {
    String schoolname = getIntent().getStringExtra("schoolname");
    showTitle(schoolname);
    // loadData, onLoadMore, item clicks and both bus handlers all call mPresenter, so it must
    // exist before any of them runs.
    mPresenter = new SpecialtyPresenter(this, schoolname);
  }

  @Override
  protected void initEventAndData() {
    loadData();
  }

  private void showTitle(String title) {
    mTitle.setText(title);
  }

  @Override
  public void onLoadMore() {
    // A failed page comes back through showMajorFailure, which only stops the load-more indicator.
    mPresenter.loadNextMajors();
  }


  @Override
  public void showSchoolMajor(SchoolMajor schoolMajor) {
    // Each delivery builds a new adapter and layout manager, replacing any earlier ones, and the
    // badge starts from the model's mycollectcount.
    num_textview.setText(String.valueOf(schoolMajor.mycollectcount));
    mRecyclerview.setLoadMoreListener(this);
    adapter = new SchoolMoreMajorAdapter(mContext, schoolMajor.list);
    mRecyclerview.setAdapter(adapter);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerview.setLayoutManager(linearLayoutManager);

    mProgressLayout.showContent();
    mRecyclerview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the position is passed, so the presenter picks the major by its index in the list.
        mPresenter.openMajorDetail(position);
      }
    });
  }

  @Override
  public void showEmptyMajors() {
    stopRefresh();
    // Relies on adapter having been created by an earlier showSchoolMajor call.
    adapter.notifyDataSetChanged();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Redraws only after a collect change, so marks set by bus events show up on return, for
    // example from MyIntentionActivity.
    if (needRefresh) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void showMajorFailure() {
    stopLoadMore();
  }


  private void loadData() {
    showLoading("");
    mPresenter.loadMajors();
  }

  private void stopRefresh() {
    mRecyclerview.stopRefresh();
  }

  private void stopLoadMore() {
    mRecyclerview.stopLoadMore();
  }

  @Subscriber(tag = "DELETE_INTENTION")
  public void deleteCollage(String collage) {
    needRefresh = true;
    // The old count goes into num_textview1 before the decrement and the new one into num_textview
    // after it; with 3 collected, num_textview1 shows 3 and num_textview shows 2. collage must
    // parse as an integer or Integer.valueOf throws NumberFormatException.
    num_textview1.setText(String.valueOf(mPresenter.getCollectCount()));
    mPresenter.decreaseCollectCount();
    num_textview.setText(String.valueOf(mPresenter.getCollectCount()));
    adapter.setMajorSelected(Integer.valueOf(collage), false);
    playRemoveAnimation();
  }

  @Subscriber(tag = "ADD_INTENTION")
  public synchronized void addCollage(String collage) {
    needRefresh = true;
    // Same order as deleteCollage but increasing: with 3 collected, num_textview1 shows 3 and
    // num_textview shows 4.
    num_textview1.setText(String.valueOf(mPresenter.getCollectCount()));//未修改状态的数量
    mPresenter.increaseCollectCount();
    num_textview.setText(String.valueOf(mPresenter.getCollectCount()));
    adapter.setMajorSelected(Integer.valueOf(collage), true);
    playAddAnimation();
  }

  public void playAddAnimation() {
    // The badge pulses to 1.2 times its size and back while the new number drops in from one text
    // height above and the old one slides one height down, fading from 0.8 to 0; all six run
    // together over 500 ms. getHeight is 0 before layout, so then only the fades and pulse are
    // visible.
    ObjectAnimator animX = ObjectAnimator.ofFloat(num_line, "scaleX", 1f, 1.2f, 1f);
    ObjectAnimator animY = ObjectAnimator.ofFloat(num_line, "scaleY", 1f, 1.2f, 1f);
    ObjectAnimator animY1 = ObjectAnimator
        .ofFloat(num_textview, "translationY", -num_textview.getHeight(), 0f);
    ObjectAnimator animY2 = ObjectAnimator
        .ofFloat(num_textview1, "translationY", 0f, num_textview.getHeight());
    ObjectAnimator alpha1 = ObjectAnimator
        .ofFloat(num_textview, "alpha", 0f, 1f);
    ObjectAnimator alpha2 = ObjectAnimator
        .ofFloat(num_textview1, "alpha", 0.8f, 0f);
    AnimatorSet animSet = new AnimatorSet();
    animSet.play(animX).with(animY).with(animY1).with(animY2).with(alpha1).with(alpha2);
    animSet.setDuration(500);
    animSet.start();
  }

  public void playRemoveAnimation() {
    // Mirror of the add animation without the pulse: the new number rises from one height below
    // while the old one moves up and fades out.
    ObjectAnimator animY1 = ObjectAnimator
        .ofFloat(num_textview, "translationY", num_textview.getHeight(), 0f);
    ObjectAnimator animY2 = ObjectAnimator
        .ofFloat(num_textview1, "translationY", 0f, -num_textview.getHeight());
    ObjectAnimator alpha1 = ObjectAnimator
        .ofFloat(num_textview, "alpha", 0f, 1f);
    ObjectAnimator alpha2 = ObjectAnimator
        .ofFloat(num_textview1, "alpha", 1f, 0f);
    AnimatorSet animSet = new AnimatorSet();
    animSet.play(animY1).with(animY2).with(alpha1).with(alpha2);
    animSet.setDuration(500);
    animSet.start();
  }



  @OnClick({R.id.back, R.id.num_line_bg})
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.back) {
      finish();
    } else if (id == R.id.num_line_bg) {
      // Tapping the count badge opens the intention list; returning triggers onResume, which
      // redraws if needRefresh is set.
      MyIntentionActivity.start(this);
    }
  }
}
