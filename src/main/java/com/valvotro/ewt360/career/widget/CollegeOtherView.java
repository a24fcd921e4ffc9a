/*
 * Filter panel that picks at most one school type and at most one school level, each stored as an
 * int code where 0 means none. Clicks on the option views toggle the working values schoolType and
 * schoolLevel and keep at most one view highlighted in each group. Reset clears both groups, and
 * confirm copies the working values into the saved pair and passes them to the callback. Each time
 * the panel is made visible, the working choice is rebuilt from the saved pair, so unconfirmed
 * edits are discarded.
 */
package com.valvotro.ewt360.career.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.R2;

public class CollegeOtherView extends LinearLayout implements View.OnClickListener {
    private Context context;
    @BindView(R2.id.tv_reset)
    public TextView tv_reset;
    @BindView(R2.id.tv_make_sure)
    public TextView tv_make_sure;

    @BindView(R2.id.tv_college_gongban)
    public TextView tv_college_gongban;
    @BindView(R2.id.tv_college_mingban)
    public TextView tv_college_mingban;
    @BindView(R2.id.tv_college_985)
    public TextView tv_college_985;
    @BindView(R2.id.tv_college_211)
    public TextView tv_college_211;
    @BindView(R2.id.tv_benke_shenzhongdian)
    public TextView tv_benke_shenzhongdian;
    @BindView(2131624420)
    public TextView tv_shuangyiliu;
    @BindView(R2.id.tv_gaozhi_guojiashifan)
    public TextView tv_gaozhi_guojiashifan;
    @BindView(R2.id.tv_gaozhi_guojiagugan)
    public TextView tv_gaozhi_guojiagugan;
    @BindView(R2.id.tv_benke_gaozhi_zhuanke)
    public TextView tv_benke_gaozhi_zhuanke;
    @BindView(R2.id.in_college_collegets_benke)
    View in_college_collegets_benke;
    @BindView(R2.id.in_college_collegets_gaozhi)
    View in_college_collegets_gaozhi;

    /**
     * Working choice, changed by clicks; 0 means nothing selected in that group.
     */
    private int schoolType = 0;
    private int schoolLevel = 0;
    /**
     * Last confirmed choice, written only by the confirm click and replayed on each
     * setVisibility(VISIBLE).
     */
    private int savedSchoolType = 0;
    private int savedSchoolLevel = 0;

    public CollegeOtherView(Context context) {
        super(context);
        initView(context);
    }

