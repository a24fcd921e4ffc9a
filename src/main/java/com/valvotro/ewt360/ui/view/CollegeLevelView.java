/*
 * A multi-select row of college levels plus a no-limit option. Tapping a level toggles its
 * selected state, records the TextView in selectedLevels and deselects no-limit. Tapping an
 * unselected no-limit clears every level and selects itself, while tapping a selected no-limit
 * only deselects it. getSelectStr turns the current state into the tags of the chosen views, or
 * "0" when only no-limit is on.
 */
package com.valvotro.ewt360.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.R;

import java.util.ArrayList;

public class CollegeLevelView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.tv_shifan_gaozhi)
    public TextView ly_gaozhi;
    @BindView(R.id.tv_gugan_gaozhi)
    public TextView tv_guga_gaozhi;
    @BindView(R.id.tv_benke)
    public TextView tv_benke;
    @BindView(R.id.tv_211)
    public TextView tv211;
    @BindView(R.id.tv_985)
    public TextView tv985;
    @BindView(R.id.tv_no_limit)
    public TextView tv_no_limit;
    @BindView(R.id.shuangyiliu)
    public TextView shuangyiliu;

    @BindView(R.id.divide_line)
    View divide_line;
    @BindView(R.id.divide_line_two)
    View divide_line_two;

    /**
     * Holds the selected level views in tap order; getSelectStr reads their tags.
     */
    private ArrayList<TextView> selectedLevels;
    private Context context;


    public CollegeLevelView(Context context) {
        super(context);
        initView(context);
    }

    public CollegeLevelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CollegeLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.career_fragment_personal_preference_college_cenci_two, this);
        ButterKnife.bind(this, view);
        selectedLevels = new ArrayList<>();
        tv_no_limit.setOnClickListener(this);
        tv985.setOnClickListener(this);
        tv211.setOnClickListener(this);
        tv_benke.setOnClickListener(this);
        ly_gaozhi.setOnClickListener(this);
        shuangyiliu.setOnClickListener(this);
        tv_guga_gaozhi.setOnClickListener(this);
    }

    private void setNoLimitTvState(Boolean isClick) {
        tv_no_limit.setSelected(isClick);
    }

    /**
     * Public way to return to the default state: the list is emptied, no-limit is selected and all
     * six levels are deselected.
     */
    public void resetToNoLimit() {
        selectedLevels.clear();
        tv_no_limit.setSelected(true);
        deselectAllLevels();
    }

    private void deselectAllLevels() {
        tv985.setSelected(false);
        tv211.setSelected(false);
        tv_benke.setSelected(false);
        ly_gaozhi.setSelected(false);
        tv_guga_gaozhi.setSelected(false);
        shuangyiliu.setSelected(false);
    }

    private void deselectNoLimit() {
        tv_no_limit.setSelected(false);
    }

    /**
     * Removing the last selected level does not reselect no-limit, so both can end up unselected
     * and getSelectStr then returns an empty list.
     */
    private void toggleLevel(TextView tv) {
        if (tv.isSelected()) {
            tv.setSelected(false);
            selectedLevels.remove(tv);
        } else {
            tv.setSelected(true);
            selectedLevels.add(tv);
        }

        if (selectedLevels.size() >= 1) {
            setNoLimitTvState(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_no_limit:
                // When no-limit is already selected the levels are already empty, so only its own
                // highlight is turned off.
                if (tv_no_limit.isSelected()) {
                    deselectNoLimit();
                } else {
                    resetToNoLimit();
                }
                break;
            case R.id.tv_985:
                toggleLevel(tv985);
                break;
            case R.id.tv_211:
                toggleLevel(tv211);
                break;
            case R.id.tv_benke:
                toggleLevel(tv_benke);
                break;
            case R.id.tv_shifan_gaozhi:
                toggleLevel(ly_gaozhi);
                break;
            case R.id.shuangyiliu:
                toggleLevel(shuangyiliu);
                break;
            case R.id.tv_gugan_gaozhi:
                toggleLevel(tv_guga_gaozhi);
                break;
        }
    }


    /**
     * For example, selecting views tagged "A" and then "B" gives ["A", "B"]. With no levels
     * selected the result is ["0"] if no-limit is on and an empty list if it is off.
     */
    public ArrayList<String> getSelectStr() {
        ArrayList<String> datas = new ArrayList<>();

        if (selectedLevels.size() == 0) {
            if (tv_no_limit.isSelected()) {
                datas.add("0");
            }
        } else {
            for (TextView tv : selectedLevels) {
                String tag = tv.getTag().toString();
                datas.add(tag);
            }
        }

        return datas;
    }
}
