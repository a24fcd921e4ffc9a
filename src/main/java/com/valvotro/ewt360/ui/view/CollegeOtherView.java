/*
 * Filter panel with two single-choice groups of toggle TextViews, each group holding a numeric
 * code where 0 means nothing is chosen. The first group uses 1 for gongban and 2 for mingban. The
 * second group uses 1 to 8, and clicks set only 1 to 5, 7 and 8. Every button click goes through
 * onClick, which flips the group's working code with toggleFirst or toggleSecond and sets the
 * buttons' selected state to match. Confirm copies the working codes into savedFirst and
 * savedSecond and reports them to the SelectCallback, while reset clears only the working codes.
 * Showing the view replays the saved codes, so changes that were never confirmed are dropped.
 */
package com.valvotro.ewt360.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.R;

/**
 * 这个选项卡包含其他选项，如，公办，民办，985等
 */
public class CollegeOtherView extends LinearLayout implements View.OnClickListener {

    private Context context;

    @BindView(R.id.tv_college_gongban)
    public TextView tv_college_gongban;//公办

    @BindView(R.id.tv_college_mingban)
    public TextView tv_college_mingban;//民办

    @BindView(R.id.tv_college_985)
    public TextView tv_college_985;//985

    @BindView(R.id.tv_college_211)
    public TextView tv_college_211;//211

    @BindView(R.id.tv_benke_shenzhongdian)
    public TextView tv_benke_shenzhongdian;//本科，省重点

    @BindView(R.id.tv_gaozhi_guojiashifan)
    public TextView tv_gaozhi_guojiashifan;//高职，国家示范


    @BindView(R.id.tv_gaozhi_guojiagugan)
    public TextView tv_gaozhi_guojiagugan;//高职，国家骨干


    @BindView(R.id.tv_benke_gaozhi_zhuanke)
    public TextView tv_benke_gaozhi_zhuanke;//本科，高职专科

    @BindView(R.id.tv_reset)
    public TextView tv_reset;//重置


    @BindView(R.id.tv_make_sure)
    public TextView tv_make_sure;//确定


    @BindView(R.id.tv_college_shuangyiliu)
    public TextView tv_shuangyiliu;  // 双一流

    @BindView(R.id.in_college_collegets_gaozhi)
    View in_college_collegets_gaozhi;

    @BindView(R.id.in_college_collegets_benke)
    View in_college_collegets_benke;

    /**
     * Working code of the first group as set by clicks: 0 none, 1 gongban, 2 mingban.
     */
    private int firstSelection;
    /**
     * Working code of the second group: 1 985, 2 211, 3 shenzhongdian, 4 guojiashifan, 5
     * guojiagugan, 7 zhuanke, 8 shuangyiliu, 0 none.
     */
    private int secondSelection;
    /**
     * Codes last confirmed with tv_make_sure; they start at 0 and are what setVisibility restores.
     */
    private int savedFirst;
    private int savedSecond;

    public CollegeOtherView(Context context) {
        super(context);
        init(context);
    }

