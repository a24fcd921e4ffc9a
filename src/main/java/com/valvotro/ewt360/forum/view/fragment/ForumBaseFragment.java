/*
 * Base fragment for the forum screens: it holds an optional prompt dialog, drops that reference on
 * destroy, and reports a null content view unless a subclass overrides getContentView.
 */
package com.valvotro.ewt360.forum.view.fragment;

import android.view.View;

import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.ui.dialog.PromptDialog;
import com.valvotro.commom.ui.widget.ContentViewHelper;

public class ForumBaseFragment extends BaseFragment implements ContentViewHelper.ContentViewProvider {

    PromptDialog dialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialog = null;
    }

    @Override
    public View getContentView() {
        return null;
    }
}
