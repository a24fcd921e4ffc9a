/*
 * Shows the user's classes in a list backed by one shared ArrayList, with a ProgressLayout
 * switching between the loading, error, empty and content states. initEventAndData hands classList
 * to the adapter, shows loading and asks the presenter for classes. The presenter answers through
 * showClasses or showError. An event-bus tag reload repeats the same request, and both the retry
 * button and that event go through showLoading and then loadClasses, so each reload starts from
 * the loading state.
 */
package com.valvotro.ewt360.homework.view;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.homework.R;
import com.valvotro.ewt360.homework.R2;
import com.valvotro.ewt360.homework.contract.ClassListContract;
import com.valvotro.ewt360.homework.adapter.MyClassAdapter;
import com.valvotro.ewt360.homework.presenter.ClassListPresenter;
import com.valvotro.ewt360.homework.model.MyClassBean;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

@AliasName("homework_my_class_page")
public class MyClassFragment extends BasePresenterFragment<ClassListPresenter> implements ClassListContract.ClassListView {
    @BindView(R2.id.pl_my_class)
    ProgressLayout mProgressLayout;
    @BindView(R2.id.listView_my_class)
    ListView mMyClassListView;
    MyClassAdapter classAdapter;
    /**
     * The adapter holds this same list object, so showClasses changes it in place and then
     * notifies the adapter instead of handing over a new list.
     */
    ArrayList<MyClassBean> classList = new ArrayList<>();
    
    @Override
    protected void initPresenter() {
        mPresenter = new ClassListPresenter();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.homework_fragment_my_class;
    }

    @Override
    protected void initEventAndData() {
        classAdapter = new MyClassAdapter(getActivity(), classList);
        mMyClassListView.setAdapter(classAdapter);
        showLoading("");
        mPresenter.loadClasses();
    }

    // 加载中
    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    // 加载失败
    @Override
    public void showError(int errorCode, String errorMessage) {
        // The retry click only repeats the request; the list keeps its old rows until showClasses
        // replaces them.
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading("");
                mPresenter.loadClasses();
            }
        });
    }

    //显示班级列表
    @Override
    public void showClasses(ArrayList<MyClassBean> classesList) {
        mProgressLayout.showContent();
        classList.clear();
        // An empty result shows an image with a join button instead of rows; the button opens
        // SelectClassActivity and finishes the host activity, so going back does not return to it.
        if (classesList.size()<=0){
            mProgressLayout.showErrorWithImageAndButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),SelectClassActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }, R.drawable.homework_no_class, "您尚未加入班级", true,"加入班级");

        }else {
            classList.addAll(classesList);
        }
        // Runs in both branches so the list view drops its stale rows when the result is empty.
        classAdapter.notifyDataSetChanged();
    }
    //点击我的班级tag 刷新列表
    @Subscriber(tag = "MY_CLASS_TITLE_CLICKED")
    public void myClassTitleClicked(String event) {
        showLoading("");
        mPresenter.loadClasses();

    }

}
