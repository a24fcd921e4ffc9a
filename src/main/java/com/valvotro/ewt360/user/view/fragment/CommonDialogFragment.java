/*
 * A two-button dialog whose message and button labels come from the fragment arguments. A click
 * listener is forwarded only for the left button. newInstance packs the texts into the Bundle, but
 * the listener lives only in a field set on the returned instance, not in the arguments. Both
 * buttons dismiss the dialog, and the subclass InputPswDialogFragment reuses the style setup and
 * the unbinder field.
 */
package com.valvotro.ewt360.user.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valvotro.ewt360.user.R;
import com.valvotro.ewt360.user.R2;

public class CommonDialogFragment extends DialogFragment {

    @BindView(R2.id.dialog_msg)
    TextView mMsgText;
    @BindView(R2.id.dialog_left_btn)
    TextView mLeftText;
    @BindView(R2.id.dialog_right_btn)
    TextView mRightText;

    private View.OnClickListener clickListener;

    /**
     * Fragment.instantiate creates the instance by class name and attaches the Bundle. The context
     * is used only for that lookup.
     */
    public static Fragment newInstance(Context context, String msg, String leftText, String rightText, View.OnClickListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("DIALOG_MSG", msg);
        bundle.putString("DIALOG_LEFT", leftText);
        bundle.putString("DIALOG_RIGHT", rightText);
        CommonDialogFragment fragment = (CommonDialogFragment) instantiate(context, CommonDialogFragment.class.getName(), bundle);
        fragment.setClickListener(listener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title style is set before the dialog is built, so the layout fills the whole
        // dialog without a title bar.
        setStyle(STYLE_NO_TITLE, 0);
        super.onCreate(savedInstanceState);
    }

    /**
     * This field is package-visible so the subclass can assign its own binder to it.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Empty or missing texts leave the label defined in the layout unchanged.
            if (!TextUtils.isEmpty(bundle.getString("DIALOG_MSG"))) {
                mMsgText.setText(bundle.getString("DIALOG_MSG"));
            }
            if (!TextUtils.isEmpty(bundle.getString("DIALOG_LEFT"))) {
                mLeftText.setText(bundle.getString("DIALOG_LEFT"));
            }
            if (!TextUtils.isEmpty(bundle.getString("DIALOG_RIGHT"))) {
                mRightText.setText(bundle.getString("DIALOG_RIGHT"));
            }
        }
    }

    @OnClick({R2.id.dialog_left_btn, R2.id.dialog_right_btn})
    public void onClick(View view) {
        // The listener runs only for the left button. The right button just closes the dialog.
        if (clickListener != null && view.getId() == R.id.dialog_left_btn) {
            clickListener.onClick(view);
        }
        // Allowing state loss avoids an exception when the click lands after the host's state has
        // been saved.
        dismissAllowingStateLoss();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
