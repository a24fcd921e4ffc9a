/*
 * Shows HTML text taken from the "text" argument in a single TextView, parsed with Html.fromHtml;
 * when there are no arguments it finishes the hosting activity instead.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.commom.base.BaseFragment;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.R2;
import com.valvotro.moses.annotation.AliasName;

@AliasName("career_change_profession_Page")
public class ChangeProfessionFragment extends BaseFragment {
    @BindView(R2.id.tv_change_profession)
    TextView mTvChangeProfession;
    String htmlText;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.career_fragment_change_profession, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds against the same view that onCreateView already bound, so the field ends up on the
        // same TextView either way.
        ButterKnife.bind(this, view);
        if (getArguments() == null) {
            getActivity().finish();
        } else {
            htmlText = getArguments().getString("text");
            // Tags in the argument are rendered as styled text, not shown literally.
            mTvChangeProfession.setText(Html.fromHtml(htmlText));
        }
    }
}
