/*
 * Base for forum screens. It adds soft-keyboard show and hide helpers, a title setter, and
 * screen-size getters in pixels from the display metrics. It also provides a no-network view built
 * on first request whose reload button calls onReload, an empty hook that subclasses override to
 * retry their loading.
 */
package com.valvotro.ewtforum.activity;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.utils.DensityUtil;

public class ForumBaseActivity extends BaseActivity {

    /** The title view */
    TextView    titleView2;
    /** The empty net view */
    View emptyNetView;

    protected void showSoftInput2(View view) {
        InputMethodManager im = (InputMethodManager) this
                                                      .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED shows the keyboard even when the user has not asked for it.
        im.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Sets the title text.
     */
    @Override
    public void setTitleText(String title){
        // Looks up R.id.title on every call, so the current content view must contain that id.
        titleView2 = (TextView) findViewById(R.id.title);
        titleView2.setText(title);
    }

    /**
     * Gets the screen width.
     *
     * @return  the screen width
     */
    @Override
    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Gets the screen height.
     *
     * @return  the screen height
     */
    @Override
    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }
    /**
     * Builds the page info.
     *
     * @return  the view
     */
    public View buildPageInfo() {
        // Built once and cached. Later calls return the same view, with the size measured at the
        // first call.
        if (emptyNetView == null){
            emptyNetView = View.inflate(ForumBaseActivity.this, R.layout.no_net_default, null);
            Button button = (Button) emptyNetView.findViewById(R.id.reload);
            button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onReload();
                }
            });
            // Full screen width, and screen height minus 140dp converted to pixels. AbsListView
            // params suit adding the view to a list.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(getScreenWidth() ,getScreenHeight() - DensityUtil.dp2px(getApplicationContext(), 140.0F));
            emptyNetView.setLayoutParams(layoutParams);
        }
        return emptyNetView;
    }
    /**
     * On reload.
     */
    public void onReload(){

    }

    public void hideInputManager(View view){
        InputMethodManager im = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window that owns the given view, with no flags.
        im.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
