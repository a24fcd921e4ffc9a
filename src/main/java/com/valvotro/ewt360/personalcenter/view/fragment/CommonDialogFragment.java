/*
 * Displays a title-less confirmation dialog with a message and two buttons whose texts come from
 * fragment arguments. newInstance packs the texts into a Bundle and attaches a click listener. The
 * view is inflated and bound in onCreateView, and the texts are applied in onViewCreated, each
 * only when non-empty. Either button dismisses the dialog, but only the right one passes the click
 * on to the listener.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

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

import com.valvotro.ewt360.R;

public class CommonDialogFragment extends DialogFragment {

    @BindView(com.valvotro.ewt360.personalcenter.R.id.dialog_msg)
    TextView mMsgText;
    @BindView(R.viewid.dialog_left_btn)
    TextView mLeftText;
    @BindView(R.viewid.dialog_right_btn)
    TextView mRightText;
    /**
     * This listener is not stored in the arguments Bundle. While it is null, the right button only
     * dismisses the dialog.
     */
    private View.OnClickListener clickListener;
    Unbinder unbinder;

    public static Fragment newInstance(Context context, String msg, String leftBtnMsg, String rightBtnMsg, View.OnClickListener clickListener) {
        Bundle bundle = new Bundle();
        bundle.putString("DIALOG_MSG", msg);
        bundle.putString("DIALOG_LEFT", leftBtnMsg);
        bundle.putString("DIALOG_RIGHT", rightBtnMsg);
        // Fragment.instantiate creates the instance and sets the bundle as its arguments. The cast
        // that follows holds because the class name given is this class.
        Fragment fragment = Fragment.instantiate(context, CommonDialogFragment.class.getName(), bundle);
        ((CommonDialogFragment) fragment).setClickListener(clickListener);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style is set before the dialog is created so its window has no title. Theme 0 keeps
        // the default theme for that style.
        setStyle(STYLE_NO_TITLE, 0);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.valvotro.ewt360.personalcenter.R.layout.personalcenter_fragment_dialog, container, false);

        unbinder = ButterKnife.bind(this, view);
        // A fully transparent window background lets the layout's own background show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Empty or missing values leave the text the layout already defines.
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

    @OnClick({2131755295, 2131755296})
    public void onClick(View view) {
        // The check compares against the bound right-button view, so a left-button click never
        // reaches the listener.
        if (null != clickListener && view == mRightText) {
            clickListener.onClick(view);
        }
        // dismissAllowingStateLoss closes the dialog even after the host has saved its state,
        // where plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
