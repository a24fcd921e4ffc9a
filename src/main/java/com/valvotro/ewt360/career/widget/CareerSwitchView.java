/*
 * A three-step indicator. After setStep or a tap, exactly one step is drawn active: its text is in
 * the highlight color and its line uses the highlighted image, while the other two are gray.
 * setStep changes the step from code and does not notify anyone. A tap on a step's title or on its
 * small line selects that step and then reports currentStep to the StepChangeListener.
 */
package com.valvotro.ewt360.career.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.ewt360.career.R;

public class CareerSwitchView extends LinearLayout {
    public CareerSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CareerSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    @BindView(R.id.step1_textview)
    TextView stepTextview1;
    @BindView(R.id.step2_textview)
    TextView stepTextview2;
    @BindView(R.id.step3_textview)
    TextView stepTextview3;
    @BindView(R.id.step1_small)
    TextView currentStepLine1;
    @BindView(R.id.step2_small)
    TextView currentStepLine2;
    @BindView(R.id.step3_small)
    TextView currentStepLine3;

    Context context;

    private void init(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View root = layoutInflater.inflate(R.layout.career_switch_view, this);
        ButterKnife.bind(this, root);
    }

    /**
     * Starts at 1 and only the showStep methods change it; the listener receives this value.
     */
    int currentStep = 1;


    /**
     * Values other than 1, 2 or 3 leave both the indicator and currentStep unchanged. No listener
     * call is made from here.
     */
    public void setStep(int index) {
        switch (index) {
            case 1:
                showStepOne();
                break;
            case 2:
                showStepTwo();
                break;
            case 3:
                showStepThree();
        }
    }

    /**
     * Each showStep method rewrites all three texts and lines, so the result does not depend on
     * which step was shown before.
     */
    private void showStepOne() {
        currentStep = 1;
        stepTextview1.setTextColor(getResources().getColor(R.color.color_0096f6));
        stepTextview2.setTextColor(getResources().getColor(R.color.color_a7acb9));
        stepTextview3.setTextColor(getResources().getColor(R.color.color_a7acb9));
        currentStepLine1.setBackgroundResource(R.mipmap.career_step1_gl);
        currentStepLine2.setBackgroundResource(R.mipmap.career_step2_hui);
        currentStepLine3.setBackgroundResource(R.mipmap.career_step3_hui);
    }

    private void showStepTwo() {
        currentStep = 2;
        stepTextview1.setTextColor(getResources().getColor(R.color.color_a7acb9));
        stepTextview2.setTextColor(getResources().getColor(R.color.color_0096f6));
        stepTextview3.setTextColor(getResources().getColor(R.color.color_a7acb9));
        currentStepLine1.setBackgroundResource(R.mipmap.career_step1_hui);
        currentStepLine2.setBackgroundResource(R.mipmap.career_step2_gl);
        currentStepLine3.setBackgroundResource(R.mipmap.career_step3_hui);

    }

    private void showStepThree() {
        currentStep = 3;
        stepTextview1.setTextColor(getResources().getColor(R.color.color_a7acb9));
        stepTextview2.setTextColor(getResources().getColor(R.color.color_a7acb9));
        stepTextview3.setTextColor(getResources().getColor(R.color.color_0096f6));
        currentStepLine1.setBackgroundResource(R.mipmap.career_step1_hui);
        currentStepLine2.setBackgroundResource(R.mipmap.career_step2_hui);
        currentStepLine3.setBackgroundResource(R.mipmap.career_step3_gl);

    }

    /**
     * The title and the small line of each step are both click targets, and both select the same
     * step.
     */
    @OnClick({R.id.step1_textview, R.id.step2_textview, R.id.step3_textview,
            R.id.step1_small, R.id.step2_small, R.id.step3_small})
    public void onClick(View v) {
        if (v.getId() == R.id.step1_textview) {
            showStepOne();
        } else if (v.getId() == R.id.step1_small) {
            showStepOne();
        } else if (v.getId() == R.id.step2_textview) {
            showStepTwo();
        } else if (v.getId() == R.id.step2_small) {
            showStepTwo();
        } else if (v.getId() == R.id.step3_textview) {
            showStepThree();
        } else if (v.getId() == R.id.step3_small) {
            showStepThree();
        }
        // The listener is called on every tap, even when the tapped step was already active.
        if (stepListener != null) {
            stepListener.onStepChanged(currentStep);
        }
    }

    /**
     * Null until setOnClickCallBack is called; until then, taps only change the display.
     */
    StepChangeListener stepListener;

    public void setOnClickCallBack(StepChangeListener listener) {
        this.stepListener = listener;
    }

    /**
     * Receives the step number, 1 to 3, after each tap.
     */
    public interface StepChangeListener {
        void onStepChanged(int currentStep);
    }
}
