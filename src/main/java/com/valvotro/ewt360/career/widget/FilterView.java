/*
 * Shows a header with a school tab, a major tab and a filter tab, and drops a panel below the
 * header with a short slide when a tab is tapped. The school tab opens a two-level list and the
 * major tab opens a professional search panel. A selection in either one closes the panel, updates
 * the header title and a second title view, and reports school, major and sub-item through
 * FilterSearchCallBack. filterPosition records the open panel (-1 none, 0 schools, 1 majors),
 * lastPosition records which arrow is turned up, and currentPanel is the view the animations act
 * on.
 */
package com.valvotro.ewt360.career.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.career.model.Collegewhere;

import java.util.ArrayList;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 每个两级List的高度都维持在筛选视图底部以上的区域, 使用动画显示或者隐藏List
 * 1 当前没有显示任何List的时候，点击按钮，显示，变换按钮图标
 * 2.当前已经有显示的list，点击另外的按钮，隐藏当前list以及箭头，显示目标list并变换字体颜色
 * 3. 点击当前已经显示的list, 隐藏其
 * 4. 遮罩应该包括下拉筛选
 */
public class FilterView extends LinearLayout implements View.OnClickListener {


    @BindView(R.id.ll_filter_line)
    LinearLayout llFilter;
    @BindView(R.id.quanbuxuexiao_line)
    LinearLayout mQuanbuxuexiaoLineView;
    @BindView(R.id.zhuanye_line)
    LinearLayout mZhuanyeLineView;
    @BindView(R.id.tv_filter_title)
    TextView tvFilterTitle;
    @BindView(R.id.iv_zhuanye_arrow)
    ImageView ivzhuanyeArrow;
    @BindView(R.id.tv_xuexiao_title)
    TextView tvxuexiaoTitle;
    @BindView(R.id.ll_head_layout)
    LinearLayout llHeadLayout;
    @BindView(R.id.view_mask_bg)
    View viewMaskBg;
    @BindView(R.id.iv_filter_arrow)
    ImageView ivFilterArrow;
    @BindView(R.id.iv_xuexiao_arrow)
    ImageView ivxuexiaoArrow;
    @BindView(R.id.tv_zhuanye_title)
    TextView tvzhuanyeTitle;
    /**
     * These start as detached TextViews created in initView, so reset and the selection listeners
     * can write to them before setDefaultTitles supplies the real ones.
     */
    private TextView schoolTitle;
    private TextView majorTitle;
    @BindView(R.id.two_level_listview)
    TwoLevelListView mTwoLevelListView;
    @BindView(R.id.professionalView)
    ProfessionalSearchView mProfessionalSearchView;

    /**
     * items[i][j] is the text shown and reported as the school. subItems[i][j], when present, is
     * the matching value reported as the third onSearch argument.
     */
    private ArrayList<String> firstLevel;
    ArrayList<ArrayList<String>> items;
    ArrayList<ArrayList<String>> subItems;
    private Map<String, ArrayList<Collegewhere>> collegeMap;
    private Context context;
    private int panelHeight; // 当前面板的高度
    private int lastPosition = -1; // 上一次显示面板的对应标题的位置
    private String selectedSchool, selectedMajor, selectedSubItem;


    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public FilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 当前显示的面板
     */
    private View currentPanel;
    private int filterPosition = -1;  //-1表示没有选择


    /**
     * Turns an arrow 180 degrees about its centre over 200 ms. fillAfter keeps the arrow flipped
     * after the animation ends, and null views are ignored.
     */
    public static void rotateUp(ImageView imageView) {
        if (imageView != null) {
            RotateAnimation anim = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(200);
            anim.setFillAfter(true);
            imageView.startAnimation(anim);
        }
    }

    /**
     * The reverse of rotateUp, turning from 180 back to 0 degrees with the same timing.
     */
    public static void rotateDown(ImageView imageView) {
        if (imageView != null) {
            RotateAnimation anim = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(200);
            anim.setFillAfter(true);
            imageView.startAnimation(anim);
        }
    }


    private void initView(Context context) {
        this.context = context;
        schoolTitle = new TextView(context);
        majorTitle = new TextView(context);
        View view = LayoutInflater.from(context).inflate(
                com.valvotro.ewt360.career.R.layout.career_view_filter_layout, this);
        // Binding has to come before initListeners and bindClickListeners, because both use the
        // bound views.
        ButterKnife.bind(this, view);

        initListeners();
        bindClickListeners();


    }

