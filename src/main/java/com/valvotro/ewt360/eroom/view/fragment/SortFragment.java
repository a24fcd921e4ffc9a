/*
 * Shows one of three drop-down pickers, chosen by the "ID" argument: subject, grade or play order.
 * It slides the picker in over a fading backdrop and slides it out before removing itself.
 * onCreateView reads the arguments and picks the layout, and onViewCreated marks the current
 * choice and starts the entry animations. onclick records a new subject and posts it under
 * SORT_SUBJECT. Every exit goes through dismiss: a tap, the backdrop or a REMOVE_SORT event.
 * dismiss plays the exit animations and removes the fragment 200 ms later.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.utils.EventTracker;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.moses.annotation.AliasName;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@AliasName("eroom_sort_fragment_page")
public class SortFragment extends BaseFragment {
    int selectedId;

    private int sortType = 0;

    /**
     * Id of the selected subject view. A value of 0 means none was passed in, and onViewCreated
     * then defaults to the chinese view.
     */
    private int subjectViewId = 0;

    private int gradeViewId = 0;

    private int playViewId = 0;

    private boolean firstClick;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life so REMOVE_SORT can dismiss it. onDestroy
        // unregisters so nothing reaches a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "REMOVE_SORT")
    public void onRemoveSort(Integer id) {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // getArguments must not be null here. Bundle.getInt returns 0 for a missing key, so an
        // absent view id reads as 0 and is defaulted in onViewCreated.
        sortType = bundle.getInt("ID");
        subjectViewId = bundle.getInt("SUBJECT_VIEWID");
        gradeViewId = bundle.getInt("GRADE_VIEWID");
        playViewId = bundle.getInt("PLAY_VIEWID");
        firstClick = bundle.getBoolean("isFirstClick");
        int layoutId = 0;
        // Each picker type also logs its own tracking event when opened. An unknown ID leaves
        // layoutId at 0, and the base view is returned instead.
        if (sortType == R.id.sort_subject) {
            layoutId = R.layout.fragment_sort_subject;
            EventTracker.logAllSubject(getActivity());
        } else if (sortType == R.id.sort_grade) {
            layoutId = R.layout.fragment_sort_grade;
            EventTracker.logAllGrade(getActivity());
        } else if (sortType == R.id.sort_play) {
            layoutId = R.layout.fragment_sort_play;
            EventTracker.logAllPlayMost(getActivity());
        }

        if (layoutId != 0) {
            View view = inflater.inflate(layoutId, container, false);
            ButterKnife.bind(this, view);
            return view;
        }

        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (sortType == R.id.sort_subject) {
            if (subjectViewId == 0) {
                subjectViewId = R.id.chinese;
            }
            // The grade and play branches below follow the same pattern, each with its own default
            // view.
            view.findViewById(subjectViewId).setSelected(true);
        } else if (sortType == R.id.sort_grade) {
            if (gradeViewId == 0) {
                gradeViewId = R.id.all_grade;
            }
            view.findViewById(gradeViewId).setSelected(true);
        } else if (sortType == R.id.sort_play) {
            if (playViewId == 0) {
                playViewId = R.id.most_play;
            }
            view.findViewById(playViewId).setSelected(true);
        }
        // Slides the container from one full own height above its place down to its place over 200
        // ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(200);
        view.findViewById(R.id.sort_container).startAnimation(translateAnimation);
        // ArgbEvaluator blends each colour channel separately. Plain int interpolation from 0x0
        // (transparent) to the translucent colour would pass through unrelated colours.
        ValueAnimator valueAnimator =
                ObjectAnimator.ofInt(view, "backgroundColor",
                        0x0, getResources().getColor(R.color.translucent));

        valueAnimator.setDuration(200);
        valueAnimator.setEvaluator(new ArgbEvaluator());
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
    }

    @OnClick({R.id.sort_bg, R.id.english, R.id.math, R.id.physics, R.id.chinese, R.id.chemistry,
            R.id.biology, R.id.geography, R.id.history, R.id.politics, R.id.senior_share, R.id.tongyongjishu, R.id.meishu})
    void onclick(View view) {
        // The backdrop only closes the picker. Every other bound view is a subject choice.
        if (view.getId() != R.id.sort_bg) {
            // Resource ids are positive, so > 0 means an earlier choice exists and is unselected
            // first.
            if (subjectViewId > 0) {
                getView().findViewById(subjectViewId).setSelected(false);
            }
            subjectViewId = view.getId();
            view.setSelected(true);

            // Each subject view bound to this method must be a TextView, since its label is sent
            // in the event.
            TextView textView2 = (TextView) view;
            Integer id = view.getId();
            EventBus.getDefault().post(
                    new SortSubjectEvent(id, textView2.getText(), firstClick),
                    "SORT_SUBJECT");
        }
        dismiss();
    }


    /**
     * Payload of SORT_SUBJECT: the chosen view id, its label, and the firstClick flag copied from
     * the arguments.
     */
    public static class SortSubjectEvent {
        public final Integer id;
        public final CharSequence text;
        public boolean firstClick;

        public SortSubjectEvent(Integer id, CharSequence text, boolean firstClick) {
            this.id = id;
            this.text = text;
            this.firstClick = firstClick;
        }
    }

    private void dismiss() {
        hideAnimate();
        // The 200 ms delay matches the exit animations, so removal comes after they finish. The
        // activity check skips the fragment manager once detached. commitAllowingStateLoss lets
        // the removal go through even after state has been saved.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getFragmentManager().beginTransaction().remove(SortFragment.this).commitAllowingStateLoss();
                }
                EventBus.getDefault().post(selectedId, "ON_REMOVE_SORT");
                Log.e("jjj", "id:" + selectedId);
            }
        }, 200);
    }

    private void hideAnimate() {
        View view = getView();
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f);
        translateAnimation.setDuration(200);
        // Fill-after keeps the container at its hidden end position until removal instead of
        // snapping back.
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);
        view.findViewById(R.id.sort_container).startAnimation(translateAnimation);
        ValueAnimator valueAnimator =
                ObjectAnimator.ofInt(view, "backgroundColor",
                        getResources().getColor(R.color.translucent), 0x0);

        valueAnimator.setDuration(200);
        valueAnimator.setEvaluator(new ArgbEvaluator());
        valueAnimator.start();
    }

}