    public CollegeOtherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CollegeOtherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * On becoming VISIBLE the working codes are zeroed first because restoreSelection works by
     * toggling: with firstSelection at 0, replaying code 1 turns gongban on instead of off. Other
     * visibility values leave the state unchanged.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility == VISIBLE){
            firstSelection = 0;
            secondSelection = 0;
            restoreSelection(savedFirst, savedSecond);
        }
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.career_fragment_college_other, this);
        ButterKnife.bind(this, view);

        tv_college_gongban.setOnClickListener(this);//公办
        tv_college_mingban.setOnClickListener(this);//民办
        tv_college_985.setOnClickListener(this);//985
        tv_college_211.setOnClickListener(this);//211
        tv_benke_shenzhongdian.setOnClickListener(this);//本科，省重点
        tv_shuangyiliu.setOnClickListener(this);//双一流
        tv_gaozhi_guojiashifan.setOnClickListener(this);//高职，国家示范
        tv_gaozhi_guojiagugan.setOnClickListener(this);//高职，国家骨干
        tv_benke_gaozhi_zhuanke.setOnClickListener(this);//本科，高职专科
        tv_reset.setOnClickListener(this);//重置
        tv_make_sure.setOnClickListener(this);//确定



    }

    /**
     * Replays codes by calling onClick on the matching button, so each call toggles: it selects
     * the button only when the working code differs, and a code that is already current is
     * switched off. A code of 0 or an unknown code clears the group. Codes 6 and 7 both map to
     * tv_benke_gaozhi_zhuanke, whose click sets code 7; for example, restoring (0, 6) clears the
     * first group and leaves secondSelection at 7.
     */
    public void restoreSelection(int first, int second) {
        switch (first){
            case 1:
                onClick(tv_college_gongban);
                break;
            case 2:
                onClick(tv_college_mingban);
                break;
            default:
                clearFirst();
                break;
        }
        switch (second){
            case 1:
                onClick(tv_college_985);
                break;
            case 2:
                onClick(tv_college_211);
                break;
            case 3:
                onClick(tv_benke_shenzhongdian);
                break;
            case 4:
                onClick(tv_gaozhi_guojiashifan);
                break;
            case 5:
                onClick(tv_gaozhi_guojiagugan);
                break;
            case 6:
            case 7:
                onClick(tv_benke_gaozhi_zhuanke);
                break;
            case 8:
                onClick(tv_shuangyiliu);
                break;
            default:
                clearSecond();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Selecting a button deselects the other buttons of its group, so only one shows as
        // selected. Deselecting a button turns off only that button, which matches its code having
        // gone to 0.
        switch (v.getId()) {
            case R.id.tv_college_gongban:
                boolean gongban = toggleFirst(1);
                tv_college_gongban.setSelected(gongban);
                if(gongban){
                    tv_college_mingban.setSelected(false);
                }
                break;
            case R.id.tv_college_mingban:
                boolean minban = toggleFirst(2);
                tv_college_mingban.setSelected(minban);
                if(minban){
                    tv_college_gongban.setSelected(false);
                }
                break;
            case R.id.tv_college_985:
                boolean _985 = toggleSecond(1);
                tv_college_985.setSelected(_985);
                if(_985){
                    tv_gaozhi_guojiashifan.setSelected(false);
                    tv_gaozhi_guojiagugan.setSelected(false);
                    tv_benke_gaozhi_zhuanke.setSelected(false);
                    tv_college_211.setSelected(false);
                    tv_benke_shenzhongdian.setSelected(false);
                    tv_shuangyiliu.setSelected(false);
                }
                break;
            case R.id.tv_college_211:
                boolean _211 = toggleSecond(2);
                tv_college_211.setSelected(_211);
                if(_211){
                    tv_gaozhi_guojiashifan.setSelected(false);
                    tv_gaozhi_guojiagugan.setSelected(false);
                    tv_benke_gaozhi_zhuanke.setSelected(false);
                    tv_college_985.setSelected(false);
                    tv_benke_shenzhongdian.setSelected(false);
                    tv_shuangyiliu.setSelected(false);
                }
                break;
            case R.id.tv_benke_shenzhongdian:
                boolean shenzhongdian = toggleSecond(3);
                tv_benke_shenzhongdian.setSelected(shenzhongdian);
                if(shenzhongdian){
                    tv_gaozhi_guojiashifan.setSelected(false);
                    tv_gaozhi_guojiagugan.setSelected(false);
                    tv_benke_gaozhi_zhuanke.setSelected(false);
                    tv_college_211.setSelected(false);
                    tv_college_985.setSelected(false);
                    tv_shuangyiliu.setSelected(false);
                }
                break;
            case R.id.tv_college_shuangyiliu:
                boolean shuangyiliu = toggleSecond(8);
                tv_shuangyiliu.setSelected(shuangyiliu);
                if(shuangyiliu){
                    tv_gaozhi_guojiashifan.setSelected(false);
                    tv_gaozhi_guojiagugan.setSelected(false);
                    tv_benke_gaozhi_zhuanke.setSelected(false);
                    tv_college_211.setSelected(false);
                    tv_college_985.setSelected(false);
                    tv_benke_shenzhongdian.setSelected(false);
                }
                break;
            case R.id.tv_gaozhi_guojiashifan:
                boolean shifan = toggleSecond(4);
                tv_gaozhi_guojiashifan.setSelected(shifan);
                if(shifan){
                    tv_college_985.setSelected(false);
                    tv_college_211.setSelected(false);
                    tv_benke_shenzhongdian.setSelected(false);
                    tv_shuangyiliu.setSelected(false);
                    tv_gaozhi_guojiagugan.setSelected(false);
                    tv_benke_gaozhi_zhuanke.setSelected(false);
                }
                break;
            case R.id.tv_gaozhi_guojiagugan:
                boolean guangan = toggleSecond(5);
                tv_gaozhi_guojiagugan.setSelected(guangan);
                if(guangan){
                    tv_college_985.setSelected(false);
                    tv_college_211.setSelected(false);
                    tv_benke_shenzhongdian.setSelected(false);
                    tv_shuangyiliu.setSelected(false);
                    tv_gaozhi_guojiashifan.setSelected(false);
                    tv_benke_gaozhi_zhuanke.setSelected(false);
                }
                break;
            case R.id.tv_benke_gaozhi_zhuanke:
                boolean zhuanke = toggleSecond(7);
                tv_benke_gaozhi_zhuanke.setSelected(zhuanke);
                if(zhuanke){
                    tv_college_985.setSelected(false);
                    tv_college_211.setSelected(false);
                    tv_benke_shenzhongdian.setSelected(false);
                    tv_shuangyiliu.setSelected(false);
                    tv_gaozhi_guojiashifan.setSelected(false);
                    tv_gaozhi_guojiagugan.setSelected(false);
                }
                break;
            // Reset clears the working codes and highlights but not savedFirst or savedSecond, so
            // unless the user confirms, the next setVisibility(VISIBLE) brings the saved choice
            // back.
            case R.id.tv_reset:
                clearFirst();
                clearSecond();
                break;
            // The working codes are saved before the callback runs; this path expects
            // setSelectCallBack to have been called earlier.
            case R.id.tv_make_sure:
                savedFirst = firstSelection;
                savedSecond = secondSelection;
                callback.onSelected(firstSelection, secondSelection);
                break;
        }
    }

    /**
     * Returns whether id is now selected: with firstSelection 1, toggleFirst(1) returns false and
     * sets the code to 0, while toggleFirst(2) returns true and sets it to 2.
     */
    private boolean toggleFirst(int id) {
        boolean selected = firstSelection != id;
        firstSelection = selected ? id : 0;
        return selected;
    }

    /**
     * Resets the first group's code and both of its highlights without touching the saved codes.
     */
    private void clearFirst() {
        firstSelection = 0;
        tv_college_gongban.setSelected(false);
        tv_college_mingban.setSelected(false);
    }

    /**
     * Same as clearFirst, for all seven buttons of the second group.
     */
    private void clearSecond() {
        secondSelection = 0;
        tv_college_985.setSelected(false);
        tv_college_211.setSelected(false);
        tv_benke_shenzhongdian.setSelected(false);
        tv_gaozhi_guojiashifan.setSelected(false);
        tv_gaozhi_guojiagugan.setSelected(false);
        tv_benke_gaozhi_zhuanke.setSelected(false);
        tv_shuangyiliu.setSelected(false);
    }

    /**
     * Same toggle rule as toggleFirst, for the second group: with secondSelection 7,
     * toggleSecond(7) returns false and sets it to 0.
     */
    private boolean toggleSecond(int id) {
        boolean selected = secondSelection != id;
        secondSelection = selected ? id : 0;
        return selected;
    }

    /**
     * Receives the confirmed codes: first in 0 to 2, and second in 0 to 8 as listed for
     * secondSelection.
     */
    public interface SelectCallback{
        void onSelected(int first, int second);
    }

    /**
     * Package-private, and null until setSelectCallBack runs.
     */
    SelectCallback callback;

    public void setSelectCallBack(SelectCallback callback){
        this.callback = callback;
    }
}
