/*
 * Multi-select panel of college levels with a no-limit option that excludes the others. Clicking a
 * level view toggles it in and out of selectedViews, and selecting any level turns no limit off.
 * Clicking no limit while it is off clears every level. setSelectedLevels replays clicks from a
 * comma-separated code string. getSelectStr reports the choice as the tags of the selected views,
 * or "0" when only no limit is on.
 */
package com.valvotro.ewt360.career.widget;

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
import com.valvotro.ewt360.career.R2;

import java.util.ArrayList;

public class CollegeLevelView extends LinearLayout implements View.OnClickListener {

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
        View view = LayoutInflater.from(context).inflate(com.valvotro.ewt360.career.R.layout.career_fragment_personal_preference_college_cenci_two, this);
        ButterKnife.bind(this, view);
        // selectedViews is created here, after binding, and every other method assumes it exists.
        selectedViews = new ArrayList<>();
        tv_no_limit.setOnClickListener(this);
        tv985.setOnClickListener(this);
        tv211.setOnClickListener(this);
        tv_benke.setOnClickListener(this);
        ly_gaozhi.setOnClickListener(this);
        shuangyiliu.setOnClickListener(this);
        tv_guga_gaozhi.setOnClickListener(this);
    }

    @BindView(R2.id.tv_no_limit)
    public TextView tv_no_limit;
    @BindView(R2.id.tv_985)
    public TextView tv985;
    @BindView(R2.id.tv_211)
    public TextView tv211;
    @BindView(R2.id.tv_benke)
    public TextView tv_benke;
    @BindView(R2.id.tv_shifan_gaozhi)
    public TextView ly_gaozhi;
    @BindView(R2.id.tv_gugan_gaozhi)
    public TextView tv_guga_gaozhi;
    @BindView(R2.id.shuangyiliu)
    public TextView shuangyiliu;
    @BindView(R2.id.divide_line_two)
    View divide_line_two;
    @BindView(R2.id.divide_line)
    View divide_line;
    /**
     * Selected level views in the order they were picked; tv_no_limit is never added here, and its
     * state lives only in its selected flag.
     */
    private ArrayList<TextView> selectedViews;


    private void setNoLimitTvState(Boolean isNoSelected) {
        tv_no_limit.setSelected(isNoSelected);
    }

    /**
     * Default state: no limit on, every level off and the list empty.
     */
    public void clearSelection() {
        selectedViews.clear();
        tv_no_limit.setSelected(true);
        tv985.setSelected(false);
        tv211.setSelected(false);
        tv_benke.setSelected(false);
        ly_gaozhi.setSelected(false);
        tv_guga_gaozhi.setSelected(false);
        shuangyiliu.setSelected(false);

    }

    public void setSelectedLevels(String str) {
        // Every view, no limit included, is switched off first so the replayed clicks below start
        // from a blank state.
        selectedViews.clear();
        tv_no_limit.setSelected(false);
        tv985.setSelected(false);
        tv211.setSelected(false);
        tv_benke.setSelected(false);
        ly_gaozhi.setSelected(false);
        tv_guga_gaozhi.setSelected(false);
        shuangyiliu.setSelected(false);

        String[] arr = str.split(",");
        for (int i = 0; i < arr.length; i++) {
            // Codes 0 to 6 map to the seven views, other numbers are ignored, and a non-numeric
            // entry makes parseInt throw NumberFormatException. Order matters: "0,1" resets and
            // then adds tv985, leaving only tv985 selected; "1,0" ends with only no limit on; and
            // a repeated code such as "1,1" toggles the level back off.
            switch (Integer.parseInt(arr[i])) {
                case 0:
                    onClick(tv_no_limit);
                    break;
                case 1:
                    onClick(tv985);
                    break;
                case 2:
                    onClick(tv211);
                    break;
                case 3:
                    onClick(tv_benke);
                    break;
                case 4:
                    onClick(ly_gaozhi);
                    break;
                case 5:
                    onClick(tv_guga_gaozhi);
                    break;
                case 6:
                    onClick(shuangyiliu);
                    break;
                default:
                    break;
            }
        }
    }

    private void deselectNoLimit() {
        tv_no_limit.setSelected(false);
    }

    private void toggleLevel(TextView textView) {
        //取消选中
        if (textView.isSelected()) {
            textView.setSelected(false);
            selectedViews.remove(textView);
        } else {
            textView.setSelected(true);
            selectedViews.add(textView);
        }
        // Removing the last level does not turn no limit back on, so every view can end up
        // unselected, and getSelectStr then returns an empty list.
        if (selectedViews.size() >= 1) {
            setNoLimitTvState(false);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == com.valvotro.ewt360.career.R.id.tv_no_limit) {
            // Clicking no limit while it is on only turns it off and leaves the level list as it
            // is; while it is off, clearSelection resets everything.
            if (tv_no_limit.isSelected()) {
                deselectNoLimit();
            } else {
                clearSelection();
            }
        } else if (i == com.valvotro.ewt360.career.R.id.tv_985) {
            toggleLevel(tv985);
        } else if (i == com.valvotro.ewt360.career.R.id.tv_211) {
            toggleLevel(tv211);
        } else if (i == com.valvotro.ewt360.career.R.id.tv_benke) {
            toggleLevel(tv_benke);
        } else if (i == com.valvotro.ewt360.career.R.id.tv_shifan_gaozhi) {
            toggleLevel(ly_gaozhi);
        } else if (i == com.valvotro.ewt360.career.R.id.tv_gugan_gaozhi) {
            toggleLevel(tv_guga_gaozhi);
        } else if (i == com.valvotro.ewt360.career.R.id.shuangyiliu) {
            toggleLevel(shuangyiliu);
        }
    }

    public ArrayList<String> getSelectStr() {

        final ArrayList<String> levelIds = new ArrayList<>();
        // No limit decides the result only when no level is picked: "0" if it is on, otherwise an
        // empty list.
        if (selectedViews.size() == 0) {
            if (tv_no_limit.isSelected()) {
                levelIds.add("0");
            }
        } else {
            for (TextView tv : selectedViews) {
                // Each level's code comes from its view tag through toString, so every level view
                // must carry a non-null tag.
                levelIds.add(tv.getTag().toString());
            }
        }
        return levelIds;
    }
}
