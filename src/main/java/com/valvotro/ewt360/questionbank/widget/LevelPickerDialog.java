/*
 * Dialog that lets the user pick one of three difficulty levels, each button enabled or not by a
 * value passed in. newInstance stores the three values in the arguments bundle and the listener in
 * a field. onCreate reads the values back, onCreateView binds the views, and onViewCreated enables
 * each button whose value is exactly 1. A click reports 1, 2 or 3 to the listener, or to the
 * hosting activity if no listener is set and the activity implements LevelSelectListener, then
 * dismisses the dialog.
 */
package com.valvotro.ewt360.questionbank.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.R2;

public class LevelPickerDialog extends DialogFragment {

    @BindView(R2.id.level_low)
    TextView levelLow;
    @BindView(R2.id.level_mid)
    TextView levelMid;
    @BindView(R2.id.level_high)
    TextView levelHigh;

    Unbinder unbinder;

    /**
     * Raw per-level values; only 1 enables a button, so 0, 2 or any other number leaves it
     * disabled.
     */
    int lowEnable;
    int midEnable;
    int highEnable;

    /**
     * Not stored in the arguments, so a dialog the framework recreates has this null and clicks
     * fall back to the activity.
     */
    LevelSelectListener levelListener;

    public static LevelPickerDialog newInstance(int lowLevelStatus, int midLevelStatus, int highLevelStatus, LevelSelectListener listener) {
        LevelPickerDialog dialog = new LevelPickerDialog();
        dialog.setLevelListener(listener);
        Bundle bundle = new Bundle();
        // Going through setArguments lets the framework restore these values when it recreates the
        // fragment, which plain fields would not survive.
        bundle.putInt("lowEnable", lowLevelStatus);
        bundle.putInt("midEnable", midLevelStatus);
        bundle.putInt("highEnable", highLevelStatus);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes creation through newInstance; a dialog built with the bare constructor has no
        // arguments to read here.
        Bundle bundle = getArguments();
        lowEnable = bundle.getInt("lowEnable");
        midEnable = bundle.getInt("midEnable");
        highEnable = bundle.getInt("highEnable");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog's content is set, which happens after onCreateView returns;
        // the title bar is removed so only the layout shows.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.exam_dialog_level_picker, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        levelLow.setEnabled(lowEnable == 1);
        levelMid.setEnabled(midEnable == 1);
        levelHigh.setEnabled(highEnable == 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and their click listeners; the binder throws if unbound twice,
        // and a fresh one is made on each onCreateView.
        unbinder.unbind();
    }

    public void setLevelListener(LevelSelectListener levelListener) {
        this.levelListener = levelListener;
    }

    @OnClick({R2.id.level_low, R2.id.level_mid, R2.id.level_high})
    public void onViewClicked(View v) {
        // Example: a tap on level_mid reports index 2 and closes the dialog; if there is neither a
        // listener nor a listening activity, the dialog still closes with nothing reported.
        int i = v.getId();
        if (i == R.id.level_low) {
            if (null != levelListener) {
                levelListener.onLevelSelected(v, 1);
            }
            else if (getActivity() instanceof LevelSelectListener) {
                ((LevelSelectListener) getActivity()).onLevelSelected(v, 1);
            }
            dismiss();

        }
        else if (i == R.id.level_mid) {
            if (null != levelListener) {
                levelListener.onLevelSelected(v, 2);
            }
            else if (getActivity() instanceof LevelSelectListener) {
                ((LevelSelectListener) getActivity()).onLevelSelected(v, 2);
            }
            dismiss();

        }
        else if (i == R.id.level_high) {
            if (null != levelListener) {
                levelListener.onLevelSelected(v, 3);
            }
            else if (getActivity() instanceof LevelSelectListener) {
                ((LevelSelectListener) getActivity()).onLevelSelected(v, 3);
            }
            dismiss();

        }
    }

    public interface LevelSelectListener {
        /**
         * 选择题目难度回调
         *
         * @param view
         * @param index 1:low 2:mid 3:high
         */
        void onLevelSelected(View view, int index);
    }
}
