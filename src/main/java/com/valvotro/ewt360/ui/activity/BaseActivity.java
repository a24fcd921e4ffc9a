/*
 * Common base for the app's fragment activities. In onCreate it injects annotated views, hooks
 * into ActivityHelper when that is enabled, registers with the event bus and fetches the shared
 * account action from the application. Network listening runs only between onResume and onPause.
 * In onPostCreate, once the subclass layout exists, the toolbar's back view gets a click listener
 * if the layout has one. Subclasses must let onCreate run before they use accountAction or expect
 * bus events.
 */
package com.valvotro.ewt360.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.util.NetworkUtils;
import com.valvotro.ewt360.util.SharedPrefs;
import com.valvotro.ewt360.protocol.action.impl.AccountActionImpl;
import com.valvotro.ewt360.ui.ActivityHelper;
import com.valvotro.ewtforum.views.ConfirmDialog;

import org.simple.eventbus.EventBus;

/**
 * 基本的Activity，完成通用的界面部份的注入和事件绑定
 */
public class BaseActivity extends FragmentActivity {
    public ConfirmDialog loadingDialog;
    /**
     * Assigned in onCreate, so checkUpdate must not be called before then.
     */
    protected AccountActionImpl accountAction;

    public static void launch(Context context, Class clazz) {
        context.startActivity(new Intent(context, clazz));
    }

    protected void setTitleText(String title) {
        TextView textView = (TextView) findViewById(R.id.toolbar_title);
        if (textView != null) {
            textView.setText(title);
        }
    }

    /**
     * Width of the display in pixels; FMPlayActivity sizes its header from it.
     */
    public int getScreenWidth(){
        return getResources().getDisplayMetrics().widthPixels;
    }

    public void checkUpdate(){
        Long updatedTime = (Long) SharedPrefs.get(this, "UPDATE_DATE", 0L);
        // The version result is handled by UpdateCallback, which receives this activity and the
        // four key strings.
        accountAction.checkVersion(this,new UpdateCallback(this,"download_url","description","update_type","version"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        if (ActivityHelper.enabled) {
            ActivityHelper.init(this);
        }
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        accountAction= MstApplication.getInstance().getAccountAction();
    }

    @Override
    protected void onDestroy() {
        if (ActivityHelper.enabled) {
            ActivityHelper.release(this);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NetworkUtils.stopListening(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Looked up in onPostCreate rather than onCreate so the subclass's content view is already
        // set. Layouts without toolbar_back are skipped.
        View backView = findViewById(R.id.toolbar_back);
        if (backView != null) {
            backView.setOnClickListener(new BackClickListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkUtils.startListening(this);
    }

    @Override
    public void setTitle(int title) {
        TextView textView = (TextView) findViewById(R.id.toolbar_title);
        if (textView != null) {
            textView.setText(title);
        }
    }
}
