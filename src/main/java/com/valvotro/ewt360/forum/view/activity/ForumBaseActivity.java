/*
 * Base activity for forum screens, providing a lazily built no-network view and soft-keyboard
 * helpers. getNoNetView inflates that view once and routes its reload button to onReload, which
 * subclasses override to retry their loading.
 */
package com.valvotro.ewt360.forum.view.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.forum.R;

public abstract class ForumBaseActivity extends BasePresenterActivity{
    View noNetView;


    public View getNoNetView() {
        if(noNetView==null)
        {
            noNetView= View.inflate(this, R.layout.no_net_default,null);
            Button reload = (Button) noNetView.findViewById(R.id.reload);
            reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onReload();
                }
            });
            // Sized as a list row so it can be added to an AbsListView: full width, and the base
            // class height minus 140 dp converted to pixels.
            noNetView.setLayoutParams(new AbsListView.LayoutParams(getWidth(), getHeight() - DisplayUtils.dipToPx(getApplicationContext(), 140.0F)));
        }

        return noNetView;
    }

    /**
     * Empty by default, so a reload tap does nothing unless a subclass overrides this.
     */
    public void onReload() {
    }

    @Override
    public void hideInputManager(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }




    protected void showKeyboard(View v) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }


}
