/*
 * Presenter-based activity subclass whose hooks have empty bodies and whose layout getter returns
 * 0, so it sets up no views, presenter or data.
 */
package com.valvotro.ewt360.eroom.view.activity;

import com.valvotro.commom.base.BasePresenterActivity;

public class SearchUniversityActivity extends BasePresenterActivity {
    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void showError(int errorCode, String message) {

    }

    @Override
    protected void initEventAndData() {

    }

}
