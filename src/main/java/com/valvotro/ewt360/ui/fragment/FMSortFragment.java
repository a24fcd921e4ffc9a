/*
 * Shows a grid overlay of FM category titles read from the preference "FM_TYPE" as a
 * comma-separated string, with the position passed in "nowposition" highlighted. When created, the
 * grid slides down from above while the background fades to half-black. An "FM_REMOVE_SORT" event
 * plays the reverse animation and removes the fragment after 200 ms. The removal also clears
 * FMAllListFragment.isSortShown and posts "FM_CHANGE_INSTRUCTION". EventBus registration spans
 * onCreate to onDestroy.
 */
package com.valvotro.ewt360.ui.fragment;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.ui.adapter.TypeGridAdapter;
import com.valvotro.ewt360.utils.PrefUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FMSortFragment extends FmBaseFragment {

    @ViewInject(R.id.grid_fm_type)
    private GridView gridView;
    /**
     * Index of the highlighted category, taken from the "nowposition" argument and applied in
     * onViewCreated.
     */
    private int initialPosition;
    private TypeGridAdapter typeAdapter;
    private String typeString;
    private String[] typeArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fm_type_gridview, null);
        x.view().inject(this, v);
        initialPosition = getArguments().getInt("nowposition");
        typeString = (String) PrefUtils.get(getActivity(), "FM_TYPE", "");
        // An empty stored string gives an empty array rather than one blank cell, since
        // "".split(",") returns a single empty element; "A,B" gives two cells.
        typeArray = typeString.isEmpty() ? new String[0] : typeString.split(",");
        typeAdapter = new TypeGridAdapter(getActivity(), typeArray);
        gridView.setAdapter(typeAdapter);
        typeAdapter.notifyDataSetChanged();
        return v;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * The Integer payload is ignored, so any post with this tag closes the overlay.
     */
    @Subscriber(tag = "FM_REMOVE_SORT")
    public void onRemoveSort(Integer i) {
        dismiss();
        EventBus.getDefault().post(0, "FM_CHANGE_INSTRUCTION");
    }

    private void dismiss() {
        playExitAnimation();
        // The 200 ms delay matches the exit animations, so removal happens after they end; the
        // getActivity check skips removal if the fragment has been detached in the meantime, and
        // commitAllowingStateLoss lets it run after state has been saved.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getFragmentManager().beginTransaction().remove(FMSortFragment.this).commitAllowingStateLoss();
                    FMAllListFragment.isSortShown = false;
                }
            }
        }, 200);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created in onCreateView, which runs before this method, so it exists when
        // the selection is set.
        typeAdapter.setSelectedPosition(initialPosition);
        // Y moves from -1.0 to 0 of the grid's own height, so the grid starts one full height
        // above its place and slides into position.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(200);
        gridView.startAnimation(animation);
        // ArgbEvaluator interpolates each colour channel; plain int interpolation between 0 and
        // the colour value would pass through unrelated colours.
        ValueAnimator animator = ObjectAnimator.ofInt(view, "backgroundColor",
                new int[]{0, getResources().getColor(R.color.half_black)});
        animator.setDuration(200);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setInterpolator(new LinearInterpolator());
        animator.start();

    }

    /**
     * Reverse of the entry animation: the grid slides up out of view and the background fades from
     * half-black to transparent.
     */
    private void playExitAnimation() {
        View parentView = getView();

        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(200);
        // Fill-after keeps the grid at its off-screen end position until the fragment is removed,
        // so it does not jump back during the 200 ms delay.
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        gridView.startAnimation(animation);

        ValueAnimator animator = ObjectAnimator.ofInt(parentView,
                "backgroundColor", new int[]{
                        getResources().getColor(R.color.half_black), 0});
        animator.setDuration(200);
        animator.setEvaluator(new ArgbEvaluator());
        animator.start();
    }
}
