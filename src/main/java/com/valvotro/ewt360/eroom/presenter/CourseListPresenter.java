package com.valvotro.ewt360.eroom.presenter;

import com.valvotro.commom.base.RxPresenter;
import com.valvotro.ewt360.eroom.contract.ReportPresenter;
import com.valvotro.ewt360.eroom.contract.ReportView;

/**
 * Has no behavior of its own; everything comes from RxPresenter.
 */
public class CourseListPresenter extends RxPresenter<ReportView> implements ReportPresenter {
}