    /**
     * True from the moment a tab opens a panel until hidePanel sets filterPosition back to -1.
     */
    public boolean hasActiveFilter() {
        return filterPosition != -1;
    }

    public void hideCurrentPanel() {
        hidePanel(currentPanel);
    }


    /**
     * Any school or major already chosen is copied onto the new views. An empty or null selection
     * leaves their current text unchanged.
     */
    public void setDefaultTitles(TextView schoolTitle, TextView majorTitle) {
        this.schoolTitle = schoolTitle;
        this.majorTitle = majorTitle;

        if (!TextUtils.isEmpty(selectedSchool)) {
            this.schoolTitle.setText(selectedSchool);
        }

        if (!TextUtils.isEmpty(selectedMajor)) {
            this.majorTitle.setText(selectedMajor);
        }
    }

    /**
     * Walks firstLevelData in order: for each j from 0 to collegeData.size()-1, it looks up the
     * j-th key and collects each college name. firstLevelData needs at least as many entries as
     * the map, and every key must be present in it. subItems is left unchanged.
     */
    public void setCollegeData(ArrayList<String> firstLevelData,
                               Map<String, ArrayList<Collegewhere>> collegeData) {
        this.firstLevel = firstLevelData;
        this.collegeMap = collegeData;
        items = new ArrayList<>();
        for (int j = 0; j < collegeData.size(); j++) {

            ArrayList<String> school = new ArrayList<>();

            ArrayList<Collegewhere> colleges = collegeData.get(firstLevelData.get(j));
            for (Collegewhere college : colleges) {
                school.add(college.getCollegeName());
            }
            items.add(school);
        }

        mTwoLevelListView.setData(firstLevelData, items);
    }

    /**
     * itemsData and subItemsData are indexed by the same first and second positions that the list
     * view reports.
     */
    public void setTwoLevelData(ArrayList<String> firstLevelData, ArrayList<ArrayList<String>> itemsData, ArrayList<ArrayList<String>> subItemsData) {
        this.firstLevel = firstLevelData;
        this.items = itemsData;
        this.subItems = subItemsData;
        mTwoLevelListView.setData(firstLevelData, itemsData);
    }


    /**
     * Clears both selections and restores the default titles in the header and in the second title
     * views. It does not call notifySearch, and selectedSubItem keeps its value.
     */
    public void reset() {
        mTwoLevelListView.resetSelection();
        mProfessionalSearchView.clearInput();
        selectedSchool = "";
        selectedMajor = "";
        schoolTitle.setText("全部学校");
        majorTitle.setText("全部专业");

        tvxuexiaoTitle.setText("全部学校");
        tvzhuanyeTitle.setText("全部专业");
    }

    private void initListeners() {
        // Alpha 100 out of 255 makes the mask partly see-through. It stays hidden until showPanel
        // makes it visible.
        viewMaskBg.getBackground().setAlpha(100);
        viewMaskBg.setVisibility(View.GONE);
        mTwoLevelListView.setOnSelectListener(new TwoLevelListView.OnSelectListener() {
            @Override
            public void onSelect(int firstPosition, int secondPosition) {
                hidePanel(mTwoLevelListView);
                // A first position of -1 means the selection was cleared, which maps to all
                // schools, with empty school and sub-item strings.
                if (firstPosition == -1) {
                    selectedSchool = "";
                    selectedSubItem = "";
                    tvxuexiaoTitle.setText("全部学校");
                    schoolTitle.setText("全部学校");
                } else {

                    // selectedSubItem is updated only when sub-item lists were supplied; otherwise
                    // it keeps its previous value.
                    if (subItems != null) {
                        selectedSubItem = subItems.get(firstPosition).get(secondPosition);
                    }

                    selectedSchool = items.get(firstPosition).get(secondPosition);
                    tvxuexiaoTitle.setText(selectedSchool);
                    schoolTitle.setText(selectedSchool);

                }
                notifySearch();
            }
        });

        mProfessionalSearchView.setmProfessionalConditionsCallBack(new ProfessionalSearchView.OnConditionsListener() {
            @Override
            public void onConditionsConfirmed(String major) {
                hidePanel(mProfessionalSearchView);
                selectedMajor = major;
                // major must not be null, because equals is called on it. An empty string means
                // all majors.
                if (selectedMajor.equals("")) {
                    tvzhuanyeTitle.setText("全部专业");
                    majorTitle.setText("全部专业");
                } else {

                    majorTitle.setText(selectedMajor);
                    tvzhuanyeTitle.setText(selectedMajor);
                }
                notifySearch();
            }
        });
    }

