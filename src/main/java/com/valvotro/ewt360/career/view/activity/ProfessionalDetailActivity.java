/*
 * Shows one profession's details in a RecyclerView, with a menu of its sections for jumping within
 * it. initEventAndData sets the title from the intent, prepares both lists and the menu animator,
 * and asks CategoryPresenter for the profession by id. showProfessionInfo then fills the menu and
 * the detail list, and showError offers a retry through reloadData. menuExpanded and the
 * visibility of rlAddBill are flipped together in onViewClicked and toggleAddBill.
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
import com.valvotro.ewt360.career.R2;
import com.valvotro.ewt360.career.contract.CaseProfessionContract;
import com.valvotro.ewt360.career.model.AllCategoryEntity;
import com.valvotro.ewt360.career.model.CaseInfoEntity;
import com.valvotro.ewt360.career.model.PopupMessage;
import com.valvotro.ewt360.career.model.ProfessionInfoEntity;
import com.valvotro.ewt360.career.presenter.CategoryPresenter;
import com.valvotro.ewt360.career.view.adapter.MenuAdapter;
import com.valvotro.ewt360.career.view.adapter.ProfessionDetailAdapter2;

import java.util.ArrayList;
import java.util.List;

/**
 * 职业详情标签
 */

public class ProfessionalDetailActivity extends BasePresenterActivity<CategoryPresenter> implements CaseProfessionContract.View2 {

    @BindView(R2.id.progress_layout)
    ProgressLayout mProgressLayout;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R2.id.recycle_menu)
    RecyclerView recyclerMenu;

    /**
     * Passes the "title" and "id" extras; a missing id is later read back as 0.
     */
    public static void start(Context context, String title, int id) {
        Intent intent = new Intent(context, ProfessionalDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private AnimatorSet menuAnimator;
    private MenuAdapter menuAdapter;

    @Override
    protected int getLayout() {
        return R.layout.career_activity_professional_detail;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CategoryPresenter();
    }

    private LinearLayoutManager layoutManager;

    @Override
    protected void initEventAndData() {
        title.setText(getIntent().getStringExtra("title"));
        // The animator is loaded once and reused; its target is set to the menu each time before
        // it starts.
        menuAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.career_swich_menu);
        // Places the vertical pivot of the menu view 290 dp below its top edge.
        recyclerMenu.setPivotY(DisplayUtils.dipToPx(this, 290));
        recyclerMenu.setLayoutManager(new LinearLayoutManager(this));
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the menuItems list, which showProfessionInfo later clears, refills and
        // notifies.
        menuAdapter = new MenuAdapter(menuItems);
        recyclerMenu.setAdapter(menuAdapter);
        menuAdapter.setOnMenuClickListener(new MenuAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClick(int position) {
                // Taps past the loaded sections are ignored. A menu position doubles as the detail
                // list position to scroll to, so both lists must keep the same order.
                // toggleAddBill then flips the panel state.
                if (position < menuItems.size()) {
                    recyclerView.smoothScrollToPosition(position);
                    toggleAddBill();
                }

            }
        });
        // The request starts before loading is shown, and the id defaults to 0.
        mPresenter.loadProfessionInfo(getIntent().getIntExtra("id", 0));
        showLoading("");

    }

    /**
     * True while rlAddBill is visible.
     */
    private boolean menuExpanded = false;

    private List<ProfessionInfoEntity.Menu> menuItems = new ArrayList<>();

    @OnClick({R2.id.back, R2.id.fab_menu, R2.id.rlAddBill})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.fab_menu) {
            // Expanding also starts the menu animation, while collapsing only hides the panel.
            menuExpanded = !menuExpanded;
            rlAddBill.setVisibility(menuExpanded ? View.VISIBLE : View.GONE);
            if (menuExpanded) {
                menuAnimator.setTarget(recyclerMenu);
                menuAnimator.start();
            }
        } else if (id == R.id.rlAddBill) {
            toggleAddBill();
        }
    }

    /**
     * Flips the panel without animation, both after a menu item is chosen and when the panel
     * itself is tapped.
     */
    private void toggleAddBill() {
        menuExpanded = !menuExpanded;
        rlAddBill.setVisibility(menuExpanded ? View.VISIBLE : View.GONE);
    }

    @BindView(R2.id.rlAddBill)
    RelativeLayout rlAddBill;

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int code, String errorMsg) {
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
    }

    /**
     * When offline, it shows the error again instead of requesting, so the retry button stays on
     * screen. When online, it shows loading and requests the same id again.
     */
    private void reloadData() {
        if (!CommonHelper.isOnline(this)) {
            showError(0, "");
        } else {
            showLoading("");
            mPresenter.loadProfessionInfo(getIntent().getIntExtra("id", 0));
        }
    }

    @Override
    public void showCategories(AllCategoryEntity entity) {

    }

    @Override
    public void showCaseInfo(CaseInfoEntity caseInfo) {

    }

    /**
     * Replaces the menu sections with entity.pathlist and builds a fresh detail adapter from the
     * whole entity; pathlist must be non-null for addAll.
     */
    @Override
    public void showProfessionInfo(ProfessionInfoEntity entity) {
        mProgressLayout.showContent();
        menuItems.clear();
        menuItems.addAll(entity.pathlist);
        menuAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(new ProfessionDetailAdapter2(this, entity));
    }

    @Override
    public void showCasePopup(PopupMessage message) {

    }
}
