/*
 * Shows a message with two buttons, taking the texts from a Bundle built in newInstance. A button
 * click is forwarded to an optional listener, and then the dialog is dismissed. Empty or missing
 * texts leave the layout's own text in place. The listener is kept only in a field, not in the
 * arguments, so an instance that the system recreates has no listener and its buttons only
 * dismiss.
 */
package com.valvotro.ewt360.ui.fragment;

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

import com.valvotro.ewt360.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CommonDialogFragment extends DialogFragment {
    @ViewInject(R.id.dialog_msg)
    TextView msgText;

    @ViewInject(R.id.dialog_left_btn)
    TextView leftButton;

    @ViewInject(R.id.dialog_right_btn)
    TextView rightButton;

    private View.OnClickListener clickListener;

    /**
     * @param msg   提示消息框的内容
     * @param left  左侧按钮的文字
     * @param right 右侧按钮的文字
     */
    public static Fragment newInstance(Context context, String msg, String left, String right, View.OnClickListener listener) {
        Bundle args = new Bundle();
        args.putString("DIALOG_MSG", msg);
        args.putString("DIALOG_LEFT", left);
        args.putString("DIALOG_RIGHT", right);
        // Fragment.instantiate attaches args as the fragment's arguments, so onViewCreated can
        // read them back. The cast is needed because instantiate returns a plain Fragment.
        CommonDialogFragment fragment = (CommonDialogFragment) CommonDialogFragment.instantiate(context, CommonDialogFragment.class.getName(), args);
        fragment.setClickListener(listener);
        return fragment;
    }

    @Event(value = {R.id.dialog_left_btn, R.id.dialog_right_btn}, type = View.OnClickListener.class)
    private void onClick(View view) {
        // With no listener set, a click still dismisses the dialog.
        if (clickListener != null) {
            clickListener.onClick(view);
        }
        // Dismissing this way avoids an exception when a click arrives after the host's state has
        // been saved.
        dismissAllowingStateLoss();
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the dialog is created so that it has no title bar. Theme 0 keeps the default
        // theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dialog, container, false);
        x.view().inject(this, view);
        // A transparent window background lets only the layout's own background show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each text is applied only when non-empty, so a null or "" value keeps the layout's
            // default.
            if (!TextUtils.isEmpty(bundle.getString("DIALOG_MSG"))) {
                msgText.setText(bundle.getString("DIALOG_MSG"));
            }
            if (!TextUtils.isEmpty(bundle.getString("DIALOG_LEFT"))) {
                leftButton.setText(bundle.getString("DIALOG_LEFT"));
            }

            if (!TextUtils.isEmpty(bundle.getString("DIALOG_RIGHT"))) {
                rightButton.setText(bundle.getString("DIALOG_RIGHT"));
            }
        }
    }
}
