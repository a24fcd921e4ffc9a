/*
 * Wires a CollectDetailAdapter.ViewHolder to the views of one inflated row and later detaches it.
 * The constructor looks up each view by id under the given root, checks its type and stores it in
 * the matching holder field. It also routes clicks on the delete view to the holder's onBtnClick.
 * unbind then nulls those fields and removes that click listener. The binding keeps both the
 * holder and the delete view between the two calls, so unbind can succeed only once after
 * construction.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valvotro.ewt360.career.R;

public class CollectDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CollectDetailAdapter.ViewHolder holder;
    /**
     * Kept only so unbind can remove the click listener installed on the delete view.
     */
    private View clickView;

    @UiThread
    public CollectDetailAdapter$ViewHolder_ViewBinding(final CollectDetailAdapter.ViewHolder target, View source) {
        this.holder = target;
        // findRequiredViewAsType throws an exception naming the quoted field when the id is
        // missing under source or the view is not a TextView, so every id listed here must exist
        // in the row layout.
        target.mYear1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_year_2014, "field 'mYear1'", TextView.class);
        target.mYear2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_year_2015, "field 'mYear2'", TextView.class);
        target.mYear3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_year_2016, "field 'mYear3'", TextView.class);
        target.tv_luqu_score_2014 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_luqu_score_2014, "field 'tv_luqu_score_2014'", TextView.class);
        target.tv_xuankao_show_2014 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_xuankao_show_2014, "field 'tv_xuankao_show_2014'", TextView.class);
        target.tv_luqu_score_2015 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_luqu_score_2015, "field 'tv_luqu_score_2015'", TextView.class);
        target.tv_xuankao_show_2015 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_xuankao_show_2015, "field 'tv_xuankao_show_2015'", TextView.class);
        target.tv_luqu_score_2016 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_luqu_score_2016, "field 'tv_luqu_score_2016'", TextView.class);
        target.tv_xuankao_show_2016 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_xuankao_show_2016, "field 'tv_xuankao_show_2016'", TextView.class);
        // The delete view is looked up once and serves both as the holder's tv_delete field and as
        // the click target, which is why the description names both uses for the error message.
        View deleteView = butterknife.internal.Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onBtnClick'");
        target.tv_delete = butterknife.internal.Utils.castView(deleteView, R.id.tv_delete, "field 'tv_delete'", TextView.class);
        clickView = deleteView;
        // ButterKnife's debouncing listener drops a click that arrives while an earlier click is
        // still being handled, so a fast double tap reaches onBtnClick only once.
        deleteView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnClick(view);
            }
        });
        target.tv_xuankao = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_xuankao, "field 'tv_xuankao'", TextView.class);
        target.tv_luqu = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_luqu, "field 'tv_luqu'", TextView.class);
        target.profession_name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.profession_name, "field 'profession_name'", TextView.class);
        // The divider views are bound as plain View because the adapter only swaps their layout
        // params.
        target.left_divide = butterknife.internal.Utils.findRequiredView(source, R.id.left_divide, "field 'left_divide'");
        target.no_divide = butterknife.internal.Utils.findRequiredView(source, R.id.no_divide, "field 'no_divide'");
        target.left_divide2 = butterknife.internal.Utils.findRequiredView(source, R.id.left_divide2, "field 'left_divide2'");
        target.no_divide2 = butterknife.internal.Utils.findRequiredView(source, R.id.no_divide2, "field 'no_divide2'");
        target.left_divide3 = butterknife.internal.Utils.findRequiredView(source, R.id.left_divide3, "field 'left_divide3'");
        target.no_divide3 = butterknife.internal.Utils.findRequiredView(source, R.id.no_divide3, "field 'no_divide3'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectDetailAdapter.ViewHolder target = this.holder;
        // Because holder is cleared on the first call, a second unbind fails here instead of
        // touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        target.mYear1 = null;
        target.mYear2 = null;
        target.mYear3 = null;
        target.tv_luqu_score_2014 = null;
        target.tv_xuankao_show_2014 = null;
        target.tv_luqu_score_2015 = null;
        target.tv_xuankao_show_2015 = null;
        target.tv_luqu_score_2016 = null;
        target.tv_xuankao_show_2016 = null;
        target.tv_delete = null;
        target.tv_xuankao = null;
        target.tv_luqu = null;
        target.profession_name = null;
        target.left_divide = null;
        target.no_divide = null;
        target.left_divide2 = null;
        target.no_divide2 = null;
        target.left_divide3 = null;
        target.no_divide3 = null;

        // Removing the listener stops the anonymous class, which captures target, from keeping the
        // holder reachable through the view.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
