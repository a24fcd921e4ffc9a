/*
 * A container screen for MajorFragment, started through launch with no extras. It hides the title
 * bar, blanks the title and adds the fragment.
 */
package com.valvotro.ewt360.career.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.view.fragment.MajorFragment;

public class MajorActvity extends BasePresenterActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, MajorActvity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_title_container;
    }

    @Override
    protected void initPresenter() {

    }

    private void setTitleText(String title) {
        TextView tv = (TextView) findViewById(com.valvotro.lib.R.id.title);
        if (tv != null) {
            tv.setText(title);
        }
    }

    @Override
    protected void initEventAndData() {
        // The null check lets the same code run on a layout without a title bar.
        View bar = findViewById(R.id.titlebar);
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
        // Clears whatever title text the layout provides; the lookup is skipped safely if the view
        // is absent.
        setTitleText("");
        // The fragment is added without arguments.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, Fragment.instantiate(this, MajorFragment.class.getName())).commitAllowingStateLoss();
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void showError(int errorcode, String errormsg) {

    }
}
