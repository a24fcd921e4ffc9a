/*
 * Base fragment that gives subclasses screen-size helpers and the application's account action,
 * and reports page analytics to Umeng on resume and pause.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;

import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.protocol.action.impl.AccountActionImpl;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {

    View rootView;
    protected AccountActionImpl accountAction;

    public int getScreenWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Taken from the application singleton in onCreate, so it is null in any code that runs
        // before that callback.
        accountAction = MstApplication.getInstance().getAccountAction();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page is reported under the runtime subclass's simple name, so each subclass is
        // tracked as its own page; onResume starts the same name.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(getActivity());
    }
}
