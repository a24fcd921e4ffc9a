/*
 * Shows the details of one case as a list, with a pop-up menu of sections that scrolls the list.
 * start packs the title, category id and case id into the Intent, and initEventAndData reads them
 * back to ask the presenter for the case. showCaseInfo refills menuList, which MenuAdapter was
 * built on, and installs a new CaseInfoAdapter. The flag menuOpened is shared by the fab button,
 * the rlAddBill overlay and menu taps; each of them flips it and sets the overlay's visibility
 * from it.
 */
package com.valvotro.ewt360.career.view.activity;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.CaseProfessionContract;
import com.valvotro.ewt360.career.model.AllCategoryEntity;
import com.valvotro.ewt360.career.model.CaseInfoEntity;
import com.valvotro.ewt360.career.model.PopupMessage;
import com.valvotro.ewt360.career.model.ProfessionInfoEntity;
import com.valvotro.ewt360.career.presenter.CategoryPresenter;
import com.valvotro.ewt360.career.view.adapter.CaseInfoAdapter;
import com.valvotro.ewt360.career.view.adapter.MenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页
 */
public class CaseDetailActivity extends BasePresenterActivity<CategoryPresenter> implements CaseProfessionContract.View2{
  @BindView(R.id.progress_layout)
  ProgressLayout mProgressLayout;
  @BindView(R.id.title)
  TextView title;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;

  @BindView(R.id.recycle_menu)
  RecyclerView recyclerMenu;

  @BindView(R.id.rlAddBill)
  RelativeLayout rlAddBill;

  private LinearLayoutManager layoutManager;
  private MenuAdapter menuAdapter;
  private AnimatorSet animatorSet;
  /**
   * True while the rlAddBill overlay holding the menu is visible.
   */
  private boolean menuOpened = false;

  /**
   * Refilled in place by showCaseInfo, so the adapter that wraps it only needs a change
   * notification.
   */
  private List<ProfessionInfoEntity.Menu> menuList = new ArrayList<>();

  /**
   * Missing int extras read back later default to 0.
   */
  public static void start (Context context, String itemType, int categoryId, int caseId) {
    Intent intent = new Intent(context, CaseDetailActivity.class);
    intent.putExtra("title", itemType);
    intent.putExtra("", categoryId);
    intent.putExtra("caseId", caseId);
    context.startActivity(intent);
  }

  @Override
  protected int getLayout() {
    return R.layout.career_activity_professional_detail;
  }

  @Override
  protected void initPresenter() {
    mPresenter =new CategoryPresenter();
  }

  @Override
  protected void initEventAndData() {
    title.setText(getIntent().getStringExtra("title"));
    // Loaded once and re-targeted at recyclerMenu each time the menu opens.
    animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.career_swich_menu);
    // The pivot is set 290 dp down, converted to pixels, so the menu animation runs about that
    // vertical point rather than the view's centre.
    float pivotY = DisplayUtils.dipToPx(this, 290.0F);
    recyclerMenu.setPivotY(pivotY);
    recyclerMenu.setLayoutManager(new LinearLayoutManager(this));

    layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);

    menuAdapter = new MenuAdapter(menuList);
    recyclerMenu.setAdapter(menuAdapter);
    menuAdapter.setOnMenuClickListener(new MenuAdapter.OnMenuClickListener() {
      @Override
      public void onMenuClick(int position) {
        // The menu index is used directly as a list position. Tapping entry 2 scrolls the case
        // list to item 2, then toggleBillPanel flips menuOpened from true to false and hides the
        // overlay.
        if (position < menuList.size()){
          recyclerView.smoothScrollToPosition(position);
          toggleBillPanel();
        }
      }
    });

    // The same request is repeated by reloadData, with the same extras and defaults.
    mPresenter.loadCaseInfo(getIntent().getIntExtra("", 0), getIntent().getIntExtra("caseId", 0));
    showLoading("");
  }

  @OnClick({R.id.back, R.id.fab_menu, R.id.rlAddBill})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.back:
        finish();
        break;
      case R.id.fab_menu:
        // Only opening plays the animation. Closing just hides the overlay.
        menuOpened = !menuOpened;
        rlAddBill.setVisibility(menuOpened ? View.VISIBLE : View.GONE);
        if (menuOpened) {
          animatorSet.setTarget(recyclerMenu);
          animatorSet.start();
        }
        break;

      case R.id.rlAddBill:
        // Tapping the overlay outside the menu closes it.
        toggleBillPanel();
        break;
    }
  }

  private void toggleBillPanel() {
    menuOpened = !menuOpened;
    rlAddBill.setVisibility(menuOpened ? View.VISIBLE : View.GONE);
  }


  @Override
  public void showLoading(String loadingMsg) {
    mProgressLayout.showLoading();
  }

  @Override
  public void showError(int errorCode, String errorMsg) {
    mProgressLayout.showError(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        reloadData();
      }
    });
  }

  private void reloadData() {
    // When offline, the error view is shown again with its retry listener and no request is made.
    if (!CommonHelper.isOnline(CaseDetailActivity.this)){
      showError(0, "");
      return;
    }

    showLoading("");
    mPresenter.loadCaseInfo(getIntent().getIntExtra("", 0), getIntent().getIntExtra("caseId", 0));
  }

  @Override
  public void showCategories(AllCategoryEntity categoryEntity) {

  }

  @Override
  public void showProfessionInfo(ProfessionInfoEntity professionInfoEntity) {

  }

  @Override
  public void showCaseInfo(CaseInfoEntity caseInfoEntity) {
    mProgressLayout.showContent();
    menuList.clear();
    // Each pathlist entry becomes one menu entry.
    menuList.addAll(caseInfoEntity.pathlist);
    menuAdapter.notifyDataSetChanged();
    // A new adapter is set on every load, replacing any earlier case content.
    recyclerView.setAdapter(new CaseInfoAdapter(this, caseInfoEntity));
  }

  @Override
  public void showCasePopup(PopupMessage popupMessage) {
  }
}
