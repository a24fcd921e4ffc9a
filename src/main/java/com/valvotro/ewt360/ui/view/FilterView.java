/*
 * Runs a filter header with two drop-down panels, a school list (tab 0) and a professional search
 * view (tab 1), plus a filter entry that posts an EventBus event. currentTab records the open
 * panel (-1 for none) and previousTab the tab whose arrow is turned up; showPanel and hidePanel
 * keep both in step with title colors, arrow rotations and the dimming mask. Panels slide down
 * from minus panelHeight on open and back up on close, where hideAnimatorListener hides them at
 * the end. A confirmed professional choice updates the title and calls notifySearch, which hands
 * the three filter values to the search callback.
 */
package com.valvotro.ewt360.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.R;

import org.simple.eventbus.EventBus;

public class FilterView extends LinearLayout implements View.OnClickListener{

    @BindView(R.id.tv_xuexiao_title)
    TextView tvxuexiaoTitle;
    @BindView(R.id.iv_xuexiao_arrow)
    ImageView ivxuexiaoArrow;
    @BindView(R.id.tv_zhuanye_title)
    TextView tvzhuanyeTitle;
    @BindView(R.id.iv_zhuanye_arrow)
    ImageView ivzhuanyeArrow;
    @BindView(R.id.tv_filter_title)
    TextView tvFilterTitle;
    @BindView(R.id.iv_filter_arrow)
    ImageView ivFilterArrow;
    @BindView(R.id.zhuanye_line)
    LinearLayout mZhuanyeLineView;
    @BindView(R.id.quanbuxuexiao_line)
    LinearLayout mQuanbuxuexiaoLineView;
    @BindView(R.id.ll_filter_line)
    LinearLayout llFilter;
    @BindView(R.id.ll_head_layout)
    LinearLayout llHeadLayout;
    @BindView(R.id.view_mask_bg)
    View viewMaskBg;
    @BindView(R.id.professional_search_view)
    ProfessionalSearchView mProfessionalSearchView;
    @BindView(R.id.two_level_listView)
    TwoLevelListView mTwoLevelListView;

    /**
     * Created in code rather than bound from the layout; the professional callback writes the
     * chosen label into tvZhuanyeValue alongside the visible title.
     */
    private TextView tvXuexiaoValue;
    private TextView tvZhuanyeValue;

    /**
     * -1 means no panel is open; 0 and 1 name the school and professional panels.
     */
    private int currentTab = -1;

    private String schoolName;
    private String professionalName;
    private String filterKey;
    private OnSearchCallBack searchCallBack;
    /**
     * Measured height of the last shown panel, used as the slide distance; zero until the first
     * layout pass.
     */
    private int panelHeight;
    private Context context;

    private View currentPanel;


    /**
     * Hides the animated panel once the slide-out ends, unless that panel has been shown again.
     */
    Animator.AnimatorListener hideAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The cast holds because this listener is only added to ObjectAnimators in hidePanel,
            // whose target is the panel being closed.
            View target = (View) ((ObjectAnimator) animation).getTarget();
            if (currentTab == -1 || target != currentPanel) {
                target.setVisibility(GONE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    /**
     * Tab whose arrow is currently rotated up, so the next showPanel or hidePanel can rotate it
     * back down.
     */
    private int previousTab = -1;

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public static void rotateArrowUp(ImageView view) {
        if (view != null) {
            // Turns the arrow half a turn about its own centre in 200 ms; fill-after keeps it in
            // the end position.
            RotateAnimation mRotateAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setDuration(200);
            mRotateAnimation.setFillAfter(true); //结束后并不会回到开始状态
            view.startAnimation(mRotateAnimation);
        }
    }

    public static void rotateArrowDown(ImageView view) {
        if (view != null) {
            RotateAnimation mRotateAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setDuration(200);
            mRotateAnimation.setFillAfter(true);
            view.startAnimation(mRotateAnimation);
        }
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.career_view_filter_layout, this);
        tvXuexiaoValue = new TextView(context);
        tvZhuanyeValue = new TextView(context);
        // Binding has to run after inflation and before setupListeners and bindClickListeners,
        // which all use the bound views.
        ButterKnife.bind(this, view);
        setupListeners();
        bindClickListeners();
    }


    private void setupListeners() {
        // Alpha 100 out of 255 gives the mask background a partly transparent tint.
        viewMaskBg.getBackground().setAlpha(100);
        viewMaskBg.setVisibility(GONE);
        mTwoLevelListView.setOnSelectListener(new TwoLevelListView.OnSelectListener() {
            @Override
            public void onSelected(int positionOne, int positionTwo) {

            }
        });

        mProfessionalSearchView.setmProfessionalConditionsCallBack(new ProfessionalSearchView.ProfessionalConditionsListener() {
            @Override
            public void onConditionsChanged(String str) {
                // The panel is closed first, so currentTab is already -1 when the title is updated
                // and the search is sent.
                hidePanel(mProfessionalSearchView);
                professionalName = str;
                // An empty result means no professional was picked, so both labels show the fixed
                // default text instead.
                if (professionalName.equals("")) {
                    tvzhuanyeTitle.setText("全部专业");
                    tvZhuanyeValue.setText("全部专业");
                } else {
                    tvZhuanyeValue.setText(professionalName);
                    tvzhuanyeTitle.setText(professionalName);
                }
                notifySearch();
            }
        });

    }

    public void notifySearch() {
        // Passes the current school name, professional name and filter key as they stand; any that
        // was never set arrives as null.
        if (searchCallBack != null)
            searchCallBack.onSearch(schoolName, professionalName, filterKey);
    }


    private void bindClickListeners() {
        mZhuanyeLineView.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        mQuanbuxuexiaoLineView.setOnClickListener(this);
        viewMaskBg.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quanbuxuexiao_line:
                // Tapping the header of the open tab closes it; tapping the other tab opens its
                // panel, replacing whatever was open.
                if (currentTab != 0) {
                    currentTab = 0;
                    showPanel(0, mTwoLevelListView);
                } else {
                    hidePanel(mTwoLevelListView);
                }
                break;
            case R.id.zhuanye_line:
                if (currentTab != 1) {
                    currentTab = 1;
                    showPanel(1, mProfessionalSearchView);
                } else {
                    hidePanel(mProfessionalSearchView);
                }
                break;
            case R.id.ll_filter_line:
                // An open panel is hidden at once without animation; currentTab is cleared before
                // hidePanel(null), so only restoreArrowFor(previousTab) turns that arrow back, and
                // the event is posted whether or not a panel was open.
                if (currentTab == 0 || currentTab == 1) {
                    currentTab = -1;
                    currentPanel.setVisibility(GONE);
                    hidePanel(null);
                }
                EventBus.getDefault().post("", "STARTSHAIXAUN");
                break;
            case R.id.view_mask_bg:
                hidePanel(currentPanel);
                break;
        }
    }

