/*
 * Base activity that runs a fixed startup order: set the layout, bind views, create the presenter
 * through initPresenter and attach this view to it, run initEventAndData, then register with the
 * event bus. After creation it wires an optional back view. On each resume it reports the current
 * page to CLogManager, and on destroy it detaches the presenter, clears DataManager and
 * unregisters from the bus.
 */
package com.valvotro.ewt360.fm.view.activity;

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

    protected Activity activity;
    protected T presenter;

    protected abstract int getLayoutId();

    protected abstract void initPresenter();

    protected abstract void initEventAndData();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        activity = this;
        // Subclasses must assign presenter here. If it stays null, attachView and detachView are
        // skipped.
        initPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initEventAndData();
        // Registration comes after initEventAndData, so bus events posted during setup do not
        // reach this activity.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initBackButton();
    }

    protected void initBackButton() {
        // Only layouts that contain a view with this id get the finish-on-click behavior.
        View backView = findViewById(R.id.back);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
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
        CLogManager.getInstance(getApplicationContext()).setCurrentPage(createEventPage());
    }

    protected EventPage createEventPage() {
        EventPage page = new EventPage();
        // With pageValue "42" the url becomes the class name followed by "|value=42", while null
        // leaves just the class name.
        if (pageValue == null) {
            page.setUrl(getClass().getName());
        } else {
            page.setUrl(getClass().getName() + "|value=" + pageValue);
        }

        return page;
    }

    protected String pageValue;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        DataManager.clearData();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public JSONObject extres() {
        return null;
    }
}
