/*
 * Filter panel that adds a SchoolWheelView to the base filter's content area for picking a major.
 * When the wheel reports a choice, the chosen indices are stored and pushed back into the wheel,
 * and the major title and majorName are updated. resetFilter, hidePanel and notifySearch then run
 * in that order. bind passes the wheel the year and pici of the chosen entries, and setCurrentView
 * picks which view becomes filterView.
 */
package com.valvotro.ewt360.career.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;

import com.valvotro.ewt360.career.model.QueryConditionResponse;
import com.valvotro.ewt360.career.view.activity.AdmissionQueryActivity;

import java.util.ArrayList;

public class MajorFilterView extends BaseFilterView {

    /**
     * Created hidden in init. It becomes filterView only through setCurrentView(2).
     */
    private SchoolWheelView wheelView;
    /**
     * The last indices chosen on the wheel, all 0 until setSelection runs. yearIndex2 is separate
     * from the yearIndex argument of bind.
     */
    private int piciIndex;
    private int majorIndex;
    private int yearIndex2;

    public MajorFilterView(Context context) {
        super(context);
    }

    public MajorFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MajorFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        wheelView = new SchoolWheelView(context);
        wheelView.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
        wheelView.setVisibility(GONE);
        mContentFramelayout.addView(wheelView);
        wheelView.setType(SchoolWheelView.TYPE_WITH_SPECIALTY);
        wheelView.setSelectMajorCallBack(new SchoolWheelView.OnSpecialtySelectListener() {
            @Override
            public void onSpecialtySelected(int yearIndex, int piciIndex, int majorIndex, String province, String schoolName, String majorName) {
                setSelection(yearIndex, piciIndex, majorIndex);
                tvzhuanyeTitle.setText(majorName);
                // In this mode majorName holds the school and the major joined by a comma, so
                // school "A" and major "B" give "A,B". The title still shows only the major.
                MajorFilterView.this.majorName = schoolName.concat(",").concat(majorName);
                resetFilter();
                hidePanel();
                notifySearch();
            }
        });
    }


    /**
     * Switches the wheel type and registers the school callback. In that callback majorName is
     * just the major, without the school.
     */
    public void setMajorFilterType(int type) {
        wheelView.setType(type);
        wheelView.setSelectCallBack(new SchoolWheelView.OnSchoolSelectListener() {
            @Override
            public void onSchoolSelected(int yearIndex, int piciIndex, int majorIndex, String schoolName, String majorName) {
                setSelection(yearIndex, piciIndex, majorIndex);
                tvzhuanyeTitle.setText(majorName);
                MajorFilterView.this.majorName = majorName;
                resetFilter();
                hidePanel();
                notifySearch();
            }
        });
    }

    public void setWheelData(ArrayList<String> majorColleges, ArrayList<String> majorName) {
        wheelView.setSchoolAndSpecialtyLists(majorColleges, majorName);
    }

    @Override
    public void bind(int keleiIndex, int yearIndex, String nickName, int currentType, QueryConditionResponse data, AdmissionQueryActivity.ProvinceType currentProvinceType) {
        super.bind(keleiIndex, yearIndex, nickName, currentType, data, currentProvinceType);
        // keleiIndex picks the entry of data.list and yearIndex picks its picilist entry, so both
        // must be valid indices. Concatenating with an empty string turns each value into text.
        wheelView.setYear(data.list.get(keleiIndex).year + "");
        wheelView.setPici(data.list.get(keleiIndex).picilist.get(yearIndex).pici + "");
    }

    public void setSelection(int yearIndex, int piciIndex, int majorIndex) {
        this.yearIndex2 = yearIndex;
        this.piciIndex = piciIndex;
        this.majorIndex = majorIndex;
        // The stored indices are applied to the wheel at once, so it shows the same selection when
        // it is opened again.
        this.hideFilterView();
    }

    public void hideFilterView() {
        wheelView.setSelectedPosition(yearIndex2, piciIndex, majorIndex);
    }

    @Override
    void setCurrentView(int index) {
        // Any index other than 0 to 3 leaves filterView unchanged.
        switch (index) {
            case 0:
                this.filterView = mYearListView;
                break;
            case 1:
                this.filterView = mPiciListView;
                break;
            case 2:
                // The stored selection is re-applied before the wheel becomes the current view,
                // and its bottom layout is hidden each time.
                hideFilterView();
                this.filterView = wheelView;
                wheelView.hideBottomLayout();
                break;
            case 3:
                this.filterView = mAdmissionQueryConditionView;
                break;
        }
    }

}
