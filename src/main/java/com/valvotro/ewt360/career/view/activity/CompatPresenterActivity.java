/*
 * Base activity that builds a presenter-backed screen in a fixed order: onCreate sets the layout
 * from getLayoutId, binds views, calls initPresenter, attaches this view to the presenter if one
 * was set, runs initEventAndData and registers with EventBus. onPostCreate wires an optional back
 * view to finish, onResume reports the current page to CLogManager, and onDestroy detaches the
 * presenter, calls DataManager.clearData and unregisters from EventBus.
 */
package com.valvotro.ewt360.career.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.commom.tslog.CLogManager;
import com.valvotro.commom.tslog.entity.EventPage;
import com.valvotro.commom.utils.DataManager;
import com.valvotro.dataembed.ExtresProvider;
import com.valvotro.lib.R;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public abstract class CompatPresenterActivity<T extends BasePresenter> extends AppCompatActivity implements BaseView, ExtresProvider {

    /**
     * 有需要可以取activity来用
     */
    protected Activity activity;

    /**
     * Subclasses assign this in initPresenter; if it stays null, attach and detach are skipped.
     */
    protected T presenter;

    /**
     * 埋点参数，传入不同参数代表不同页面
     */
    protected String pageParam;

    /**
     * 获取布局id
     *
     * @return layout
     */
    protected abstract int getLayoutId();

    /**
     * 用于初始化presenter
     */
    protected abstract void initPresenter();

    /**
     * 用于初始化UI和数据
     */
    protected abstract void initEventAndData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Views are bound before both init hooks so subclasses can use their bound fields in them.
        ButterKnife.bind(this);
        this.activity = this;
         initPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        // Runs after attachView, so presenter calls made here already have a view to report to.
        initEventAndData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Wired after onCreate has finished, so the layout is in place; a layout without a back
        // view gets no handler.
        initBackButton();
    }

    protected void initBackButton(){
        View view = findViewById(R.id.back);
        if(view != null){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CLogManager.getInstance(getApplicationContext()).setCurrentPage(buildEventPage());
    }

    /**
     * 获得统计事件当前页面
     */
    protected EventPage buildEventPage() {
        EventPage eventPage = new EventPage();
        // Example: class com.a.Foo with pageParam "math" gives "com.a.Foo|value=math", while a
        // null pageParam gives just "com.a.Foo".
        if (pageParam == null) {
            eventPage.setUrl(getClass().getName());
        } else {
            eventPage.setUrl(getClass().getName() + "|value=" + pageParam);
        }
        return eventPage;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        DataManager.clearData();
        EventBus.getDefault().unregister(this);
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public JSONObject extres() {
        // Supplies no extra data unless a subclass overrides it.
        return null;
    }
}