    public CollegeOtherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CollegeOtherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Example: with saved type 2 and working type still 2, replaying the click would leave type 0
     * with nothing highlighted; zeroing first makes it end at 2.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            schoolType = 0;
            schoolLevel = 0;
            applySelection(savedSchoolType, savedSchoolLevel);
        }
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.career_fragment_college_other, this);
        ButterKnife.bind(this, view);
        // The panel's own onClick serves all eleven views and dispatches on the view id.
        tv_college_gongban.setOnClickListener(this);
        tv_college_mingban.setOnClickListener(this);
        tv_college_985.setOnClickListener(this);
        tv_college_211.setOnClickListener(this);
        tv_benke_shenzhongdian.setOnClickListener(this);
        tv_shuangyiliu.setOnClickListener(this);
        tv_gaozhi_guojiashifan.setOnClickListener(this);
        tv_gaozhi_guojiagugan.setOnClickListener(this);
        tv_benke_gaozhi_zhuanke.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_make_sure.setOnClickListener(this);
    }

    /**
     * These two only switch which option layout is visible; the working and saved values are
     * untouched, so a level from the hidden layout can stay selected.
     */
    public void showBenkeLayout() {
        in_college_collegets_benke.setVisibility(View.VISIBLE);
        in_college_collegets_gaozhi.setVisibility(View.GONE);
    }

    public void showGaozhiLayout() {
        in_college_collegets_benke.setVisibility(View.GONE);
        in_college_collegets_gaozhi.setVisibility(View.VISIBLE);
    }

    /**
     * Replays a click for type 1 or 2 and for level 1 to 8. Any other value resets that
     * group. A click on a value that is already current toggles it off, so callers should zero the
     * working values first, as setVisibility does.
     */
    public void applySelection(int type, int level) {

        // Type and level are replayed independently, each through onClick or a reset, so the
        // highlighted views and the working value change together.
        switch (type) {
            case 1:
                onClick(tv_college_gongban);
                break;
            case 2:
                onClick(tv_college_mingban);
                break;
            default:
                resetSchoolType();
                break;
        }

        switch (level) {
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
            // Example: applySelection(2, 6) clicks the mingban view and then the zhuanke view,
            // whose click records level 7, so a saved level 6 comes back as 7.
            case 6:
            case 7:
                onClick(tv_benke_gaozhi_zhuanke);
                break;
            case 8:
                onClick(tv_shuangyiliu);
                break;
            default:
                resetSchoolLevel();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each option branch follows one pattern: toggle the working value, set the clicked view
        // to the result, and only if it became selected clear the other views of its group; a
        // deselect leaves the others as they were.
        int id = view.getId();
        if (id == R.id.tv_college_gongban) {
            boolean selected = toggleSchoolType(1);
            tv_college_gongban.setSelected(selected);

            if (selected) {
                tv_college_mingban.setSelected(false);
            }
        } else if (id == R.id.tv_college_mingban) {
            boolean selected = toggleSchoolType(2);
            tv_college_mingban.setSelected(selected);

            if (selected) {
                tv_college_gongban.setSelected(false);
            }
        } else if (id == R.id.tv_college_985) {
            boolean selected = toggleSchoolLevel(1);
            tv_college_985.setSelected(selected);
            if (selected) {
                tv_gaozhi_guojiashifan.setSelected(false);
                tv_gaozhi_guojiagugan.setSelected(false);
                tv_benke_gaozhi_zhuanke.setSelected(false);
                tv_college_211.setSelected(false);
                tv_benke_shenzhongdian.setSelected(false);
                tv_shuangyiliu.setSelected(false);
            }
        } else if (id == R.id.tv_college_211) {
            boolean selected = toggleSchoolLevel(2);
            tv_college_211.setSelected(selected);

            if (selected) {
                tv_gaozhi_guojiashifan.setSelected(false);
                tv_gaozhi_guojiagugan.setSelected(false);
                tv_benke_gaozhi_zhuanke.setSelected(false);
                tv_college_985.setSelected(false);
                tv_benke_shenzhongdian.setSelected(false);
                tv_shuangyiliu.setSelected(false);
            }
        } else if (id == R.id.tv_benke_shenzhongdian) {
            boolean selected = toggleSchoolLevel(3);
            tv_benke_shenzhongdian.setSelected(selected);

            if (selected) {
                tv_gaozhi_guojiashifan.setSelected(false);
                tv_gaozhi_guojiagugan.setSelected(false);
                tv_benke_gaozhi_zhuanke.setSelected(false);
                tv_college_211.setSelected(false);
                tv_college_985.setSelected(false);
                tv_shuangyiliu.setSelected(false);
            }
        } else if (id == R.id.tv_gaozhi_guojiashifan) {
            boolean selected = toggleSchoolLevel(4);
            tv_gaozhi_guojiashifan.setSelected(selected);

            if (selected) {
                tv_college_985.setSelected(false);
                tv_college_211.setSelected(false);
                tv_benke_shenzhongdian.setSelected(false);
                tv_shuangyiliu.setSelected(false);
                tv_gaozhi_guojiagugan.setSelected(false);
                tv_benke_gaozhi_zhuanke.setSelected(false);
            }
        } else if (id == R.id.tv_gaozhi_guojiagugan) {
            boolean selected = toggleSchoolLevel(5);
            tv_gaozhi_guojiagugan.setSelected(selected);

            if (selected) {
                tv_college_985.setSelected(false);
                tv_college_211.setSelected(false);
                tv_benke_shenzhongdian.setSelected(false);
                tv_shuangyiliu.setSelected(false);
                tv_gaozhi_guojiashifan.setSelected(false);
                tv_benke_gaozhi_zhuanke.setSelected(false);
            }
        } else if (id == R.id.tv_benke_gaozhi_zhuanke) {
            // This view records level 7, though applySelection maps both 6 and 7 to it.
            boolean selected = toggleSchoolLevel(7);
            tv_benke_gaozhi_zhuanke.setSelected(selected);

            if (selected) {
                tv_college_985.setSelected(false);
                tv_college_211.setSelected(false);
                tv_benke_shenzhongdian.setSelected(false);
                tv_shuangyiliu.setSelected(false);
                tv_gaozhi_guojiashifan.setSelected(false);
                tv_gaozhi_guojiagugan.setSelected(false);
            }
        } else if (id == R.id.tv_reset) {
            // Reset changes only the working values and highlights; the saved pair and the
            // callback are untouched until confirm.
            resetSchoolType();
            resetSchoolLevel();
        } else if (id == R.id.tv_make_sure) {
            // The saved pair is updated before the callback so a later setVisibility(VISIBLE)
            // restores this choice; setSelectCallBack must have been called first, or this click
            // throws NullPointerException.
            savedSchoolType = schoolType;
            savedSchoolLevel = schoolLevel;
            callback.onConfirm(schoolType, schoolLevel);
        } else if (id == R.id.tv_college_shuangyiliu) {
            boolean selected = toggleSchoolLevel(8);
            tv_shuangyiliu.setSelected(selected);
            if (selected) {
                tv_gaozhi_guojiashifan.setSelected(false);
                tv_gaozhi_guojiagugan.setSelected(false);
                tv_benke_gaozhi_zhuanke.setSelected(false);
                tv_college_211.setSelected(false);
                tv_college_985.setSelected(false);
                tv_benke_shenzhongdian.setSelected(false);
            }
        }
    }

    /**
     * Returns true when data became the current type and false when clicking the current type set
     * it to 0; for example, clicking type 2 twice gives true, then false.
     */
    private boolean toggleSchoolType(int data) {
        //两次选中取消
        boolean selected = false;

        if (schoolType == data) {
            schoolType = 0;
        } else {
            schoolType = data;
            selected = true;
        }

        return selected;
    }

    private void resetSchoolType() {
        schoolType = 0;
        tv_college_gongban.setSelected(false);
        tv_college_mingban.setSelected(false);
    }

    /**
     * Zeroes the level and unhighlights all seven level views, including those in the layout not
     * currently shown.
     */
    private void resetSchoolLevel() {
        schoolLevel = 0;
        tv_college_985.setSelected(false);
        tv_college_211.setSelected(false);
        tv_benke_shenzhongdian.setSelected(false);
        tv_shuangyiliu.setSelected(false);
        tv_gaozhi_guojiashifan.setSelected(false);
        tv_gaozhi_guojiagugan.setSelected(false);
        tv_benke_gaozhi_zhuanke.setSelected(false);
    }

    /**
     * Same toggle on schoolLevel: clicking 1 while the level is 3 gives level 1 and true, and
     * clicking 1 again gives 0 and false.
     */
    private boolean toggleSchoolLevel(int data) {
        //两次选中取消
        boolean selected = false;
        if (schoolLevel == data) {
            schoolLevel = 0;
        } else {
            schoolLevel = data;
            selected = true;
        }

        return selected;
    }

    public void setSelectCallBack(SelectCallback selectCallBack) {
        callback = selectCallBack;
    }

    /**
     * Receiver of confirmed choices; null until setSelectCallBack is called.
     */
    SelectCallback callback;


    /**
     * Receives the confirmed type and level codes, each 0 when nothing is selected in that group.
     */
    public interface SelectCallback {
        void onConfirm(int schoolType, int schoolLevel);
    }
}
