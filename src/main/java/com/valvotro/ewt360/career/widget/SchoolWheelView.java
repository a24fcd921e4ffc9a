/*
 * Builds a two-wheel picker inside a vertical LinearLayout: a row holding a school wheel and a
 * specialty wheel of equal width, with a bar under it that holds a confirm label. Callers set the
 * type, year, pici and the two lists, then the starting indices. notifySelection reads both
 * wheels' current items, turns them into names, and passes the indices and names to whichever
 * listener the type and the set listeners pick. It runs from the confirm label, or, once
 * hideBottomLayout has hidden the bar, whenever either wheel stops scrolling.
 */
package com.valvotro.ewt360.career.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotro.ewt360.career.widget.wheelview.OnWheelScrollListener;
import com.valvotro.ewt360.career.widget.wheelview.WheelView;
import com.valvotro.ewt360.career.widget.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;

/**
 * Wheels for picking a school and, with TYPE_WITH_SPECIALTY, one of its specialties, for the year
 * and batch (pici) set by the filter. A bottom bar confirms the choice; with the bar hidden, the
 * choice is reported each time a wheel stops. The three indices reported and restored are the
 * school wheel, the specialty wheel and the batch the lists belong to.
 */
public class SchoolWheelView extends LinearLayout {

    /**
     * Values for setType; only TYPE_SCHOOL_ONLY is ever tested, so any other value behaves as
     * TYPE_WITH_SPECIALTY.
     */
    public static final int TYPE_WITH_SPECIALTY = 0;
    public static final int TYPE_SCHOOL_ONLY = 1;

    private final WheelView schoolWheel;
    private final WheelView specialtyWheel;
    private final LinearLayout bottomLayout;
    private int type = TYPE_WITH_SPECIALTY;
    private String year = "";
    private String pici = "";
    /**
     * Only set by setSelectedPosition and echoed back unchanged in every callback; the view never
     * derives it from year or pici.
     */
    private int piciIndex;
    private ArrayList<String> schools = new ArrayList<>();
    private ArrayList<String> specialties = new ArrayList<>();
    private OnSpecialtySelectListener specialtyListener;
    private OnSchoolSelectListener schoolListener;

    public SchoolWheelView(Context context) {
        this(context, null);
    }

    public SchoolWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(HORIZONTAL);
        schoolWheel = new WheelView(context);
        specialtyWheel = new WheelView(context);
        // Width 0 with weight 1 splits the row equally between the wheels; when the specialty
        // wheel is GONE the school wheel takes the whole row.
        wheels.addView(schoolWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(specialtyWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(wheels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        bottomLayout = new LinearLayout(context);
        bottomLayout.setGravity(Gravity.END);
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setPadding(30, 20, 30, 20);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifySelection();
            }
        });
        bottomLayout.addView(confirm);
        addView(bottomLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // One listener serves both wheels. While the bar is visible a stop does nothing and only
        // the confirm label reports, so a choice is not reported on every turn.
        OnWheelScrollListener stopListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (bottomLayout.getVisibility() != VISIBLE) {
                    notifySelection();
                }
            }
        };
        schoolWheel.addScrollingListener(stopListener);
        specialtyWheel.addScrollingListener(stopListener);
    }

    public void setType(int type) {
        this.type = type;
        specialtyWheel.setVisibility(type == TYPE_SCHOOL_ONLY ? GONE : VISIBLE);
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setPici(String pici) {
        this.pici = pici;
    }

    /**
     * Each call replaces both adapters, so the wheels rebuild their rows. A null list becomes
     * empty, and in notifySelection an empty list yields an empty name.
     */
    public void setSchoolAndSpecialtyLists(ArrayList<String> schools, ArrayList<String> specialties) {
        this.schools = schools == null ? new ArrayList<String>() : schools;
        this.specialties = specialties == null ? new ArrayList<String>() : specialties;
        schoolWheel.setViewAdapter(new ArrayWheelAdapter<>(getContext(), this.schools));
        specialtyWheel.setViewAdapter(new ArrayWheelAdapter<>(getContext(), this.specialties));
    }

    /**
     * Call this after setSchoolAndSpecialtyLists, because each wheel clamps the index to its
     * current item count and with no items yet both fall to 0. Example: five schools and index 7
     * give item 4.
     */
    public void setSelectedPosition(int schoolIndex, int piciIndex, int specialtyIndex) {
        this.piciIndex = piciIndex;
        schoolWheel.setCurrentItem(schoolIndex);
        specialtyWheel.setCurrentItem(specialtyIndex);
    }

    public void hideBottomLayout() {
        bottomLayout.setVisibility(GONE);
    }

    public void setSelectMajorCallBack(OnSpecialtySelectListener listener) {
        this.specialtyListener = listener;
    }

    public void setSelectCallBack(OnSchoolSelectListener listener) {
        this.schoolListener = listener;
    }

    /**
     * An index beyond a list's size gives an empty name rather than an exception; e.g. school item
     * 0 with an empty list yields "".
     */
    private void notifySelection() {
        int schoolIndex = schoolWheel.getCurrentItem();
        int specialtyIndex = specialtyWheel.getCurrentItem();
        String school = schoolIndex < schools.size() ? schools.get(schoolIndex) : "";
        String specialty = specialtyIndex < specialties.size() ? specialties.get(specialtyIndex) : "";
        // School-only mode reports through schoolListener only, with the school name in both name
        // slots. Otherwise specialtyListener wins if it is set and receives year and pici joined
        // by a space in its province slot; schoolListener is the fallback and receives the
        // specialty name.
        if (type == TYPE_SCHOOL_ONLY) {
            if (schoolListener != null) {
                schoolListener.onSchoolSelected(schoolIndex, piciIndex, specialtyIndex, school, school);
            }
        } else if (specialtyListener != null) {
            specialtyListener.onSpecialtySelected(schoolIndex, piciIndex, specialtyIndex, year + " " + pici, school, specialty);
        } else if (schoolListener != null) {
            schoolListener.onSchoolSelected(schoolIndex, piciIndex, specialtyIndex, school, specialty);
        }
    }

    public interface OnSpecialtySelectListener {
        void onSpecialtySelected(int yearIndex, int piciIndex, int majorIndex, String province, String schoolName, String majorName);
    }

    public interface OnSchoolSelectListener {
        void onSchoolSelected(int yearIndex, int piciIndex, int majorIndex, String schoolName, String majorName);
    }
}
