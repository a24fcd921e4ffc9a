/*
 * Two-tab screen, reachable through its ARouter path, that switches between a homework fragment
 * and a class fragment inside R.id.homework_fl. The first tab comes from the "type" extra, and
 * later tabs from title clicks. Each switch posts an EventBus event tagged for that tab, updates
 * the title selection and the add-class icon, then shows that fragment and hides every fragment
 * the manager holds.
 */
package com.valvotro.ewt360.homework.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.homework.R;
import com.valvotro.ewt360.homework.R2;
import com.valvotro.ewt360.homework.contract.HomeworkView;
import com.valvotro.moses.annotation.AliasName;

import java.util.List;

import org.simple.eventbus.EventBus;

@Route(path = "/homework/open_main_homework")
@AliasName("homework_main_page")
public class HomeworkMainActivity extends BasePresenterActivity<BasePresenter> implements HomeworkView {

  @BindView(R2.id.homework_tv_title_left)
  TextView tvHomework;

  @BindView(R2.id.homework_tv_title_right)
  TextView tvClass;

  @BindView(R2.id.homework_iv_add_class)
  ImageView ivAddClass;

  private MyClassFragment classFragment;
  private MyHomeworkFragment homeworkFragment;

  /**
   * Filled by ARouter injection, then overwritten in selectTabFromIntent with a default of 0.
   */
  @Autowired
  int type;

  @Override
  protected int getLayout() {
    return R.layout.homework_main_activity;
  }

  @Override
  protected void initPresenter() {

  }

  @Override
  protected void initEventAndData() {
      selectTabFromIntent();
  }

  /**
   * FLAG_ACTIVITY_NEW_TASK lets callers start this from a context that is not an activity.
   */
  public static void start(Context context, int tag) {
    Intent intent = new Intent(context, HomeworkMainActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("type", tag);
    context.startActivity(intent);
  }

  @Override
  public void showLoading(String loadingMessage) {

  }

  @Override
  public void showError(int errorType, String msg) {

  }

  private void selectTabFromIntent() {
    // Only 1 (homework) and 2 (class) select a tab; any other value, including the default 0,
    // shows neither fragment.
    type = getIntent().getIntExtra("type", 0);
    if (type == 1) {
      showHomeworkTab();
    } else if (type == 2) {
      showClassTab();
    }
  }

  @OnClick({R2.id.homework_tv_title_left, R2.id.homework_tv_title_right, R2.id.homework_iv_add_class})
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.homework_tv_title_left) {

      showHomeworkTab();
    } else if (id == R.id.homework_tv_title_right) {

      showClassTab();
    } else if (id == R.id.homework_iv_add_class) {
      //跳转至选择班级
      finish();
      // finish() runs first, so leaving SelectClassActivity does not return to this screen.
      startActivity(new Intent(this, SelectClassActivity.class));
    }
  }

  private void showHomeworkTab() {
    // Subscribers on this tag are notified on every switch, even when the homework tab is already
    // selected.
    EventBus.getDefault().post("", "MY_HOMEWORK_TITLE_CLICKED");
    tvHomework.setSelected(true);
    tvClass.setSelected(false);
    ivAddClass.setVisibility(View.GONE);
    // Created once and reused, so the fragment stays alive across tab switches.
    if (homeworkFragment == null) {
      homeworkFragment = new MyHomeworkFragment();
    }
    showFragment(homeworkFragment);
  }

  private void showClassTab() {
    EventBus.getDefault().post("", "MY_CLASS_TITLE_CLICKED");
    tvClass.setSelected(true);
    tvHomework.setSelected(false);
    ivAddClass.setVisibility(View.VISIBLE);
    if (classFragment == null) {
      classFragment = new MyClassFragment();
    }
    showFragment(classFragment);
  }

  /**
   * Hides every fragment in the support manager, then shows the target if it was already added, or
   * adds it to homework_fl. Hiding instead of replacing keeps both fragments and their state.
   */
  private void showFragment(Fragment target) {
    List<Fragment> fragments = getSupportFragmentManager().getFragments();
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

    for (Fragment f : fragments) {
      ft.hide(f);
    }

    if (target.isAdded()) {
      ft.show(target).commit();
    } else {
      ft.add(R.id.homework_fl, target).commit();
    }
  }
}
