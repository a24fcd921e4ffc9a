/*
 * Gives a tabbed view pager one ExamLibMainFragment per category. Each page is built from its
 * category entry, and its tab is titled with that category's type text.
 */
package com.valvotro.ewt360.questionbank.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valvotro.ewt360.questionbank.model.ExamLibMainInfo;
import com.valvotro.ewt360.questionbank.view.ExamLibMainFragment;

import java.util.List;

public class ExamLibMainAdapter extends FragmentStatePagerAdapter {

  /**
   * Held by reference; its size sets the page count and its order sets the tab order.
   */
  private List<ExamLibMainInfo.CateList> cateList;

  public ExamLibMainAdapter(FragmentManager fm, List<ExamLibMainInfo.CateList> cateList) {
    super(fm);
    this.cateList = cateList;
  }

  @Override
  public Fragment getItem(int position) {

    return ExamLibMainFragment.newInstance(cateList.get(position));
  }

  @Override
  public int getCount() {
    return cateList.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return cateList.get(position).getTypeStr();
  }
}
