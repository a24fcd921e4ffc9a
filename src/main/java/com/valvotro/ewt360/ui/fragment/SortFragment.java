/*
 * Shows a drop-down picker for one sort kind (subject, grade or play), chosen by the ID argument,
 * and reports the pick over EventBus. onCreateView reads the argument ids and inflates the
 * matching layout; onViewCreated marks the current choice and slides the panel in over a fading
 * translucent background. Tapping an option moves the selection and posts a SortEvent under
 * SORT_SUBJECT, SORT_GRADE or SORT_PLAY. dismissSort then animates out, removes the fragment after
 * 200 ms and posts ON_REMOVE_SORT. A REMOVE_SORT event from elsewhere closes the picker the same
 * way.
 */
package com.valvotro.ewt360.ui.fragment;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.utils.ActivityUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.Event;
import org.xutils.x;

public class SortFragment extends BaseFragment {
    /**
     * typeId holds the view id of the sort kind. The other three fields hold the view ids of the
     * selected options, with 0 meaning none was passed.
     */
    private int typeId = 0;
    private int subjectId = 0;
    private int gradeId = 0;
    private int playId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so REMOVE_SORT reaches the
        // fragment for its whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are required here. A missing key reads as 0, which later selects the default
        // option.
        Bundle args = getArguments();
        typeId = args.getInt("ID");
        subjectId = args.getInt("SUBJECT_VIEWID");
        gradeId = args.getInt("GRADE_VIEWID");
        playId = args.getInt("PLAY_VIEWID");

        int contentId = 0;
        switch (typeId) {
            case R.id.sort_subject:
                contentId = R.layout.fragment_sort_subject;
                ActivityUtil.onSortSubjectShown(getActivity());
                break;
            case R.id.sort_grade:
                contentId = R.layout.fragment_sort_grade;
                ActivityUtil.onSortGradeShown(getActivity());
                break;
            case R.id.sort_play:
                contentId = R.layout.fragment_sort_play;
                ActivityUtil.onSortPlayShown(getActivity());
                break;
        }

        View contentView;
        // For a typeId outside the three kinds, contentId stays 0 and the base class builds the
        // view.
        if (contentId != 0) {
            contentView = inflater.inflate(contentId, container, false);
            x.view().inject(this, contentView);
        } else {
            contentView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        switch (typeId) {
            case R.id.sort_subject:
                // A 0 id falls back to the default option of each kind: Chinese, all grades or
                // most played.
                if (subjectId == 0) {
                    subjectId = R.id.chinese;
                }
                view.findViewById(subjectId).setSelected(true);
                break;
            case R.id.sort_grade:
                if (gradeId == 0) {
                    gradeId = R.id.all_grade;
                }
                view.findViewById(gradeId).setSelected(true);
                break;
            case R.id.sort_play:
                if (playId == 0) {
                    playId = R.id.most_play;
                }
                view.findViewById(playId).setSelected(true);
                break;
        }

        //show
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(200);
        // The panel starts one own height above its place and slides down to rest over 200 ms.
        View containerView = view.findViewById(R.id.sort_container);
        containerView.startAnimation(animation);

        // The root background fades from transparent to the translucent color. ArgbEvaluator
        // blends each color channel separately instead of counting through raw int values.
        ValueAnimator backgroundAnimator = ObjectAnimator.ofInt(view, "backgroundColor", Color.TRANSPARENT, getResources().getColor(R.color.translucent));
        backgroundAnimator.setDuration(200);
        backgroundAnimator.setEvaluator(new ArgbEvaluator());
        backgroundAnimator.setInterpolator(new LinearInterpolator());
        backgroundAnimator.start();
    }

    private void dismissSort() {
        animateOut();
        View rootView = getView();
        // The 200 ms delay matches the exit animations so they finish before the fragment is
        // removed. The activity check skips removal once the fragment is detached, but
        // ON_REMOVE_SORT is posted either way.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getFragmentManager().beginTransaction().remove(SortFragment.this).commitAllowingStateLoss();
                }
                EventBus.getDefault().post(0, "ON_REMOVE_SORT");
            }
        }, 200);
    }

    private void animateOut() {
        View rootView = getView();
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        animation.setDuration(200);
        // Fill-after keeps the panel at its hidden end position, so it does not jump back for the
        // remaining frames before removal.
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        View containerView = rootView.findViewById(R.id.sort_container);
        containerView.startAnimation(animation);

        ValueAnimator backgroundAnimator = ObjectAnimator.ofInt(rootView, "backgroundColor", getResources().getColor(R.color.translucent), Color.TRANSPARENT);
        backgroundAnimator.setDuration(200);
        backgroundAnimator.setEvaluator(new ArgbEvaluator());
        backgroundAnimator.start();
    }

    @Event(value = {R.id.sort_bg, R.id.chinese, R.id.english, R.id.math, R.id.politics,
            R.id.physics, R.id.biology, R.id.history, R.id.geography, R.id.chemistry, R.id.emotion},
            type = View.OnClickListener.class)
    private void onClickSubject(View view) {
        switch (view.getId()) {
            // A tap on the background only dismisses. A subject option first moves the selection
            // and posts the pick.
            case R.id.sort_bg:
                break;
            default:
                if (subjectId > 0) {
                    getView().findViewById(subjectId).setSelected(false);
                }
                subjectId = view.getId();
                view.setSelected(true);
                // The cast requires each subject option view to be a TextView; its label travels
                // in the event.
                TextView subjectView = (TextView) view;
                EventBus.getDefault().post(new SortEvent(view.getId(), subjectView.getText()), "SORT_SUBJECT");
                break;
        }
        dismissSort();
    }

    @Event(value = {R.id.all_grade, R.id.grade_one, R.id.grade_two, R.id.grade_three},
            type = View.OnClickListener.class)
    private void onClickGrade(View view) {
        if (gradeId > 0) {
            getView().findViewById(gradeId).setSelected(false);
        }
        gradeId = view.getId();
        view.setSelected(true);
        TextView gradeView = (TextView) view;
        EventBus.getDefault().post(new SortEvent(view.getId(), gradeView.getText()), "SORT_GRADE");
        dismissSort();
    }

    @Event(value = {R.id.most_play, R.id.in_time, R.id.senior},
            type = View.OnClickListener.class)
    private void onClickPlay(View view) {
        if (playId > 0) {
            getView().findViewById(playId).setSelected(false);
        }
        playId = view.getId();
        view.setSelected(true);
        TextView playView = (TextView) view;
        EventBus.getDefault().post(new SortEvent(view.getId(), playView.getText()), "SORT_PLAY");
        dismissSort();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "REMOVE_SORT")
    public void onRemoveSort(Integer code) {
        dismissSort();
    }

    /**
     * Carries the view id and label of the chosen option to subscribers of the SORT_ tags.
     */
    public static class SortEvent {
        public final Integer id;
        public final CharSequence text;

        public SortEvent(Integer id, CharSequence text) {
            this.id = id;
            this.text = text;
        }
    }
}