    /**
     * Does nothing until setSearchCallBack has been called.
     */
    public void notifySearch() {
        if (searchCallBack != null) {
            searchCallBack.onSearch(selectedSchool, selectedMajor, selectedSubItem);
        }
    }

    /***
     * 内部点击事件的监听处理
     *
     */
    private void bindClickListeners() {
        mZhuanyeLineView.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        mQuanbuxuexiaoLineView.setOnClickListener(this);
        viewMaskBg.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Tapping an open tab closes its panel. Tapping another tab first sets filterPosition, and
        // showPanel then hides the old panel. For example, with schools open (0), tapping majors
        // sets filterPosition to 1, hides the list at once and slides the search panel in.
        int resourceId = v.getId();
        if (resourceId == com.valvotro.ewt360.career.R.id.quanbuxuexiao_line) {
            if (filterPosition != 0) {
                filterPosition = 0;
                showPanel(0, mTwoLevelListView);
            } else {
                hidePanel(mTwoLevelListView);
            }
        } else if (resourceId == com.valvotro.ewt360.career.R.id.zhuanye_line) {
            if (filterPosition != 1) {
                filterPosition = 1;
                showPanel(1, mProfessionalSearchView);
            } else {
                hidePanel(mProfessionalSearchView);
            }
        } else if (resourceId == com.valvotro.ewt360.career.R.id.ll_filter_line) {
            // An open panel is hidden at once, without animation. filterPosition is cleared before
            // hidePanel runs, so only the arrow recorded in lastPosition is turned back down.
            if (filterPosition == 0 || filterPosition == 1) {
                filterPosition = -1;
                currentPanel.setVisibility(View.GONE);
                hidePanel(null);
            }

            // Posted with an empty event and the tag STARTSHAIXAUN, whether or not a panel was
            // open.
            EventBus.getDefault().post("", "STARTSHAIXAUN");
        } else if (resourceId == com.valvotro.ewt360.career.R.id.view_mask_bg) {
            // Tapping the mask closes whichever panel is showing.
            hidePanel(currentPanel);

        }
    }


    /***
     * 恢复所有TextView和ImageView的状态
     * 为了将要显示的list更新成对应的状态
     */
    public void resetTabColors() {
        // Returns all three tabs to black text and their default icons; showPanel then highlights
        // only the chosen tab.
        tvxuexiaoTitle.setTextColor(context.getResources().getColor(
                com.valvotro.ewt360.career.R.color.ss_black));
        ivxuexiaoArrow.setImageResource(com.valvotro.ewt360.career.R.mipmap.gray_shouqi);

        tvzhuanyeTitle.setTextColor(context.getResources().getColor(
                com.valvotro.ewt360.career.R.color.ss_black));
        ivzhuanyeArrow.setImageResource(com.valvotro.ewt360.career.R.mipmap.gray_shouqi);

        tvFilterTitle.setTextColor(context.getResources().getColor(
                com.valvotro.ewt360.career.R.color.ss_black));
        ivFilterArrow.setImageResource(com.valvotro.ewt360.career.R.mipmap.career_gerenpianhaoshezhi);

    }

