/*
 * Supplies a view pager with one ExamWebFragment per entry of the given list. The page count
 * follows the list size, while each fragment is built only from its position, so the list's
 * contents are not read here.
 */
package com.valvotro.ewt360.questionbank.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valvotro.ewt360.questionbank.view.ExamWebFragment;

import java.util.List;

public class AnswerMachineAdapter extends FragmentStatePagerAdapter {
    /**
     * Held by reference, and getCount reads its size on every call, so a size change shows up
     * after notifyDataSetChanged.
     */
    List<String> pageList;

    public AnswerMachineAdapter(FragmentManager fm, List<String> list) {
        super(fm);
        this.pageList = list;
    }

    @Override
    public Fragment getItem(int position) {
        ExamWebFragment wongWebFragment = ExamWebFragment.newInstance(position);
        return  wongWebFragment;
    }

    @Override
    public int getCount() {
        return pageList.size();
    }

    // Forces every page to be recreated on notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
