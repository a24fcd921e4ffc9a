/*
 * Supplies the two pages of the study center pager: page 0 is study history and page 1 is the
 * knowledge list, each with a matching tab title. FragmentStatePagerAdapter calls getItem only
 * when it must create a page, so each call builds a fresh fragment.
 */
package com.valvotro.ewt360.questionbank.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.ewt360.questionbank.view.KnowledgeListFragment;
import com.valvotro.ewt360.questionbank.view.StudyHistoryFragment;

/**
 * 描述：学习中心页面适配
 * <p>
 */

public class StudyCenterViewPagerAdapter extends FragmentStatePagerAdapter {

    public StudyCenterViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BasePresenterFragment fragment = null;
        switch (position) {
            case 0:
                fragment = StudyHistoryFragment.newInstance();
                break;
            case 1:
                fragment = KnowledgeListFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title = null;
        switch (position) {
            case 0:
                title = "学习历史";
                break;
            case 1:
                title = "知识清单";
                break;
            // Any other position falls back to the base class title.
            default:
                title = super.getPageTitle(position);
                break;
        }
        return title;
    }

}