    /**
     * 根据position显示对应的面板
     *
     * @param position
     * @param panel
     */
    public void showPanel(int position, View panel) {

        // The position is stored here even when onClick has already set it, so showPanel also
        // works when called directly.
        this.filterPosition = position;
        // The previous panel is hidden at once, so switching tabs never shows two panels together.
        if (this.currentPanel != null) {
            this.currentPanel.setVisibility(View.GONE);
        }
        // When no panel is passed, position 0 or 1 selects the matching panel.
        if (panel == null) {
            switch (position) {


                case 0:
                    this.currentPanel = mTwoLevelListView;
                    break;
                case 1:
                    this.currentPanel = mProfessionalSearchView;
                    break;

                default:
                    break;
            }
        } else {
            this.currentPanel = panel;
        }

        // 显示遮罩
        viewMaskBg.setVisibility(View.VISIBLE);
        this.currentPanel.setVisibility(View.VISIBLE);


        // 获取当前面板的高度。
        this.currentPanel.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself after the first layout pass and saves the
                        // panel height for the next slide.
                        currentPanel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        panelHeight = currentPanel.getHeight();
                    }

                });

        // The animation below starts before that layout pass. So the first show slides from 300 px
        // above, and later shows use the height measured for whichever panel was shown last. For
        // example, after a 600 px panel is measured, the next opened panel slides from -600.
        if (panelHeight == 0) {
            panelHeight = 300;
        }
        // Animating translationY from -panelHeight to 0 over 200 ms makes the panel appear to drop
        // down from the header.
        ObjectAnimator.ofFloat(currentPanel, "translationY", new float[]{-panelHeight, 0})
                .setDuration(200).start();

        // 显示面板，需要同时调整标签文字与箭头状态。
        resetTabColors();
        // Flips the new tab's arrow up and the previous tab's arrow down, then moves lastPosition
        // to the new tab.
        expandArrow(position);
        // 关闭前一个面板的箭头。
        collapseArrow(lastPosition);
        lastPosition = position;
        // 指针高亮处理。
        switch (position) {

            case 0:
                tvxuexiaoTitle.setTextColor(context.getResources().getColor(
                        com.valvotro.ewt360.career.R.color.color_4096ee));
                ivxuexiaoArrow.setImageResource(com.valvotro.ewt360.career.R.mipmap.blue_zhankai);
                break;
            case 1:
                tvzhuanyeTitle.setTextColor(context.getResources().getColor(
                        com.valvotro.ewt360.career.R.color.color_4096ee));
                ivzhuanyeArrow.setImageResource(com.valvotro.ewt360.career.R.mipmap.blue_zhankai);

                break;

            case 2:
                tvFilterTitle.setTextColor(context.getResources().getColor(
                        com.valvotro.ewt360.career.R.color.color_4096ee));
                ivFilterArrow.setImageResource(com.valvotro.ewt360.career.R.mipmap.shaixuan_blue);
                break;

            default:
                break;

        }
    }


    /**
     * 对当前正在显示的view进行缩起收回动画的播放， View 已经显示
     *
     * @param currentPanel
     */
    public void hidePanel(View currentPanel) {

        // 关闭遮罩。
        resetTabColors();
        // collapseArrow ignores -1, so an arrow is turned down only for the positions that still
        // hold a tab index.
        collapseArrow(filterPosition);
        collapseArrow(lastPosition);
        filterPosition = -1;
        lastPosition = -1;
        viewMaskBg.setVisibility(View.GONE);
        // 关闭面板
        if (currentPanel != null) {
            // Slides the panel up by panelHeight. The view is set to GONE only when the animation
            // ends, in hideListener.
            ObjectAnimator oa = ObjectAnimator.ofFloat(currentPanel, "translationY", new float[]{0,
                    -panelHeight}).setDuration(200);
            oa.addListener(hideListener);
            oa.start();
        }
    }

    /**
     * Returns -1 for none, 0 for schools, 1 for majors, or whatever position showPanel was last
     * given.
     */
    public int getFilterPosition() {
        return filterPosition;
    }


    /**
     * One listener is shared by every hide animation, so it reads the moved view from the animator
     * instead of from a captured reference.
     */
    Animator.AnimatorListener hideListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

            // This hides the view that the animation moved when the animation ends, unless that
            // panel has been shown again meanwhile.
            View target = (View) ((ObjectAnimator) animation).getTarget();
            // Example: hide schools, then open majors within 200 ms. filterPosition is 1, but the
            // target is the list, not currentPanel, so the list goes GONE. Reopening schools
            // within that time keeps the list visible.
            if (filterPosition == -1 || target != currentPanel) {
                target.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationStart(Animator animation) {

        }
    };


    /**
     * Only positions 0 and 1 have arrows to rotate; any other value is ignored. collapseArrow
     * follows the same rule.
     */
    private void expandArrow(int position) {

        switch (position) {
            case 0:
                rotateUp(ivxuexiaoArrow);
                break;
            case 1:
                rotateUp(ivzhuanyeArrow);
                break;
            default:
                break;
        }
    }

    private void collapseArrow(int position) {

        switch (position) {
            case 0:
                rotateDown(ivxuexiaoArrow);
                break;
            case 1:
                rotateDown(ivzhuanyeArrow);
                break;
            default:
                break;
        }
    }

    public void setSearchCallBack(FilterSearchCallBack searchCallBack) {
        this.searchCallBack = searchCallBack;
    }

    /**
     * Only stores the strings. They appear on the title views when setDefaultTitles runs
     * afterwards, and the next notifySearch sends them.
     */
    public void setSelectedTitles(String selectedSchool, String selectedMajor) {
        this.selectedSchool = selectedSchool;
        this.selectedMajor = selectedMajor;
    }

    public interface FilterSearchCallBack {

        /**
         * type receives selectedSubItem, which is null if no sub-item has ever been chosen.
         */
        public void onSearch(String selectedSchool, String selectedMajor, String type);
    }

    private FilterSearchCallBack searchCallBack;

}
