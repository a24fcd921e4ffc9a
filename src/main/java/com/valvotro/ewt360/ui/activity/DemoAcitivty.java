/*
 * Activity that shows a sample bottom menu with three items as soon as its data is initialized. A
 * tap on the submit view opens ShareActivity with a fixed JSON share payload. It uses
 * KnowledgeCoursePresenter as its presenter and implements the course list View2 callbacks; its
 * screen layout is career_combination_subjects.
 */
package com.valvotro.ewt360.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.career.widget.bottommenu.BottomMenu;
import com.valvotro.ewt360.career.widget.bottommenu.MenuItem2;
import com.valvotro.ewt360.career.widget.bottommenu.OnMenuItemClickListener;
import com.valvotro.ewt360.eroom.contract.CourseListContract;
import com.valvotro.ewt360.eroom.model.CourseBean;
import com.valvotro.ewt360.eroom.model.KnowledgeCatalogTypeBean;
import com.valvotro.ewt360.eroom.model.KnowledgeFilters;
import com.valvotro.ewt360.eroom.presenter.KnowledgeCoursePresenter;

import java.util.ArrayList;
import java.util.List;

public class DemoAcitivty extends BasePresenterActivity<CourseListContract.Presenter>
        implements CourseListContract.View2 {


    @Override
    protected void initPresenter() {
        mPresenter = new KnowledgeCoursePresenter();
    }

    @Override
    protected void initEventAndData() {
        // Items are shown in the order they are added to the list. The menu is then shown through
        // the framework fragment manager under the tag BottomMenuFragment.
        BottomMenu bottomMenu = new BottomMenu();
        List<MenuItem2> menuItem2List = new ArrayList<>();
        MenuItem2 menuItem2 = new MenuItem2();
        menuItem2.setName("Hello World");
        MenuItem2 menuItem3 = new MenuItem2();
        menuItem3.setName("Menu Btn 2");
        MenuItem2 menuItem4 = new MenuItem2();
        menuItem4.setName("上了师范");
        menuItem2List.add(menuItem2);
        menuItem2List.add(menuItem3);
        menuItem2List.add(menuItem4);
        bottomMenu.setMenuItems(menuItem2List);
        // Any item click first dismisses the menu, then toasts that item's name; for example,
        // tapping the second item shows Menu Btn 2.
        bottomMenu.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 menuItem) {
                bottomMenu.dismiss();
                Toast.makeText(DemoAcitivty.this, menuItem.getName(), Toast.LENGTH_SHORT).show();
            }
        });
        bottomMenu.show(getFragmentManager(), "BottomMenuFragment");
    }



    @Override
    public void showLoading(String loadingText) {

    }

    @Override
    public void showError(int httpStatus, String message) {

    }

    @Override
    public void showCourses(ArrayList<CourseBean> courses, Boolean isLastPage) {

    }

    @Override
    public void showMoreCourses(ArrayList<CourseBean> courses, Boolean isLastPage) {

    }

    @Override
    public void showFilters(ArrayList<KnowledgeFilters> filters) {

    }

    @Override
    public void showCatalogTypes(ArrayList<KnowledgeCatalogTypeBean> catalogTypes) {

    }

    @Override
    public void showFilterError(int httpStatus, String message) {

    }

    @Override
    public void showCourseError(int httpStatus, String message) {

    }
    /**
     * Bound to the tv_submit view. It starts ShareActivity with a JSON string extra under the key
     * json, holding appName, title, summary, url and imageUrl fields.
     */
    @OnClick(R.id.tv_submit)
    public void onClick(View view) {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("json","{\"appName\":\"2\",\"title\":\"2\",\"summary\":\"neirong\",\"url\":\"www.baidu.com\",\"imageUrl\":\"http://m.edu-portal.example/Content/images/app_logo.png\"}");
        startActivity(intent);
    }

    /**
     * Supplies the layout resource for this screen.
     */
    @Override
    protected int getLayout() {
        return R.layout.career_combination_subjects;
    }


}