    public void resetTitleColors() {
        tvxuexiaoTitle.setTextColor(context.getResources().getColor(R.color.ss_black));
        ivxuexiaoArrow.setImageResource(R.mipmap.gray_shouqi);
        tvzhuanyeTitle.setTextColor(context.getResources().getColor(R.color.ss_black));
        ivzhuanyeArrow.setImageResource(R.mipmap.gray_shouqi);
        tvFilterTitle.setTextColor(context.getResources().getColor(R.color.ss_black));
        ivFilterArrow.setImageResource(R.mipmap.career_gerenpianhaoshezhi);

    }

    public void showPanel(int index, View view) {
        currentTab = index;
        /* 首先显示弹出菜单		 */
        if (currentPanel != null) {
            currentPanel.setVisibility(GONE);
        }
        // With no view given, the panel is chosen by index; an index other than 0 or 1 keeps the
        // earlier currentPanel.
        if (view == null) {
            switch (index) {
                case 0:
                    currentPanel = mTwoLevelListView;
                    break;
                case 1:
                    currentPanel = mProfessionalSearchView;
                default:
                    break;
            }
        } else {
            currentPanel = view;
        }
        viewMaskBg.setVisibility(VISIBLE);
        currentPanel.setVisibility(VISIBLE);

        //执行移动动画
        currentPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                currentPanel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                panelHeight = currentPanel.getHeight();
            }
        });

        // On the first open panelHeight is still 0, so the slide starts 300 px above; e.g. if the
        // panel then lays out at 600 px, the next open starts at -600.
        if (panelHeight == 0) {
            panelHeight = 300;
        }
        ObjectAnimator.ofFloat(currentPanel, "translationY", -panelHeight, 0).setDuration(200).start();
        resetTitleColors();
        // Turns the new tab's arrow up and the previously open tab's arrow down; e.g. switching
        // from tab 0 to tab 1 turns arrow 1 up and arrow 0 down.
        rotateArrowFor(index);
        restoreArrowFor(previousTab);
        previousTab = index;
        switch (index) {
            case 0:
                tvxuexiaoTitle.setTextColor(context.getResources().getColor(R.color.color_4096ee));
                ivxuexiaoArrow.setImageResource(R.mipmap.blue_zhankai);
                break;
            case 1:
                tvzhuanyeTitle.setTextColor(context.getResources().getColor(R.color.color_4096ee));
                ivzhuanyeArrow.setImageResource(R.mipmap.blue_zhankai);
                break;
            // Index 2 only highlights the filter title and icon; onClick opens only tabs 0 and 1.
            case 2:
                tvFilterTitle.setTextColor(context.getResources().getColor(R.color.color_4096ee));
                ivFilterArrow.setImageResource(R.mipmap.shaixuan_blue);
                break;
        }
    }

    public void hidePanel(View view) {
        resetTitleColors();
        // Both the open tab and the remembered previous tab get their arrows turned back down
        // before the state is cleared to -1.
        restoreArrowFor(currentTab);
        restoreArrowFor(previousTab);
        currentTab = -1;
        previousTab = -1;
        /* 隐藏筛选面板		 */
        viewMaskBg.setVisibility(GONE);
        //执行关闭动画
        if (view != null) {
            // Slides up by the last measured panel height; hideAnimatorListener sets the panel
            // GONE at the end unless it has been reopened meanwhile.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, -panelHeight).setDuration(200);
            animator.addListener(hideAnimatorListener);
            animator.start();
        }
    }

    public int getFilterPosition() {
        // The index of the open tab, or -1 when none is open.
        return currentTab;
    }

    private void rotateArrowFor(int index) {
        switch (index) {
            case 0:
                rotateArrowUp(ivxuexiaoArrow);
                break;
            case 1:
                rotateArrowUp(ivzhuanyeArrow);
                break;
        }
    }

    private void restoreArrowFor(int index) {
        switch (index) {
            case 0:
                rotateArrowDown(ivxuexiaoArrow);
                break;
            case 1:
                rotateArrowDown(ivzhuanyeArrow);
                break;
        }
    }

    public void setSearchCallBack(OnSearchCallBack searchCallBack) {
        this.searchCallBack = searchCallBack;
    }

    public interface OnSearchCallBack {
        void onSearch(String schoolName, String professionalName, String filterKey);
    }
}
