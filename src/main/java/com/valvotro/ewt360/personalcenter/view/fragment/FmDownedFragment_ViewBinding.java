/*
 * Looks up the views of an FmDownedFragment inside a given root view, stores them in the
 * fragment's fields, and sends clicks on the select-all and delete views to the fragment's
 * onClick. The constructor does all the binding. unbind undoes it exactly once: it clears the
 * fragment's fields and removes both click listeners, and a second call throws
 * IllegalStateException because target is then null.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class FmDownedFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and set to null by unbind; a null value tells unbind that the
     * bindings were already cleared.
     */
    private FmDownedFragment target;

    /**
     * Kept so unbind can still reach the select-all view and remove its listener after the
     * fragment's own field has been set to null.
     */
    private View btnSelctAllView;
    private View btnDeleteView;

    @UiThread
    public FmDownedFragment_ViewBinding(final FmDownedFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent from source or the view is not of the
        // given class; the quoted text names the field in that failure message.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview,
                "field 'mListView'", ListView.class);
        target.rl_Button = Utils.findRequiredViewAsType(source, R.id.rl_bottom,
                "field 'rl_Button'", RelativeLayout.class);
        target.mTextViewDiskInfo = Utils.findRequiredViewAsType(source, R.id.text_diskinfo,
                "field 'mTextViewDiskInfo'", TextView.class);

        // Found once as a plain View so the same reference serves as the typed field, the saved
        // listener owner and the click source.
        View view = Utils.findRequiredView(source, R.viewid.btn_selectall,
                "field 'mBtnSelectAll' and method 'onClick'");
        target.mBtnSelectAll = Utils.castView(view, R.viewid.btn_selectall,
                "field 'mBtnSelectAll'", RelativeLayout.class);
        btnSelctAllView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has finished
        // handling the current one, so a double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.mBtnSelectAllImg = Utils.findRequiredViewAsType(source, R.id.select_all_img,
                "field 'mBtnSelectAllImg'", ImageView.class);
        target.mBtnSelectAllTv = Utils.findRequiredViewAsType(source, R.id.select_all_tv,
                "field 'mBtnSelectAllTv'", TextView.class);

        // The same local is reused for the delete button; btnSelctAllView already holds the
        // previous view.
        view = Utils.findRequiredView(source, R.viewid.btn_delete, "field 'mBtnDelete' and method 'onClick'");
        target.mBtnDelete = Utils.castView(view, R.viewid.btn_delete,
                "field 'mBtnDelete'", Button.class);
        btnDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.mRelativeLayout_noinfo = Utils.findRequiredViewAsType(source, R.id.downing_fm_no_resultinfo,
                "field 'mRelativeLayout_noinfo'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy keeps the fragment reachable so its fields can be cleared after target is
        // nulled.
        FmDownedFragment source = target;
        if (source == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target = null;

        source.mListView = null;
        source.rl_Button = null;
        source.mTextViewDiskInfo = null;
        source.mBtnSelectAll = null;
        source.mBtnSelectAllImg = null;
        source.mBtnSelectAllTv = null;
        source.mBtnDelete = null;
        source.mRelativeLayout_noinfo = null;

        // The anonymous listeners capture the fragment, so removing them ensures these views no
        // longer call into it after unbind.
        btnSelctAllView.setOnClickListener(null);
        btnSelctAllView = null;
        btnDeleteView.setOnClickListener(null);
        btnDeleteView = null;
    }
}
